/*
 * Loads a feed ad from the ByteDance open ad SDK for the data bean at the requested index, and
 * falls through to the next bean in the list when a load fails. excute posts to handler, unpacks
 * the request array, reports "radac", initialises the SDK through TTAdManagerHolder with the
 * bean's app id and download-tip flag, then loads with a MyFeedAdListener. onFeedAdLoad wraps the
 * first ad and calls onScuccess; onError either chains to adTransferInformationNext with the next
 * index or, at the last bean, calls the result interface. The outer class is itself the
 * interaction listener given to registerViewForInteraction, so its onAdShow and click methods fire
 * every tracker of the current bean.
 */
package com.obvadex.views.informations;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.obvadex.b.ObvaDexDispatcher;
import com.obvadex.b.ObvaDexLogUtil;
import com.obvadex.b.main.AdVideoListener;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.b.main.info.ObvaDexAdNativeData;
import com.obvadex.b.main.info.NativeAdListener;
import com.obvadex.base.ActivityLifeServer;
import com.obvadex.dnbean.NewAdInfo;
import com.obvadex.global.ObvaDexGlobal;
import com.obvadex.global.PreLoadAdGlobal;
import com.obvadex.interfaces.CallBackErrorCode;
import com.obvadex.interfaces.DonewAdTransferInferface;
import com.obvadex.sdkutils.DNLogUtil;
import com.obvadex.sdkutils.TTAdManagerHolder;
import com.obvadex.server.DoNewUpLoadStatusServer;

import java.util.ArrayList;
import java.util.List;

/**
 * com.obvadex.views.informations
 * 头条信息流
 */
public class ShowTouTiaoInforMation extends ActivityLifeServer implements TTNativeAd.AdInteractionListener {

    private static final String TAG = "ShowTouTiaoInforMation";
    private String codeId;
    private Context context;
    private ObvaDexAD obvaDexAD;
    private List<NewAdInfo.DataBean> dataBeans;
    private NewAdInfo.DataBean dataBean;
    private DonewAdTransferInferface donewAdTransferInferface;
    private AdVideoListener adVideoListener;
    private int currentAd;
    private String reqid;
    /**
     * The original request array; index 5 is copied from it when the next bean is tried.
     */
    private Object[] objs;
    /**
     * First ad from the latest successful load; the wrapper's getters read this field, not a copy.
     */
    private TTFeedAd ttFeedAd;

