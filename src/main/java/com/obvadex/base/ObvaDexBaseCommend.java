package com.obvadex.base;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.obvadex.b.IEvent;
import com.obvadex.b.NewAdDownLoadService;
import com.obvadex.b.ObvaDexDispatcher;
import com.obvadex.b.ObvaDexLogUtil;
import com.obvadex.b.main.DownLoadInterface;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.dnbean.NewAdInfo;
import com.obvadex.morethreads.db.FileInfoTable;
import com.obvadex.server.DnUpLoadInstallBI_Server;

/**
 * Base of the SDK's ad views and commands: an IEvent run on the main looper through handler, the
 * owner of the APK downloads it starts, and the sender of its BI events.
 */
public abstract class ObvaDexBaseCommend implements IEvent, DownLoadInterface {
    private static final String TAG = "ObvaDexBaseCommend";
    public Handler handler = new Handler(Looper.getMainLooper());

    public void UpLoadBI(Context context, String actionName, ObvaDexAD obvaDexAD, NewAdInfo.DataBean dataBean,
                         String errorCode, String errorMsg, String reqid) {
        ObvaDexBaseServer.UpLoadBI(context, actionName, obvaDexAD, dataBean, errorCode, errorMsg, reqid);
    }

    public void UpLoadInstallBI(Context context, String actionName, String packageName) {
        ObvaDexDispatcher.dispatcher(DnUpLoadInstallBI_Server.class, new Object[]{context, actionName, packageName, ""});
    }

    /**
     * Hands the task to NewAdDownLoadService; downLoadInterface, or this command when it is null,
     * hears how the download goes. dataBean is the ad the download is for.
     */
    public void addDownloadTask(Context context, FileInfoTable fileInfoTable, DownLoadInterface downLoadInterface, NewAdInfo.DataBean dataBean) {
        NewAdDownLoadService.addTask(fileInfoTable, downLoadInterface != null ? downLoadInterface : this, dataBean);
        context.startService(new Intent(context, NewAdDownLoadService.class));
    }

    @Override
    public void downStart(FileInfoTable fileInfoTable) {
        ObvaDexLogUtil.d(TAG, "downStart: " + fileInfoTable.getUrl());
    }

    @Override
    public void downError(FileInfoTable fileInfoTable) {
        ObvaDexLogUtil.e(TAG, "downError: " + fileInfoTable.getUrl());
    }

    @Override
    public void downComplete(FileInfoTable fileInfoTable) {
        ObvaDexLogUtil.d(TAG, "downComplete: " + fileInfoTable.getFileName());
    }

    @Override
    public void downProcess(FileInfoTable fileInfoTable) {
        ObvaDexLogUtil.d(TAG, "downProcess: " + fileInfoTable.getFinished() + "/" + fileInfoTable.getLength());
    }

    @Override
    public void downPause(FileInfoTable fileInfoTable) {
        ObvaDexLogUtil.d(TAG, "downPause: " + fileInfoTable.getFileName());
    }

    @Override
    public void downCancel(FileInfoTable fileInfoTable) {
        ObvaDexLogUtil.d(TAG, "downCancel: " + fileInfoTable.getFileName());
    }
}
