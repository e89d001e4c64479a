/*
 * Loads one native feed ad from the com.qq.e ad SDK for the data bean chosen by index from a
 * request array, and hands a wrapper for it to the caller's result interface. excute posts all
 * work to handler, unpacks the array into fields, builds a NativeUnifiedAD from the bean's app id
 * and position id, and calls loadData. onADLoaded wraps the first returned item as
 * ObvaDexAdNativeData, calls onScuccess and reports "rads"; onNoAD calls onError. The wrapper's
 * bindView wraps the caller's container in a NativeAdContainer and hooks exposure and click events
 * to tracker URLs and BI reports. The callbacks read the shared fields, so a second excute on the
 * same instance replaces the state that earlier callbacks see.
 */
package com.obvadex.views.informations;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvadex.b.ObvaDexDispatcher;
import com.obvadex.b.ObvaDexLogUtil;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.b.main.info.ObvaDexAdNativeData;
import com.obvadex.b.main.info.NativeAdListener;
import com.obvadex.base.ActivityLifeServer;
import com.obvadex.dnbean.NewAdInfo;
import com.obvadex.interfaces.DonewAdTransferInferface;
import com.obvadex.sdkutils.DNLogUtil;
import com.obvadex.server.DoNewUpLoadStatusServer;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * 广点通信息流
 */
public class ShowGDTInforMation extends ActivityLifeServer {

    private static final String TAG = "ShowGDTInforMation";
    /**
     * Rebuilt on each excute call that finds a position id.
     */
    private NativeUnifiedAD mAdManager;
    /**
     * First item from the latest onADLoaded; every wrapper getter and bindView reads this field,
     * so a later load changes what an earlier wrapper returns.
     */
    private NativeUnifiedADData mAdData;
    private Context context;
    /**
     * These fields are filled from the request array on the handler thread and read later by the
     * SDK callbacks.
     */
    private ObvaDexAD obvaDexAD;
    private List<NewAdInfo.DataBean> dataBeans;
    private NewAdInfo.DataBean dataBean;
    private DonewAdTransferInferface donewAdTransferInferface;
    private int currentAd;
    private String reqid;

    /**
     * The raw request array, kept whole.
     */
    private Object[] objs;

    private String codeId;

