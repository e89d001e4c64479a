/*
 * Starts the ad SDK and forwards ad requests. The three-argument constructor sets up global state:
 * it picks server URLs from the cached "isdebug" flag, starts two services and sets up ImageLoader
 * with defaults. It then caches the installed-app list, dispatches the failed-report retry and the
 * config load, and clears the download folder about once a day. Each other constructor does no
 * setup of its own; it packs a context, an ad descriptor and one listener type into an array for
 * GetAdInfoServer.
 */
package com.obvadex.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obvadex.b.ContentService;
import com.obvadex.b.ObvaDexDispatcher;
import com.obvadex.b.ObvaDexLogUtil;
import com.obvadex.b.NewAdDownLoadService;
import com.obvadex.b.SDKCache;
import com.obvadex.b.ThreadPoolUtils;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.global.ObvaDexGlobal;
import com.obvadex.sdkutils.AppUtils;
import com.obvadex.sdkutils.DeleteFileUtils;
import com.obvadex.server.DnRetryReportFailBIServer;
import com.obvadex.server.GetAdInfoServer;
import com.obvadex.server.ObvaDexInit_Server;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

public class ObvaDexMainSDK {
    private static final String TAG = "ObvaDexMainSDK";
    /**
     * 初始化
     */
    public ObvaDexMainSDK(Context context, String authKey, String authSecret) {
        try {
            ObvaDexGlobal.getInstance().init();
            /**
             * isdebug=0为测试环境，其他为正式环境
             */
            if (SDKCache.getInstance().getValue("isdebug").equals("0")) {
                ObvaDexGlobal.getInstance().BaseUrl = "http://ad-server.dev.adsdk.example";//测试环境
                ObvaDexGlobal.getInstance().uploadBI_behavior="http://adlog.adsdk.example/ad-behavior/v1/BEHAVIOR_LOG_KEY-test";
                ObvaDexLogUtil.e(TAG, "测试环境：http");

            } else {
                ObvaDexGlobal.getInstance().BaseUrl = "http://g1.adsdk.example";//正式
                ObvaDexGlobal.getInstance().uploadBI_behavior="http://adlog.adsdk.example/ad-behavior/v1/BEHAVIOR_LOG_KEY";
                ObvaDexLogUtil.e(TAG, "正式环境：http");

            }
            context.startService(new Intent(context, NewAdDownLoadService.class));
            context.startService(new Intent(context, ContentService.class));
            // Both dispatched servers receive this same array, ordered context, authKey,
            // authSecret.
            Object[] objs = new Object[]{context, authKey, authSecret};
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration.createDefault(context));
            // The app list is gathered only while appsBase64 is empty, so later constructions
            // reuse the stored value instead of scanning apps again.
            if (ObvaDexGlobal.getInstance().appsBase64.equals("")) {
                ObvaDexGlobal.getInstance().appsBase64 = AppUtils.getInstance().getMyAllApps(context);
            }
            //重试待发报错
            ObvaDexDispatcher.dispatcher(DnRetryReportFailBIServer.class, objs);
            //加载SDK配置
            ObvaDexDispatcher.dispatcher(ObvaDexInit_Server.class, objs);
            // On the first run, the current time becomes the cleanup baseline and nothing is
            // deleted.
            if ("".equals(SDKCache.getInstance().getValue("fileTime"))) {
               SDKCache.getInstance().setValue("fileTime",System.currentTimeMillis() + "");
            } else {
                long nowTime = System.currentTimeMillis();
                long oldTime = Long.parseLong(SDKCache.getInstance().getValue("fileTime"));
                // 1000*60*60*24 is 86,400,000 ms, one day, and fits in an int. A baseline set 25
                // hours ago triggers cleanup, while one set 23 hours ago does not.
                if ((nowTime - oldTime) > (1000 * 60 * 60 * 24)) {
                    //超过一天，删除下载文件目录
                    ThreadPoolUtils.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            // The baseline is reset before the external cache check, so even when
                            // there is no cache directory the next attempt waits another day.
                            SDKCache.getInstance().setValue("fileTime",System.currentTimeMillis() + "");
                            File cacheDir = context.getExternalCacheDir();
                            if (cacheDir == null) {
                                return;
                            }
                            // Only the "obvaDex" subfolder of the external cache is removed.
                            String dir = cacheDir.getAbsolutePath() + File.separator + "obvaDex";
                            DeleteFileUtils.delete(dir);
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Any failure, including a non-numeric stored fileTime rejected by parseLong, ends the
            // remaining setup and is only logged.
            e.printStackTrace();
            ObvaDexLogUtil.d("初始化异常:"+e.getMessage());
        }
    }
    /**
     * Walks a directory tree depth-first and deletes the files in it. Directories themselves are
     * kept, since delete is only reached for paths that are not directories.
     */
    private void deleteFile(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                File f = files[i];
                deleteFile(f);
            }
        } else if (file.exists()) {
            file.delete();
        }
    }


    /**
     * The argument order context, ad, listener is the same in every request constructor; only the
     * listener type differs.
     */
    public ObvaDexMainSDK(Context context, ObvaDexAD _ad, ObvaDexAdNative.ObvaDexInformationListener _listener
    ) {
        Object[] objs = new Object[]{context, _ad, _listener};
        ObvaDexDispatcher.dispatcher(GetAdInfoServer.class, objs);
    }

    public ObvaDexMainSDK(Context mContext, ObvaDexAD _ad, ObvaDexAdNative.ObvaDexNativesListener _listener
    ) {
        Object[] objs = new Object[]{mContext, _ad, _listener};
        ObvaDexDispatcher.dispatcher(GetAdInfoServer.class, objs);
    }

    public ObvaDexMainSDK(Context context, ObvaDexAD _ad, ObvaDexAdNative.RewardVideoAdListener _listener
    ) {
        Object[] objs = new Object[]{context, _ad, _listener};
        ObvaDexDispatcher.dispatcher(GetAdInfoServer.class, objs);
    }

    /**
     * Splash, banner, interstitial and template requests take an Activity rather than a plain
     * Context.
     */
    public ObvaDexMainSDK(Activity activity, ObvaDexAD _ad, ObvaDexAdNative.SplashListener _listener
    ) {
        Object[] objs = new Object[]{activity, _ad, _listener};
        ObvaDexDispatcher.dispatcher(GetAdInfoServer.class, objs);
    }

    public ObvaDexMainSDK(Activity context, ObvaDexAD _ad, ObvaDexAdNative.ObvaDexBannerADListener _listener
    ) {
        Object[] objs = new Object[]{context, _ad, _listener};
        ObvaDexDispatcher.dispatcher(GetAdInfoServer.class, objs);
    }


    public ObvaDexMainSDK(Activity context, ObvaDexAD _ad, ObvaDexAdNative.ObvadexInterstitialADListener _listener
    ) {
        Object[] objs = new Object[]{context, _ad, _listener};
        ObvaDexDispatcher.dispatcher(GetAdInfoServer.class, objs);
    }
    public ObvaDexMainSDK(Activity context, ObvaDexAD _ad, ObvaDexAdNative.ObvaDexTemplateListener _listener
    ) {
        Object[] objs = new Object[]{context, _ad, _listener};
        ObvaDexDispatcher.dispatcher(GetAdInfoServer.class, objs);
    }

}