    /**
     * Reads the same vo layout as the GDT adapter: [0] Context, [1] ObvaDexAD, [2] beans, [3]
     * result interface, [4] index, [6] reqid.
     */
    @Override
    public void excute(String eventType, Object vo) {

        // All work runs on the handler's thread, and excute returns before the array is read.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ObvaDexLogUtil.e(TAG, "excute: 头条信息流");
                    objs = (Object[]) vo;
                    context = (Context) objs[0];
                    obvaDexAD = (ObvaDexAD) objs[1];
                    dataBeans = (List<NewAdInfo.DataBean>) objs[2];
                    donewAdTransferInferface = (DonewAdTransferInferface) objs[3];
                    currentAd = (int) objs[4];
                    reqid = (String) objs[6];
                    // An index past the end of the list throws and goes to the catch block.
                    dataBean = dataBeans.get(currentAd);

                    // The position id must be non-null and non-empty; otherwise onError
                    // "lianmengid is null" is called and no BI event is sent.
                    if (dataBean.getUnionInfo().getPositionId() != null && !dataBean.getUnionInfo().getPositionId().equals("")) {
                        codeId = dataBean.getUnionInfo().getPositionId();

                        //上报BI：请求广告主
                        UpLoadBI(context, "radac", obvaDexAD, dataBean, "", "", reqid);

                        //初始化头条SDK
                        if (dataBean.getDownload_tip() == 0) {
                            // A download_tip of 0 passes false and any other value passes true, so
                            // both 1 and -1 give true.
                            TTAdManagerHolder.init(context, dataBean.getUnionInfo().getAppId(), false);
                        } else {
                            TTAdManagerHolder.init(context, dataBean.getUnionInfo().getAppId(), true);
                        }

                        DNLogUtil.d(TAG, "excute: codeid:" + codeId);
                        //创建TTAdNative对象,用于调用广告请求接口
                        TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(context.getApplicationContext());
                        //请求广告
                        MyFeedAdListener myFeedAdListener = new MyFeedAdListener(context, codeId);
                        // The 640x320 accepted image size is a 2:1 ratio. The ad count comes from
                        // the global adCacheCount, not obvaDexAD.getCount().
                        AdSlot adSlot = new AdSlot.Builder()
                                .setCodeId(codeId)
                                .setSupportDeepLink(true)
                                .setImageAcceptedSize(640, 320)
                                .setAdCount(ObvaDexGlobal.getInstance().adCacheCount)
                                .build();
                        mTTAdNative.loadFeedAd(adSlot, myFeedAdListener);
                    } else {
                        donewAdTransferInferface.onError("lianmengid is null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The nested try stops a failing BI report from escaping the Runnable. "rade"
                    // is reported even when the result interface is null.
                    try {
                        if (donewAdTransferInferface != null) {
                            donewAdTransferInferface.onError("ad is try");
                        }
                        UpLoadBI(context, "rade", obvaDexAD, dataBean, "", "", reqid);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Receives the load result for one request and either wraps the first ad or moves the chain to
     * the next bean.
     */
    public class MyFeedAdListener implements TTAdNative.FeedAdListener {

        String codeId;
        Context context;

        public MyFeedAdListener(Context context, String codeId) {
            this.codeId = codeId;
            this.context = context;
        }

        @Override
        public void onError(int code, String message) {
            System.out.println(">>>>>>>>>>预加载失败:" + message);
            try {
                DNLogUtil.d(TAG, "onNoAD: " + currentAd + ">>>>" + codeId + ":" + message);
                // The failed codeId is passed to PreLoadAdGlobal before deciding whether to retry.
                PreLoadAdGlobal.getInstance().failedAd(codeId);
                if (donewAdTransferInferface != null) {
                    // Falls through to the next data bean until the last one fails. For example,
                    // with 3 beans a failure at index 0 or 1 tries index 1 or 2, and a failure at
                    // index 2 calls onError. The new array keeps the natives listener at 5 and the
                    // reqid at 6.
                    if (currentAd < dataBeans.size() - 1) {
                        DNLogUtil.d(TAG, "onError: 头条信息流失败，请求下一个");
                        // This local objs shadows the field; ShowTouTiaoInforMation.this.objs
                        // reaches the original request array.
                        Object[] objs = new Object[]{context, obvaDexAD, dataBeans, donewAdTransferInferface, currentAd + 1, ShowTouTiaoInforMation.this.objs[5], reqid};
                        adTransferInformationNext(objs, dataBeans, currentAd + 1);
                    } else {
                        DNLogUtil.d(TAG, "onError: 最后一个头条信息流失败，回调失败");
                        donewAdTransferInferface.onError("ad  is null:" + message);
                    }
                }

                //上报给BI --- 请求广告主失败
                UpLoadBI(context, "rade", obvaDexAD, dataBean, code + "", message + "", reqid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFeedAdLoad(List<TTFeedAd> list) {
            // A null or empty list fails like a network error, falling to the next data bean.
            if (list == null || list.size() == 0) {
                onError(CallBackErrorCode.AdErrorCode.NO_AD, "ad is null");
                return;
            }
            // Only the first ad is kept, whatever the requested count.
            ttFeedAd = list.get(0);

            ObvaDexAdNativeData obvaDexAdNativeData = new ObvaDexAdNativeData() {

                @Override
                public void resume() {

                }

                @Override
                public int getAdFrom() {
                    // Fixed source value 3, as opposed to the 5 that the GDT adapter returns.
                    return 3;
                }

                @Override
                public boolean isAPP() {
                    return ttFeedAd.getInteractionType() == 4;
                }

                @Override
                public View bindView(Context context, ViewGroup adContainer, FrameLayout adLogoLayout, List<View> clickableViews, NativeAdListener nativeAdListener) {
                    // Events go to the outer class's onAdShow and click methods, not to the
                    // nativeAdListener argument. The method returns null because the container
                    // itself is registered.
                    ttFeedAd.registerViewForInteraction(adContainer, clickableViews, ShowTouTiaoInforMation.this);
                    return null;
                }


                @Override
                public void onADClicked(View view) {

                }

                @Override
                public void onADExposed(View view) {
                }

                @Override
                public String getTitle() {
                    return ttFeedAd.getTitle();
                }

                @Override
                public String getDese() {
                    return ttFeedAd.getDescription();
                }

                @Override
                public String getImgUrl() {
                    // Takes the first entry of getImageList(), so the ad needs at least one image.
                    return ttFeedAd.getImageList().get(0).getImageUrl();
                }

                @Override
                public String getIconUrl() {
                    return ttFeedAd.getIcon().getImageUrl();
                }

                @Override
                public List<String> getImgList() {
                    // A new list is built on each call, holding the image URLs in the SDK's order.
                    List<String> adPics = new ArrayList<>();
                    for (int i = 0; i < ttFeedAd.getImageList().size(); i++) {
                        String imgUrl = ttFeedAd.getImageList().get(i).getImageUrl();
                        adPics.add(imgUrl);
                    }
                    return adPics;
                }
            };
            // Success goes to the caller before the "rads" BI report.
            donewAdTransferInferface.onScuccess(obvaDexAdNativeData);
            UpLoadBI(context, "rads", obvaDexAD, dataBean, "", "", reqid);

        }
    }

    /**
     * Logs and reports "rade" with an empty code and message, unlike MyFeedAdListener.onError,
     * which sends the SDK's code.
     */
    public void onError(int code, String message) {
        try {
            DNLogUtil.e(TAG, "onError: s:" + message);
            DNLogUtil.e(TAG, "onError: i:" + code);
            UpLoadBI(context, "rade", obvaDexAD, dataBean, "", "", reqid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdClicked(View view, TTNativeAd ttNativeAd) {
        try {
            DNLogUtil.d(">>>>>>>>>头条信息流点击完成");

            //上报给服务器
            for (int i = 0; i < dataBean.getClick_trackers().size(); i++) {
                ObvaDexDispatcher.dispatcher(DoNewUpLoadStatusServer.class, dataBean.getClick_trackers().get(i));
            }

            //上报给BI
            UpLoadBI(view.getContext(), "ckads", obvaDexAD, dataBean, "", "", reqid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
        try {
            DNLogUtil.d(TAG, "onAdCreativeClick: 头条信息流点击完成");

            //上报给服务器
            for (int i = 0; i < dataBean.getClick_trackers().size(); i++) {
                ObvaDexDispatcher.dispatcher(DoNewUpLoadStatusServer.class, dataBean.getClick_trackers().get(i));
            }

            //上报给BI
            UpLoadBI(view.getContext(), "ckads", obvaDexAD, dataBean, "", "", reqid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdShow(TTNativeAd ttNativeAd) {
        try {
            DNLogUtil.d(TAG, "onAdShow: 头条回调展示");

            //上报给服务器
            for (int i = 0; i < dataBean.getImp_trackers().size(); i++) {
                ObvaDexDispatcher.dispatcher(DoNewUpLoadStatusServer.class, dataBean.getImp_trackers().get(i));
            }

            //上报给BI
            UpLoadBI(context, "exads", obvaDexAD, dataBean, "", "", reqid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        super.onActivityStarted(activity);
    }
}
