/*
 * excute unpacks the request array on handler and registers this object for the application's
 * activity lifecycle callbacks. It records the hosting activity's class name and builds
 * SplashObvaDexView with this object as both click listener and ObvaDexBack. onPresent and onClick
 * pass the event to the splash listener, dispatch every non-empty tracker URL and upload events.
 * Dismissal has two routes that share isClick, isonPause and isOnDessmissd: onSuccess from the
 * view, and onActivityResumed when the hosting activity comes back after a click.
 * onActivityDestroyed clears ImageLoader's memory cache when the hosting activity is destroyed.
 */
package com.obvadex.views.splash;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.obvadex.b.ObvaDexDispatcher;
import com.obvadex.b.ObvaDexLogUtil;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.base.ActivityLifeServer;
import com.obvadex.base.ObvaDexBack;
import com.obvadex.dnbean.NewAdInfo;
import com.obvadex.interfaces.CallBackErrorCode;
import com.obvadex.interfaces.DonewAdTransferInferface;
import com.obvadex.morethreads.db.FileInfoTable;
import com.obvadex.server.DoNewUpLoadStatusServer;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Shows a splash entry in SplashObvaDexView and uses clicks and activity lifecycle events to decide
 * when to report the splash as dismissed.
 */
public class ShowObvaDexAdSplash extends ActivityLifeServer implements ObvaDexBack {
    private static final String TAG="ShowObvaDexAdSplash";
    private Object[] objs;
    private Activity context;
    private ObvaDexAD obvaDexAD;
    private List<NewAdInfo.DataBean> listData;

    private int currentAd;
    private DonewAdTransferInferface donewAdTransferInferface;
    private String reqid;
    private NewAdInfo.DataBean dataBean;
    // Class name of the activity that shows the splash
    public String className = "";

    /**
     * Set by onClick; onSuccess and onActivityResumed read it to choose which route reports the
     * dismissal.
     */
    private boolean isClick = false;

    /**
     * Lets onActivityResumed call onADDismissed only once, however often the hosting activity
     * resumes.
     */
    private boolean isOnDessmissd = false;

    /**
     * 是否关闭
     */
    public boolean dismissed = true;

    /**
     * Set by onActivityPaused for any activity in the application, not only the hosting one.
     */
    public boolean isonPause = false;

