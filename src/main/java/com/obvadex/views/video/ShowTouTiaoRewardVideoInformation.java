/*
 * Loads and shows one reward video through the bytedance open ad SDK for a single entry of a
 * server-supplied ad list, and relays the SDK's events to the host's listener. excute unpacks its
 * payload inside a posted Runnable, initialises the SDK with the entry's app id, builds an AdSlot
 * from the reward settings in ObvaDexAD and requests the ad. The load callback stores the ad and
 * attaches an interaction listener, and the cached callback shows it. Load failures, video errors
 * and caught exceptions go to the fallback interface with the list index, each stage is reported
 * through UpLoadBI with a short event code, and the instance drops its references when the host's
 * activity class is destroyed.
 */
package com.obvadex.views.video;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.obvadex.b.ObvaDexDispatcher;
import com.obvadex.b.ObvaDexLogUtil;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.base.ActivityLifeServer;
import com.obvadex.dnbean.AdFromInfo;
import com.obvadex.dnbean.NewAdInfo;
import com.obvadex.interfaces.CallBackErrorCode;
import com.obvadex.interfaces.DonewAdTransferInferface;
import com.obvadex.sdkutils.DNLogUtil;
import com.obvadex.sdkutils.TTAdManagerHolder;
import com.obvadex.server.DnPostUpLoadStatusServer;
import com.obvadex.server.DoNewUpLoadStatusServer;

import java.util.List;

/**
 * 头条激励视频信息展示类
 */
public class ShowTouTiaoRewardVideoInformation extends ActivityLifeServer {

    private static final String TAG = "ShowTouTiaoRewardVideo";


    /**
     * Created afresh on each excute from the manager TTAdManagerHolder returns, and set to null in
     * onActivityDestroyed.
     */
    private TTAdNative mTTAdNative;
    /**
     * Raw payload, kept until an activity with the host's class name is destroyed.
     */
    private Object[] objs;
    private List<NewAdInfo.DataBean> dataBeans;

    /**
     * Entry at listPosition in dataBeans; it supplies the SDK app id, the position id used as code
     * id, and the tracker URLs dispatched on show, click and completion.
     */
    private NewAdInfo.DataBean dataBean;

    private TTAdManager ttAdManager;

    private Activity context;

    private String codeId;
    private AdSlot adSlot;
    /**
     * Holds the loaded ad between onRewardVideoAdLoad and onRewardVideoCached; it is set to null
     * once shown, so a second cached callback shows nothing.
     */
    private TTRewardVideoAd ttShowRewardVideoAd;

    /**
     * Stays empty unless ObvaDexAD supplies a non-empty reward name.
     */
    private String rewardName = "";
    /**
     * Set in excute: an amount of 0 from ObvaDexAD becomes 1, and any other amount is used
     * unchanged.
     */
    private int rewardCount;
    /**
     * Left null on a first call whose ObvaDexAD user ID is empty, and that null goes into the
     * AdSlot.
     */
    private String userId;
    // 1 为竖屏，其他值按横屏处理
    private int rewardOrientation = 1;
    /**
     * Set from ObvaDexAD's extend extra when that is non-empty, and sent as the slot's media
     * extra.
     */
    private String extraData = "";
    public ObvaDexAD obvaDexAD;

    private ObvaDexAdNative.RewardVideoAdListener rewardVideoAdListener;
    /**
     * May be null; every use below checks it before calling.
     */
    private DonewAdTransferInferface donewAdTransferInferface;
    private AdFromInfo adFromInfo;


    /**
     * Passed unchanged to the fallback interface and to every UpLoadBI report, so these can be
     * tied to one request.
     */
    private String reqid;
    /**
     * Index of dataBean in dataBeans, also handed back to the fallback interface on every error.
     */
    private int listPosition = 0;