    /**
     * Runs the whole request inside a Runnable posted to handler. vo must be an Object[] laid out
     * as [0] Context, [1] ObvaDexAD, [2] the list of data beans, [3] the result interface, [4] the
     * int index into that list, [6] the String reqid; index 5 is not read.
     */
    @Override
    public void excute(String eventType, Object vo) {
        ObvaDexLogUtil.e(TAG, "excute: ShowGDTInforMation");

        // Casting and loading happen later on the handler's thread, so excute returns at once and
        // a malformed vo only shows up as onError "ad is try".
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // An array shorter than 7 entries, or an entry of the wrong type, throws here
                    // and goes to the catch block.
                    objs = (Object[]) vo;
                    context = (Context) objs[0];
                    obvaDexAD = (ObvaDexAD) objs[1];
                    dataBeans = (List<NewAdInfo.DataBean>) objs[2];
                    donewAdTransferInferface = (DonewAdTransferInferface) objs[3];
                    currentAd = (int) objs[4];
                    reqid = (String) objs[6];
                    //获取本次请求的广告主数据
                    dataBean = dataBeans.get(currentAd);
                    // The position id must be non-null and non-empty; otherwise onError is called
                    // and no BI event is sent. A null getUnionInfo() throws and goes to the catch.
                    if(dataBean.getUnionInfo().getPositionId()!=null && !dataBean.getUnionInfo().getPositionId().equals("")) {
                        codeId = dataBean.getUnionInfo().getPositionId();
                        DNLogUtil.e(TAG, "excute: codeId:" + codeId);
                        // The anonymous listener reads the outer fields rather than copies, so it
                        // sees whatever the latest excute stored.
                        mAdManager = new NativeUnifiedAD(context, dataBean.getUnionInfo().getAppId(), codeId, new NativeADUnifiedListener() {
                            @Override
                            public void onADLoaded(List<NativeUnifiedADData> list) {
                                // Keeps only index 0 of the returned list.
                                mAdData = list.get(0);
                                // The wrapper forwards its getters to mAdData and adds binding and
                                // event reporting.
                                ObvaDexAdNativeData obvaDexAdNativeData = new ObvaDexAdNativeData() {

                                    @Override
                                    public void resume() {
                                        mAdData.resume();
                                    }

                                    @Override
                                    public int getAdFrom() {
                                        // Fixed source value 5, as opposed to the 3 that the
                                        // TouTiao adapter returns.
                                        return 5;
                                    }

                                    @Override
                                    public boolean isAPP() {
                                        return mAdData.isAppAd();
                                    }

                                    @Override
                                    public View bindView(Context context, ViewGroup adContainer, FrameLayout adLogoLayout, List<View> clickableViews, NativeAdListener nativeAdListener) {

                                        // A new wrapper view is made on each bindView call.
                                        NativeAdContainer nativeAdContainer = new NativeAdContainer(context);

                                        // The layout params are read before removal so the wrapper
                                        // can take the container's slot unchanged.
                                        ViewGroup.LayoutParams src = adContainer.getLayoutParams();
                                        // The wrapper takes the container's own layout params,
                                        // margins, gravity and weight included; the container
                                        // fills the wrapper.
                                        ViewGroup.LayoutParams laynew = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                                        //用NativeAdContainer包住原容器，放回原父布局中的位置
                                        ViewGroup mRootLayout = (ViewGroup) adContainer.getParent();
                                        // The index is captured before removeView so the wrapper
                                        // goes back in at the same position and sibling order is
                                        // kept. adContainer must already have a ViewGroup parent.
                                        int index = mRootLayout.indexOfChild(adContainer);
                                        mRootLayout.removeView(adContainer);
                                        mRootLayout.addView(nativeAdContainer, index, src);
                                        nativeAdContainer.addView(adContainer, laynew);
                                        // The SDK is bound to the wrapper, not to the original
                                        // container; the clickable views pass through as given and
                                        // the third argument is null.
                                        mAdData.bindAdToView(context, nativeAdContainer, null, clickableViews);

                                        mAdData.setNativeAdEventListener(new com.qq.e.ads.nativ.NativeADEventListener() {
                                            @Override
                                            public void onADExposed() {
                                                ObvaDexLogUtil.e(TAG, "GDT onADExposed!");
                                                // The caller's listener is told first, then the
                                                // server tracker and BI are reported.
                                                nativeAdListener.onADExposed();

                                                //上报给服务器展示
                                                if (dataBean.getImp_trackers().size() > 0) {
                                                    if (!TextUtils.isEmpty(dataBean.getImp_trackers().get(0))) {
                                                        ObvaDexDispatcher.dispatcher(DoNewUpLoadStatusServer.class, dataBean.getImp_trackers().get(0));
                                                    }
                                                }

                                                //上报给BI展示
                                                UpLoadBI(context, "exads", obvaDexAD, dataBean, "", "", reqid);

                                            }

                                            @Override
                                            public void onADClicked() {
                                                ObvaDexLogUtil.e(TAG, "GDT  onADClicked");
                                                // Click handling follows the same order as exposure:
                                                // caller first, then the first non-empty click
                                                // tracker, then "ckads".
                                                nativeAdListener.onADClicked();

                                                //上报给服务器
                                                if (dataBean.getClick_trackers().size() > 0) {
                                                    if (!TextUtils.isEmpty(dataBean.getClick_trackers().get(0))) {
                                                        ObvaDexDispatcher.dispatcher(DoNewUpLoadStatusServer.class, dataBean.getClick_trackers().get(0));
                                                    }
                                                }
                                                //上报给BI
                                                UpLoadBI(context, "ckads", obvaDexAD, dataBean, "", "", reqid);
                                            }

                                            @Override
                                            public void onADError(AdError adError) {
                                                ObvaDexLogUtil.e(TAG, "GDT adError:" + adError.getErrorMsg() + "  addCode:" + adError.getErrorCode());
                                                // Sends "rade" to BI with the fixed code "100017"
                                                // and the SDK message; neither nativeAdListener nor
                                                // the result interface gets a call here.
                                                UpLoadBI(context, "rade", obvaDexAD, dataBean, "100017", adError.getErrorMsg() + "", reqid);
                                            }

                                            @Override
                                            public void onADStatusChanged() {

                                            }
                                        });
                                        // Returns null because the view tree is changed in place.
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
                                        return mAdData.getTitle();
                                    }

                                    @Override
                                    public String getDese() {
                                        return mAdData.getDesc();
                                    }

                                    @Override
                                    public String getImgUrl() {
                                        return mAdData.getImgUrl();
                                    }

                                    @Override
                                    public String getIconUrl() {
                                        return mAdData.getIconUrl();
                                    }

                                    @Override
                                    public List<String> getImgList() {
                                        return mAdData.getImgList();
                                    }
                                };

                                // Success goes to the caller before the "rads" BI report.
                                donewAdTransferInferface.onScuccess(obvaDexAdNativeData);

                                //上报给BI
                                UpLoadBI(context, "rads", obvaDexAD, dataBean, "", "", reqid);
                                ObvaDexLogUtil.e(TAG, "GDT onADLoaded： success");

                            }

                            @Override
                            public void onNoAD(AdError adError) {
                                ObvaDexLogUtil.e(TAG, "GDT adError:" + adError.getErrorMsg() + "  addCode:" + adError.getErrorCode());
                                donewAdTransferInferface.onError(adError.getErrorMsg() + "");

                            }
                        });
                        // Asks for obvaDexAD.getCount() ads, but onADLoaded keeps only the first.
                        // "radac" is reported after loadData returns.
                        mAdManager.loadData(obvaDexAD.getCount());
                        //上报BI -- 发起请求广告主
                        UpLoadBI(context, "radac", obvaDexAD, dataBean, "", "", reqid);
                    }else {
                        // No BI event goes with this error.
                        donewAdTransferInferface.onError("AD PositionId is null");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // The callback is skipped if the failure happened before index 3 was unpacked.
                    // dataBean may still be null when "rade" is reported.
                    if (donewAdTransferInferface != null) {
                        donewAdTransferInferface.onError("ad is try");
                        //上报BI --请求广告主失败
                        UpLoadBI(context, "rade", obvaDexAD, dataBean, "", "", reqid);
                    }

                }

            }
        });
    }


    @Override
    public void onActivityStarted(Activity activity) {
        super.onActivityStarted(activity);
        DNLogUtil.e(TAG, ">>onActivityStarted");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
    }
}
