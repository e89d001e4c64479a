/*
 * Loads a Baidu banner into the caller's container for one ad entry picked by index, and reports
 * its life events. excute unpacks the request on the inherited handler, registers this object for
 * Activity lifecycle callbacks, sets the Baidu app id, and creates an AdView. The AdView's
 * listener forwards exposure, click and close to the caller's banner listener, fires the first
 * tracker URL and uploads a status record. A failed load goes back through the transfer interface
 * with the entry index and request id. When an Activity matching the requesting one is destroyed,
 * onActivityDestroyed destroys the AdView and clears the request data.
 */
package com.obvadex.views.banner;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.obvadex.b.ObvaDexDispatcher;
import com.obvadex.b.ObvaDexLogUtil;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.base.ActivityLifeServer;
import com.obvadex.dnbean.NewAdInfo;
import com.obvadex.interfaces.CallBackErrorCode;
import com.obvadex.interfaces.DonewAdTransferInferface;
import com.obvadex.sdkutils.DNLogUtil;
import com.obvadex.server.DoNewUpLoadStatusServer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShowBaiDuBanner extends ActivityLifeServer {
    private static final String TAG = "ShowBaiDuBanner";
    private Activity context;
    private Object[] objs;
    private ObvaDexAD obvaDexAD;
    private List<NewAdInfo.DataBean> dataBeans = new ArrayList<>();
    private NewAdInfo.DataBean dataBean;
    private ObvaDexAdNative.ObvaDexBannerADListener bannerADListener;
    private DonewAdTransferInferface donewAdTransferInferface;
    private int currentAd;
    //百度广告
    private AdView adView;
    private String reqid;


    /**
     * 启动服务
     *
     * @param eventType 事件类型
     */
    @Override
    public void excute(final String eventType, final Object vo) {
        super.excute(eventType, vo);
        ObvaDexLogUtil.e(TAG, "excute: " + TAG);

        handler.post(new Runnable() {
            @Override
            public void run() {
                // vo uses the same seven-slot Object[] layout as the other handlers: Activity,
                // ObvaDexAD, entry list, banner listener, int index, transfer interface and
                // request id.
                objs = (Object[]) vo;
                context = (Activity) objs[0];
                obvaDexAD = (ObvaDexAD) objs[1];
                dataBeans = (List<NewAdInfo.DataBean>) objs[2];
                bannerADListener = (ObvaDexAdNative.ObvaDexBannerADListener) objs[3];
                currentAd = (int) objs[4];
                donewAdTransferInferface = (DonewAdTransferInferface) objs[5];
                reqid = (String) objs[6];
                dataBean = dataBeans.get(currentAd);
                //获取应用ActivityLifecycle的集合，注册声明周期监听当前广告的Activity
                context.getApplication().registerActivityLifecycleCallbacks(ShowBaiDuBanner.this);
                DNLogUtil.e(TAG, "run: appid:" + dataBean.getUnionInfo().getAppId());
                DNLogUtil.e(TAG, "run: positionid:" + dataBean.getUnionInfo().getPositionId());

                // radac is uploaded before the AdView even exists, so it marks the request rather
                // than a result.
                UpLoadBI(context, "radac", obvaDexAD, dataBean, "", "", reqid);
                //广告申请
                AdView.setAppSid(context, dataBean.getUnionInfo().getAppId());
                adView = new AdView(context, dataBean.getUnionInfo().getPositionId());
                adView.setListener(new AdViewListener() {
                    @Override
                    public void onAdReady(AdView adView) {

                        // Ready only uploads rads; the caller's listener hears nothing until
                        // exposure.
                        ObvaDexLogUtil.e(TAG, "BD onAdReady: ");
                        UpLoadBI(context, "rads", obvaDexAD, dataBean, "", "", reqid);
                    }

                    @Override
                    public void onAdShow(JSONObject jsonObject) {
                        ObvaDexLogUtil.e(TAG, "BD onAdShow: ");
                        bannerADListener.onADExposure();
                        // As with clicks, only the first impression tracker is dispatched, and
                        // only when it is non-empty.
                        if (dataBean.getImp_trackers().size() > 0) {
                            if (!TextUtils.isEmpty(dataBean.getImp_trackers().get(0))) {
                                ObvaDexDispatcher.dispatcher(DoNewUpLoadStatusServer.class, dataBean.getImp_trackers().get(0));
                            }
                        }
                        UpLoadBI(context, "exads", obvaDexAD, dataBean, "", "", reqid);
                    }

                    @Override
                    public void onAdClick(JSONObject jsonObject) {
                        ObvaDexLogUtil.e(TAG, "BD onAdClick: ");
                        bannerADListener.onADClicked();
                        if (dataBean.getClick_trackers().size() > 0) {
                            if (!TextUtils.isEmpty(dataBean.getClick_trackers().get(0))) {
                                ObvaDexDispatcher.dispatcher(DoNewUpLoadStatusServer.class, dataBean.getClick_trackers().get(0));
                            }
                        }
                        UpLoadBI(context, "ckads", obvaDexAD, dataBean, "", "", reqid);
                    }

                    @Override
                    public void onAdFailed(String s) {
                        ObvaDexLogUtil.e(TAG, "BD onAdFailed: ");
                        // Reports FAIL_AD with Baidu's message, then uploads rade with code
                        // 100019; s + "" turns a null message into the text null instead of
                        // passing null on.
                        donewAdTransferInferface.onErrorBanner(currentAd, CallBackErrorCode.AdErrorCode.FAIL_AD, s, reqid);
                        UpLoadBI(context, "rade", obvaDexAD, dataBean, "100019", s + "", reqid);
                    }

                    @Override
                    public void onAdSwitch() {
                        // Switching is only logged; no listener or upload is involved.
                        ObvaDexLogUtil.e(TAG, "BD onAdSwitch: ");
                    }

                    @Override
                    public void onAdClose(JSONObject jsonObject) {
                        bannerADListener.onADClosed();
                        ObvaDexLogUtil.e(TAG, "BD onAdClose: ");
                    }
                });
                // Without a container from the caller, the AdView is still created and listened to
                // but is never attached.
                if (obvaDexAD.getView() != null) {
                    obvaDexAD.getView().addView(adView);
                }
            }
        });
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
        ObvaDexLogUtil.e(TAG, "BD onActivityDestroyed");
        // Matching is by local class name, so any instance of the same Activity class triggers
        // cleanup, and every other Activity returns here.
        if (!context.getLocalClassName().equals(activity.getLocalClassName())) {
            return;
        }
        if (adView != null) {
            ObvaDexLogUtil.e(TAG, "BD onActivityDestroyed Ad Object");
            adView.destroy();
        }
        // Only the request data is cleared; context, listeners and the adView reference keep their
        // values.
        objs = null;
        obvaDexAD = null;
        dataBeans = null;
        dataBean = null;
    }
}
