/*
 * Loads and relays one rewarded video through ADSDK for an entry picked from a list of ad
 * configurations. excute unpacks the caller's argument array on the handler. It fills the reward
 * settings from the ObvaDexAD and the placement ids from the chosen DataBean, reports a request
 * event, then builds an AdRequest whose ad data comes from createRewardVideo. The SDK listener
 * passes each callback on to the caller's listener, fires tracker URLs and reports BI events,
 * while errors go to the transfer callback with the list position and request id. When an Activity
 * of the starting Activity's class is destroyed, the request is recycled and the held ad data
 * cleared.
 */
package com.obvadex.views.video;

import android.app.Activity;
import android.text.TextUtils;

import com.obvadex.ad.sdk.api.ADSDK;
import com.obvadex.ad.sdk.api.AdError;
import com.obvadex.ad.sdk.api.AdRequest;
import com.obvadex.ad.sdk.api.listener.RewardVideoAdListener;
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
import com.obvadex.server.DnPostUpLoadStatusServer;
import com.obvadex.server.DoNewUpLoadStatusServer;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowOptRewardVideoInformation extends ActivityLifeServer {
    private static final String TAG = "ShowOptRewardVideo";
    public ObvaDexAD obvaDexAD;
    private List<NewAdInfo.DataBean> dataBeans;
    private NewAdInfo.DataBean dataBean;
    ObvaDexAdNative.RewardVideoAdListener rewardVideoAdListener; //广告的监听
    private Activity context;
    private Object[] objs;
    private DonewAdTransferInferface donewAdTransferInferface;
    /**
     * Reset to empty on every call, so a blank reward name from the upper layer is sent as ""
     * rather than a value left from an earlier load.
     */
    private String rewardName = "";
    private int rewardCount;
    private int rewardOrientation = 1;
    private String userId;
    private String appId;
    private String codeId;
    private String extraData = "";
    private String reqid;
    /**
     * Starts at 0, so an error reported before objs[4] is read carries position 0.
     */
    private int listPosition = 0;
    /**
     * Kept in a field so onActivityDestroyed can recycle it after the load has started.
     */
    private AdRequest request;

    @SuppressWarnings("unchecked")
    @Override
    public void excute(String tag, final Object vo) {
        super.excute(tag, vo);
        // The body runs later on the inherited handler, so excute returns before any field below
        // is set and before any SDK call is made.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // vo must be an Object[] laid out as: [0] Activity, [1] ObvaDexAD, [2] list of
                    // DataBean, [3] listener, [4] Integer list position, [5] transfer callback,
                    // [6] request id. A wrong type, a short array or an out-of-range position
                    // throws here, is caught below and only printed, so no error callback reaches
                    // the caller; a later failure reaches it as a load error.
                    objs = (Object[]) vo;
                    context = (Activity) objs[0];
                    obvaDexAD = (ObvaDexAD) objs[1];
                    dataBeans = (List<NewAdInfo.DataBean>) objs[2];
                    listPosition = (Integer) objs[4];
                    dataBean = dataBeans.get(listPosition);
                    rewardVideoAdListener = (ObvaDexAdNative.RewardVideoAdListener) objs[3];
                    donewAdTransferInferface = (DonewAdTransferInferface) objs[5];
                    reqid = (String) objs[6];

                    ObvaDexLogUtil.e("excute: ShowOptRewardVideoInformation " + dataBean.getAd_from());

                    // Forwarded whenever non-null, including an empty string, unlike extraData
                    // below, which is only taken when non-empty.
                    if (obvaDexAD.getExtendExtra() != null) {
                        rewardVideoAdListener.extendExtra(obvaDexAD.getExtendExtra());
                    }

                    //上层传递的值
                    if (!TextUtils.isEmpty(obvaDexAD.getRewardName())) {
                        rewardName = obvaDexAD.getRewardName();
                    } else {
                        rewardName = "";
                    }
                    DNLogUtil.e(TAG, "excute: Opt激励视频时 rewardName: " + rewardName);
                    // A zero amount becomes 1, so 0 gives rewardCount 1 and 5 gives 5; any other
                    // value, negatives included, passes through unchanged.
                    if (obvaDexAD.getRewardAmount() == 0) {
                        rewardCount = 1;
                    } else {
                        rewardCount = obvaDexAD.getRewardAmount();
                    }
                    DNLogUtil.e(TAG, "excute: Opt激励视频时 rewardCount: " + rewardCount);
                    // When the id is blank, userId is not reset: it keeps the value from an
                    // earlier call on this instance, or null on first use, and that value goes
                    // into the request.
                    if (!TextUtils.isEmpty(obvaDexAD.getUserID())) {
                        userId = obvaDexAD.getUserID();
                    }
                    DNLogUtil.e(TAG, "excute: Opt激励视频时 userId: " + userId);

                    // A null union info throws here and lands in the catch below, which reports
                    // NOAD_EXCEPTION with the list position.
                    appId = dataBean.getUnionInfo().getAppId();
                    DNLogUtil.e(TAG, "excute:  Opt激励视频时 appID: " + appId);

                    codeId = dataBean.getPositionId();
                    DNLogUtil.e(TAG, "excute:Opt激励视频时 codeId: " + codeId);

                    if (!TextUtils.isEmpty(obvaDexAD.getExtendExtra())) {
                        extraData = obvaDexAD.getExtendExtra();
                    }
                    DNLogUtil.e(TAG, "excute: Opt励视频时 extraData: " + obvaDexAD.getExtendExtra());

                    //上报请求广告的数据
                    UpLoadBI(context, "radac", obvaDexAD, dataBean, "", "", reqid);
                    ADSDK.init(context);

                    // The orientation comes from the Activity's current configuration; the
                    // rewardOrientation field plays no part in the request.
                    request = new AdRequest.Builder(context)
                            .setAdData(createRewardVideo().toString())
                            .setCodeId(codeId)
                            .setRewardAmount(rewardCount)
                            .setRewardName(rewardName)
                            .setRewardUserID(userId)
                            .setRewardExtra(extraData)
                            .setRewardOrientation(context.getResources().getConfiguration().orientation)
                            .build();
                    // The anonymous listener captures this instance's fields, so each callback
                    // reads dataBean and reqid as they stand when the callback fires.
                    ADSDK.loadRewardVideoAd(request, new RewardVideoAdListener() {
                        @Override
                        public void onAdVideoCompleted() {
                            ObvaDexLogUtil.e(TAG, "OPT onAdVideoCompleted");
                            rewardVideoAdListener.onVideoComplete();
                            // The video tracker URL is sent with the "VIDEO_END" label, and the
                            // "exadvs" BI event follows whether or not a tracker exists.
                            if (!TextUtils.isEmpty(dataBean.getVideo_tracker())) {
                                ObvaDexDispatcher.dispatcher(DnPostUpLoadStatusServer.class, new Object[]{dataBean.getVideo_tracker(), "VIDEO_END"});
                            }
                            UpLoadBI(context, "exadvs", obvaDexAD, dataBean, "", "", reqid);
                        }

                        @Override
                        public void onAdReward() {
                            ObvaDexLogUtil.e(TAG, "OPT onAdReward");
                            // The reward is always reported as verified; the SDK callback carries
                            // no result to pass on.
                            rewardVideoAdListener.onRewardVerify(true);
                        }

                        @Override
                        public void onAdClicked() {
                            ObvaDexLogUtil.e(TAG, "OPT onAdClicked");
                            rewardVideoAdListener.onAdVideoBarClick();
                            // Only the first click tracker URL is fired, and only when the list is
                            // non-empty and that entry is not blank.
                            if (dataBean.getClick_trackers().size() > 0 && !TextUtils.isEmpty(dataBean.getClick_trackers().get(0))) {
                                ObvaDexDispatcher.dispatcher(DoNewUpLoadStatusServer.class, dataBean.getClick_trackers().get(0));
                            }
                            UpLoadBI(context, "ckads", obvaDexAD, dataBean, "", "", reqid);
                        }

                        @Override
                        public void onAdShow() {
                            ObvaDexLogUtil.e(TAG, "OPT onAdShow ");
                            rewardVideoAdListener.onAdShow();
                        }

                        @Override
                        public void onAdExposure() {
                            ObvaDexLogUtil.e(TAG, "OPT onAdExposure");
                            // Impressions follow the same first-entry rule as clicks, using the
                            // impression tracker list.
                            if (dataBean.getImp_trackers().size() > 0 && !TextUtils.isEmpty(dataBean.getImp_trackers().get(0))) {
                                ObvaDexDispatcher.dispatcher(DoNewUpLoadStatusServer.class, dataBean.getImp_trackers().get(0));
                            }
                            UpLoadBI(context, "exads", obvaDexAD, dataBean, "", "", reqid);

                        }

                        @Override
                        public void onAdDismissed() {
                            ObvaDexLogUtil.e(TAG, "OPT onAdDismissed");
                            rewardVideoAdListener.onAdClose();
                        }

                        @Override
                        public void onAdError(AdError adError) {
                            // The SDK's own error code and message go to the caller, while the BI
                            // report uses the fixed code "100014" and keeps the message.
                            donewAdTransferInferface.onErrorRewardVideo(listPosition, adError.getErrorCode(), adError.getErrorMessage(), reqid);
                            ObvaDexLogUtil.e(TAG, "OPT 广告出错了：errcode:" + adError.getErrorCode() + "  errMsg:" + adError.getErrorMessage());
                            UpLoadBI(context, "rade", obvaDexAD, dataBean, "100014", adError.getErrorMessage() + "", reqid);
                        }

                        @Override
                        public void onAdLoaded() {
                            ObvaDexLogUtil.e(TAG, "OPT onAdLoaded！");
                            rewardVideoAdListener.onRewardVideoAdLoad();
                            // Load success is reported to the caller first and then recorded as
                            // the "rads" BI event.
                            UpLoadBI(context, "rads", obvaDexAD, dataBean, "", "", reqid);
                        }

                        @Override
                        public void onAdStatus(int code, Object obj) {
                            // Status codes are only logged; nothing is forwarded to the caller or
                            // reported.
                            ObvaDexLogUtil.e(TAG, "Opt onAdStatus：code:" + code);

                        }
                    });

                } catch (Exception e1) {
                    e1.printStackTrace();
                    // The null check matters because a failure before objs[5] is read leaves this
                    // callback unset; in that case nothing is reported.
                    if (donewAdTransferInferface != null) {
                        donewAdTransferInferface.onErrorRewardVideo(listPosition, CallBackErrorCode.AdErrorCode.NOAD_EXCEPTION, "No Ad Reason exception: " + e1.getMessage(), reqid);
                        // The exception path uses BI code "100016", which keeps it apart from
                        // SDK-reported errors ("100014").
                        UpLoadBI(context, "rade", obvaDexAD, dataBean, "100016", "Opt is exception", reqid);
                    }
                }
            }
        });
    }

    /**
     * 创建视频参数
     */
    private Object createRewardVideo() {
        JSONArray jsonArray = new JSONArray();
        // The loop runs once, so the array always holds exactly one object describing the selected
        // placement.
        for (int i = 0; i < 1; i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                // The ad id here comes from the union info's position id, while the request's
                // codeId comes from the DataBean's own position id.
                jsonObject.put("appid", dataBean.getUnionInfo().getAppId());
                jsonObject.put("adId", dataBean.getUnionInfo().getPositionId());
                jsonObject.put("adPlatform", dataBean.getAd_from());
                jsonObject.put("pkgName", PhoneInfoUtils.getPackage(context));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }
        return jsonArray;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
        ObvaDexLogUtil.e(TAG, "onActivityDestroyed");
        // Activities are matched by local class name, so the destroy of any Activity of the same
        // class as the one that started the load triggers the cleanup.
        if (context.getLocalClassName().equals(activity.getLocalClassName())) {
            ObvaDexLogUtil.e(TAG, "销毁optAD");
            if (request != null) {
                request.recycle();
            }
            // Dropping these references releases the ad configuration held by this instance;
            // rewardVideoAdListener and the transfer callback stay assigned.
            objs = null;
            obvaDexAD = null;
            dataBeans = null;
            dataBean = null;
        }
    }
}
