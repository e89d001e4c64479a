/*
 * Loads one GDT native express template ad for a chosen entry of a source list and reports each
 * stage to a transfer callback and through UpLoadBI event codes. excute runs its setup on handler,
 * registers for Activity lifecycle callbacks and asks the SDK for one ad. onADLoaded keeps the
 * view in ref and renders it, waiting for the video cache first for pattern type 2. Render success
 * hands this object to the transfer callback, which can then take the view from getView. When an
 * Activity with the same local class name as the host is destroyed, the view is destroyed,
 * callbacks are unregistered and the request fields are cleared.
 */
package com.obvadex.views.template;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.obvadex.b.ObvaDexDispatcher;
import com.obvadex.b.ObvaDexLogUtil;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.b.start.ObvaDexAdView;
import com.obvadex.base.ActivityLifeServer;
import com.obvadex.dnbean.NewAdInfo;
import com.obvadex.interfaces.DonewAdTransferInferface;
import com.obvadex.server.DoNewUpLoadStatusServer;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * 展示广点通信息流模板广告
 */
public class ShowGDTTemplateInforMation extends ActivityLifeServer implements ObvaDexAdView {
    private static final String TAG = "ShowGDTTemplateInforMation";

    private Activity context;
    private Object[] objs;
    private DonewAdTransferInferface donewAdTransferInferface;
    private ObvaDexAD obvaDexAD;
    private NewAdInfo.DataBean dataBean;
    private List<NewAdInfo.DataBean> dataBeans;
    private int currentAd = 0;//当前广告在集合中的下标
    /**
     * The loaded ad view, set only in onADLoaded; it stays null until the SDK returns an ad.
     */
    private NativeExpressADView ref;
    private String codeId;
    private ObvaDexAdNative.ObvaDexTemplateListener obvaDexTemplateListener;
    /**
     * Request id passed unchanged to every transfer callback and every UpLoadBI report.
     */
    private String reqid;

    String information;

    private NativeExpressAD nativeExpressAD;

