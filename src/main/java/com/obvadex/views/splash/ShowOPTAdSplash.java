/*
 * Loads a splash ad through ADSDK for one entry of the ad list, sending the whole list as JSON ad
 * data, and serves as its own SplashAdListener. excute unpacks its argument array on the handler,
 * initializes ADSDK, builds a request and starts loading; the callbacks then forward to the
 * caller's SplashListener, fire the first tracker URL and upload events through UpLoadBI.
 * ishaveCallBack is set on show, on error and in the exception path, and on devices below API 21 a
 * check five seconds after excute reports a failure if it is still false.
 */
package com.obvadex.views.splash;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.obvadex.ad.sdk.api.ADSDK;
import com.obvadex.ad.sdk.api.AdError;
import com.obvadex.ad.sdk.api.AdRequest;
import com.obvadex.ad.sdk.api.listener.SplashAdListener;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing the listener lets this instance be passed directly to ADSDK.loadSplashAd.
 */
public class ShowOPTAdSplash extends ActivityLifeServer implements SplashAdListener {
    private static final String TAG = "ShowOPTAdSplash";
    private Activity context;
    /**
     * Read only by the pre-API-21 timeout check. Nothing resets it to false, so once set it stays
     * true for later excute calls on this instance.
     */
    private boolean ishaveCallBack = false;

    private ObvaDexAD obvaDexAD;
    private List<NewAdInfo.DataBean> listData;
    private ObvaDexAdNative.SplashListener splashListener;

    private int currentAd;

    private Object[] objs;
    private NewAdInfo.DataBean dataBean;
    private DonewAdTransferInferface donewAdTransferInferface;
    private String reqid;

