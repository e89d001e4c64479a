/*
 * Loads and shows one TouTiao template interstitial for the ad entry picked by index from a
 * supplied list, and reports each stage of its life. excute unpacks the request, sets up the SDK
 * with the entry's app id, and asks for one express interaction ad with this object as the load
 * listener. The SDK then calls onNativeExpressAdLoad, which registers this object for interaction
 * callbacks and starts rendering. onRenderSuccess shows the ad, onAdShow and onAdClicked forward
 * to the caller's listener and fire the first tracker URL, and onAdDismiss reports the close and
 * destroys the ad. Load, render and setup failures go back through the transfer interface with the
 * same index and request id.
 */
package com.obvadex.views.Interstitial;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obvadex.b.ObvaDexDispatcher;
import com.obvadex.b.ObvaDexLogUtil;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.b.main.info.DownLoanListener;
import com.obvadex.base.ActivityLifeServer;
import com.obvadex.dnbean.NewAdInfo;
import com.obvadex.interfaces.CallBackErrorCode;
import com.obvadex.interfaces.DonewAdTransferInferface;
import com.obvadex.sdkutils.DNLogUtil;
import com.obvadex.sdkutils.TTAdManagerHolder;
import com.obvadex.server.DoNewUpLoadStatusServer;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as both load listener and interaction listener, so the fields filled in excute are shared
 * state that every later SDK callback reads.
 */
public class ShowTouTiaoInterstital extends ActivityLifeServer implements TTAdNative.NativeExpressAdListener, TTNativeExpressAd.AdInteractionListener {
    private static final String TAG = "ShowTouTiaoInterstital";
    TTNativeExpressAd ttNativeExpressAd;
    Activity context;
    Object[] objs;
    ObvaDexAD obvaDexAD;
    List<NewAdInfo.DataBean> dataBeans = new ArrayList<>();
    ObvaDexAdNative.ObvadexInterstitialADListener interstitialADListener;
    /**
     * Index into dataBeans of the entry being served; every error callback passes it back
     * unchanged so the caller can tell which entry failed.
     */
    private int currentAdd;
    DownLoanListener downLoanListener;
    NewAdInfo.DataBean dataBean;
    private DonewAdTransferInferface donewAdTransferInferface;
    private String reqid;

