/*
 * Loads one Baidu interstitial for the ad entry picked by index from the payload list. After a
 * fixed wait it either shows the ad or reports failure through the transfer interface. excute
 * posts two runnables to the inherited handler: the first unpacks the payload into fields and
 * starts the load, and the second, due 2000 ms later, checks readiness. The SDK listener callbacks
 * forward presentation, click and dismissal to the caller's listener, fire the first impression or
 * click tracker URL, and log event codes through UpLoadBI. Every callback except onAdReady reads
 * fields that the first runnable sets.
 */
package com.obvadex.views.Interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.mobads.AdView;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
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

import java.util.ArrayList;
import java.util.List;

public class ShowBaiDuInterstitial extends ActivityLifeServer implements InterstitialAdListener {
    private static final String TAG = "ShowBaiDuInterstitial";
    /**
     * The fields from context through reqid are filled from the payload by the first runnable and
     * read later by the delayed check and the SDK callbacks.
     */
    Activity context;
    ObvaDexAD obvaDexAD;
    List<NewAdInfo.DataBean> dataBeans = new ArrayList<>();
    Object[] objs;
    ObvaDexAdNative.ObvadexInterstitialADListener interstitialADListener;
    /**
     * Passed back in every error report so the caller knows which list entry failed.
     */
    private int currentAdd;
    NewAdInfo.DataBean dataBean;
    private DonewAdTransferInferface donewAdTransferInferface;
    private String reqid;
    /**
     * Stays null until the first runnable gets as far as constructing the ad.
     */
    private InterstitialAd mInterAd;

    @Override
    public void excute(String eventType, Object vo) {
        super.excute(eventType, vo);
        ObvaDexLogUtil.e(TAG, "excute: ShowBaiDuInterstitial");
        // The payload is a seven-element Object[]: Activity, ObvaDexAD, ad list, listener, index
        // into the list, transfer interface and request id. Any cast or lookup error here is
        // reported to the transfer interface as 100016, once that has been read.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    objs = (Object[]) vo;
                    context = (Activity) objs[0];
                    obvaDexAD = (ObvaDexAD) objs[1];
                    dataBeans = (List<NewAdInfo.DataBean>) objs[2];
                    interstitialADListener = (ObvaDexAdNative.ObvadexInterstitialADListener) objs[3];
                    currentAdd = (int) objs[4];
                    donewAdTransferInferface = (DonewAdTransferInferface) objs[5];
                    reqid = (String) objs[6];

                    dataBean = dataBeans.get(currentAdd);


                    // The entry's app id is registered before the InterstitialAd is built for its
                    // position id and loaded.
                    AdView.setAppSid(context, dataBean.getUnionInfo().getAppId());

                    DNLogUtil.d(TAG, "run: positionid:" + dataBean.getUnionInfo().getPositionId());
                    mInterAd = new InterstitialAd(context, dataBean.getUnionInfo().getPositionId());

                    // The listener is attached before loadAd, so the load's callbacks reach this
                    // instance.
                    mInterAd.setListener(ShowBaiDuInterstitial.this);
                    mInterAd.loadAd();

                    // "radac" is logged only if every step above ran without throwing; otherwise
                    // the catch logs "rade" instead.
                    UpLoadBI(context, "radac", obvaDexAD, dataBean, "", "", reqid);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The transfer interface is null if the exception happens before objs[5] is read.
                    if (donewAdTransferInferface != null) {
                        donewAdTransferInferface.onErrorInterstitial(currentAdd, CallBackErrorCode.AdErrorCode.NOAD_EXCEPTION, "No Ad Reason exception: " + e.getMessage(), reqid);
                        UpLoadBI(context, "rade", obvaDexAD, dataBean, "100016", "" + e.getMessage(), reqid);
                    }
                }
            }
        });
        // After 2 seconds, show the ad if it is ready, otherwise report failure
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    DNLogUtil.d(TAG, "run: 检测百度插屏是否正常");

                    // If the first runnable threw before assigning mInterAd, this throws, and the
                    // catch below only prints the trace, so no error goes to the transfer
                    // interface.
                    if (mInterAd.isAdReady()) {

                        mInterAd.showAd(context);
                        // The caller's showAd follows the SDK show call; the exposure itself is
                        // reported later from onAdPresent.
                        interstitialADListener.showAd();
                        ObvaDexLogUtil.e(TAG, "run: 百度插屏第一次正常，直接显示广告");
                    } else {
                        DNLogUtil.d(TAG, "run: 百度插屏第一次失效，直接返回失败");
                        // Logged as 100017 with a fixed reason, then reported as NO_AD for this
                        // entry's index.
                        UpLoadBI(context, "rade", obvaDexAD, dataBean, "100017", "BaiDu is fail 2 s", reqid);
                        donewAdTransferInferface.onErrorInterstitial(currentAdd, CallBackErrorCode.AdErrorCode.NO_AD, "No Ad Reason is error exception",reqid);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, 2000);
    }


    @Override
    public void onAdReady() {
        DNLogUtil.d(TAG, "BD onAdReady: ");
    }

    @Override
    public void onAdPresent() {
        ObvaDexLogUtil.e(TAG, "BD onAdPresent!");
        interstitialADListener.onADExposure();
        // The size check keeps get(0) from failing on an empty tracker list, and an empty URL is
        // skipped.
        if (dataBean.getImp_trackers().size() > 0 && !TextUtils.isEmpty(dataBean.getImp_trackers().get(0))) {
            ObvaDexDispatcher.dispatcher(DoNewUpLoadStatusServer.class, dataBean.getImp_trackers().get(0));
        }
        UpLoadBI(context, "rads", obvaDexAD, dataBean, "", "", reqid);
        UpLoadBI(context, "exads", obvaDexAD, dataBean, "", "", reqid);
    }

    @Override
    public void onAdClick(InterstitialAd interstitialAd) {

        ObvaDexLogUtil.e(TAG, "BD  onAdClick!");
        interstitialADListener.onADClicked();
        if (dataBean.getClick_trackers().size() > 0 && !TextUtils.isEmpty(dataBean.getClick_trackers().get(0))) {
            ObvaDexDispatcher.dispatcher(DoNewUpLoadStatusServer.class, dataBean.getClick_trackers().get(0));
        }
        UpLoadBI(context, "ckads", obvaDexAD, dataBean, "", "", reqid);
    }

    @Override
    public void onAdDismissed() {
        ObvaDexLogUtil.e(TAG, "BD  onAdDismissed: ");
        interstitialADListener.onADClosed();
    }

    @Override
    public void onAdFailed(String s) {
        ObvaDexLogUtil.e(TAG, "BD  onAdFailed: s:" + s);
        // The readiness check in excute reports the failure to the transfer server, so it is not
        // reported here a second time.
        UpLoadBI(context, "rade", obvaDexAD, dataBean, "100019", "" + s, reqid);
    }
}
