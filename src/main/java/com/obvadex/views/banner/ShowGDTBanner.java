/*
 * Loads one GDT unified banner for the host activity inside a task posted to the inherited
 * handler, then relays the SDK's callbacks. excute unpacks the posted argument array into fields
 * and picks the DataBean at the given index. It registers the instance for activity lifecycle
 * callbacks, builds a UnifiedBannerView from that entry's app and position ids, and starts the
 * load. The listener hands the received view to the banner listener, dispatches the first
 * impression or click tracker, reports events through UpLoadBI with the request id, and returns
 * load failures to the transfer interface with the index. onActivityDestroyed clears the fields
 * and destroys the view when the registered activity's class is destroyed.
 */
package com.obvadex.views.banner;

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
import com.obvadex.server.DoNewUpLoadStatusServer;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * Description:广点通横幅广告加载类
 */
public class ShowGDTBanner extends ActivityLifeServer {

    private static final String TAG = "ShowGDTBanner";


    /**
     * 传过来的参数
     */
    private Object[] objs;

    /**
     * Activity from objs[0]; onActivityDestroyed also compares its local class name with the
     * destroyed activity's to decide whether to clean up.
     */
    private Activity context;
    private ObvaDexAD obvaDexAD;
    private List<NewAdInfo.DataBean> dataBeans = null;
    private ObvaDexAdNative.ObvaDexBannerADListener bannerADListener;
    private NewAdInfo.DataBean dataBean;

    /**
     * Index of dataBean within dataBeans; every onErrorBanner call passes it back unchanged so the
     * caller can tell which entry failed.
     */
    private int currentAd;
    /**
     * Request id copied into every UpLoadBI report and error callback, so they can all be matched
     * to one load.
     */
    private String reqid;

    /**
     * Created in run and kept so that onNoAD and onActivityDestroyed can destroy it.
     */
    private UnifiedBannerView bv;

    private DonewAdTransferInferface donewAdTransferInferface;


