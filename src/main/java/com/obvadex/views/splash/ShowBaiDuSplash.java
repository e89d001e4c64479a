/*
 * Loads and shows one splash entry through the SDK's SplashAd class and passes its results on.
 * excute unpacks the request array on handler and builds the SplashAd with this object as its
 * SplashAdListener, so the fields set there are what the later callbacks read. Presents and clicks
 * go to the splash listener. They also send the entry's first tracker URL to
 * DoNewUpLoadStatusServer and upload an event through UpLoadBI. Failures, and dismissals that come
 * too early, go to the transfer interface with the entry index and request id.
 */
package com.obvadex.views.splash;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.mobads.AdView;
import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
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

import java.util.List;

public class ShowBaiDuSplash extends ActivityLifeServer implements SplashAdListener {
     private static final String TAG="ShowBaiDuSplash";
    private Object[] objs;
    private Activity context;
    private ObvaDexAD obvaDexAD;
    private List<NewAdInfo.DataBean> listData;
    private ObvaDexAdNative.SplashListener splashListener;

    private int currentAd;
    private DonewAdTransferInferface donewAdTransferInferface;
    private String reqid;
    private NewAdInfo.DataBean dataBean;
    /**
     * Set just before the app id is applied in excute; onAdDismissed measures the time shown
     * against it.
     */
    private long startTime;
    private long endTime;

    /**
     * obj must be an Object[] of seven items in this order: Activity, ObvaDexAD, entry list, splash
     * listener, index of the entry to show, transfer interface and request id. The work runs later
     * through handler, so the fields stay unset until then. A wrong cast or index is caught and
     * reported to the transfer interface as 100016, once that has been read.
     */
    @Override
    public void excute(String event, Object obj) {
        ObvaDexLogUtil.e(TAG,"excute "+TAG);
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    objs = (Object[]) obj;
                    context = (Activity) objs[0];
                    obvaDexAD = (ObvaDexAD) objs[1];
                    listData = (List<NewAdInfo.DataBean>) objs[2];
                    splashListener = (ObvaDexAdNative.SplashListener) objs[3];
                    currentAd = (int) objs[4];
                    donewAdTransferInferface = (DonewAdTransferInferface) objs[5];
                    reqid = (String) objs[6];
                    // A currentAd outside the list throws IndexOutOfBoundsException here; the
                    // catch below reports it as 100016.
                    dataBean = listData.get(currentAd);

                    DNLogUtil.e(TAG,"excute: appid:"+dataBean.getUnionInfo().getAppId());
                    startTime=System.currentTimeMillis();
                    // The entry's app id is handed to AdView before the SplashAd is created, so
                    // the request goes out under this entry's app id.
                    AdView.setAppSid(context, dataBean.getUnionInfo().getAppId());

                    DNLogUtil.e(TAG,"excute: positionid:"+dataBean.getUnionInfo().getPositionId());
                    // The SplashAd is not kept in a field; its results arrive only through this
                    // object's SplashAdListener methods.
                    new SplashAd(context, obvaDexAD.getView(), ShowBaiDuSplash.this, dataBean.getUnionInfo().getPositionId(), true);
                    // "radac" is uploaded as soon as the request starts, before any callback
                    // arrives.
                    UpLoadBI(context, "radac", obvaDexAD, dataBean, "", "", reqid);

                } catch (Exception e) {
                    e.printStackTrace();
                    // The transfer interface is null if the exception happens before objs[5] is read.
                    if (donewAdTransferInferface != null) {
                        donewAdTransferInferface.onErrorSplash(currentAd, CallBackErrorCode.AdErrorCode.NOAD_EXCEPTION, "NO AD Exception", reqid);
                        UpLoadBI(context, "rade", obvaDexAD, dataBean, "100016", "" + e.getMessage(), reqid);
                    }
                }

            }
        });


    }

    /**
     * 开屏广告曝光回调
     */
    @Override
    public void onAdPresent() {
        ObvaDexLogUtil.e(TAG,"BD onAdPresent: 广告被展示");
        splashListener.onPresent();
        // Only the first impression tracker is used; an empty list or an empty first URL sends
        // nothing.
        if(dataBean.getImp_trackers().size()>0){
            if(!TextUtils.isEmpty(dataBean.getImp_trackers().get(0))){
                ObvaDexDispatcher.dispatcher(DoNewUpLoadStatusServer.class,dataBean.getImp_trackers().get(0));
            }
        }
        // One presentation uploads two events, "rads" then "exads".
        UpLoadBI(context, "rads", obvaDexAD, dataBean, "", "", reqid);
        UpLoadBI(context, "exads", obvaDexAD, dataBean, "", "", reqid);
    }

    /**
     * 开屏广告点击关闭回调
     *
     */
    @Override
    public void onAdDismissed() {
        endTime=System.currentTimeMillis();
        // A dismissal within 1500 ms of startTime counts as no ad. Example: startTime 1000 and
        // endTime 2200 give 1200, which is not above 1500, so the else branch reports NO_AD and
        // onADDismissed is never called.
        if(endTime-startTime>1500){
            splashListener.onADDismissed();
            ObvaDexLogUtil.e(TAG,"BD onAdDismissed: 广告展示完成");
        }else {
            ObvaDexLogUtil.e(TAG,"BD Splash超时: 广告展示完成");
            donewAdTransferInferface.onErrorSplash(currentAd, CallBackErrorCode.AdErrorCode.NO_AD, "BD noAd",reqid);
            // The upload uses 100017, the same value as a failed load.
            UpLoadBI(context, "rade", obvaDexAD, dataBean, "100017", "baidu noad", reqid);
        }
    }

    /**
     * 开屏广告失败回调
     */
    @Override
    public void onAdFailed(String s) {
        DNLogUtil.e(TAG,"BD onAdFailed: 广告展示失败");
        // Prefixing "" turns a null message into the text "null" for the transfer interface; the
        // upload below gets s unchanged.
        donewAdTransferInferface.onErrorSplash(currentAd, CallBackErrorCode.AdErrorCode.NO_AD, "" + s,reqid);
        UpLoadBI(context, "rade", obvaDexAD, dataBean, "100017", s, reqid);
    }

    /**
     * 用户点击开屏广告回调
     */
    @Override
    public void onAdClick() {
        ObvaDexLogUtil.e(TAG,"BD onAdClick: 广告被点击");
        splashListener.onClicked();
        // As with impressions, only the first non-empty click tracker is dispatched.
        if(dataBean.getClick_trackers().size()>0){
            if(!TextUtils.isEmpty(dataBean.getClick_trackers().get(0))){
                ObvaDexDispatcher.dispatcher(DoNewUpLoadStatusServer.class,dataBean.getClick_trackers().get(0));
            }
        }
        UpLoadBI(context, "ckads", obvaDexAD, dataBean, "", "", reqid);
    }

    /**
     * These lifecycle overrides only log after delegating to the superclass.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        super.onActivityStarted(activity);
        ObvaDexLogUtil.e(TAG,"onActivityStarted");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
        ObvaDexLogUtil.e(TAG,"onActivityPaused");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        ObvaDexLogUtil.e(TAG,"onActivityResumed");
    }


}
