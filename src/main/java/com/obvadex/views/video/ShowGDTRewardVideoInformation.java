/*
 * Loads and plays one reward video for a single entry of a server-supplied ad list, using the
 * RewardVideoAD SDK. excute unpacks an argument array on the handler thread, registers this object
 * for activity lifecycle callbacks, reports a request event, and starts the load. The SDK listener
 * then forwards each stage (load, expose, reward, click, complete, close, error) to the caller's
 * reward-video listener, fires the entry's tracker URLs, and reports a matching event through
 * UpLoadBI. Load errors and exceptions go to the transfer interface instead. When the hosting
 * activity is destroyed, the object unregisters itself and drops its references.
 */
package com.obvadex.views.video;

import android.app.Activity;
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
import com.obvadex.server.DnPostUpLoadStatusServer;
import com.obvadex.server.DoNewUpLoadStatusServer;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * Handles one reward-video request per excute call; all state is kept in fields, so each run
 * overwrites the previous one.
 */
public class ShowGDTRewardVideoInformation extends ActivityLifeServer {
    private static final String TAG = "ShowGDTRewardVideo";

    /**
     * Raw argument array from excute, kept until the host activity is destroyed.
     */
    private Object[] objs;
    private Activity context;

    private RewardVideoAD rewardVideoAD;
    public  ObvaDexAD obvaDexAD;
    private List<NewAdInfo.DataBean> dataBeans;
    private String appId;
    private String codeId;
    private String extraData = "";
    /**
     * Index into dataBeans of the entry being served; it is also the index reported back on
     * errors.
     */
    private int listPosition = 0;