    @Override
    public void excute(String eventType, Object vo) {
        //切换到主线程或者子线程
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ObvaDexLogUtil.e(TAG, "excute ShowGDTBanner");
                    // The posted array has a fixed layout: [0] Activity, [1] ObvaDexAD, [2] ad
                    // list, [3] banner listener, [4] index into the list, [5] transfer interface,
                    // [6] request id. A wrong type or a short array throws here, and the catch
                    // below reports it to the transfer interface once that has been read.
                    objs = (Object[]) vo;
                    context = (Activity) objs[0];
                    obvaDexAD = (ObvaDexAD) objs[1];
                    dataBeans = (List<NewAdInfo.DataBean>) objs[2];
                    bannerADListener = (ObvaDexAdNative.ObvaDexBannerADListener) objs[3];
                    currentAd = (int) objs[4];
                    donewAdTransferInferface = (DonewAdTransferInferface) objs[5];
                    reqid = (String) objs[6];

                    // currentAd must be a valid index into dataBeans. Otherwise the exception
                    // lands in the catch, which reports it as 100016.
                    dataBean = dataBeans.get(currentAd);

                    /**
                     *   注册对象
                     *
                     */
                    context.getApplication().registerActivityLifecycleCallbacks(ShowGDTBanner.this);

                    // The registration above is made on the Application, so onActivityDestroyed
                    // runs for every activity of the app; that is why it compares class names.
                    DNLogUtil.e(TAG, "run: appid:" + dataBean.getUnionInfo().getAppId());
                    DNLogUtil.e(TAG, "run: positionid:" + dataBean.getUnionInfo().getPositionId());

                    // 创建 banner view。
                    bv = new UnifiedBannerView(context, dataBean.getUnionInfo().getAppId(), dataBean.getUnionInfo().getPositionId(), new UnifiedBannerADListener() {
                        @Override
                        public void onNoAD(AdError adError) {
                            // On no ad the view is destroyed, the SDK's code and message go to the
                            // transfer interface with the index, and UpLoadBI records the failure
                            // under code 100017.
                            ObvaDexLogUtil.e(TAG, "GDT onNoAD: " + adError.getErrorMsg());
                            if (null != bv) {
                                bv.destroy();
                            }
                            //横幅广告
                            donewAdTransferInferface.onErrorBanner(currentAd, adError.getErrorCode(), adError.getErrorMsg(), reqid);
                            UpLoadBI(context, "rade", obvaDexAD, dataBean, "100017", "" + adError.getErrorMsg(), reqid);
                        }

                        @Override
                        public void onADReceive() {
                            ObvaDexLogUtil.e(TAG, "GDT onADReceive: ");
                            // The view is handed out and "rads" reported only while a listener
                            // exists; after the host activity is destroyed the listener is null,
                            // so a late callback only logs.
                            if (bannerADListener != null) {
                                bannerADListener.showAd(bv);
                                UpLoadBI(context, "rads", obvaDexAD, dataBean, "", "", reqid);
                            } else {
                                ObvaDexLogUtil.e(TAG, "GDT onADReceive: bannerADListener is null");
                            }
                        }

                        @Override
                        public void onADExposure() {
                            ObvaDexLogUtil.e(TAG, "GDT onADExposure: ");
                            if (bannerADListener != null) {
                                bannerADListener.onADExposure();

                                // Only the first impression tracker is dispatched, and only if the
                                // list is non-empty and that first entry is non-empty; for ["",
                                // "x"] nothing is sent, but "exads" is still reported.
                                if (dataBean.getImp_trackers().size() > 0 && !TextUtils.isEmpty(dataBean.getImp_trackers().get(0))) {
                                    ObvaDexDispatcher.dispatcher(DoNewUpLoadStatusServer.class, dataBean.getImp_trackers().get(0));
                                }

                                UpLoadBI(context, "exads", obvaDexAD, dataBean, "", "", reqid);

                            } else {
                                ObvaDexLogUtil.e(TAG, "GDT onADExposure: bannerADListener is null");
                            }
                        }

                        @Override
                        public void onADClosed() {
                            DNLogUtil.e(TAG, "GDT onADClosed: ");
                            bannerADListener.onADClosed();

                        }

                        @Override
                        public void onADClicked() {
                            ObvaDexLogUtil.e(TAG, "GDT onADClicked: ");
                            bannerADListener.onADClicked();

                            // Clicks follow the same rule as impressions: only a non-empty first
                            // click tracker is dispatched, and "ckads" is reported in every case.
                            if (dataBean.getClick_trackers().size() > 0 && !TextUtils.isEmpty(dataBean.getClick_trackers().get(0))) {
                                ObvaDexDispatcher.dispatcher(DoNewUpLoadStatusServer.class, dataBean.getClick_trackers().get(0));
                            }

                            UpLoadBI(context, "ckads", obvaDexAD, dataBean, "", "", reqid);


                        }

                        @Override
                        public void onADLeftApplication() {
                            ObvaDexLogUtil.e(TAG, "GDT onADLeftApplication: ");
                        }

                        @Override
                        public void onADOpenOverlay() {
                            ObvaDexLogUtil.e(TAG, "GDT onADOpenOverlay: ");
                        }

                        @Override
                        public void onADCloseOverlay() {
                            ObvaDexLogUtil.e(TAG, "GDT onADCloseOverlay: ");
                        }
                    });

                    // The refresh interval is set before loadAD. The outcome of the load arrives
                    // later through the listener above, not as a result of this call.
                    bv.setRefresh(0);
                    bv.loadAD();

                    //请求广告
                    UpLoadBI(context, "radac", obvaDexAD, dataBean, "", "", reqid);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The transfer interface is null if the exception happens before objs[5] is read.
                    if (donewAdTransferInferface != null) {
                        donewAdTransferInferface.onErrorBanner(currentAd, CallBackErrorCode.AdErrorCode.NOAD_EXCEPTION, "" + e.getMessage(), reqid);
                        // Exceptions from run are recorded under code 100016 with the exception
                        // message; dataBean may still be null here if the failure came before it
                        // was assigned.
                        UpLoadBI(context, "rade", obvaDexAD, dataBean, "100016", "" + e.getMessage(), reqid);
                    }
                }
            }
        });
    }


    @Override
    public void onActivityPaused(Activity activity) {
        // A pause does not touch the ad; only the superclass handling and a log line run.
        super.onActivityPaused(activity);

        ObvaDexLogUtil.e(TAG, "onActivityDestroyed: 监控到页面暂停：" + activity.getClass().getName());

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ObvaDexLogUtil.e(TAG, "onActivityDestroyed: 监控到页面销毁：" + activity.getClass().getName());

        try {
            // Matching is by local class name, so destroying any instance of the same activity
            // class also clears this banner. The try block keeps exceptions from this cleanup out
            // of the lifecycle dispatch, and super still runs afterwards.
            if (activity.getLocalClassName().equals(context.getLocalClassName())) {
                ObvaDexLogUtil.e(TAG, "onActivityDestroyed Ad Object");
                // Once bannerADListener is null, later onADReceive and onADExposure calls take
                // their log-only branches.
                objs = null;
                obvaDexAD = null;
                dataBeans = null;
                dataBean = null;
                bannerADListener = null;
                if (bv != null) {
                    bv.destroy();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onActivityDestroyed(activity);
    }
}
