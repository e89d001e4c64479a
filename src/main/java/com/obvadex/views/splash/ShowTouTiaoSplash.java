/*
 * Shows a splash ad from the openadsdk SDK inside the container held by an ObvaDexAD. excute posts
 * its work to the inherited handler, unpacks its arguments into fields, sets up TTAdManagerHolder
 * for the chosen list entry and starts the load with this object as listener. The SDK then calls
 * back here. onError and onTimeout report failure to the transfer interface. onSplashAdLoad mounts
 * the ad view and registers this object for interaction and download events. Show, click, skip and
 * time-over events go to the SplashListener, and most events also upload a BI record. Every
 * callback reads the fields that excute fills, so excute must run first.
 */
package com.obvadex.views.splash;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.obvadex.b.ObvaDexDispatcher;
import com.obvadex.b.ObvaDexLogUtil;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.base.TouTiaoDownSplashViewCommend;
import com.obvadex.dnbean.NewAdInfo;
import com.obvadex.interfaces.CallBackErrorCode;
import com.obvadex.interfaces.DonewAdTransferInferface;
import com.obvadex.sdkutils.DNLogUtil;
import com.obvadex.sdkutils.TTAdManagerHolder;
import com.obvadex.server.DoNewUpLoadStatusServer;

import java.util.List;

/**
 * 描          述： 穿山甲开屏实现
 */

public class ShowTouTiaoSplash extends TouTiaoDownSplashViewCommend implements TTAdNative.SplashAdListener {
    private static final String TAG = "ShowTouTiaoSplash";
    private Activity context;
    private Object[] objs;
    private TTAdNative mTTAdNative;
    private ObvaDexAD obvaDexAD;
    private ObvaDexAdNative.SplashListener splashListener;
    private NewAdInfo.DataBean dataBean;
    private List<NewAdInfo.DataBean> listData;
    /**
     * Index into listData of the entry in use; every onErrorSplash call passes it back so the
     * caller knows which entry failed.
     */
    public int currentAd;
    private boolean isclick;
    private String reqid;
    private DonewAdTransferInferface donewAdTransferInferface;

