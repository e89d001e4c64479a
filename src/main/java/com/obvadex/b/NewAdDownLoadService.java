package com.obvadex.b;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.obvadex.b.main.DownLoadInterface;
import com.obvadex.dnbean.NewAdInfo;
import com.obvadex.morethreads.db.FileInfoTable;
import com.obvadex.sdkutils.DownloadUtils;

import java.io.File;
import java.util.LinkedList;

/**
 * Downloads the APKs of own ads into DnGlobal.path. addTask queues a task and each start command
 * takes the queued ones; the task's DownLoadInterface hears the start, the progress and the end
 * on the main thread. A finished file is announced as "downSucc" with {context, fileName, the ad's
 * DataBean, null} and handed to the installer.
 */
public class NewAdDownLoadService extends Service {
    private static final String TAG = "NewAdDownLoadService";
    private static final LinkedList<Object[]> tasks = new LinkedList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static void addTask(FileInfoTable fileInfoTable, DownLoadInterface downLoadInterface, NewAdInfo.DataBean dataBean) {
        synchronized (tasks) {
            tasks.add(new Object[]{fileInfoTable, downLoadInterface, dataBean});
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        synchronized (tasks) {
            while (!tasks.isEmpty()) {
                final Object[] task = tasks.poll();
                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        download((FileInfoTable) task[0], (DownLoadInterface) task[1], (NewAdInfo.DataBean) task[2]);
                    }
                });
            }
        }
        return START_NOT_STICKY;
    }

    private void download(final FileInfoTable fileInfoTable, final DownLoadInterface listener, final NewAdInfo.DataBean dataBean) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.downStart(fileInfoTable);
            }
        });
        try {
            final File file = DownloadUtils.save(fileInfoTable, null);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.downProcess(fileInfoTable);
                    listener.downComplete(fileInfoTable);
                    ObvaDexDispatcher.dispatcher("downSucc", new Object[]{NewAdDownLoadService.this, fileInfoTable.getFileName(), dataBean, null});
                    install(file);
                }
            });
        } catch (Exception e) {
            ObvaDexLogUtil.e(TAG, "download: " + e);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.downError(fileInfoTable);
                }
            });
        }
    }

    private void install(File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            ObvaDexLogUtil.e(TAG, "install: " + e);
        }
    }
}
