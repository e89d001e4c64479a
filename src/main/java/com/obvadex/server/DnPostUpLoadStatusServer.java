/*
 * Sends one video event as a JSON body, by HTTP POST to a caller-given URL, on ThreadPoolUtils'
 * pool. When the reply is not 201 or the request fails, it schedules a retry through
 * ObvaDexDispatcher. The url, signData and count fields are shared between excute, the background
 * task and sendResert, and are read when those run, not when they are created. A static sendGet
 * helper fetches a URL by GET and returns its body as text, independent of the instance state.
 */
package com.obvadex.server;

import com.obvadex.b.ObvaDexDispatcher;
import com.obvadex.b.ObvaDexLogUtil;
import com.obvadex.b.ThreadPoolUtils;
import com.obvadex.base.ObvaDexBaseServer;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DnPostUpLoadStatusServer extends ObvaDexBaseServer {
    private static final String TAG = "DnPostUpLoadStatusServer";
    /**
     * vo is expected as Object[] {url, eventName}. Any other shape throws and is swallowed by the
     * outer catch.
     */
    private Object[] objs;
    private String url = "";
    private String signParams;

    private JSONObject signData;

    /**
     * Counts excute calls on this instance and gates retries. The first call sets it to 1, so a
     * failure schedules a retry; once it reaches 2, failures are only logged.
     */
    public int count = 0;

    @Override
    public void excute(String eventType, Object vo) {
        super.excute(eventType, vo);
        try {
            objs = (Object[]) vo;
            url = (String) objs[0];
            signParams = (String) objs[1];
            signData = new JSONObject();
            // Any other event name leaves signData empty, so "{}" is posted. A null name throws
            // here, and no request is sent.
            if (signParams.equals("VIDEO_END")) {
                signData.put("event", "VIDEO_END");
            } else if (signParams.equals("VIDEO_START")) {
                signData.put("event", "VIDEO_START");
            } else if (signParams.equals("VIDEO_PAUSE")) {
                signData.put("event", "VIDEO_PAUSE");
            }

            ObvaDexLogUtil.e(TAG, "signData: " + signData.toString());
            ObvaDexLogUtil.e(TAG, "excute: url:" + url);
            count++;

            ThreadPoolUtils.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    String result = "";
                    HttpURLConnection conn = null;
                    try {

                        // Reads url and signData from the fields when the task runs, so an excute
                        // call made before then changes what this task sends.
                        URL httpUrl = new URL(url);
                        conn = (HttpURLConnection) httpUrl.openConnection();
                        // POST请求
                        conn.setDoOutput(true);
                        conn.setDoInput(true);
                        conn.setUseCaches(false);
                        // 设置连接超时时间
                        conn.setConnectTimeout(10000);
                        // 设置读取数据超时时间
                        conn.setReadTimeout(10000);
                        // 设置请求方式
                        conn.setRequestMethod("POST");
                        // setRequestProperty replaces an earlier value for the same key, so the
                        // Content-Type actually sent is application/json.
                        conn.setRequestProperty("Charset", "UTF-8");
                        conn.setRequestProperty("Content-Type", "application/x-java-serialized-object");
                        // 设置发送数据的格式
                        conn.setRequestProperty("Content-Type", "application/json");
                        // 设置发送数据的长度
                        conn.setRequestProperty("Content-Length", signData.toString().getBytes("UTF-8").length + "");
                        // 设置keep连接状态
                        conn.setRequestProperty("Connection", "Keep-Alive");

                        // The length header is counted in UTF-8 bytes, matching the writer below.
                        // For {"event":"VIDEO_END"} it is 21.
                        conn.connect();
                        OutputStreamWriter out = new OutputStreamWriter(conn.getOutputStream(), "UTF-8"); // utf-8编码
                        out.write(signData.toString() + "");
                        out.flush();
                        out.close();
                        // Only 201 counts as success; a 200 reply still schedules a retry while
                        // count is below 2.
                        int code = conn.getResponseCode();

                        // For error statuses getInputStream throws IOException. That lands in the
                        // generic catch below and follows the same retry rule.
                        BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        String line = null;
                        while ((line = in.readLine()) != null) {
                            result += line;
                        }
                        in.close();
                        conn.disconnect();
                        ObvaDexLogUtil.e(TAG, "excute: code:" + code);
                        ObvaDexLogUtil.e(TAG, "excute: content:" + result);
                        if (code != 201) {
                            if (count < 2) {
                                // handler comes from ObvaDexBaseServer. The retry runs 5 s later.
                                handler.postDelayed(sendResert(), 5000);
                            }
                        }
                    } catch (EOFException eofe) {
                        eofe.printStackTrace();
                        if (count < 2) {
                            handler.postDelayed(sendResert(), 5000);
                        }
                    } catch (Exception ioe) {
                        ioe.printStackTrace();
                        if (count < 2) {
                            handler.postDelayed(sendResert(), 5000);
                        }
                    } finally {
                        // Also reached after the explicit disconnect on success. It releases the
                        // connection on every failure path.
                        if (conn != null) {
                            conn.disconnect();
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onSuccess(String content, int time, Object[] objs, String reqid) {
        super.onSuccess(content, time, objs, reqid);
        ObvaDexLogUtil.e("onSuccess:content :" + content);


    }

    @Override
    public void onError(String errInfo, int errrorCode, int time, Object[] objs, String reqid) {
        super.onError(errInfo, errrorCode, time, objs, reqid);

    }


    /**
     * Builds the retry task. It dispatches the "uploadResert" event with url and count as they
     * stand when the task runs, not when it was built.
     */
    public Runnable sendResert() {
        Runnable runnable = null;
        try {
            runnable = new Runnable() {
                @Override
                public void run() {
                    Object[] objs = new Object[]{url, count};
                    ObvaDexDispatcher.dispatcher("uploadResert", objs);
                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        }
        return runnable;
    }


    /**
     * Opens a plain GET connection with an empty Accept-Encoding header and returns the body lines
     * joined without line breaks. Any failure, an error status included, is logged and returns
     * whatever was read so far, often "".
     */
    public static String sendGet(String url) {
        String result = "";
        BufferedReader in = null;
        try {

            URL realUrl = new URL(url);
            // 打开和URL之间的连接
            HttpURLConnection connection = (HttpURLConnection) realUrl.openConnection();

            connection.setRequestProperty("Accept-Encoding", "");
            // 建立实际的连接
            connection.connect();
            // 获取所有响应头字段
            Map<String, List<String>> map = connection.getHeaderFields();
            // 遍历所有的响应头字段
            Iterator<String> iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();

            }
            // 定义 BufferedReader输入流来读取URL的响应
            in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line;
            while ((line = in.readLine()) != null) {
                result += line;
            }
        } catch (Exception e) {
            ObvaDexLogUtil.d("发送GET请求出现异常！" + e);
            e.printStackTrace();
        }
        // 使用finally块来关闭输入流
        finally {
            // Closing in its own try keeps a close failure from affecting the returned result.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        ObvaDexLogUtil.e("sendGet: result:" + result);
        return result;
    }


}
