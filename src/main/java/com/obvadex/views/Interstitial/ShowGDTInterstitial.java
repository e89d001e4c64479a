/*
 * Loads a GDT unified interstitial for the ad entry picked by index from the payload list and
 * shows it as a popup as soon as it arrives. excute posts one runnable to the inherited handler.
 * That runnable unpacks the payload into fields, creates the ad with this instance as its listener
 * and starts the load. After that the SDK drives everything through callbacks: receipt shows the
 * ad, no-ad reports the SDK error through the transfer interface, and exposure, click and close go
 * to the caller's listener with tracker dispatch and UpLoadBI logging. The activity lifecycle
 * overrides run the base handling and then log.
 */
package com.obvadex.views.Interstitial;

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
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class ShowGDTInterstitial extends ActivityLifeServer implements UnifiedInterstitialADListener {
    private static final String TAG = "ShowGDTInterstitial";
    /**
     * These fields are set by the runnable in excute and read by the SDK callbacks, which assume
     * it completed.
     */
    private Activity context;
    private ObvaDexAD obvaDexAD;
    private List<NewAdInfo.DataBean> dataBeans = new ArrayList<>();
    private ObvaDexAdNative.ObvadexInterstitialADListener interstitialADListener;
    /**
     * Rebuilt on each excute call; a later call replaces the instance that the callbacks show.
     */
    private UnifiedInterstitialAD unifiedInterstitialAD;
    private Object[] objs;
    private NewAdInfo.DataBean dataBean;
    private int currentAdd;
    private DonewAdTransferInferface donewAdTransferInferface;
    private String reqid;

    @Override
    public void excute(String eventType, Object vo) {
        super.excute(eventType, vo);
        ObvaDexLogUtil.e(TAG, "excute: ShowGDTInterstitial");
        // Unpacks the same seven-element payload as the other interstitial views. An exception
        // here is reported to the transfer interface as 100016, once that has been read.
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

                    DNLogUtil.d(TAG, "run: appid:" + dataBean.getUnionInfo().getAppId());
                    DNLogUtil.d(TAG, "run: positionid:" + dataBean.getUnionInfo().getPositionId());

                    // The app id and position id both come from the entry's union info, and
                    // passing this instance as listener routes every callback below here.
                    unifiedInterstitialAD = new UnifiedInterstitialAD(context, dataBean.getUnionInfo().getAppId(), dataBean.getUnionInfo().getPositionId(), ShowGDTInterstitial.this);

                    unifiedInterstitialAD.loadAD();

                    // Logged only after construction and loadAD return without throwing.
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
    }

    @Override
    public void onADReceive() {
        ObvaDexLogUtil.e(TAG, "GDT onADReceive: ");
        unifiedInterstitialAD.showAsPopupWindow();
        interstitialADListener.showAd();
    }

    @Override
    public void onVideoCached() {
        ObvaDexLogUtil.e(TAG, "GDT onVideoCached: ");
    }

    @Override
    public void onNoAD(AdError adError) {
        ObvaDexLogUtil.e(TAG, "GDT onNoAD: " + adError.getErrorMsg());
        donewAdTransferInferface.onErrorInterstitial(currentAdd, adError.getErrorCode(), adError.getErrorMsg(),reqid);
        UpLoadBI(context, "rade", obvaDexAD, dataBean, "100017", "" + adError.getErrorMsg(), reqid);
    }

    @Override
    public void onADOpened() {
        ObvaDexLogUtil.e(TAG, "GDT  onAD Opened: ");
    }

    @Override
    public void onADExposure() {
        ObvaDexLogUtil.e(TAG, "GDT onADExposure");
        interstitialADListener.onADExposure();
        // The size check keeps get(0) from failing on an empty list, and an empty URL is not
        // dispatched.
        if (dataBean.getImp_trackers().size() > 0 && !TextUtils.isEmpty(dataBean.getImp_trackers().get(0))) {
            ObvaDexDispatcher.dispatcher(DoNewUpLoadStatusServer.class, dataBean.getImp_trackers().get(0));
        }
        UpLoadBI(context, "rads", obvaDexAD, dataBean, "", "", reqid);
        UpLoadBI(context, "exads", obvaDexAD, dataBean, "", "", reqid);
    }

    @Override
    public void onADClicked() {
        ObvaDexLogUtil.e(TAG, "GDT onADClicked");
        interstitialADListener.onADClicked();
        if (dataBean.getClick_trackers().size() > 0 && !TextUtils.isEmpty(dataBean.getClick_trackers().get(0))) {
            ObvaDexDispatcher.dispatcher(DoNewUpLoadStatusServer.class, dataBean.getClick_trackers().get(0));
        }
        UpLoadBI(context, "ckads", obvaDexAD, dataBean, "", "", reqid);
    }

    @Override
    public void onADLeftApplication() {
        ObvaDexLogUtil.e(TAG, "GDT onADLeftApplication!");
    }

    @Override
    public void onADClosed() {
        interstitialADListener.onADClosed();
        ObvaDexLogUtil.e(TAG, "GDT onADClosed!");
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        super.onActivityCreated(activity, savedInstanceState);
        ObvaDexLogUtil.e(TAG, "GDT onActivityCreated");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);

        ObvaDexLogUtil.e(TAG, "GDT onActivityResumed");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
        ObvaDexLogUtil.e(TAG, "GDT onActivityPaused");
    }
}