    /**
     * Only posts the work to handler, so it returns before anything is loaded; every outcome,
     * including a bad payload, comes back later through the transfer callback.
     */
    @Override
    public void excute(String eventType, Object vo) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ObvaDexLogUtil.e(TAG, "excute GDTTemplateInformation");
                    // The payload is a positional array: 0 host Activity, 1 ObvaDexAD request, 2
                    // source list, 3 transfer callback, 4 index into the list, 5 template
                    // listener, 6 request id. A wrong type or a short array throws here and ends
                    // in the catch below.
                    objs = (Object[]) vo;
                    context = (Activity) objs[0];
                    obvaDexAD = (ObvaDexAD) objs[1];
                    dataBeans = (List<NewAdInfo.DataBean>) objs[2];
                    donewAdTransferInferface = (DonewAdTransferInferface) objs[3];
                    currentAd = (int) objs[4];
                    obvaDexTemplateListener = (ObvaDexAdNative.ObvaDexTemplateListener) objs[5];
                    reqid = (String) objs[6];
                    // The entry is picked by the index from the payload; an index outside the list
                    // throws, and the catch below reports it as "gdt no ad".
                    dataBean = dataBeans.get(currentAd);
                    // Registered on the Application, so callbacks arrive for every Activity;
                    // onActivityDestroyed filters them against the host Activity.
                    context.getApplication().registerActivityLifecycleCallbacks(ShowGDTTemplateInforMation.this);
                    codeId = dataBean.getUnionInfo().getPositionId();
                    // Only the width comes from the request, cast to int; the height is
                    // WRAP_CONTENT, so the SDK sizes it to the rendered content.
                    ADSize adSize = new ADSize((int) obvaDexAD.getExpressViewWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                    nativeExpressAD = new NativeExpressAD(context, adSize, dataBean.getUnionInfo().getAppId(), codeId, new NativeExpressAD.NativeExpressADListener() {
                        @Override
                        public void onNoAD(AdError adError) {
                            ObvaDexLogUtil.e(TAG, "GDT onNoAD: " + codeId + "Code:" + adError.getErrorCode() + "   errMsg:" + adError.getErrorMsg());
                            // Passes currentAd back so the caller knows which list entry produced
                            // no ad; the report that follows uses code 100017 with the SDK
                            // message.
                            donewAdTransferInferface.onErrorTemplate(currentAd, "ad  is null" + adError.getErrorMsg(), reqid);
                            UpLoadBI(context, "rade", obvaDexAD, dataBean, "100017", adError.getErrorMsg() + "", reqid);
                        }

                        @Override
                        public void onRenderFail(NativeExpressADView nativeExpressADView) {
                            ObvaDexLogUtil.e(TAG, "GDT 广告渲染失败！：");
                            donewAdTransferInferface.onErrorTemplate(currentAd, "GDT AD render is fail", reqid);
                            // Render failure is reported as "rade" like onNoAD, but with an empty
                            // code and message.
                            UpLoadBI(context, "rade", obvaDexAD, dataBean, "", "", reqid);
                        }

                        @Override
                        public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                            ObvaDexLogUtil.e(TAG, "GDT 广告渲染成功！：");
                            // Success is signalled only here, after rendering, so getView on the
                            // object handed over already returns the rendered view.
                            donewAdTransferInferface.onScuccessTemplate(ShowGDTTemplateInforMation.this);
                            UpLoadBI(context, "rads", obvaDexAD, dataBean, "", "", reqid);
                        }

                        @Override
                        public void onADExposure(NativeExpressADView nativeExpressADView) {
                            ObvaDexLogUtil.e(TAG, "GDT onADExposure");
                            // Only the first impression tracker is fired, and only when it is
                            // non-empty; the size check keeps an empty list from throwing on
                            // get(0).
                            if (dataBean.getImp_trackers().size() > 0 && !TextUtils.isEmpty(dataBean.getImp_trackers().get(0))) {
                                ObvaDexDispatcher.dispatcher(DoNewUpLoadStatusServer.class, dataBean.getImp_trackers().get(0));
                            }
                            UpLoadBI(context, "exads", obvaDexAD, dataBean, "", "", reqid);
                        }

                        @Override
                        public void onADClicked(NativeExpressADView nativeExpressADView) {
                            ObvaDexLogUtil.e(TAG, "GDT 信息流模板 Onclick：");
                            // Same rule as exposure: the first click tracker, only if present and
                            // non-empty, then a "ckads" report.
                            if (dataBean.getClick_trackers().size() > 0 && !TextUtils.isEmpty(dataBean.getClick_trackers().get(0))) {
                                ObvaDexDispatcher.dispatcher(DoNewUpLoadStatusServer.class, dataBean.getClick_trackers().get(0));
                            }
                            UpLoadBI(context, "ckads", obvaDexAD, dataBean, "", "", reqid);
                        }

                        @Override
                        public void onADClosed(NativeExpressADView nativeExpressADView) {
                            ObvaDexLogUtil.e(TAG, "GDT onADClosed！：");
                            // Closing goes to the template listener only; no tracker or report is
                            // sent for it.
                            obvaDexTemplateListener.onAdClose(ShowGDTTemplateInforMation.this);
                        }

                        @Override
                        public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                            ObvaDexLogUtil.e(TAG, "GDT onADLeftApplication！：");
                        }

                        @Override
                        public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
                            ObvaDexLogUtil.e(TAG, "GDT  onADOpenOverlay：");
                        }