    /**
     * All parsing and the ad request run inside a Runnable posted to the inherited handler, so
     * excute returns before any of it has run.
     */
    @Override
    public void excute(String eventType, Object vo) {
        super.excute(eventType, vo);
        ObvaDexLogUtil.e("excute: ShowTouTiaoRewardVideoInformation ");
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The payload is an Object[] of at least seven slots: 0 Activity, 1 ObvaDexAD,
                    // 2 list of DataBean, 3 listener, 4 list index, 5 fallback interface, 6
                    // request id. A wrong type or a shorter array throws, and the catch below
                    // prints it, passing it on as a load error once index 5 has been read.
                    objs = (Object[]) vo;
                    context = (Activity) objs[0];
                    obvaDexAD = (ObvaDexAD) objs[1];
                    dataBeans = (List<NewAdInfo.DataBean>) objs[2];
                    listPosition = (int) objs[4];
                    // An index outside the list throws here and ends in the catch block like any
                    // other bad payload.
                    dataBean = dataBeans.get(listPosition);
                    rewardVideoAdListener = (ObvaDexAdNative.RewardVideoAdListener) objs[3];
                    donewAdTransferInferface = (DonewAdTransferInferface) objs[5];
                    reqid = (String) objs[6];
                    //注册Activity生命周期回调
                    context.getApplication().registerActivityLifecycleCallbacks(ShowTouTiaoRewardVideoInformation.this);
                    DNLogUtil.e(TAG, "excute: 头条激励视频时 dataBean: " + dataBean.toString());
                    // A download tip of 0 passes false as init's third argument; any other value
                    // passes true.
                    if (dataBean.getDownload_tip() == 0) {
                        TTAdManagerHolder.init(context, dataBean.getUnionInfo().getAppId(), false);
                    } else {
                        TTAdManagerHolder.init(context, dataBean.getUnionInfo().getAppId(), true); //初始化头条的SDK
                    }
                    DNLogUtil.e(TAG, "excute: 头条激励视频时 appID: " + dataBean.getUnionInfo().getAppId());
                    // Read after init so that createAdNative below uses the manager init has just
                    // set up.
                    ttAdManager = TTAdManagerHolder.get();
                    mTTAdNative = ttAdManager.createAdNative(context.getApplicationContext());
                    // The extend extra goes to the host listener before the load, and again into
                    // extraData below.
                    if (obvaDexAD.getExtendExtra() != null) {
                        rewardVideoAdListener.extendExtra(obvaDexAD.getExtendExtra());
                    }
                    codeId = dataBean.getUnionInfo().getPositionId();
                    DNLogUtil.e(TAG, "excute: 头条激励视频时 codeId: " + codeId);
                    if (!TextUtils.isEmpty(obvaDexAD.getRewardName())) {
                        rewardName = obvaDexAD.getRewardName();
                    }
                    DNLogUtil.e(TAG, "excute: 头条激励视频时 rewardName: " + obvaDexAD.getRewardName());
                    // For example, an amount of 0 gives rewardCount 1 and an amount of 5 gives 5;
                    // the log line below prints the raw amount, so it shows 0 while 1 is sent.
                    if (obvaDexAD.getRewardAmount() == 0) {
                        rewardCount = 1;
                    } else {
                        rewardCount = obvaDexAD.getRewardAmount();
                    }
                    DNLogUtil.e(TAG, "excute: 头条激励视频时 rewardCount: " + obvaDexAD.getRewardAmount());
                    if (!TextUtils.isEmpty(obvaDexAD.getUserID())) {
                        userId = obvaDexAD.getUserID();
                    }
                    DNLogUtil.e(TAG, "excute: 头条激励视频时 userId: " + obvaDexAD.getUserID());
                    if (!TextUtils.isEmpty(obvaDexAD.getExtendExtra())) {
                        extraData = obvaDexAD.getExtendExtra();
                    }
                    DNLogUtil.e(TAG, "excute: 头条激励视频时 extraData: " + obvaDexAD.getExtendExtra());
                    rewardOrientation = obvaDexAD.getRewardOrientation();
                    DNLogUtil.e(TAG, "excute: 头条激励视频时 rewardOrientation: " + rewardOrientation);

                    // Reported before the load request, so it is recorded even when the request
                    // later fails.
                    UpLoadBI(context, "radac", obvaDexAD, dataBean, "", "", reqid);
                    // Only 1 builds a portrait slot, 1080x1920 with orientation 1; any other
                    // value, such as 0 or 2, builds a landscape slot, 1920x1080 with orientation
                    // 2.
                    if (rewardOrientation == 1) {
                        adSlot = new AdSlot.Builder()
                                .setCodeId(codeId)//此处传入的是对应平台广告位后台生成的广告位ID
                                .setSupportDeepLink(true)
                                .setImageAcceptedSize(1080, 1920)
                                .setRewardName(rewardName + "")
                                .setRewardAmount(rewardCount)
                                .setUserID(userId)
                                .setMediaExtra(extraData)
                                .setOrientation(1)
                                .build();
                    } else {
                        adSlot = new AdSlot.Builder()
                                .setCodeId(codeId)//此处传入的是对应平台广告位后台生成的广告位ID
                                .setSupportDeepLink(true)
                                .setImageAcceptedSize(1920, 1080)
                                .setRewardName(rewardName + "")
                                .setRewardAmount(rewardCount)
                                .setUserID(userId)
                                .setMediaExtra(extraData)
                                .setOrientation(2)
                                .build();
                    }
                    // The callbacks below run after excute has returned and read the fields set
                    // above, so a later excute on the same instance changes what they report.
                    mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                        @Override
                        public void onError(int code, String message) {
                            // The host listener gets no call here; the failure goes only to the
                            // fallback interface, then to a "rade" report with code "100014" and
                            // the SDK message.
                            ObvaDexLogUtil.e(TAG, "TT Video  onError: s:" + message + "  code值为：" + code);
                            //请求不到激励视频，进行下一个平台的激励视频请求
                            if (donewAdTransferInferface != null) {
                                donewAdTransferInferface.onErrorRewardVideo(listPosition, code, message, reqid);
                            }
                            UpLoadBI(context, "rade", obvaDexAD, dataBean, "100014", message + "", reqid);
                        }

                        @Override
                        public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                            ObvaDexLogUtil.e(TAG, "TT Video  ：onRewardVideoAdLoad ");
                            rewardVideoAdListener.onRewardVideoAdLoad();
                            ttShowRewardVideoAd = ttRewardVideoAd;
                            ttShowRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                                @Override
                                public void onAdShow() {
                                    ObvaDexLogUtil.e(TAG, "TT Video onAdShow: ");
                                    rewardVideoAdListener.onAdShow();
                                    // Only the first impression tracker is dispatched, and only
                                    // when it is non-empty; an empty list skips it.
                                    if (dataBean.getImp_trackers().size() > 0
                                            && !TextUtils.isEmpty(dataBean.getImp_trackers().get(0))) {
                                        ObvaDexDispatcher.dispatcher(DoNewUpLoadStatusServer.class, dataBean.getImp_trackers().get(0));
                                    }
                                    // "exads" is reported on every show, whether or not a tracker
                                    // was sent.
                                    UpLoadBI(context, "exads", obvaDexAD, dataBean, "", "", reqid);
                                }

                                @Override
                                public void onAdVideoBarClick() {
                                    ObvaDexLogUtil.e(TAG, "TT Video onAdVideoBarClick: ");
                                    rewardVideoAdListener.onAdVideoBarClick();
                                    // As with impressions, only a non-empty first click tracker is
                                    // dispatched, followed by a "ckads" report.
                                    if (dataBean.getClick_trackers().size() > 0
                                            && !TextUtils.isEmpty(dataBean.getClick_trackers().get(0))) {
                                        ObvaDexDispatcher.dispatcher(DoNewUpLoadStatusServer.class, dataBean.getClick_trackers().get(0));
                                    }
                                    UpLoadBI(context, "ckads", obvaDexAD, dataBean, "", "", reqid);
                                }

                                @Override
                                public void onAdClose() {
                                    ObvaDexLogUtil.e(TAG, "TT Video onAdClose: ");
                                    // Close is only forwarded; nothing is reported or released
                                    // here.
                                    rewardVideoAdListener.onAdClose();
                                }

                                @Override
                                public void onVideoComplete() {
                                    ObvaDexLogUtil.e(TAG, "TT Video onVideoComplete: ");
                                    rewardVideoAdListener.onVideoComplete();
                                    // The video tracker goes to the POST upload server with the
                                    // "VIDEO_END" marker, and "exadvs" is reported whether or not
                                    // a tracker exists.
                                    if (!TextUtils.isEmpty(dataBean.getVideo_tracker())) {
                                        ObvaDexDispatcher.dispatcher(DnPostUpLoadStatusServer.class,
                                                new Object[]{dataBean.getVideo_tracker(), "VIDEO_END"});
                                    }
                                    UpLoadBI(context, "exadvs", obvaDexAD, dataBean, "", "", reqid);
                                }

                                @Override
                                public void onSkippedVideo() {
                                    ObvaDexLogUtil.e(TAG, "TT Video onSkippedVideo: ");
                                    rewardVideoAdListener.onSkippedVideo();
                                }

                                @Override
                                public void onVideoError() {
                                    ObvaDexLogUtil.e(TAG, "TT Video onVideoError: ");
                                    // A playback error reaches both the host listener and the
                                    // fallback interface, the latter with ERROR_VIDEO, then a
                                    // "rade" report with code "100014".
                                    rewardVideoAdListener.onVideoError();
                                    if (donewAdTransferInferface != null) {
                                        donewAdTransferInferface.onErrorRewardVideo(listPosition, CallBackErrorCode.AdErrorCode.ERROR_VIDEO, "onVideoError", reqid);
                                    }
                                    UpLoadBI(context, "rade", obvaDexAD, dataBean, "100014", "Video is Error", reqid);
                                }

                                @Override
                                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                                    ObvaDexLogUtil.e(TAG, "TT Video onRewardVerify: " + rewardVerify + "~" + rewardAmount + "~" + rewardName);
                                    rewardVideoAdListener.onRewardVerify(rewardVerify);
                                }
                            });
                        }

                        @Override
                        public void onRewardVideoCached() {
                            ObvaDexLogUtil.e(TAG, "TT Video onRewardVideoCached！");
                            // The null check means a cached callback with no stored ad, or a
                            // repeat after the ad was shown, does nothing.
                            if (ttShowRewardVideoAd != null) {
                                // Shown on the host activity with the custom-scene constant and
                                // the "scenes_test" scene name.
                                ttShowRewardVideoAd.showRewardVideoAd(context, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                                ttShowRewardVideoAd = null;
                                rewardVideoAdListener.onRewardVideoCached();
                                UpLoadBI(context, "rads", obvaDexAD, dataBean, "", "", reqid);
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    // With the interface set, the caught error goes to it as NOAD_EXCEPTION with
                    // the exception message, then as a "rade" report with code "100016"; without
                    // it, only the stack trace is printed.
                    if (donewAdTransferInferface != null) {
                        donewAdTransferInferface.onErrorRewardVideo(listPosition, CallBackErrorCode.AdErrorCode.NOAD_EXCEPTION, "No Ad Reason exception: " + e.getMessage(), reqid);
                        UpLoadBI(context, "rade", obvaDexAD, dataBean, "100016", "TT is exception", reqid);
                    }
                }
            }
        });
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ObvaDexLogUtil.e(TAG, "onRewardVideoCached onActivityDestroyed");
        // Matching is by local class name, so any destroyed activity of the host's class triggers
        // the release, not only the host instance.
        if (context.getLocalClassName().equals(activity.getLocalClassName())) {
            ObvaDexLogUtil.e(TAG, "onRewardVideoCached 销毁RewardVideoAd");
            if (mTTAdNative != null) {
                mTTAdNative = null;
            }
            // Unregistering first means no later lifecycle event reaches this instance; the ad
            // callbacks above can still fire and will then see the nulled fields.
            context.getApplication().unregisterActivityLifecycleCallbacks(this);
            objs = null;
            obvaDexAD = null;
            dataBeans = null;
            dataBean = null;
        }
    }
}
