package com.obvadex.sdkutils;

import android.os.Handler;
import android.os.Looper;

import com.obvadex.b.DnGlobal;
import com.obvadex.b.ThreadPoolUtils;
import com.obvadex.interfaces.OnDownloadListener;
import com.obvadex.morethreads.db.FileInfoTable;
import com.obvadex.morethreads.tool.MD5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file (an ad's GIF) into DnGlobal.path on a worker thread and reports on the main
 * thread, ending in onDownloadComplete(localPath) or onDownloadError.
 */
public class DownloadUtils {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnDownloadListener onDownloadListener;

    public void setOnDownloadListener(OnDownloadListener onDownloadListener) {
        this.onDownloadListener = onDownloadListener;
    }

    public void download(final String url) {
        ThreadPoolUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final FileInfoTable fileInfoTable = new FileInfoTable(url, MD5Util.MD5(url));
                    final File file = save(fileInfoTable, new Runnable() {
                        @Override
                        public void run() {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    onDownloadListener.onDownloadConnect((int) fileInfoTable.getLength());
                                }
                            });
                        }
                    });
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onDownloadListener.onDownloadUpdate((int) fileInfoTable.getFinished());
                            onDownloadListener.onDownloadComplete(file.getAbsolutePath());
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onDownloadListener.onDownloadError(String.valueOf(e));
                        }
                    });
                }
            }
        });
    }

    /**
     * Saves the task's URL as its file name in DnGlobal.path on the calling thread. The task gets
     * the length once connected, when connected (if given) runs, and the bytes read so far.
     */
    public static File save(FileInfoTable fileInfoTable, Runnable connected) throws IOException {
        File folder = new File(DnGlobal.path);
        folder.mkdirs();
        File file = new File(folder, fileInfoTable.getFileName());
        HttpURLConnection conn = (HttpURLConnection) new URL(fileInfoTable.getUrl()).openConnection();
        conn.setConnectTimeout(10 * 1000);
        conn.setReadTimeout(10 * 1000);
        fileInfoTable.setLength(conn.getContentLength());
        if (connected != null) {
            connected.run();
        }
        InputStream in = conn.getInputStream();
        FileOutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) > 0) {
            out.write(buffer, 0, len);
            fileInfoTable.setFinished(fileInfoTable.getFinished() + len);
        }
        out.close();
        in.close();
        conn.disconnect();
        return file;
    }
}