                        @Override
                        public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
                            ObvaDexLogUtil.e(TAG, "GDT  onADCloseOverlay：");
                        }

                        @Override
                        public void onADLoaded(List<NativeExpressADView> list) {
                            ObvaDexLogUtil.e(TAG, "GDT广告加载返回的list 集合：" + list.size());
                            // Takes only the first view, which matches the single ad asked for by
                            // loadAD(1).
                            ref = list.get(0);
                            // 视频广告先预加载，缓存完成后再渲染
                            if (ref.getBoundData().getAdPatternType() == 2) {
                                ref.setMediaListener(new NativeExpressMediaListener() {
                                    @Override
                                    public void onVideoInit(NativeExpressADView nativeExpressADView) {
                                        ObvaDexLogUtil.e(TAG, "GDT onVideoInit：");
                                    }

                                    @Override
                                    public void onVideoLoading(NativeExpressADView nativeExpressADView) {
                                        ObvaDexLogUtil.e(TAG, "GDT onVideoLoading：");
                                    }

                                    @Override
                                    public void onVideoCached(NativeExpressADView nativeExpressADView) {
                                        ObvaDexLogUtil.e(TAG, "GDT onVideoCached：加载成功");
                                        // Re-checks ref before rendering, since the cache callback
                                        // arrives later than onADLoaded.
                                        if(ref!=null){
                                            ref.render();
                                        }
                                    }

                                    @Override
                                    public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {
                                        ObvaDexLogUtil.e(TAG, "GDT onVideoReady：");
                                    }

                                    @Override
                                    public void onVideoStart(NativeExpressADView nativeExpressADView) {
                                        ObvaDexLogUtil.e(TAG, "GDT onVideoStart：");
                                    }

                                    @Override
                                    public void onVideoPause(NativeExpressADView nativeExpressADView) {
                                        ObvaDexLogUtil.e(TAG, "GDT onVideoPause");
                                    }

                                    @Override
                                    public void onVideoComplete(NativeExpressADView nativeExpressADView) {
                                        ObvaDexLogUtil.e(TAG, "GDT onVideoComplete");
                                    }

                                    @Override
                                    public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
                                        // A video error is only logged; nothing from this path
                                        // reaches the transfer callback or UpLoadBI.
                                        ObvaDexLogUtil.e(TAG, "GDT onVideoError：" + adError.getErrorMsg() + " :code " + adError.getErrorCode());
                                    }

                                    @Override
                                    public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
                                        ObvaDexLogUtil.e(TAG, "GDT onVideoPageOpen");
                                    }

                                    @Override
                                    public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
                                        ObvaDexLogUtil.e(TAG, "GDT onVideoPageClose");
                                    }
                                });
                                ref.preloadVideo();
                            } else {
                                ref.render();
                            }

                        }
                    });
                    nativeExpressAD.setVideoOption(new VideoOption.Builder()
                            .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI) // WIFI 环境下可以自动播放视频
                            .setAutoPlayMuted(true) // 自动播放时为静音
                            .build());
                    nativeExpressAD.setVideoPlayPolicy(VideoOption.VideoPlayPolicy.AUTO); // 本次拉回的视频广告，从用户的角度看是否为自动播放的
                    // Requests exactly one ad; the listener above handles the result
                    // asynchronously.
                    nativeExpressAD.loadAD(1);
                    /*上报数据*/
                    UpLoadBI(context, "radac", obvaDexAD, dataBean, "", "", reqid);

                } catch (Exception e) {
                    e.printStackTrace();
                    // The inner try keeps a failure inside the error report from escaping the
                    // Runnable; the null check skips reporting when the exception came before the
                    // callback was read from the payload.
                    try {
                        if (donewAdTransferInferface != null) {
                            donewAdTransferInferface.onErrorTemplate(currentAd, "gdt no ad", reqid);
                            // Setup failures use code 100016, which keeps them apart from the
                            // 100017 no-ad case.
                            UpLoadBI(context, "rade", obvaDexAD, dataBean, "100016", "GDT 异常", reqid);
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Returns null until onADLoaded has run; callers should use it after onScuccessTemplate.
     */
    public View getView() {
        return ref;
    }


    /**
     * Renders the stored view again and needs onADLoaded to have set ref first.
     */
    public void render(){
        ref.render();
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


    /**
     * Called for every Activity in the app because registration is on the Application, so cleanup
     * runs only for the host.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
        ObvaDexLogUtil.e(TAG, "GDT onActivityDestroyed");
        // Matching is by local class name, so another instance of the same Activity class being
        // destroyed also triggers cleanup.
        if (context.getLocalClassName().equals(activity.getLocalClassName())) {
            if(ref!=null){
                ref.destroy();
            }
            // Unregistering stops further lifecycle callbacks, and clearing the fields drops the
            // references to the request and the source list.
            context.getApplication().unregisterActivityLifecycleCallbacks(this);
            objs = null;
            obvaDexAD = null;
            dataBeans = null;
            dataBean = null;
        }
    }

}
