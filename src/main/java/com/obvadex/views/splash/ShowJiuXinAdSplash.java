/*
 * Loads a splash ad through the com.analytics.sdk client for one entry of a server-supplied ad
 * list and relays what the SDK reports. excute unpacks its argument array on the handler,
 * initializes the SDK with the app's package name, recycles any earlier request, builds a new one
 * that draws into the ad view, and starts loading. An anonymous listener passes click, exposure
 * and dismissal to the caller's SplashListener, fires the first click or impression tracker
 * through the dispatcher, and uploads events through UpLoadBI. Every field is rewritten by each
 * excute run and read later by the callbacks, so a second call before callbacks arrive changes the
 * state they use.
 */
package com.obvadex.views.splash;

import android.app.Activity;
import android.text.TextUtils;

import com.analytics.sdk.client.AdError;
import com.analytics.sdk.client.AdRequest;
import com.analytics.sdk.client.SdkConfiguration;
import com.analytics.sdk.client.splash.SplashAdListener;
import com.obvadex.b.ObvaDexDispatcher;
import com.obvadex.b.ObvaDexLogUtil;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.base.ActivityLifeServer;
import com.obvadex.dnbean.NewAdInfo;
import com.obvadex.interfaces.CallBackErrorCode;
import com.obvadex.interfaces.DonewAdTransferInferface;
import com.obvadex.sdkutils.DNLogUtil;
import com.obvadex.sdkutils.PhoneInfoUtils;
import com.obvadex.server.DoNewUpLoadStatusServer;

import java.util.List;

public class ShowJiuXinAdSplash extends ActivityLifeServer {
    private static final String TAG = "ShowJiuXinAdSplash";
    /**
     * Kept across calls so that the next excute can recycle this request before building its
     * replacement.
     */
    private AdRequest adRequest;
    private String reqid;
    private Activity context;
    private ObvaDexAD obvaDexAD;
    private List<NewAdInfo.DataBean> listData;
    private ObvaDexAdNative.SplashListener splashListener;

    /**
     * Index into listData of the entry being shown; it is echoed back in every onErrorSplash call
     * so the caller can tell which entry failed.
     */
    private int currentAd;

    private Object[] objs;
    private NewAdInfo.DataBean dataBean;
    private DonewAdTransferInferface donewAdTransferInferface;