    /**
     * 启动服务
     *
     * @param eventType 事件类型
     */
    @Override
    public void excute(String eventType, final Object vo) {
        // The whole request is posted to the inherited handler, so excute returns at once and
        // loading starts when the Runnable runs.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ObvaDexLogUtil.e(TAG, "excute: " + TAG);
                    // vo must be an Object[] in this order: Activity, ObvaDexAD, data list,
                    // listener, int index, transfer interface, request id. A wrong type or a short
                    // array throws here and is reported below as 100016.
                    objs = (Object[]) vo;
                    context = (Activity) objs[0];
                    obvaDexAD = (ObvaDexAD) objs[1];
                    dataBeans = (List<NewAdInfo.DataBean>) objs[2];
                    interstitialADListener = (ObvaDexAdNative.ObvadexInterstitialADListener) objs[3];
                    currentAdd = (int) objs[4];
                    donewAdTransferInferface = (DonewAdTransferInferface) objs[5];
                    reqid = (String) objs[6];
                    // An index outside the list throws here and ends in the catch below.
                    dataBean = dataBeans.get(currentAdd);

                    DNLogUtil.d(TAG, "run: appid:" + dataBean.getUnionInfo().getAppId());
                    DNLogUtil.d(TAG, "run: positionid:" + dataBean.getUnionInfo().getPositionId());
                    // A download_tip of 0 passes false as the third init argument; any other value
                    // passes true. The app id is the same either way.
                    if (dataBean.getDownload_tip() == 0) {
                        TTAdManagerHolder.init(context, dataBean.getUnionInfo().getAppId(), false);
                    } else {
                        TTAdManagerHolder.init(context, dataBean.getUnionInfo().getAppId(), true);
                    }
                    TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(context.getApplicationContext());
                    // Asks for a single template ad sized from the caller's ObvaDexAD; the 640 by
                    // 320 image size is fixed.
                    AdSlot adSlot = new AdSlot.Builder()
                            //广告位id
                            .setCodeId(dataBean.getUnionInfo().getPositionId())
                            //设置支持dp跳转
                            .setSupportDeepLink(true)
                            .setExpressViewAcceptedSize(obvaDexAD.getExpressViewWidth(), obvaDexAD.getExpressViewHeight()) //期望模板广告view的size,单位dp
                            .setImageAcceptedSize(640, 320)
                            .setAdCount(1) //请求广告数量为1条
                            .build();

                    // Passing this makes onError or onNativeExpressAdLoad the next step; the radac
                    // record below is uploaded as soon as the request is made, before any result
                    // arrives.
                    mTTAdNative.loadInteractionExpressAd(adSlot, ShowTouTiaoInterstital.this);
                    UpLoadBI(context, "radac", obvaDexAD, dataBean, "", "", reqid);
                } catch (Exception e) {
                    e.printStackTrace();
                    ObvaDexLogUtil.e(TAG, "run: 未知错误异常:" + e.getMessage());
                    // Setup failures use the fixed NOAD_EXCEPTION code with the exception message,
                    // then rade is uploaded with code 100016.
                    donewAdTransferInferface.onErrorInterstitial(currentAdd, CallBackErrorCode.AdErrorCode.NOAD_EXCEPTION, "No Ad Reason exception: " + e.getMessage(), reqid);
                    UpLoadBI(context, "rade", obvaDexAD, dataBean, "100016", "toutiao is exception", reqid);

                }
            }
        });

    }

    /**
     * 广告加载出现错误
     */
    @Override
    public void onError(int code, String message) {
        ObvaDexLogUtil.e(TAG, "TT onError: i:" + code + " s" + message);
        // Passes the SDK's own code and message through unchanged, unlike the catch in excute,
        // which uses a fixed code.
        donewAdTransferInferface.onErrorInterstitial(currentAdd, code, message, reqid);
        UpLoadBI(context, "rade", obvaDexAD, dataBean, "", "", reqid);

    }

    /**
     * 渲染广告
     *
     * @param list
     */
    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        // A null or empty list returns without any callback or upload, so the caller gets no
        // result for this request.
        if (list == null || list.size() <= 0) {
            return;
        }
        ObvaDexLogUtil.e(TAG, "TT onNativeExpressAdLoad");
        // Only the first ad is used, matching the count of 1 set on the AdSlot.
        ttNativeExpressAd = list.get(0);
        // Must be set before render, because onRenderSuccess and onRenderFail arrive through this
        // listener.
        ttNativeExpressAd.setExpressInteractionListener(this);
        //在取得广告返回的view之前调用render方法；
        ttNativeExpressAd.render();
    }

    @Override
    public void onAdClicked(View view, int i) {
        ObvaDexLogUtil.e(TAG, "TT  onAdClicked:");
        interstitialADListener.onADClicked();
        // Only the first click tracker is dispatched, and only when it is non-empty; an empty list
        // skips the dispatch but ckads is still uploaded.
        if (dataBean.getClick_trackers().size() > 0) {
            if (!TextUtils.isEmpty(dataBean.getClick_trackers().get(0))) {
                ObvaDexDispatcher.dispatcher(DoNewUpLoadStatusServer.class, dataBean.getClick_trackers().get(0));
            }
        }
        UpLoadBI(context, "ckads", obvaDexAD, dataBean, "", "", reqid);
    }

    @Override
    public void onAdShow(View view, int i) {
        ObvaDexLogUtil.e(TAG, "TT onAdShow: ");
        // The caller gets showAd first and then onADExposure, both before any tracking.
        interstitialADListener.showAd();
        interstitialADListener.onADExposure();
        if (dataBean.getImp_trackers().size() > 0) {
            if (!TextUtils.isEmpty(dataBean.getImp_trackers().get(0))) {
                ObvaDexDispatcher.dispatcher(DoNewUpLoadStatusServer.class, dataBean.getImp_trackers().get(0));
            }
        }
        UpLoadBI(context, "exads", obvaDexAD, dataBean, "", "", reqid);
    }

    /**
     * 这个方法广告出现了问题，打印debug日志中有错误提示
     *
     * @param view
     * @param s
     * @param i
     */
    @Override
    public void onRenderFail(View view, String s, int i) {
        ObvaDexLogUtil.e(TAG, "TT onRenderFail: ");
        // Render errors take the same path as load errors, passing the SDK's code i and message s.
        donewAdTransferInferface.onErrorInterstitial(currentAdd, i, s, reqid);
        UpLoadBI(context, "rade", obvaDexAD, dataBean, "", "", reqid);
    }

    /**
     * 模板渲染的广告成功时回调此方法；
     * width和height是渲染后广告view实际的大小；
     *
     * @param view
     * @param v
     * @param v1
     */
    @Override
    public void onRenderSuccess(View view, float v, float v1) {
        ObvaDexLogUtil.e(TAG, "TT onRenderSuccess: ");
        // The ad is shown only after render succeeds, on the Activity taken from excute; rads is
        // uploaded after the show call.
        ttNativeExpressAd.showInteractionExpressAd(context);
        UpLoadBI(context, "rads", obvaDexAD, dataBean, "", "", reqid);
    }

    @Override
    public void onAdDismiss() {
        ObvaDexLogUtil.e(TAG, "TT onAdDismiss: ");
        interstitialADListener.onADClosed();
        // Releases the SDK ad once the caller has been told it closed.
        ttNativeExpressAd.destroy();
    }

}
