/*
 * Loads and shows one splash entry through the SDK's SplashAD class, using an anonymous
 * SplashADListener. excute unpacks the request array on handler, builds SplashAD with the entry's
 * app id and position id, and then calls fetchAndShowIn on the ObvaDexAD's view. The listener
 * sends dismiss, present and click to the splash listener. It reports no-ad results to the
 * transfer interface with the SDK's own error code and uploads events through UpLoadBI. An empty
 * entry list is reported as NO_AD and no SplashAD is built.
 */
package com.obvadex.views.splash;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.obvadex.b.ObvaDexDispatcher;
import com.obvadex.b.ObvaDexLogUtil;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.base.ActivityLifeServer;
import com.obvadex.dnbean.NewAdInfo;
import com.obvadex.interfaces.CallBackErrorCode;
import com.obvadex.interfaces.DonewAdTransferInferface;
import com.obvadex.sdkutils.DNLogUtil;
import com.obvadex.server.DoNewUpLoadStatusServer;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class ShowGDTSplash extends ActivityLifeServer {
    private static final String TAG="ShowGDTSplash";
    private Object[] objs;
    private Activity context;
    private ObvaDexAD obvaDexAD;
    private List<NewAdInfo.DataBean> listData;


    private int currentAd;
    private DonewAdTransferInferface donewAdTransferInferface;
    private String reqid;
    private NewAdInfo.DataBean dataBean;
    private ObvaDexAdNative.SplashListener splashListener;
    /**
     * Kept in a field so that fetchAndShowIn can be called on it once construction, with its
     * listener, is done.
     */
    private SplashAD splashAD;
    /**
     * Uses the same seven-item Object[] layout: Activity, ObvaDexAD, entry list, splash listener,
     * entry index, transfer interface and request id. The work runs later through handler. All
     * fields are set before SplashAD is built because its callbacks read them. A cast or index
     * failure is caught and reported to the transfer interface as 100016, once that has been read.
     */
    @Override
    public void excute(String event, final Object obj) {
        ObvaDexLogUtil.e(TAG,"excute "+TAG);
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    objs = (Object[]) obj;
                    context = (Activity) objs[0];
                    obvaDexAD = (ObvaDexAD) objs[1];
                    listData = (List<NewAdInfo.DataBean>) objs[2];
                    splashListener = (ObvaDexAdNative.SplashListener) objs[3];
                    currentAd = (int) objs[4];
                    donewAdTransferInferface = (DonewAdTransferInferface) objs[5];
                    reqid = (String) objs[6];
                    // This guards only against an empty list. Example: with size 2 and currentAd
                    // 2, get throws, and the catch reports 100016 instead of NO_AD.
                    if (listData.size() > 0) {
                        dataBean = listData.get(currentAd);
                        DNLogUtil.e(TAG,"excute:appid:"+dataBean.getUnionInfo().getAppId());
                        DNLogUtil.e(TAG,"excute:codeid:"+dataBean.getUnionInfo().getPositionId());
                        // The Activity is read from objs[0] again, so it is the same object as
                        // context; the null second argument is passed as is.
                        splashAD = new SplashAD((Activity) objs[0], null, dataBean.getUnionInfo().getAppId(), dataBean.getUnionInfo().getPositionId(), new SplashADListener() {
                            @Override
                            public void onADDismissed() {
                                ObvaDexLogUtil.e(TAG,"GDT onADDismissed");
                                // There is no elapsed-time check here: every dismissal the SDK
                                // reports goes straight to the splash listener.
                                splashListener.onADDismissed();
                            }

                            @Override
                            public void onNoAD(AdError adError) {
                                ObvaDexLogUtil.e(TAG,"GDT onNoAD: errMsg:"+adError.getErrorMsg()+"errcode"+adError.getErrorCode());
                                // The SDK's own error code is passed on rather than a
                                // CallBackErrorCode constant, while the BI upload always uses
                                // 100017.
                                donewAdTransferInferface.onErrorSplash(currentAd, adError.getErrorCode(),adError.getErrorMsg(),reqid);
                                UpLoadBI(context, "rade", obvaDexAD, dataBean, "100017", "" + adError.getErrorMsg(), reqid);
                            }

                            @Override
                            public void onADPresent() {
                                ObvaDexLogUtil.e(TAG,"GDT onADPresent: ");
                                splashListener.onPresent();
                                // Only the first impression tracker is sent, and only if it is not
                                // empty.
                                if(dataBean.getImp_trackers().size()>0){
                                    if(!TextUtils.isEmpty(dataBean.getImp_trackers().get(0))){
                                        ObvaDexDispatcher.dispatcher(DoNewUpLoadStatusServer.class,dataBean.getImp_trackers().get(0));
                                    }
                                }
                                // One presentation uploads "rads" then "exads".
                                UpLoadBI(context, "rads", obvaDexAD, dataBean, "", "", reqid);
                                UpLoadBI(context, "exads", obvaDexAD, dataBean, "", "", reqid);
                            }

                            @Override
                            public void onADClicked() {
                                ObvaDexLogUtil.e(TAG,"GDT onClick");
                                splashListener.onClicked();
                                // Only the first click tracker is used; empty lists or URLs skip
                                // the dispatch.
                                if(dataBean.getClick_trackers().size()>0){
                                    if(!TextUtils.isEmpty(dataBean.getClick_trackers().get(0))){
                                        ObvaDexDispatcher.dispatcher(DoNewUpLoadStatusServer.class,dataBean.getClick_trackers().get(0));
                                    }
                                }
                                UpLoadBI(context, "ckads", obvaDexAD, dataBean, "", "", reqid);

                            }

                            @Override
                            public void onADTick(long l) {
                                // Countdown ticks are only logged and do not reach the splash
                                // listener.
                                ObvaDexLogUtil.e(TAG,"GDT onADTick: "+l);
                            }

                            @Override
                            public void onADExposure() {
                                // Exposure is only logged; impression tracking and uploads happen
                                // in onADPresent instead.
                                ObvaDexLogUtil.e(TAG,"onADExposure: ");
                            }

                            @Override
                            public void onADLoaded(long expireTimestamp) {
                                // The load result is only logged; nothing is sent until the ad is
                                // presented.
                                ObvaDexLogUtil.e(TAG,"onADLoaded: "+expireTimestamp);

                            }

                        },3000);
                        // A single call both loads and shows the ad in the ObvaDexAD's view; the
                        // listener methods above fire after this.
                        splashAD.fetchAndShowIn(obvaDexAD.getView());
                        // "radac" is uploaded once the request has started, whatever its outcome.
                        UpLoadBI(context, "radac", obvaDexAD, dataBean, "", "", reqid);
                    } else {
                        donewAdTransferInferface.onErrorSplash(currentAd, CallBackErrorCode.AdErrorCode.NO_AD, "NO Ad",reqid);
                        // dataBean is not set on this path, so UpLoadBI gets its earlier value,
                        // which is null on a first call.
                        UpLoadBI(context, "rade", obvaDexAD, dataBean, "100017", "没有获取到GDT请求数据", reqid);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The transfer interface is null if the exception happens before objs[5] is read.
                    if (donewAdTransferInferface != null) {
                        donewAdTransferInferface.onErrorSplash(currentAd, CallBackErrorCode.AdErrorCode.NOAD_EXCEPTION, "NO AD Exception", reqid);
                        UpLoadBI(context, "rade", obvaDexAD, dataBean, "100016", "" + e.getMessage(), reqid);
                    }
                }

            }
        });
    }

    /**
     * These lifecycle overrides only log after delegating to the superclass.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        super.onActivityStarted(activity);
        ObvaDexLogUtil.e(TAG,"Splash onActivityStarted:");
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        super.onActivityCreated(activity, savedInstanceState);
        ObvaDexLogUtil.e(TAG,"Splash onActivityCreated:");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        ObvaDexLogUtil.e(TAG,"Splash onActivityResumed:");

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
        ObvaDexLogUtil.e(TAG,"Splash onActivityDestroyed:");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
        ObvaDexLogUtil.e(TAG,"Splash onActivityPaused:");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        super.onActivityStopped(activity);
        ObvaDexLogUtil.e(TAG,"Splash onActivityStopped:");
    }
}
