/*
 * Posts a task that unpacks the argument array, picks the indexed DataBean and registers the
 * instance for lifecycle callbacks. It then initialises the Pangle SDK through TTAdManagerHolder
 * and requests one express banner sized from ObvaDexAD. The load callback takes the first ad,
 * attaches interaction and dislike callbacks and renders it. Render success places the view;
 * render failure and load errors go to the transfer interface with the list index. Impressions and
 * clicks are forwarded to the banner listener, dispatch the first tracker and are reported through
 * UpLoadBI with the request id. When the registered activity's class is destroyed, the ad is
 * destroyed and the fields are cleared.
 */
package com.obvadex.views.banner;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obvadex.b.ObvaDexDispatcher;
import com.obvadex.b.ObvaDexLogUtil;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.base.ActivityLifeServer;
import com.obvadex.dnbean.NewAdInfo;
import com.obvadex.interfaces.DonewAdTransferInferface;
import com.obvadex.sdkutils.DNLogUtil;
import com.obvadex.sdkutils.TTAdManagerHolder;
import com.obvadex.server.DoNewUpLoadStatusServer;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:横幅广告加载类
 */
public class ShowTouTiaoBanner extends ActivityLifeServer {

    /**
     * One instance loads one Pangle (TouTiao) express banner. The rendered view goes into the
     * container from ObvaDexAD.getView().
     */
    private static final String TAG = "ShowTouTiaoBanner";

    /**
     * 传过来的参数
     */
    private Object[] objs;
    private Activity context;
    private ObvaDexAD obvaDexAD;
    /**
     * Starts as an empty list, is replaced by objs[2] in run, and is set to null when the host
     * activity is destroyed.
     */
    private List<NewAdInfo.DataBean> dataBeans = new ArrayList<>();
    private com.obvadex.b.main.ObvaDexAdNative.ObvaDexBannerADListener bannerADListener;
    private NewAdInfo.DataBean dataBean;


    /**
     * Created from the activity's application context after TTAdManagerHolder.init, so init has to
     * run first on each call.
     */
    private TTAdNative mTTAdNative;
    /**
     * Rebuilt on every run from the entry's position id and ObvaDexAD's express width and height.
     */
    private AdSlot adSlot;

    private int currentAd;
    private String reqid;

    /**
     * The first ad of the load result; kept so that onActivityDestroyed can destroy it.
     */
    private TTNativeExpressAd mTTAd;

    private DonewAdTransferInferface donewAdTransferInferface;