    private NewAdInfo.DataBean dataBean;
    /**
     * Caller's listener that receives every ad stage this class observes.
     */
    ObvaDexAdNative.RewardVideoAdListener rewardVideoAdListener;
    /**
     * Receives load failures with the list index and request id; it is read only after the earlier
     * casts succeed.
     */
    private DonewAdTransferInferface donewAdTransferInferface;
    /**
     * Request id passed unchanged to every UpLoadBI report and error callback.
     */
    private String reqid;
    @Override
    public void excute(final String type, final Object vo) {
        // Runs the base class logic first and only then schedules the load.
        super.excute(type, vo);
        // The body runs later on the handler's thread, so the fields below are set only once it
        // runs, and any failure inside is caught and printed, and passed on as a load error once
        // the transfer interface has been read.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The vo array layout is: 0 Activity, 1 ObvaDexAD, 2 ad list, 3 listener, 4
                    // list index, 5 transfer interface, 6 request id. A wrong type or a short
                    // array throws here.
                    objs = (Object[]) vo;
                    context = (Activity) objs[0];
                    obvaDexAD = (ObvaDexAD) objs[1];
                    dataBeans = (List<NewAdInfo.DataBean>) objs[2];
                    listPosition = (int) objs[4];
                    // An index outside the list throws here and ends in the catch block.
                    dataBean = dataBeans.get(listPosition);
                    rewardVideoAdListener= (ObvaDexAdNative.RewardVideoAdListener) objs[3];
                    donewAdTransferInferface=(DonewAdTransferInferface)objs[5];
                    reqid=(String)objs[6];
                    ObvaDexLogUtil.e("excute: ShowGDTRewardVideoInformation "+dataBean.getAd_from());
                    DNLogUtil.e(TAG,"excute: 广点通激励视频时 position: "+listPosition);
                    DNLogUtil.e(TAG,"excute: 广点通激励视频时 dataBean: "+dataBean.toString());
                    // Registration is what lets onActivityDestroyed below clear this object's
                    // state.
                    context.getApplication().registerActivityLifecycleCallbacks(ShowGDTRewardVideoInformation.this);
                    // The extra value is handed to the listener only when it is non-null, even if
                    // it is empty.
                    if (obvaDexAD.getExtendExtra()!=null){
                        rewardVideoAdListener.extendExtra(obvaDexAD.getExtendExtra());
                    }
                    appId = dataBean.getUnionInfo().getAppId();
                    DNLogUtil.e(TAG,"excute:  广点通激励视频时 appID: "+dataBean.getUnionInfo().getAppId());
                    codeId = dataBean.getUnionInfo().getPositionId();
                    DNLogUtil.e(TAG,"excute: 广点通激励视频时 codeId: "+codeId);
                    // extraData keeps its initial empty value unless a non-empty extra is present.
                    if (!TextUtils.isEmpty(obvaDexAD.getExtendExtra())) {
                        extraData = obvaDexAD.getExtendExtra();
                    }
                    DNLogUtil.e(TAG,"excute: 广点通励视频时 extraData: "+obvaDexAD.getExtendExtra());
                    // The request event is reported before the SDK object exists, so it is sent
                    // even if construction or loading fails.
                    UpLoadBI(context, "radac", obvaDexAD, dataBean, "", "",reqid);
                    // The app id and position id come from the entry's union info; the listener
                    // closes over the fields set above.
                    rewardVideoAD = new RewardVideoAD(context, appId, codeId, new RewardVideoADListener() {
                        @Override
                        public void onADLoad() {
                            ObvaDexLogUtil.e(TAG, "GDT Video onADLoad！");
                            rewardVideoAdListener.onRewardVideoAdLoad();
                            // The ad is shown as soon as loading finishes, so the show event is
                            // reported right after a successful load.
                            rewardVideoAD.showAD();
                            UpLoadBI(context, "rads", obvaDexAD, dataBean, "", "",reqid);
                        }

                        @Override
                        public void onVideoCached() {
                            ObvaDexLogUtil.e(TAG, "GDT Video onVideoCached！");
                        }

                        @Override
                        public void onADShow() {
                            ObvaDexLogUtil.e(TAG, "GDT Video onADShow！");
                        }

                        @Override
                        public void onADExpose() {
                            ObvaDexLogUtil.e(TAG, "GDT Video onADExpose");
                            rewardVideoAdListener.onAdShow();
                            // Only the first impression tracker is fired, and only if it is
                            // non-empty; any later entries are ignored.
                            if (dataBean.getImp_trackers().size() > 0 && !TextUtils.isEmpty(dataBean.getImp_trackers().get(0))) {
                                ObvaDexDispatcher.dispatcher(DoNewUpLoadStatusServer.class, dataBean.getImp_trackers().get(0));
                            }
                            UpLoadBI(context, "exads", obvaDexAD, dataBean, "", "",reqid);
                        }

                        @Override
                        public void onReward() {
                            ObvaDexLogUtil.e(TAG, "GDT Video onReward");
                            // The reward is always reported as verified, with no further check
                            // here.
                            rewardVideoAdListener.onRewardVerify(true);
                        }

                        @Override
                        public void onADClick() {
                            ObvaDexLogUtil.e(TAG, "GDT Video onADClick");
                            rewardVideoAdListener.onAdVideoBarClick();
                            // As with impressions, only the first non-empty click tracker is
                            // dispatched.
                            if (dataBean.getClick_trackers().size() > 0 && !TextUtils.isEmpty(dataBean.getClick_trackers().get(0))) {
                                ObvaDexLogUtil.d("TGDTVideoClick上报开始!");
                                ObvaDexDispatcher.dispatcher(DoNewUpLoadStatusServer.class, dataBean.getClick_trackers().get(0));
                            }
                            /**
                             * 上传点击事件
                             */
                            UpLoadBI(context, "ckads", obvaDexAD, dataBean, "", "",reqid);
                        }

                        @Override
                        public void onVideoComplete() {
                            ObvaDexLogUtil.e(TAG, "GDT Video onVideoComplete");
                            rewardVideoAdListener.onVideoComplete();
                            // The video tracker is posted together with the "VIDEO_END" marker,
                            // and only when a tracker URL is present.
                            if (!TextUtils.isEmpty(dataBean.getVideo_tracker())) {
                                ObvaDexDispatcher.dispatcher(DnPostUpLoadStatusServer.class,
                                        new Object[]{dataBean.getVideo_tracker(), "VIDEO_END"});
                            }
                            UpLoadBI(context, "exadvs", obvaDexAD, dataBean, "", "",reqid);
                        }

                        @Override
                        public void onADClose() {
                            // Closing reports nothing through UpLoadBI; it only notifies the
                            // listener.
                            rewardVideoAdListener.onAdClose();
                            ObvaDexLogUtil.e(TAG, "GDT Video onADClose");
                        }

                        @Override
                        public void onError(AdError adError) {
                            // The SDK error code and message go to the transfer interface along
                            // with the entry index and request id.
                            donewAdTransferInferface.onErrorRewardVideo(listPosition,adError.getErrorCode(),adError.getErrorMsg(),reqid);
                            ObvaDexLogUtil.e(TAG, "GDT Video 广告出错了：errcode:" + adError.getErrorCode() + "  errMsg:" + adError.getErrorMsg());
                            // The error report uses code "100014" and the SDK message.
                            UpLoadBI(context, "rade", obvaDexAD, dataBean, "100014", adError.getErrorMsg(),reqid);
                        }
                    });
                    // Starts the asynchronous load; every outcome after this arrives through the
                    // listener above.
                    rewardVideoAD.loadAD();
                } catch (Exception e) {
                    e.printStackTrace();
                    // The null check skips the error callback when the failure happened before
                    // objs[5] was read, for example on a bad cast or index.
                    if (donewAdTransferInferface != null) {
                        donewAdTransferInferface.onErrorRewardVideo(listPosition, CallBackErrorCode.AdErrorCode.NOAD_EXCEPTION, "No Ad Reason exception: " + e.getMessage(), reqid);
                        // The exception report uses code "100016" with a fixed message, not the
                        // exception text.
                        UpLoadBI(context, "rade", obvaDexAD, dataBean, "100016", "GDT is exception", reqid);
                    }
                }
            }

        });

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ObvaDexLogUtil.e(TAG, "GDT Video onActivityDestroyed");
        // Matching is by local class name, so the destruction of any activity of the same class as
        // the stored one triggers the cleanup.
        if (context.getLocalClassName().equals(activity.getLocalClassName())) {
            if (rewardVideoAD != null){
                ObvaDexLogUtil.e(TAG, "GDT Video Destroy Ad");
                rewardVideoAD = null;
            }
            // Unregistering here keeps later destroy events from reaching this object after its
            // fields are cleared.
            context.getApplication().unregisterActivityLifecycleCallbacks(this);
            objs=null;
            obvaDexAD = null;
            dataBeans = null;
            dataBean = null;
        }
    }
}
