/*
 * Requests a rewarded video ad from the analytics SDK for one entry of a server-supplied ad list,
 * then forwards the SDK's callbacks to the caller's reward-video listener. excute takes an
 * Object[] payload and, on the inherited handler, unpacks it into fields. It then derives the
 * reward name, amount and user id, reports a "radac" event, initialises the SDK and starts a load.
 * The load's callbacks report BI events and fire tracker URLs, and load errors and exceptions go
 * to the transfer interface with the list position. onActivityDestroyed recycles the request and
 * compares against the Activity that excute stored, so excute must run first.
 */
package com.obvadex.views.video;

import android.app.Activity;
import android.text.TextUtils;

import com.analytics.sdk.client.AdError;
import com.analytics.sdk.client.AdRequest;
import com.analytics.sdk.client.SdkConfiguration;
import com.analytics.sdk.client.video.RewardVideoAdListener;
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
import com.qq.e.ads.rewardvideo.RewardVideoAD;

import java.util.List;

/**
 * description ：九信激励视频广告
 */
public class ShowJiuXinRewardVideoInformation extends ActivityLifeServer {
    /**
     * The entry at listPosition; its unionInfo gives the app id and position id, and its tracker
     * lists give the URLs fired on click, exposure and completion.
     */
    NewAdInfo.DataBean dataBean;
    public ObvaDexAD obvaDexAD;

    /**
     * Receives every forwarded ad event; its calls come from inside the SDK callbacks registered
     * in excute.
     */
    ObvaDexAdNative.RewardVideoAdListener rewardVideoAdListener;

    private String appId;
    private String codeId;
    private Activity context;
    private DonewAdTransferInferface donewAdTransferInferface;
    private AdRequest adRequest;
    Object[] objs;
    private String reqid;
    /**
     * Starts empty and is replaced only by a non-empty extend extra, so a null or empty value
     * keeps the previous one.
     */
    private String extraData = "";
    private RewardVideoAD rewardVideoAD;
    /**
     * Never left at zero by excute: an amount of 0 becomes 1, any other value is used as given.
     */
    private int rewardCount;
    /**
     * Assigned only when the user id is non-empty, so otherwise it keeps its earlier value, which
     * is null before the first assignment.
     */
    private String userId;
    /**
     * Index into dataBeans; it is sent back with every error so the caller knows which entry
     * failed.
     */
    private int listPosition = 0;

    private static final String TAG = "ShowJiuXinRewardVideo";
    private String rewardName = "";

    List<NewAdInfo.DataBean> dataBeans;


