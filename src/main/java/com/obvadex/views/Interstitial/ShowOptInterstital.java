/*
 * Loads an interstitial through ADSDK for the ad entry picked by index from the payload list.
 * excute posts one runnable to the inherited handler, which unpacks the payload and initialises
 * ADSDK. It then builds an AdRequest whose ad data is the JSON from createInterstitialAdInfo and
 * whose code id is the entry's position id, and loads it with an anonymous listener. That listener
 * forwards show, exposure, click and dismissal to the caller's listener, dispatches the first
 * tracker URL, logs BI events and reports errors to the transfer interface.
 * createInterstitialAdInfo reads dataBean and context, so it only works after the runnable has set
 * them.
 */
package com.obvadex.views.Interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.obvadex.ad.sdk.api.ADSDK;
import com.obvadex.ad.sdk.api.AdError;
import com.obvadex.ad.sdk.api.AdRequest;
import com.obvadex.ad.sdk.api.listener.InterstitialAdListener;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowOptInterstital extends ActivityLifeServer {
    private static final String TAG = "ShowOptInterstital";
    Activity context;
    ObvaDexAD obvaDexAD;
    List<NewAdInfo.DataBean> dataBeans = new ArrayList<>();
    Object[] objs;
    ObvaDexAdNative.ObvadexInterstitialADListener interstitialADListener;
    private int currentAdd;
    private DonewAdTransferInferface donewAdTransferInferface;
    private String reqid;
    /**
     * Set from the payload inside the runnable; the listener callbacks and
     * createInterstitialAdInfo both read it.
     */
    NewAdInfo.DataBean dataBean;

    @Override
    public void excute(String eventType, Object vo) {
        ObvaDexLogUtil.e(TAG, "excute:ShowOptInterstital");
        // Payload layout: [0] Activity, [1] ObvaDexAD, [2] ad list, [3] listener, [4] index into
        // the list, [5] transfer interface, [6] request id.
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
                    DNLogUtil.e(TAG, "Opt:currentAdd " + currentAdd);
                    donewAdTransferInferface = (DonewAdTransferInferface) objs[5];
                    reqid = (String) objs[6];
                    dataBean = dataBeans.get(currentAdd);

                    DNLogUtil.e(TAG, "Opt: dataBean:" + dataBean.toString());
                    DNLogUtil.e(TAG, "Opt: appid:" + dataBean.getUnionInfo().getAppId());
                    DNLogUtil.e(TAG, "Opt: positionid:" + dataBean.getUnionInfo().getPositionId());
                    // createInterstitialAdInfo builds a fresh array on each call, here for logging
                    // and again for the request; if it returns null, toString throws and the catch
                    // reports 100016.
                    DNLogUtil.e(TAG, createInterstitialAdInfo().toString());
                    // ADSDK is initialised on every excute call before the request is built.
                    ADSDK.init(context);
                    // The code id comes from the entry's own getPositionId, while the JSON ad data
                    // carries the union info's position id as adId.
                    AdRequest adRequest = new AdRequest.Builder(context)
                            .setAdData(createInterstitialAdInfo().toString())
                            .setCodeId(dataBean.getPositionId())
                            .build();
                    ADSDK.loadInterstitialAd(adRequest, new InterstitialAdListener() {
                        @Override
                        public void onAdStatus(int status, Object data) {
                            ObvaDexLogUtil.e(TAG, "OPT onAdStatus: Code：" + status + " object:" + data.toString());
                        }

                        @Override
                        public void onAdError(AdError adError) {
                            ObvaDexLogUtil.e(TAG, "OPT adError: errorMsg:" + adError.getErrorMessage() + " errorCode: " + adError.getErrorCode() + " errExt: " + adError.getExtMessage());
                            donewAdTransferInferface.onErrorInterstitial(currentAdd, CallBackErrorCode.AdErrorCode.NO_AD, "" + adError.getErrorMessage(),reqid);
                            UpLoadBI(context, "rade", obvaDexAD, dataBean, "100017", "" + adError.getErrorMessage(), reqid);
                        }

                        @Override
                        public void onAdDismissed() {
                            ObvaDexLogUtil.e(TAG, "OPT onAdDismiss: ");
                            interstitialADListener.onADClosed();
                        }

                        @Override
                        public void onAdLoaded() {
                            ObvaDexLogUtil.e(TAG, "OPT onAdLoaded: ");
                            UpLoadBI(context, "rads", obvaDexAD, dataBean, "", "", reqid);
                        }

                        @Override
                        public void onAdShow() {
                            ObvaDexLogUtil.e(TAG, "OPT onAdShow: ");
                            interstitialADListener.showAd();
                        }

                        @Override
                        public void onAdClicked() {
                            ObvaDexLogUtil.e(TAG, "OPT onAdClicked:");
                            interstitialADListener.onADClicked();
                            if (dataBean.getClick_trackers().size() > 0 && !TextUtils.isEmpty(dataBean.getClick_trackers().get(0))) {
                                ObvaDexDispatcher.dispatcher(DoNewUpLoadStatusServer.class, dataBean.getClick_trackers().get(0));
                            }
                            UpLoadBI(context, "ckads", obvaDexAD, dataBean, "", "", reqid);
                        }

                        @Override
                        public void onAdExposure() {
                            ObvaDexLogUtil.e(TAG, "OPT onAdExposure: ");
                            interstitialADListener.onADExposure();
                            if (dataBean.getImp_trackers().size() > 0 && !TextUtils.isEmpty(dataBean.getImp_trackers().get(0))) {
                                ObvaDexDispatcher.dispatcher(DoNewUpLoadStatusServer.class, dataBean.getImp_trackers().get(0));
                            }
                            UpLoadBI(context, "exads", obvaDexAD, dataBean, "", "", reqid);
                        }
                    });

                    // Logged once loadInterstitialAd returns; the listener callbacks above may
                    // arrive later.
                    UpLoadBI(context, "radac", obvaDexAD, dataBean, "", "", reqid);
                } catch (Exception e) {
                    // Any failure in the runnable ends here, including a bad payload cast, an
                    // index outside the list or a failed request build.
                    e.printStackTrace();
                    ObvaDexLogUtil.e(TAG, "OPT run: 抛出了异常！" + e.getMessage());
                    donewAdTransferInferface.onErrorInterstitial(currentAdd, CallBackErrorCode.AdErrorCode.NOAD_EXCEPTION, "No Ad Reason exception: " + e.getMessage(),reqid);
                    UpLoadBI(context, "rade", obvaDexAD, dataBean, "100016", "Opt is exception: " + e.getMessage(), reqid);
                }
            }
        });
    }

    /**
     * Returns a one-element array holding an object with appid, adId, adPlatform and pkgName from
     * the current entry and the activity's package. A JSONException keeps the keys already put and
     * still returns the array. Any other exception, such as dataBean being null, returns null.
     */
    public JSONArray createInterstitialAdInfo() {
        try {
            JSONArray requestBodyJson = new JSONArray();
            JSONObject  sdkParameterJson = new JSONObject();
            try {
                sdkParameterJson.put("appid", dataBean.getUnionInfo().getAppId());
                sdkParameterJson.put("adId", dataBean.getUnionInfo().getPositionId());
                sdkParameterJson.put("adPlatform", dataBean.getAd_from());
                sdkParameterJson.put("pkgName", PhoneInfoUtils.getPackage(context));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The object is added even when filling it stopped early, so the request may carry
            // only some of the keys.
            requestBodyJson.put(sdkParameterJson);
            return requestBodyJson;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


}