    @Override
    public void excute(final String event, final Object vo) {
        super.excute(event, vo);


        handler.post(new Runnable() {
            @Override
            public void run() {

                try {
                    // vo must be an Object[] holding activity, ObvaDexAD, ad list, listener,
                    // index, transfer interface and request id in slots 0 to 6; a wrong type or
                    // short array throws into the catch.
                    objs = (Object[]) vo;
                    context = (Activity) objs[0];
                    obvaDexAD = (ObvaDexAD) objs[1];
                    listData = (List<NewAdInfo.DataBean>) objs[2];
                    splashListener = (ObvaDexAdNative.SplashListener) objs[3];
                    currentAd = (int) objs[4];
                    reqid = (String) objs[6];
                    donewAdTransferInferface = (DonewAdTransferInferface) objs[5];

                    // No size check here: an empty list or out-of-range index throws and is
                    // reported by the catch.
                    dataBean = listData.get(currentAd);
                    ObvaDexLogUtil.e(TAG, "excute: ShowOPTAdSplash :" + dataBean.getAd_from());


                    DNLogUtil.e(TAG, "excute:appid:" + dataBean.getUnionInfo().getAppId());
                    DNLogUtil.e(TAG, "excute:codeid:" + dataBean.getUnionInfo().getPositionId());

                    ADSDK.init(context);
                    // If createSplashAdInfo returns null, toString throws and the catch reports
                    // the failure.
                    String jsonarray = createSplashAdInfo().toString();
                    DNLogUtil.d(TAG, "run: jsonarray:" + jsonarray);

                    // The code id comes from the entry's own positionId, while the JSON ad data
                    // carries the union-info position ids of every entry.
                    AdRequest adRequest = new AdRequest.Builder(context).setCodeId(dataBean.getPositionId()).setAdData(jsonarray).setAdContainer(obvaDexAD.getView()).build();
                    ADSDK.loadSplashAd(adRequest, ShowOPTAdSplash.this);

                    UpLoadBI(context, "radac", obvaDexAD, dataBean, "", "", reqid);


                } catch (Exception e) {
                    e.printStackTrace();
                    // Setting the flag keeps the delayed check from reporting this same failure a
                    // second time.
                    ishaveCallBack = true;

                    ObvaDexLogUtil.e(TAG, "OPT onNoAD: errcode: " + e.getMessage());
                    donewAdTransferInferface.onErrorSplash(currentAd, CallBackErrorCode.AdErrorCode.NOAD_EXCEPTION, "NO AD Exception", reqid);
                    // The transfer interface gets NOAD_EXCEPTION while the BI upload uses the
                    // fixed code 100017 with the message "NO AD catch".
                    UpLoadBI(context, "rade", obvaDexAD, dataBean, "100017", "NO AD catch", reqid);
                }

            }
        });


        // Below API 21, report a failure if no callback has arrived within 5 seconds
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ObvaDexLogUtil.e(TAG, "系统版本小于21");
            // Posted to the same handler 5000 ms after excute. For example, an onAdShow at 3 s
            // sets the flag and the check does nothing; with no callback by 5 s it reports the
            // failure using the fields the load runnable set.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!ishaveCallBack) {
                        ObvaDexLogUtil.e(TAG, "系统版本小于21，fail");
                        donewAdTransferInferface.onErrorSplash(currentAd, CallBackErrorCode.AdErrorCode.NOAD_EXCEPTION, "NO AD Exception", reqid);
                        UpLoadBI(context, "rade", obvaDexAD, dataBean, "100017", "NO AD catch", reqid);
                    }
                }
            }, 5000);

        }


    }


    /**
     * Builds one JSON object per list entry, in list order, with appid, adId, adPlatform and the
     * same pkgName for all; two entries give an array of two. A JSONException on a put still adds
     * the partly filled object, while any other exception, such as a null union info, makes the
     * method return null. It reads listData and context, so excute must have set them first.
     */
    public JSONArray createSplashAdInfo() {
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray();
            for (int i = 0; i < listData.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("appid", listData.get(i).getUnionInfo().getAppId());
                    jsonObject.put("adId", listData.get(i).getUnionInfo().getPositionId());
                    jsonObject.put("adPlatform", listData.get(i).getAd_from());
                    jsonObject.put("pkgName", PhoneInfoUtils.getPackage(context));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonArray.put(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
            jsonArray = null;
        }
        return jsonArray;
    }


    /**
     * Left empty, like onAdStatus and onAdExposure; presentation is handled in onAdShow.
     */
    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdStatus(int status, Object obj) {

    }

    @Override
    public void onAdClicked() {
        ObvaDexLogUtil.e(TAG, "OPT onAdClicked: ");
        // Tracker and BI work sit in a try so that a failure there still lets onClicked reach the
        // listener afterwards.
        try {
            if (dataBean.getClick_trackers().size() > 0 && !TextUtils.isEmpty(dataBean.getClick_trackers().get(0))) {
                ObvaDexDispatcher.dispatcher(DoNewUpLoadStatusServer.class, dataBean.getClick_trackers().get(0));
            }
            UpLoadBI(context, "ckads", obvaDexAD, dataBean, "", "", reqid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        splashListener.onClicked();
    }

    @Override
    public void onAdShow() {
        ObvaDexLogUtil.e(TAG, "OPT onAdShow: ");
        // The listener hears onPresent before the flag is set, then the first impression tracker
        // fires and rads and exads are uploaded in that order.
        splashListener.onPresent();

        ishaveCallBack = true;
        if (dataBean.getImp_trackers().size() > 0 && !TextUtils.isEmpty(dataBean.getImp_trackers().get(0))) {
            ObvaDexDispatcher.dispatcher(DoNewUpLoadStatusServer.class, dataBean.getImp_trackers().get(0));
        }
        UpLoadBI(context, "rads", obvaDexAD, dataBean, "", "", reqid);
        UpLoadBI(context, "exads", obvaDexAD, dataBean, "", "", reqid);
    }

    @Override
    public void onAdExposure() {

    }

    @Override
    public void onAdDismissed() {
        ObvaDexLogUtil.e(TAG, "OPT onAdDismissed: ");
        splashListener.onADDismissed();
    }


    @Override
    public void onAdError(AdError adError) {
        ishaveCallBack = true;
        ObvaDexLogUtil.e(TAG, "OPT onNoAD: errcode:" + adError.getErrorCode() + "  errCode:" + adError.getErrorMessage());
        // The SDK's code and message pass through unchanged; the BI upload gets the code as a
        // string.
        donewAdTransferInferface.onErrorSplash(currentAd, adError.getErrorCode(), adError.getErrorMessage(), reqid);
        UpLoadBI(context, "rade", obvaDexAD, dataBean, adError.getErrorCode() + "", adError.getErrorMessage() + "", reqid);
    }


    @Override
    public void onActivityPaused(Activity activity) {
        // Both lifecycle overrides only log after the parent's handling.
        super.onActivityPaused(activity);
        ObvaDexLogUtil.e(TAG, "onActivityPaused: onPause");

    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        ObvaDexLogUtil.e(TAG, "onActivityResumed");

    }
}
