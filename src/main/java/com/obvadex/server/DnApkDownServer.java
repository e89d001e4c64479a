/*
 * Runs after an APK download. It reads the package name from the file under DnGlobal.path and
 * stores the file name in SDKCache under that package name, with the ad's download URL appended
 * when a DataBean is known. The DataBean and ObvaDexAD are kept in fields across calls.
 */
package com.obvadex.server;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.obvadex.b.DnGlobal;
import com.obvadex.b.ObvaDexLogUtil;
import com.obvadex.b.SDKCache;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.base.ObvaDexBaseServer;
import com.obvadex.dnbean.NewAdInfo;

public class DnApkDownServer extends ObvaDexBaseServer {
    private static final String TAG = "DnApkDownServer";

    /**
     * Set only by a four-element call, so it may still be null on the first calls.
     */
    private NewAdInfo.DataBean adFromInfo;

    private ObvaDexAD obvaDexAD;


    @Override
    public void excute(String eventType, Object vo) {
        super.excute(eventType, vo);

        try {
            // vo must be Object[] {Context, fileName} or {Context, fileName, DataBean, ObvaDexAD}.
            // Any other shape throws and is swallowed by the catch.
            Object[] objs = (Object[]) vo;
            Context context = (Context) objs[0];
            String fileName = (String) objs[1];
            // With fewer than four elements, adFromInfo and obvaDexAD keep the values from an
            // earlier excute call on this instance.
            if (objs.length >= 4) {
                adFromInfo = (NewAdInfo.DataBean) objs[2];
                obvaDexAD = (ObvaDexAD) objs[3];
            }
            ObvaDexLogUtil.e(TAG, "excute:DnApkDownServer 上传下载成功数据");
            PackageManager pm = context.getApplicationContext().getPackageManager();
            // Parses the file at DnGlobal.path + fileName. The result is null if the file is
            // missing or not a readable package, and then nothing is cached.
            PackageInfo info = pm.getPackageArchiveInfo(DnGlobal.path + fileName,
                    PackageManager.GET_ACTIVITIES);
            if (info != null) {
                ApplicationInfo appInfo = info.applicationInfo;
                String packageName = appInfo.packageName;  //得到安装包名称
                String name = appInfo.name;
                ObvaDexLogUtil.e(TAG, ">>>>>>>>>>>>>packageName:" + packageName);
                String obPath = fileName;
                // With fileName "x.apk" and a dlUrl, the stored value is "x.apk~~~~~" followed by
                // the URL; without a dlUrl it is just "x.apk".
                if (null != adFromInfo && null != adFromInfo.getDlUrl()) {
                    obPath = obPath + "~~~~~" + adFromInfo.getDlUrl();
                }
                // Keyed by package name, so a later download of the same package replaces the
                // earlier value.
                SDKCache.getInstance().setValue(packageName, obPath);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Only forwards to the base class; excute here sends no request of its own.
     */
    @Override
    public void onSuccess(String content, int time, Object[] objs, String reqid) {
        super.onSuccess(content, time, objs, reqid);
    }


    @Override
    public void onError(String errInfo, int errrorCode, int time, Object[] objs, String reqid) {
        super.onError(errInfo, errrorCode, time, objs, reqid);
    }


}
