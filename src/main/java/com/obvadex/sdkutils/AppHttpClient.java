/*
 * Sends a JSON POST body to a URL and hands the response text back through IhttpCallBack. The work
 * runs on a ThreadPoolUtils thread. Each result, success or failure, is posted to
 * ObvaDexGlobal.globalHandler, so the callback runs on that handler's thread rather than on the
 * pool thread. The callback also gets the elapsed milliseconds, the caller's objs array and reqid,
 * so it can match each reply to its request.
 */
package com.obvadex.sdkutils;

import android.util.Log;

import com.obvadex.b.ThreadPoolUtils;
import com.obvadex.global.ObvaDexGlobal;
import com.obvadex.interfaces.IhttpCallBack;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * des http请求
 */
public class AppHttpClient {

    private static final String TAG = "AppHttpClient";

    /**
     * Runs the POST on a pool thread and reports back through ObvaDexGlobal.globalHandler, so this
     * method returns before the request starts.
     */
    public static void sendPost(final String url, final String signParams, final String ua, final IhttpCallBack ihttpCallBack, final Object[] objs, final String reqid) {
        ThreadPoolUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Elapsed time in both callbacks is measured from here, so it covers connect,
                // write and read; it is cast to int milliseconds.
                long startTime = System.currentTimeMillis();

                BufferedInputStream bis = null;
                ByteArrayOutputStream bos = null;
                boolean inFlag = false;
                boolean outFlag = false;
                String result = "";
                // Stays 200 if the failure comes before getResponseCode, such as a malformed URL
                // or a refused connection, so onError then reports 200 and not a real status.
                int code = 200;
                HttpURLConnection conn = null;
                try {
                    URL realUrl = new URL(url);
                    // 打开和URL之间的连接
                    conn = (HttpURLConnection) realUrl.openConnection();
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.setUseCaches(false);
                    //设置超时响应时间
                    conn.setConnectTimeout(10 * 1000);
                    //读取超时响应时间
                    conn.setReadTimeout(10 * 1000);

                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Charset", "UTF-8");
                    conn.setRequestProperty("Content-Type", "application/x-java-serialized-object");
                    // setRequestProperty replaces an earlier value for the same key, so
                    // application/json is the Content-Type actually sent.
                    conn.setRequestProperty("Content-Type", "application/json");
                    // Length is the UTF-8 byte count, not the char count: "é" is one char but two
                    // bytes. A null signParams throws here and is reported through onError.
                    conn.setRequestProperty("Content-Length", signParams.getBytes("UTF-8").length + "");
                    conn.setRequestProperty("Connection", "Keep-Alive"); //维持长连接
                    conn.connect();
                    OutputStreamWriter out = new OutputStreamWriter(conn.getOutputStream(), "UTF-8");
                    out.write(signParams + "");
                    out.flush();
                    out.close();
                    // 获取HTTP状态码
                    code = conn.getResponseCode();
                    // For a status of 400 or above getInputStream throws, so a 404 goes to onError
                    // with finalCode 404 and the body is never read.
                    BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String line;
                    // 循环读取数据
                    while ((line = in.readLine()) != null) {
                        // readLine drops line terminators, so a body of "a\nb" arrives as "ab".
                        result += line;
                    }
                    in.close();
                    final String content = result;
                    DNLogUtil.e(TAG, "Url地址为：" + url);
                    DNLogUtil.e(TAG, "请求服务器返回的code为：" + code);

                    // When objs is null the content is wrapped in a one-element array, so
                    // onSuccess always receives a non-null array, while onError gets objs exactly
                    // as passed.
                    if (objs != null) {
                        final int time = (int) (System.currentTimeMillis() - startTime);
                        ObvaDexGlobal.globalHandler.post(new Runnable() {
                            @Override
                            public void run() {

                                ihttpCallBack.onSuccess(content, time, objs, reqid);
                            }
                        });


                    } else {
                        final int time = (int) (System.currentTimeMillis() - startTime);
                        // 未传入参数时，以响应内容作为回调参数
                        final Object[] contentObjs = new Object[1];
                        contentObjs[0] = content;
                        ObvaDexGlobal.globalHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ihttpCallBack.onSuccess(content, time, contentObjs, reqid);
                            }
                        });
                    }
                    // 最后将conn断开连接
                    conn.disconnect();
                } catch (final Exception e) {
                    // Disconnects here too, because the disconnect on the success path was
                    // skipped.
                    if (conn != null) {
                        conn.disconnect();
                    }
                    if (outFlag && inFlag) {
                        try {
                            bos.close();
                            bis.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                    final int time = (int) (System.currentTimeMillis() - startTime);
                    final int finalCode = code;
                    ObvaDexGlobal.globalHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The message is the exception's full stack trace as text, not just
                            // its message.
                            ihttpCallBack.onError(Log.getStackTraceString(e), finalCode, time, objs, reqid);
                        }
                    });
                }
            }
        });
    }


}