    @Override
    public void excute(final String event, final Object vo) {
        super.excute(event, vo);
        ObvaDexLogUtil.e(TAG, "excute ShowJiuXinAdSplash");

        // All work runs in a Runnable posted to handler. An exception thrown there is reported to
        // the transfer interface as 100016, once that has been read.
        handler.post(new Runnable() {
            @Override
            public void run() {

                try {
                    // vo must be an Object[] of at least 7 slots in this fixed order: activity,
                    // ObvaDexAD, ad list, listener, index, transfer interface, request id. A wrong
                    // type or a short array throws and is reported below.
                    objs = (Object[]) vo;
                    context = (Activity) objs[0];
                    obvaDexAD = (ObvaDexAD) objs[1];
                    listData = (List<NewAdInfo.DataBean>) objs[2];
                    splashListener = (ObvaDexAdNative.SplashListener) objs[3];
                    // Unboxes an Integer; a null or non-Integer slot throws into the catch below.
                    currentAd = (int) objs[4];
                    // Slot 6 is read before slot 5, so reqid is already set if the
                    // transfer-interface cast fails.
                    reqid = (String) objs[6];
                    donewAdTransferInferface = (DonewAdTransferInferface) objs[5];

                    // An empty list never touches the SDK; it goes straight to the listener's
                    // onNoAD and bypasses the transfer interface.
                    if (listData.size() > 0) {
                        // currentAd selects the entry to show; an index outside the list throws
                        // and is reported below.
                        dataBean = listData.get(currentAd);
                        DNLogUtil.e(TAG, "excute:appid:" + dataBean.getUnionInfo().getAppId());
                        DNLogUtil.e(TAG, "excute:codeid:" + dataBean.getUnionInfo().getPositionId());
                        // The SDK is initialized again on every call, with the app's package name
                        // as its app name.
                        AdRequest.init(context, new SdkConfiguration.Builder().setAppName(PhoneInfoUtils.getPackage(context)).build());
                        // Releases the request from an earlier excute before the field is
                        // overwritten, so only one request is held at a time.
                        if (adRequest != null) {
                            adRequest.recycle();
                            adRequest = null;
                        }
                        // The union info's position id is the SDK code id, and the ad renders into
                        // the view held by obvaDexAD.
                        adRequest = new AdRequest.Builder(context).setCodeId(dataBean.getUnionInfo().getPositionId()).setAdContainer(obvaDexAD.getView()).build();
                        adRequest.loadSplashAd(new SplashAdListener() {
                            @Override
                            public void onAdError(AdError adError) {
                                ObvaDexLogUtil.e(TAG, "JX onNoAD: :" + adError.getErrorMessage());
                                // The SDK's own error code and message go to the transfer
                                // interface unchanged, with the entry index and request id.
                                donewAdTransferInferface.onErrorSplash(currentAd, adError.getErrorCode(), adError.getErrorMessage(), reqid);
                                // The BI upload uses the fixed code 100017 and carries the SDK's
                                // message rather than its code.
                                UpLoadBI(context, "rade", obvaDexAD, dataBean, "100017", adError.getErrorMessage() + "", reqid);
                            }

                            @Override
                            public void onAdClicked() {
                                ObvaDexLogUtil.e(TAG, "JX onAdClicked:");
                                splashListener.onClicked();

                                // Only the first click tracker is fired, and only when it is
                                // non-empty; the size check keeps an empty list from throwing, and
                                // nothing catches errors in these callbacks.
                                if (dataBean.getClick_trackers().size() > 0 && !TextUtils.isEmpty(dataBean.getClick_trackers().get(0))) {
                                    ObvaDexDispatcher.dispatcher(DoNewUpLoadStatusServer.class, dataBean.getClick_trackers().get(0));
                                }
                                UpLoadBI(context, "ckads", obvaDexAD, dataBean, "", "", reqid);
                            }

                            @Override
                            public void onAdShow() {
                                // Only logs; the listener is told of presentation in onAdExposure
                                // instead.
                                ObvaDexLogUtil.e(TAG, "JX onAdShow enter");
                            }

                            @Override
                            public void onAdExposure() {
                                ObvaDexLogUtil.e(TAG, "JX onADPresent: ");
                                // Order on exposure: listener onPresent, then the first impression
                                // tracker, then the rads and exads uploads.
                                splashListener.onPresent();
                                if (dataBean.getImp_trackers().size() > 0 && !TextUtils.isEmpty(dataBean.getImp_trackers().get(0))) {
                                    ObvaDexDispatcher.dispatcher(DoNewUpLoadStatusServer.class, dataBean.getImp_trackers().get(0));
                                }
                                UpLoadBI(context, "rads", obvaDexAD, dataBean, "", "", reqid);
                                UpLoadBI(context, "exads", obvaDexAD, dataBean, "", "", reqid);
                            }

                            @Override
                            public void onAdDismissed() {
                                ObvaDexLogUtil.e(TAG, "JX  onAdDismissed");
                                splashListener.onADDismissed();
                            }
                        });
                        // Uploaded once loadSplashAd returns, whether or not any callback has
                        // fired yet.
                        UpLoadBI(context, "radac", obvaDexAD, dataBean, "", "", reqid);

                    } else {
                        splashListener.onNoAD("JX ad is null");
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

    @Override
    public void onActivityPaused(Activity activity) {
        // Both lifecycle overrides only log after the parent's handling.
        super.onActivityPaused(activity);
        ObvaDexLogUtil.e(TAG, "OPT onActivityPaused");

    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        DNLogUtil.e(TAG, "OPT onActivityResumed");

    }
}
