/*
 * Walks the stored report directory, reads up to five files fully into strings and posts each
 * non-empty one through AppHttpClient, with itself as callback. The report text travels in the
 * objs array so that onSuccess can recompute the MD5 file name and delete the file once the server
 * accepts it. On error the file stays for the next run.
 */
package com.obvadex.server;

import android.text.TextUtils;

import com.obvadex.b.DnGlobal;
import com.obvadex.b.ObvaDexLogUtil;
import com.obvadex.base.ObvaDexBaseServer;
import com.obvadex.global.ObvaDexGlobal;
import com.obvadex.interfaces.IhttpCallBack;
import com.obvadex.morethreads.tool.MD5Util;
import com.obvadex.sdkutils.AppHttpClient;
import com.obvadex.sdkutils.DNLogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * Re-sends BI reports stored as files under DnGlobal.path + "obvaDexBI" to the uploadBI_behavior
 * endpoint.
 */
public class DnRetryReportFailBIServer extends ObvaDexBaseServer implements IhttpCallBack {
    private static final String TAG = "DnRetryReportFailBIServer";

    @Override
    public void excute(String eventType, Object vo) {
        super.excute(eventType, vo);
        try {
            DNLogUtil.e(TAG, "BI路径：" + DnGlobal.path + "obvaDexBI");
            File file = new File(DnGlobal.path + "obvaDexBI");
            // listFiles returns null when the directory is missing or is not a directory, which
            // takes the log branch. An empty directory does nothing.
            File[] subFile = file.listFiles();
            if (subFile != null) {
                // Uploads run for at most the first five files in listFiles order, which is
                // unspecified.
                if (subFile.length > 0) {
                    for (int i = 0; i < Math.min(5, subFile.length); i++) {
                        // A file that cannot be opened or read throws to the outer catch and stops
                        // the loop, so the later files wait for the next call.
                        FileInputStream inputStream = new FileInputStream(subFile[i]);
                        byte[] temp = new byte[1024];
                        int len = 0;
                        ByteArrayOutputStream content = new ByteArrayOutputStream();
                        // Reads in 1024-byte chunks; a 2500-byte file takes reads of 1024, 1024
                        // and 452 bytes.
                        while ((len = inputStream.read(temp)) > 0) {
                            content.write(temp, 0, len);
                        }
                        inputStream.close();
                        Object[] objs = new Object[]{content.toString()};
                        // Empty files are never sent, so they are never removed here.
                        if (!TextUtils.isEmpty(content.toString())) {
                            AppHttpClient.sendPost(ObvaDexGlobal.getInstance().uploadBI_behavior, content.toString() + "", "", this, objs, "");
                        }
                    }
                }

            } else {
                ObvaDexLogUtil.e(TAG, "No Bi Upload ");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onSuccess(String content, int time, Object[] objs, String reqid_success) {
        super.onSuccess(content, time, objs, reqid_success);
        ObvaDexLogUtil.e(TAG, "excute: BI success ");
        try {
            // objs is the array built in excute, so its first element is the report text.
            String signParams = (String) objs[0];
            // The file is found only if it was named by the MD5 of its text.
            String fileName = MD5Util.getFileMD5(signParams.getBytes());
            File file = new File(DnGlobal.path + "obvaDexBI" + File.separator + fileName);
            // A missing file is ignored, so a repeated success for the same text does nothing.
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onError(String errInfo, int errrorCode, int time, Object[] objs, String reqid) {
        super.onError(errInfo, errrorCode, time, objs, reqid);
        // The file is left in place, so the next excute sends it again.
        ObvaDexLogUtil.e(TAG, "excute: BI fail ");
    }
}
