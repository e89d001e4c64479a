/*
 * Holds the process-wide ad SDK setup: init builds a TTAdConfig and initialises TTAdSdk, then sets
 * a static flag. get checks that flag before handing out the ad manager, so init must run before
 * any call to get.
 */
package com.obvadex.sdkutils;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class TTAdManagerHolder {
    private static boolean sInit;

    /**
     * Throws RuntimeException until init has completed once in this process; nothing clears the
     * flag afterwards.
     */
    public static TTAdManager get() {
        if (!sInit) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context, String appid, boolean isdownload) {
        doInit(context, appid, isdownload);
    }

    private static void doInit(Context context, String appid, boolean isdownload) {
        TTAdSdk.init(context, buildConfig(context, appid, isdownload));
        // Set only after TTAdSdk.init returns, so if that call throws, get keeps failing.
        sInit = true;
        DNLogUtil.e("Application", "App调用了初始化方法了！");
    }

    private static TTAdConfig buildConfig(Context context, String appid, boolean isdownload) {
        // The two configurations are identical except for the array passed to
        // directDownloadNetworkType: one value when isdownload is true, three otherwise.
        if (isdownload) {
            return new TTAdConfig.Builder()
                    .appId(appid)
                    .useTextureView(true) //使用TextureView控件播放视频
                    .appName(PhoneInfoUtils.getAppName(context))
                    .titleBarTheme(1)
                    .allowShowNotify(true) //是否允许sdk展示通知栏提示
                    .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                    .debug(true)
                    .directDownloadNetworkType(new int[]{4})
                    .supportMultiProcess(false)
                    .build();
        } else {
            return new TTAdConfig.Builder()
                    .appId(appid)
                    .useTextureView(true) //使用TextureView控件播放视频
                    .appName(PhoneInfoUtils.getAppName(context))
                    .titleBarTheme(1)
                    .allowShowNotify(true) //是否允许sdk展示通知栏提示
                    .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                    .debug(true)
                    .directDownloadNetworkType(new int[]{4, 5, 3})
                    .supportMultiProcess(false)
                    .build();
        }

    }
}
