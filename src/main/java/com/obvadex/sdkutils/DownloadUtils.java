package com.obvadex.sdkutils;

import android.os.Handler;
import android.os.Looper;

import com.obvadex.b.DnGlobal;
import com.obvadex.b.ThreadPoolUtils;
import com.obvadex.interfaces.OnDownloadListener;
import com.obvadex.morethreads.tool.MD5Util;

import java.io.File;
import java.io.FileOutputStream;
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
                    File folder = new File(DnGlobal.path);
                    folder.mkdirs();
                    File file = new File(folder, MD5Util.MD5(url));
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10 * 1000);
                    conn.setReadTimeout(10 * 1000);
                    final int size = conn.getContentLength();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onDownloadListener.onDownloadConnect(size);
                        }
                    });
                    InputStream in = conn.getInputStream();
                    FileOutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    int len;
                    int pos = 0;
                    while ((len = in.read(buffer)) > 0) {
                        out.write(buffer, 0, len);
                        pos += len;
                    }
                    out.close();
                    in.close();
                    conn.disconnect();
                    final int total = pos;
                    final String localPath = file.getAbsolutePath();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onDownloadListener.onDownloadUpdate(total);
                            onDownloadListener.onDownloadComplete(localPath);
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
}