    /**
     * Uses the same seven-item Object[] layout: Activity, ObvaDexAD, entry list, splash listener,
     * entry index, transfer interface and request id. The work runs later through handler, and a
     * failure is printed and, once the transfer interface is read, reported to it as 100016.
     */
    @Override
    public void excute(String event,final Object obj) {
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
                    dataBean = listData.get(currentAd);
                    // The entry needs at least one image URL. With an empty list, get(0) throws
                    // and setup stops before registration and before the view is built; the catch
                    // reports the failure.
                    Log.d(TAG, "excute: url:"+dataBean.getImage_urls().get(0));
                    // Registration comes after the image check, so a failed entry leaves this
                    // object unregistered and without lifecycle events.
                    context.getApplication().registerActivityLifecycleCallbacks(ShowObvaDexAdSplash.this);
                    className = context.getClass().getName();

                    // The view is built inside the container returned by obvaDexAD.getView(); the
                    // null last argument is passed as is.
                    SplashObvaDexView splashObvaDexView=new SplashObvaDexView(context,dataBean,obvaDexAD.getView(),null);
                    // Registering this object as both listener and success callback routes the
                    // view's clicks, presents and completion to onClick, onPresent and onSuccess.
                    splashObvaDexView.setLstener(ShowObvaDexAdSplash.this);
                    splashObvaDexView.setOnSuccess(ShowObvaDexAdSplash.this);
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


    @Override
    public void onClick(View v) {
        ObvaDexLogUtil.e(TAG,"cilck event!");
        // Set first so that a later onSuccess or resume of the hosting activity treats the splash
        // as clicked.
        isClick = true;
        splashListener.onClicked();
        if(dataBean.getClick_trackers().size()>0){
            // Unlike a single-tracker loop, every non-empty click tracker URL is dispatched, each
            // as its own DoNewUpLoadStatusServer call.
            for(int i=0;i<dataBean.getClick_trackers().size();i++){
                if(!TextUtils.isEmpty(dataBean.getClick_trackers().get(i))){
                    ObvaDexDispatcher.dispatcher(DoNewUpLoadStatusServer.class,dataBean.getClick_trackers().get(i));
                }
            }
        }
        UpLoadBI(context, "ckads", obvaDexAD, dataBean, "", "", reqid);
        // Runs after the listener call and the upload, with the same entry.
        actionClick(context, dataBean);
    }

    /**
     * Empty; only the String overload below takes part in dismissal.
     */
    @Override
    public void onSuccess(int AdType) {

    }

    @Override
    public void onSuccess(String msg, String requestid) {

        // Not clicked: dismiss at once. Clicked with no pause seen and isShowDialog false: dismiss
        // here. Clicked after a pause: nothing is called here, and onActivityResumed reports the
        // dismissal when the hosting activity returns.
        if (isClick == false) {
            splashListener.onADDismissed();
        } else {
            if (!isonPause) {
                System.out.println(">>>>>>>>>点击 但是没有打开落地页");
                if (!isShowDialog) {
                    splashListener.onADDismissed();
                }
            }
            System.out.println(">>>>>>>>>>>落地页打开不回调");
        }

    }

    @Override
    public void onPresent() {
        // The try keeps a tracker or upload failure from leaving the view's callback; the error is
        // only printed.
        try {
            ObvaDexLogUtil.e(TAG,"onPresent!");
            splashListener.onPresent();
            if(dataBean.getImp_trackers().size()>0){
                // Every non-empty impression tracker URL is dispatched, not just the first.
                for(int i=0;i<dataBean.getImp_trackers().size();i++){
                    if(!TextUtils.isEmpty(dataBean.getImp_trackers().get(i))){
                        ObvaDexDispatcher.dispatcher(DoNewUpLoadStatusServer.class,dataBean.getImp_trackers().get(i));
                    }
                }
            }
            // Here "exads" is uploaded before "rads".
            UpLoadBI(context, "exads", obvaDexAD, dataBean, "", "", reqid);
            UpLoadBI(context, "rads", obvaDexAD, dataBean, "", "", reqid);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        super.onActivityCreated(activity, savedInstanceState);
        // Because this uses contains, any activity whose full name includes className sets
        // dismissed to false.
        if (activity.getClass().getName().contains(className)) {
            dismissed = false;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        // An exact name match is needed here, so only the hosting activity's return after a click
        // triggers the dismissal.
        if (isClick && activity.getClass().getName().equals(className)) {
            if (isOnDessmissd == false) {
                System.out.println(">>>>>>>>>>>>跳转到首页");
                // The flag is set before the listener call, so later resumes reach only the log
                // branch.
                isOnDessmissd = true;

                splashListener.onADDismissed();
            } else {
                System.out.println(">>>>>>>>>>>>>>已回调");
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
        // Once true, onSuccess no longer reports a clicked splash, and the dismissal waits for
        // onActivityResumed.
        isonPause = true;
    }


    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);

        // Two checks are made, on the local class name and on the full name, and either one clears
        // the image cache.
        if (context.getLocalClassName().equals(activity.getLocalClassName())) {
            ImageLoader.getInstance().clearMemoryCache();
        }

        if (activity.getClass().getName().contains(className)) {
            ImageLoader.getInstance().clearMemoryCache();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Adds nothing beyond the superclass behaviour.
        super.onActivityStarted(activity);

    }

    /**
     * 函数名称: downComplete方法说明: .APK文件下载完成后的回调
     */
    @Override
    public void downComplete(final FileInfoTable fileInfoTable) {
        // These download callbacks only delegate to the superclass.
        super.downComplete(fileInfoTable);
    }

    @Override
    public void downCancel(FileInfoTable fileInfoTable) {
        super.downCancel(fileInfoTable);
    }

    @Override
    public void downError(final FileInfoTable fileInfoTable) {
        super.downError(fileInfoTable);
    }

    @Override
    public void downPause(FileInfoTable fileInfoTable) {
        super.downPause(fileInfoTable);
    }

    @Override
    public void downProcess(FileInfoTable fileInfoTable) {
        super.downProcess(fileInfoTable);
    }

    @Override
    public void downStart(FileInfoTable fileInfoTable) {
        super.downStart(fileInfoTable);
    }


}