    @Override
    public void excute(String eventType, Object vo) {

        //切换到主线程或者子线程
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ObvaDexLogUtil.e(TAG, "excute ShowTouTiaoBanner");
                    //初始化操作
                    objs = (Object[]) vo;
                    // The array layout is the same as for the GDT banner: Activity, ObvaDexAD,
                    // list, listener, index, transfer interface, request id.
                    context = (Activity) objs[0];
                    obvaDexAD = (ObvaDexAD) objs[1];
                    dataBeans = (List<NewAdInfo.DataBean>) objs[2];
                    bannerADListener = (com.obvadex.b.main.ObvaDexAdNative.ObvaDexBannerADListener) objs[3];
                    currentAd = (int) objs[4];
                    donewAdTransferInferface = (DonewAdTransferInferface) objs[5];
                    reqid = (String) objs[6];

                    // An index outside the list throws into the catch, which reports to the banner
                    // listener's onAdError rather than to the transfer interface.
                    dataBean = dataBeans.get(currentAd);

                    DNLogUtil.e(TAG, "excute: appID" + dataBean.getUnionInfo().getAppId());
                    DNLogUtil.e(TAG, "excute: positionid:" + dataBean.getUnionInfo().getPositionId());


                    // Registered on the Application, so onActivityDestroyed is called for every
                    // activity and filters by class name.
                    context.getApplication().registerActivityLifecycleCallbacks(ShowTouTiaoBanner.this);


                    //初始化TTSDK
                    if (dataBean.getDownload_tip() == 0) {
                        // A download_tip of 0 passes false as the third init argument; any other
                        // value, for example 1 or -1, passes true.
                        TTAdManagerHolder.init(context, dataBean.getUnionInfo().getAppId(), false);
                    } else {
                        TTAdManagerHolder.init(context, dataBean.getUnionInfo().getAppId(), true);
                    }

                    mTTAdNative = TTAdManagerHolder.get().createAdNative(context.getApplicationContext());

                    DNLogUtil.e(TAG, "广告的高度为：" + obvaDexAD.getExpressViewHeight());


                    //设置广告类型的请求
                    adSlot = new AdSlot.Builder().setCodeId(dataBean.getUnionInfo().getPositionId())
                            .setSupportDeepLink(true)
                            .setImageAcceptedSize(640, 320)
                            //模板广告渲染的宽高
                            .setExpressViewAcceptedSize(obvaDexAD.getExpressViewWidth(), obvaDexAD.getExpressViewHeight())
                            .setAdCount(1)
                            .build();


                    // The slot asks for one ad with a 640x320 accepted image size and deep-link
                    // support, and only list.get(0) of the result is used.
                    mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

                        @Override
                        public void onError(int code, String message) {
                            // The SDK's code and message go to the transfer interface with the
                            // index, and UpLoadBI records code 100019, which is distinct from the
                            // 100016 used for exceptions in run.
                            DNLogUtil.e(TAG, "TT onError: " + message);

                            //横幅广告
                            donewAdTransferInferface.onErrorBanner(currentAd, code, message, reqid);

                            UpLoadBI(context, "rade", obvaDexAD, dataBean, "100019", "" + message, reqid);
                        }

                        @Override
                        public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                            // The interaction listener is attached before render(), so the render
                            // and show callbacks are in place when the SDK fires them.
                            mTTAd = list.get(0);
                            if (mTTAd != null) {
                                mTTAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                                    @Override
                                    public void onAdDismiss() {
                                        ObvaDexLogUtil.e(TAG, "TT onAdClose: ");
                                        //横幅广告
                                        bannerADListener.onADClosed();

                                    }

                                    @Override
                                    public void onAdClicked(View view, int i) {
                                        ObvaDexLogUtil.e(TAG, "TT onAdClicked: ");
                                        bannerADListener.onADClicked();
                                        // Only a non-empty first click tracker is dispatched;
                                        // "ckads" is reported either way.
                                        if (dataBean.getClick_trackers().size() > 0 && !TextUtils.isEmpty(dataBean.getClick_trackers().get(0))) {
                                            ObvaDexDispatcher.dispatcher(DoNewUpLoadStatusServer.class, dataBean.getClick_trackers().get(0));
                                        }
                                        UpLoadBI(context, "ckads", obvaDexAD, dataBean, "", "", reqid);
                                    }

                                    @Override
                                    public void onAdShow(View view, int i) {
                                        ObvaDexLogUtil.e(TAG, "TT onAdShow: ");
                                        bannerADListener.onADExposure();
                                        // Only a non-empty first impression tracker is dispatched;
                                        // "exads" is reported either way.
                                        if (dataBean.getImp_trackers().size() > 0 && !TextUtils.isEmpty(dataBean.getImp_trackers().get(0))) {
                                            ObvaDexDispatcher.dispatcher(DoNewUpLoadStatusServer.class, dataBean.getImp_trackers().get(0));
                                        }

                                        UpLoadBI(context, "exads", obvaDexAD, dataBean, "", "", reqid);

                                    }

                                    @Override
                                    public void onRenderFail(View view, String s, int i) {
                                        DNLogUtil.e(TAG, "TT onRenderFail: s:" + s);
                                        // A failed render empties the container, so no earlier
                                        // banner stays on screen, and then reports the error for
                                        // this index. obvaDexAD is null once the host activity is
                                        // destroyed.
                                        if (obvaDexAD != null && obvaDexAD.getView() != null) {
                                            obvaDexAD.getView().removeAllViews();
                                        }
                                        //横幅广告
                                        donewAdTransferInferface.onErrorBanner(currentAd, i, s, reqid);
                                    }

                                    @Override
                                    public void onRenderSuccess(View view, float v, float v1) {
                                        ObvaDexLogUtil.e(TAG, "TT onRenderSuccess: ");
                                        // Old children are removed before the new view is added,
                                        // so the container holds one banner. "rads" is reported
                                        // only if a container exists, which it does not once the
                                        // host activity is destroyed.
                                        if (obvaDexAD != null && obvaDexAD.getView() != null) {
                                            obvaDexAD.getView().removeAllViews();
                                            obvaDexAD.getView().addView(view);
                                            UpLoadBI(context, "rads", obvaDexAD, dataBean, "", "", reqid);
                                        }
                                    }
                                });
                            }
                            // The result of render is not returned; it arrives through
                            // onRenderSuccess or onRenderFail on the listener above.
                            mTTAd.render();

                            // Choosing a dislike reason is reported to the banner listener as a
                            // close, the same as onAdDismiss; cancelling the dislike dialog does
                            // nothing.
                            mTTAd.setDislikeCallback(context, new TTAdDislike.DislikeInteractionCallback() {
                                @Override
                                public void onSelected(int i, String s) {
                                    ObvaDexLogUtil.e(TAG, "TT 选择了" + i + " 内容为：" + s);
                                    bannerADListener.onADClosed();
                                }

                                @Override
                                public void onCancel() {

                                }
                            });

                        }
                    });

                    //发起广告请求
                    UpLoadBI(context, "radac", obvaDexAD, dataBean, "", "", reqid);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Exceptions go to the banner listener's onAdError with a fixed message, not
                    // to the transfer interface, and are recorded under 100016 only when a
                    // listener was set.
                    if (null != bannerADListener) {
                        bannerADListener.onAdError("TT 未知错误：抛了异常");
                        UpLoadBI(context, "rade", obvaDexAD, dataBean, "100016", "头条抛出异常！", reqid);
                    }
                }
            }
        });
    }


    @Override
    public void onActivityDestroyed(Activity activity) {
        // Here the superclass runs before the cleanup.
        super.onActivityDestroyed(activity);
        ObvaDexLogUtil.e(TAG, "TT onActivityDestroyed");
        // On a class-name match the ad is destroyed and the fields are nulled, so the render
        // callbacks skip the container. Unlike ShowGDTBanner, bannerADListener stays set.
        if (context.getLocalClassName().equals(activity.getLocalClassName())) {
            if (mTTAd != null) {
                ObvaDexLogUtil.e(TAG, "onActivityDestroyed Ad Object");
                mTTAd.destroy();
            }
            objs = null;
            obvaDexAD = null;
            dataBeans = null;
            dataBean = null;
        }
    }
}