    /**
     * Unpacks obj as an Object[]: 0 Activity, 1 ObvaDexAD, 2 ad list, 3 SplashListener, 4 list
     * index, 5 transfer interface, 6 reqid. A wrong type, a short array or an out-of-range index
     * throws and is reported below as error 100017.
     */
    @Override
    public void excute(String s, final Object obj) {
            // Setup and the load request run inside the handler's Runnable, and exceptions are
            // caught there rather than thrown to the caller of excute.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        ObvaDexLogUtil.e(TAG, "excute: toutiao");
                        objs = (Object[]) obj;
                        context = (Activity) objs[0];
                        obvaDexAD = (ObvaDexAD) objs[1];
                        splashListener = (ObvaDexAdNative.SplashListener) objs[3];
                        listData = (List) objs[2];
                        currentAd = (int) objs[4];
                        donewAdTransferInferface = (DonewAdTransferInferface) objs[5];
                        reqid = (String) objs[6];
                        // On an empty list dataBean is not assigned, so the BI uploads below get
                        // its earlier value, which is null on a first call.
                        if(listData.size()>0) {
                            dataBean = listData.get(currentAd);
                            //设置是否允许SDK WIFI环境下自动下载APK
                            if (dataBean.getDownload_tip() == 0) {
                                TTAdManagerHolder.init(context, dataBean.getUnionInfo().getAppId(), false);
                            } else {
                                TTAdManagerHolder.init(context, dataBean.getUnionInfo().getAppId(), true);
                            }
                            //创建TTAdNative对象,createAdNative(Context context) context需要传入Activity对象
                            mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
                            //创建广告请求参数AdSlot
                            DNLogUtil.e(TAG, "excute: openid:" + dataBean.getUnionInfo().getPositionId());
                            DNLogUtil.e(TAG, "excute: appid:" + dataBean.getUnionInfo().getAppId());
                            // The request uses the entry's position id as the code id, asks for
                            // deep link support and a 1080 by 1920 image.
                            AdSlot adSlot = new AdSlot.Builder()
                                    .setCodeId(dataBean.getUnionInfo().getPositionId()) //广告id
                                    .setSupportDeepLink(true)
                                    .setImageAcceptedSize(1080, 1920)
                                    .build();
                            // 2000 is the load timeout in milliseconds; if no ad arrives in that
                            // time, onTimeout below is the expected result.
                            mTTAdNative.loadSplashAd(adSlot, ShowTouTiaoSplash.this, 2000);    //该方法直接拉屏广告
                        }else {
                            // An empty list is reported as NO_AD with the current index and
                            // uploaded with code 100017.
                            donewAdTransferInferface.onErrorSplash(currentAd,CallBackErrorCode.AdErrorCode.NO_AD,"NO Ad", reqid);
                            UpLoadBI(context, "rade", obvaDexAD, dataBean, "100017", "TT NO Ad", reqid);
                        }
                        // "radac" is uploaded after either branch, so it also follows the
                        // empty-list failure; a thrown exception skips it.
                        UpLoadBI(context, "radac", obvaDexAD, dataBean, "", "", reqid);
                    }catch (Exception e){
                        e.printStackTrace();
                        // Any failure in unpacking, init or the load call is reported as NO_AD
                        // with the exception message appended, and uploaded with code 100017.
                        donewAdTransferInferface.onErrorSplash(currentAd,CallBackErrorCode.AdErrorCode.NO_AD,"NO Ad exception: "+e.getMessage(), reqid);
                        UpLoadBI(context, "rade", obvaDexAD, dataBean, "100017", "TT NO Ad ："+e.getMessage(), reqid);
                    }
                }
            });
    }

    @Override
    public void onError(int code, String message) {
        ObvaDexLogUtil.e(TAG, "TT onError: code:"+code+" msg:"+message);
        // The SDK's code and message go to the caller unchanged, and also into the BI upload as
        // strings.
        donewAdTransferInferface.onErrorSplash(currentAd,code,message, reqid);
        UpLoadBI(context, "rade", obvaDexAD, dataBean, code + "", message + "", reqid);
    }

    @Override
    public void onTimeout() {
        ObvaDexLogUtil.e(TAG, "TT onTimeout: 广告请求超时");
        // A timeout is reported as NOAD_EXCEPTION, and unlike onError its BI upload carries an
        // empty code and message.
        donewAdTransferInferface.onErrorSplash(currentAd,CallBackErrorCode.AdErrorCode.NOAD_EXCEPTION,"onTimeout", reqid);
        UpLoadBI(context, "rade", obvaDexAD, dataBean, "", "", reqid);
    }

    @Override
    public void onSplashAdLoad(TTSplashAd ttSplashAd) {
        //get splashView , add to your container
        UpLoadBI(context, "rads", obvaDexAD, dataBean, "", "", reqid);
        // "rads" is uploaded before the view is attached, so it marks a successful load rather
        // than a display.
        View view = ttSplashAd.getSplashView();//广告view
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout relativeSplash = new RelativeLayout(context);
        relativeSplash.setLayoutParams(layoutParams);
        relativeSplash.addView(view);
        // The container is emptied first so that only this ad's full-size wrapper remains in it.
        obvaDexAD.getView().removeAllViews();
        obvaDexAD.getView().addView(relativeSplash);
        // Both listeners are registered after the view is mounted; this object handles the events
        // through the overrides below and the superclass.
        ttSplashAd.setSplashInteractionListener(this);
        ttSplashAd.setDownloadListener(this);
    }

    @Override
    public void onAdClicked(View view, int type) {
        super.onAdClicked(view, type);
        ObvaDexLogUtil.e(TAG, "TT onAdClicked: " + type);
        // The caller is told of the click before trackers fire. A null click tracker list throws
        // below.
        splashListener.onClicked();
        isclick = true;
        // Only the first click tracker URL is dispatched, and only when it is non-empty.
        if (dataBean.getClick_trackers().size() > 0 && !TextUtils.isEmpty(dataBean.getClick_trackers().get(0))) {
            ObvaDexDispatcher.dispatcher(DoNewUpLoadStatusServer.class, dataBean.getClick_trackers().get(0));
        }
        UpLoadBI(context, "ckads", obvaDexAD, dataBean, "", "", reqid);
    }

    @Override
    public void onAdShow(View view, int type) {
        super.onAdShow(view, type);
        ObvaDexLogUtil.e(TAG, "TouTiao onPresent!");
        // onPresent goes out first; then only the first non-empty impression tracker is
        // dispatched, and "exads" is uploaded.
        splashListener.onPresent();
        if (dataBean.getImp_trackers().size() > 0 && !TextUtils.isEmpty(dataBean.getImp_trackers().get(0))) {
            ObvaDexDispatcher.dispatcher(DoNewUpLoadStatusServer.class, dataBean.getImp_trackers().get(0));
        }
        UpLoadBI(context, "exads", obvaDexAD, dataBean, "", "", reqid);
    }

    @Override
    public void onAdSkip() {
        super.onAdSkip();
        ObvaDexLogUtil.e(TAG, "TT onAdSkip: ");
        // Skip and time-over both end the splash through onADDismissed, without a BI upload.
        splashListener.onADDismissed();
    }

    @Override
    public void onAdTimeOver() {
        super.onAdTimeOver();
        ObvaDexLogUtil.e(TAG, "TT onAdTimeOver: ");
        splashListener.onADDismissed();
    }

    /**
     * The download progress, pause and failure callbacks only defer to the superclass.
     */
    @Override
    public void onDownloadActive(long l, long l1, String s, String s1) {
        super.onDownloadActive(l, l1, s, s1);
    }

    @Override
    public void onDownloadPaused(long l, long l1, String s, String s1) {
        super.onDownloadPaused(l, l1, s, s1);
    }

    @Override
    public void onDownloadFailed(long l, long l1, String s, String s1) {
        super.onDownloadFailed(l, l1, s, s1);
    }

    @Override
    public void onDownloadFinished(long l, String s, String s1) {
        super.onDownloadFinished(l, s, s1);
        DNLogUtil.e(TAG, "onDownloadPaused: s1:" + s1);

    }

    @Override
    public void onInstalled(String s, String s1) {
        super.onInstalled(s, s1);
        DNLogUtil.e(TAG, "onDownloadPaused: s1:" + s1);
        // An install is the only download event that uploads a BI record here.
        UpLoadBI(context, "installed", obvaDexAD, dataBean, "", "", reqid);
    }

    /**
     * The activity lifecycle hooks only defer to the superclass and log.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        super.onActivityStarted(activity);
        DNLogUtil.e(TAG, "onActivityStarted:");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        DNLogUtil.e(TAG, "onActivityResumed:");

    }

    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
        DNLogUtil.e(TAG, "onActivityPaused:");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        super.onActivityStopped(activity);
        DNLogUtil.e(TAG, "onActivityStopped:");

    }
}
