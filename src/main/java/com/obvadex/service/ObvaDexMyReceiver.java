/*
 * Handles a package-installed broadcast by looking up the cached entry stored under the new
 * package's name. It splits that entry into a local file name and a download URL, reports the
 * install status for the URL, deletes the downloaded file under DnGlobal.path and records an
 * "installed" event. Only onReceive does any work, and it never uses the BroadcastReceiver passed
 * to it.
 */
package com.obvadex.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.obvadex.b.DnGlobal;
import com.obvadex.b.ObvaDexDispatcher;
import com.obvadex.b.SDKCache;
import com.obvadex.base.ViewCommand;
import com.obvadex.global.ObvaDexGlobal;
import com.obvadex.server.UpLoadDownLoadStatusServer;

import java.io.File;

public class ObvaDexMyReceiver extends ViewCommand {
    private BroadcastReceiver recevier;
    public Context context;
    public Intent intent;
    private static final String TAG = "ObvaDexMyReceiver";

    @Override
    public void excute(String type, Object vo) {

    }

    @Override
    public void onClick(View v) {

    }

    public void onReceive(Context context, Intent intent, BroadcastReceiver mReceiver) {
        if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
            // The data string of this broadcast has the form "package:<name>", so dropping the
            // first 8 characters leaves the bare name, e.g. "package:com.example.app" gives
            // "com.example.app".
            String packageName = intent.getDataString().substring(8);
            String filePath = SDKCache.getInstance().getValue(packageName);
            String dl_url="";
            //分割-键值对
            String[] objs = filePath.split("~~~~~");
            // The cached value is read as "file~~~~~url"; without the separator the whole value
            // stays the file name and dl_url stays empty, so no status is reported.
            if (objs!=null&&objs.length>1){
                filePath = objs[0];
                dl_url= objs[1];
            }
            Log.d(TAG, "onReceive:filePath:"+filePath);
            // An empty lookup means no download was cached for this package, so nothing is
            // reported or deleted.
            if (!filePath.equals("")) {
                //上报后台
                if (!dl_url.equals("")) {
                    Log.d(TAG, "onReceive: dl_url:"+dl_url);
                    ObvaDexDispatcher.dispatcher(UpLoadDownLoadStatusServer.class, new Object[]{dl_url, 1, ObvaDexGlobal.getInstance().insComplete});
                }
                try {
                    File file = new File(DnGlobal.path, filePath);
                    if (file.exists()) {
                        file.delete();
                        Log.d(TAG, "onReceive:delete file:" + file.getName());
                    } else {
                        Log.d(TAG, "onReceive:路径不存在:" + filePath);
                    }
                    // The installed event is sent whether or not the file existed, but it is
                    // skipped if the file handling throws.
                    UpLoadInstallBI(context,"installed", packageName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.d(TAG, "onReceive: 未找到filePath:" + filePath);
            }
        }
    }

    @Override
    public void onSuccess(int AdType) {

    }

}