    @Override
    public void excute(String eventtype, Object data) {
        // The parent's handling runs first, before the ad work is queued.
        super.excute(eventtype, data);
        DNLogUtil.e("excute: ShowJiuXinRewardVideoInformation ");
        // The work is posted to the inherited handler, so excute returns before anything is
        // loaded, and every exception inside is caught within run.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The payload is an Object[] of at least 7 slots: 0 Activity, 1 ObvaDexAD, 2 ad
                    // list, 3 listener, 4 list index, 5 transfer interface, 6 request id. A wrong
                    // type or short array ends in the catch below.
                    objs = (Object[]) data;
                    context = (Activity) objs[0];
                    obvaDexAD = (ObvaDexAD) objs[1];
                    dataBeans = (List<NewAdInfo.DataBean>) objs[2];
                    listPosition = (int) objs[4];
                    // An index outside the list throws IndexOutOfBoundsException, which the catch
                    // turns into an error callback once the transfer interface is set.
                    dataBean = dataBeans.get(listPosition);
                    rewardVideoAdListener = (ObvaDexAdNative.RewardVideoAdListener) objs[3];
                    donewAdTransferInferface = (DonewAdTransferInferface) objs[5];
                    reqid = (String) objs[6];
                    DNLogUtil.e(TAG, "excute: Jiuxin激励视频时 position: " + listPosition);
                    DNLogUtil.e(TAG, "excute: Jiuxin激励视频时 dataBean: " + dataBean.toString());
                    // Forwarded to the listener before any load so it has the extra data early; a
                    // null extra is not forwarded.
                    if (obvaDexAD.getExtendExtra() != null) {
                        rewardVideoAdListener.extendExtra(obvaDexAD.getExtendExtra());
                    }
                    appId = dataBean.getUnionInfo().getAppId();
                    DNLogUtil.e(TAG, "excute:  Jiuxin激励视频时 appID: " + dataBean.getUnionInfo().getAppId());

                    codeId = dataBean.getUnionInfo().getPositionId();
                    DNLogUtil.e(TAG, "excute: Jiuxin激励视频时 codeId: " + codeId);


                    // Unlike the null check above, this skips an empty string as well.
                    if (!TextUtils.isEmpty(obvaDexAD.getExtendExtra())) {
                        extraData = obvaDexAD.getExtendExtra();
                    }

                    if (!TextUtils.isEmpty(obvaDexAD.getRewardName())) {
                        rewardName = obvaDexAD.getRewardName();

                    } else {
                        rewardName = "";
                    }
                    DNLogUtil.e(TAG, "excute: Jiuxin激励视频时 rewardName: " + rewardName);
                    // Worked example: an amount of 0 gives a rewardCount of 1, and an amount of 5
                    // gives 5.
                    if (obvaDexAD.getRewardAmount() == 0) {
                        rewardCount = 1;
                    } else {
                        rewardCount = obvaDexAD.getRewardAmount();
                    }
                    DNLogUtil.e(TAG, "excute:Jiuxin激励视频时 rewardCount: " + rewardCount);

                    if (!TextUtils.isEmpty(obvaDexAD.getUserID())) {
                        userId = obvaDexAD.getUserID();
                    }
                    DNLogUtil.e(TAG, "excute: Jiuxin激励视频时 userId: " + obvaDexAD.getUserID());
                    DNLogUtil.e(TAG, "excute: Jiuxin励视频时 extraData: " + obvaDexAD.getExtendExtra());
                    //上报
                    UpLoadBI(context, "radac", obvaDexAD, dataBean, "", "", reqid);
                    // The SDK is initialised on every call, using the package name as the app
                    // name, before a request is built.
                    AdRequest.init(context,
                            new SdkConfiguration.Builder(). //SDKAPP配置器
                                    setAppName(PhoneInfoUtils.getPackage(context)). //填写APP名称
                                    build()); //build()方法会返回SDK配置接口实例
                    // A previous request is recycled before a new one is built, so this instance
                    // holds at most one request.
                    if (adRequest != null) {
                        adRequest.recycle();
                        adRequest = null;
                    }
                    // The code id is read again from unionInfo, so it equals the codeId field
                    // logged above.
                    adRequest = new AdRequest.Builder(context)
                            .setCodeId(dataBean.getUnionInfo().getPositionId()) //RewardVideo 代码位id
                            .setRewardName(rewardName) //设置奖励信息，若不需要则可以不调用
                            .setRewardAmount(rewardCount) //设置奖励信息，若不需要则可以不调用
                            .setUserID(userId) //设置用户id，若不需要则可以不调用
                            .build();
                    adRequest.loadRewardVideoAd(new RewardVideoAdListener() {
                        // An SDK load error goes to the transfer interface with listPosition and
                        // reqid, and is reported as "rade" with code 100014; the catch below uses
                        // 100016 for exceptions.
                        @Override
                        public void onAdError(AdError error) {
                            //SDK请求广告失败时回调
                            donewAdTransferInferface.onErrorRewardVideo(listPosition, error.getErrorCode(), error.getErrorMessage(), reqid);

                            ObvaDexLogUtil.e(TAG, "JX 广告出错了：errcode:" + error.getErrorCode() + "  errMsg:" + error.getErrorMessage());

                            //上报点
                            UpLoadBI(context, "rade", obvaDexAD, dataBean, "100014", error.getErrorMessage() + "", reqid);

                        }

                        @Override
                        public void onAdShow() {
                            //广告被展示时回调
                            ObvaDexLogUtil.e(TAG, "JX onAdShow enter");
                            // The show is forwarded before the "rads" report.
                            rewardVideoAdListener.onAdShow();
                            //上报点
                            UpLoadBI(context, "rads", obvaDexAD, dataBean, "", "", reqid);
                        }

                        @Override
                        public void onAdClicked() {
                            //广告被点击回调

                            ObvaDexLogUtil.e(TAG, "JX onAdClicked");
                            // A click is forwarded as onAdVideoBarClick; the size check below
                            // guards get(0), and only the first click tracker is dispatched.
                            rewardVideoAdListener.onAdVideoBarClick();
                            if (dataBean.getClick_trackers().size() > 0) {
                                if (!TextUtils.isEmpty(dataBean.getClick_trackers().get(0))) {
                                    ObvaDexDispatcher.dispatcher(DoNewUpLoadStatusServer.class, dataBean.getClick_trackers().get(0));
                                }
                            }
                            UpLoadBI(context, "ckads", obvaDexAD, dataBean, "", "", reqid);
                        }

                        @Override
                        public void onAdExposure() {
                            //广告曝光时回调
                            ObvaDexLogUtil.e(TAG, "JX onAdExposure");


                            // Only the first impression tracker is fired, and only if non-empty;
                            // the "exads" report is sent either way.
                            if (dataBean.getImp_trackers().size() > 0) {
                                if (!TextUtils.isEmpty(dataBean.getImp_trackers().get(0))) {
                                    ObvaDexDispatcher.dispatcher(DoNewUpLoadStatusServer.class, dataBean.getImp_trackers().get(0));
                                }
                            }
                            UpLoadBI(context, "exads", obvaDexAD, dataBean, "", "", reqid);

                        }

                        @Override
                        public void onAdDismissed() {
                            //广告消失时回调
                            ObvaDexLogUtil.e(TAG, "JX onAdDismissed enter");
                            // A dismissal only closes on the listener; no BI event is reported.
                            rewardVideoAdListener.onAdClose();


                        }

                        // Completion is the only point where onRewardVerify(true) is sent, and it
                        // comes before onVideoComplete, so listeners see the reward before the
                        // completion.
                        @Override
                        public void onAdVideoCompleted() {
                            ObvaDexLogUtil.e(TAG, "JX onAdVideoCompleted enter");
                            //观看完成，发放奖励
                            rewardVideoAdListener.onRewardVerify(true);
                            rewardVideoAdListener.onVideoComplete();

                            // The video tracker is posted with the "VIDEO_END" label through
                            // DnPostUpLoadStatusServer, not the GET-style dispatcher used for
                            // click and impression trackers.
                            if (!TextUtils.isEmpty(dataBean.getVideo_tracker())) {
                                ObvaDexDispatcher.dispatcher(DnPostUpLoadStatusServer.class, new Object[]{dataBean.getVideo_tracker(), "VIDEO_END"});
                            }

                            //上报点
                            UpLoadBI(context, "exadvs", obvaDexAD, dataBean, "", "", reqid);
                        }

                    });

                } catch (Exception e) {
                    // Once the transfer interface is read, a failure goes to the next entry like a
                    // load error.
                    e.printStackTrace();
                    if (donewAdTransferInferface != null) {
                        donewAdTransferInferface.onErrorRewardVideo(listPosition, CallBackErrorCode.AdErrorCode.NOAD_EXCEPTION, "No Ad Reason exception: " + e.getMessage(), reqid);
                        // The report can carry whatever dataBean and obvaDexAD held when the
                        // failure happened, possibly from an earlier call.
                        UpLoadBI(context, "rade", obvaDexAD, dataBean, "100016", "JX is exception", reqid);
                    }
                }
            }
        });


    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ObvaDexLogUtil.e(TAG, "onActivityDestroyed");
        // Matching is by local class name, so the destruction of any Activity of the same class as
        // the stored one recycles the request.
        if (context.getLocalClassName().equals(activity.getLocalClassName())) {
            // The isRecycled check skips a request that was already recycled; nulling it
            // afterwards lets the next excute build a fresh one.
            if (adRequest != null && !adRequest.isRecycled()) {
                ObvaDexLogUtil.e(TAG, "JX onActivityDestroyed:销毁Activity");
                adRequest.recycle();
                adRequest = null;
            }
        }


    }


}
