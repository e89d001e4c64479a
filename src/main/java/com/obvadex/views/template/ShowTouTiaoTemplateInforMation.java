/*
 * Loads one template ad through the com.bytedance.sdk.openadsdk SDK for a single entry of a list
 * of ad sources, then reports the outcome back to the caller. excute unpacks the arguments on the
 * handler, sets up the SDK with the entry's app id and asks for one express ad sized from
 * ObvaDexAD. SDK callbacks then drive the rest: load errors, empty results and render failures go
 * to onErrorTemplate, and a successful render hands this object to onScuccessTemplate. Each stage
 * is also reported through UpLoadBI. Activity lifecycle callbacks free the ad and the fields once
 * the activity passed in has been destroyed.
 */
package com.obvadex.views.template;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obvadex.b.ObvaDexDispatcher;
import com.obvadex.b.ObvaDexLogUtil;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.b.start.ObvaDexAdView;
import com.obvadex.base.ActivityLifeServer;
import com.obvadex.dnbean.NewAdInfo;
import com.obvadex.interfaces.DonewAdTransferInferface;
import com.obvadex.sdkutils.DNLogUtil;
import com.obvadex.sdkutils.TTAdManagerHolder;
import com.obvadex.server.DoNewUpLoadStatusServer;

import java.util.List;

/**
 * 加载穿山甲信息流模板
 */
public class ShowTouTiaoTemplateInforMation extends ActivityLifeServer implements ObvaDexAdView {

    private static final String TAG = "ShowTouTiaoTemplateInfo";
    /**
     * Raw argument array from excute, kept until the matching activity is destroyed.
     */
    private Object[] objs;
    private Activity context;
    /**
     * 获取对应的DoNews中的属性信息，用作打点回传什么的~
     */
    private ObvaDexAD obvaDexAD;
    /**
     * Index of dataBean inside dataBeans; it goes back with every onErrorTemplate call so the
     * caller knows which entry failed.
     */
    private int currentAd = 0;
    /**
     * 要加载的广告数组信息
     */
    private List<NewAdInfo.DataBean> dataBeans;
    /**
     * The entry at currentAd; its union info supplies the app id and position id, and its tracker
     * lists supply the click and show URLs.
     */
    private NewAdInfo.DataBean dataBean;
    /**
     * Set only when the SDK returns a non-empty list; getView, render and the destroy cleanup all
     * read it.
     */
    private TTNativeExpressAd mTTAd;
    private View ref;
    /**
     * 广告加载结果的接口回调
     */
    private DonewAdTransferInferface donewAdTransferInferface;
    /**
     * 要加载信息流模板的唯一codeid
     */
    private String codeId;
    /**
     * Told when the user picks an option in the dislike dialog.
     */
    private ObvaDexAdNative.ObvaDexTemplateListener obvaDexTemplateListener;
    /**
     * Request id passed with every error callback and every BI upload, so all reports from one
     * load share it.
     */
    private String reqid;

    /**
     * Runs the whole load for the entry chosen by objs[4], and reports its result only through the
     * callbacks taken from the array.
     */
    @Override
    public void excute(String eventType, final Object vo) {
        super.excute(eventType, vo);
        // Work runs on the handler, so excute returns before any field below is set. vo must be an
        // Object[] in this order: activity, ObvaDexAD, data bean list, result callback, index,
        // close listener, request id. A wrong type or short array lands in the catch block.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ObvaDexLogUtil.e(TAG, "excute: TT");
                    objs = (Object[]) vo;
                    //获取Context
                    context = (Activity) objs[0];
                    //获取参数信息
                    obvaDexAD = (ObvaDexAD) objs[1];
                    //获取对应的DataBeans 数组信息
                    dataBeans = (List<NewAdInfo.DataBean>) objs[2];
                    //广告回调接口
                    donewAdTransferInferface = (DonewAdTransferInferface) objs[3];
                    //当前广告在数组中的下标
                    currentAd = (int) objs[4];
                    //广告关闭回调
                    obvaDexTemplateListener = (ObvaDexAdNative.ObvaDexTemplateListener) objs[5];
                    //获取请求ID
                    reqid = (String) objs[6];
                    //值获取对应的信息实例
                    dataBean = dataBeans.get(currentAd);
                    //获取穿山甲的codeId
                    codeId = dataBean.getUnionInfo().getPositionId();
                    //activity 生命周期的监听
                    context.getApplication().registerActivityLifecycleCallbacks(ShowTouTiaoTemplateInforMation.this);
                    //Toutiao 广告加载初始化参数信息
                    if (dataBean.getDownload_tip() == 0) {

                        // Only a download_tip of exactly 0 passes false; any other value, such as
                        // 1 or 2, passes true.
                        TTAdManagerHolder.init(context, dataBean.getUnionInfo().getAppId(), false);
                    } else {
                        TTAdManagerHolder.init(context, dataBean.getUnionInfo().getAppId(), true);
                    }
                    //请求上报
                    UpLoadBI(context, "radac", obvaDexAD, dataBean, "", "", reqid);
                    // At this point the request report has already gone out, before the SDK is
                    // asked for anything.
                    DNLogUtil.d(TAG, "ShowTouTiaoTemplateInfo: codeId:" + codeId);
                    // Uses the SDK set up just above, so the init call must come first.
                    TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
                    //创建广告请求参数
                    AdSlot adSlot = new AdSlot.Builder()
                            .setCodeId(codeId) //广告位id
                            .setAdCount(1) //请求广告数量
                            .setExpressViewAcceptedSize(obvaDexAD.getExpressViewWidth(), obvaDexAD.getExpressViewHeight()) //期望模板广告view的size,单位dp
                            .setSupportDeepLink(true)  // 支持deeplink
                            .setImageAcceptedSize(640, 320)
                            .build();

                    //请求广告，对请求回调的广告作渲染处理
                    mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                        // Load failure: the SDK error code and message go to the BI upload, while
                        // the callback gets only the message.
                        @Override
                        public void onError(int code, String message) {
                            ObvaDexLogUtil.e(TAG, "Toutiao 加载广告返回的错误信息：" + message);
                            donewAdTransferInferface.onErrorTemplate(currentAd, message, reqid);
                            UpLoadBI(context, "rade", obvaDexAD, dataBean, code + "", message + "", reqid);
                        }

                        @Override
                        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                            // Logs the list size, or null when no list came back.
                            ObvaDexLogUtil.e(TAG, "头条广告返回的list列表:" + (ads == null ? null : ads.size()));
                            // A null or empty list is reported as an error of this entry, so the
                            // caller falls to the next one.
                            if (ads == null || ads.size() == 0) {
                                donewAdTransferInferface.onErrorTemplate(currentAd, "ad is null", reqid);
                                UpLoadBI(context, "rade", obvaDexAD, dataBean, "100017", "ad is null", reqid);
                                return;
                            }
                            // The slot asks for one ad, so only the first item is used.
                            mTTAd = ads.get(0);
                            // The interaction listener set next is what receives the render
                            // result, through onRenderSuccess or onRenderFail.
                            mTTAd.render();
                            mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                                @Override
                                public void onAdClicked(View view, int type) {
                                    ObvaDexLogUtil.e(TAG, "Click事件点击开始!");
                                    //BI 回传
                                    if (dataBean.getClick_trackers().size() > 0 && !TextUtils.isEmpty(dataBean.getClick_trackers().get(0))) {
                                        // Only the first click tracker is sent, and only when it
                                        // is not empty.
                                        ObvaDexDispatcher.dispatcher(DoNewUpLoadStatusServer.class, dataBean.getClick_trackers().get(0));
                                    }
                                    UpLoadBI(context, "ckads", obvaDexAD, dataBean, "", "", reqid);
                                }

                                @Override
                                public void onAdShow(View view, int type) {
                                    // Show reports follow the same pattern as clicks: the first
                                    // impression tracker if present, then the "exads" upload.
                                    ObvaDexLogUtil.e("TT Present事件开始!");
                                    //展示上报
                                    if (dataBean.getImp_trackers().size() > 0 && !TextUtils.isEmpty(dataBean.getImp_trackers().get(0))) {
                                        ObvaDexDispatcher.dispatcher(DoNewUpLoadStatusServer.class, dataBean.getImp_trackers().get(0));
                                    }
                                    UpLoadBI(context, "exads", obvaDexAD, dataBean, "", "", reqid);
                                }

                                @Override
                                public void onRenderFail(View view, String msg, int code) {
                                    ObvaDexLogUtil.e(TAG, "Toutiao 广告渲染失败！ code is：" + code + "  msg: " + msg);
                                    // A render failure is reported against the same index as a
                                    // load failure, so the caller treats both the same way.
                                    donewAdTransferInferface.onErrorTemplate(currentAd, msg, reqid);
                                    UpLoadBI(context, "rade", obvaDexAD, dataBean, "100017", "TT 信息流渲染失败", reqid);
                                }

                                @Override
                                public void onRenderSuccess(View view, float width, float height) {
                                    ObvaDexLogUtil.e(TAG, "广告渲染成功！：");
                                    //广告渲染完成后。获取对应的广告实例
                                    donewAdTransferInferface.onScuccessTemplate(ShowTouTiaoTemplateInforMation.this);
                                    // Success is uploaded after the caller has been handed this
                                    // object.
                                    UpLoadBI(context, "rads", obvaDexAD, dataBean, "", "", reqid);
                                }
                            });

                            // 设置dislike回调
                            mTTAd.setDislikeCallback(context, new TTAdDislike.DislikeInteractionCallback() {
                                // Any option chosen in the dislike dialog is treated as a close;
                                // the position and value are not used.
                                @Override
                                public void onSelected(int position, String value) {
                                    //obvaDexTemplateListener close_ad 关闭接口
                                    obvaDexTemplateListener.onAdClose(ShowTouTiaoTemplateInforMation.this);
                                }

                                // Cancelling the dialog closes nothing.
                                @Override
                                public void onCancel() {
                                    //用户取消 dislike 窗口
                                }
                            });
                        }
                    });

                } catch (Exception e) {
                    // Catches bad casts, an index outside dataBeans, missing union info and SDK
                    // setup errors thrown on this path.
                    e.printStackTrace();
                    // If the failure comes before objs[3] is read, no callback exists, so nothing
                    // is reported and the caller hears nothing.
                    if (donewAdTransferInferface != null) {
                        // The index and request id may still hold their earlier values if the
                        // failure came before they were read.
                        donewAdTransferInferface.onErrorTemplate(currentAd, "ad is exception", reqid);
                        UpLoadBI(context, "rade", obvaDexAD, dataBean, "100016", "TT exception", reqid);
                    }
                }
            }
        });
    }

    /**
     * Valid only after a non-empty ad list has arrived, because mTTAd is set there.
     */
    public View getView() {
        return mTTAd.getExpressAdView();
    }

    /**
     * 模板广告需要调用render方法进行渲染
     */
    public void render() {
        // Lets the holder of this object start another render of the same loaded ad.
        mTTAd.render();
    }


    /**
     * Logs the event and defers to the base class; the same holds for the resumed and paused hooks
     * below.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        super.onActivityCreated(activity, savedInstanceState);
        ObvaDexLogUtil.e(TAG, "onActivityCreated");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        ObvaDexLogUtil.e(TAG, "onActivityResumed");
    }


    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
        ObvaDexLogUtil.e(TAG, "onActivityPaused");
    }

    /**
     * Registered on the Application, so this runs for every activity destroyed while registered,
     * not only the one passed to excute.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
        ObvaDexLogUtil.e(TAG, "onActivityDestroyed");
        // Compares class names, so any destroyed activity of the same class as the one passed in
        // also triggers the cleanup.
        if (context.getLocalClassName().equals(activity.getLocalClassName())) {
            if (null != mTTAd) {
                ObvaDexLogUtil.e(TAG, "销毁AD对象！");
                // Skipped when no ad ever loaded.
                mTTAd.destroy();
            }
            // Unregisters so that later activity events no longer reach this object.
            context.getApplication().unregisterActivityLifecycleCallbacks(this);
            /**
             * 释放对应的引用
             */
            objs = null;
            obvaDexAD = null;
            dataBeans = null;
            dataBean = null;
        }
    }
}
