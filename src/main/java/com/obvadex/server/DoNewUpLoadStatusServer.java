package com.obvadex.server;

import android.util.Log;

import com.obvadex.b.ObvaDexDispatcher;
import com.obvadex.b.ObvaDexLogUtil;
import com.obvadex.b.ThreadPoolUtils;
import com.obvadex.base.ObvaDexBaseServer;
import com.obvadex.sdkutils.DNLogUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Sends a GET to a status URL on a pool thread. After a non-200 status or an exception, it
 * re-dispatches the URL 5 seconds later while count is 2 or less.
 */
public class DoNewUpLoadStatusServer extends ObvaDexBaseServer {

    private static final String TAG = "DoNewUpLoadStatus_Serve";

    public String url = "";
    public int count = 0;

    @Override
    public void excute(String eventType, Object vo) {
        super.excute(eventType, vo);
        try {
            // An Object[] carries {url, Integer count}, as built by sendResert. Any other value
            // supplies the URL through toString and leaves count as it was.
            if (vo instanceof Object[]) {
                Object[] objs = (Object[]) vo;
                url = objs[0].toString();
                count = (Integer) objs[1];
            } else {
                url = vo.toString();
            }
            // Count includes this attempt: a passed-in 0 becomes 1. Retries are scheduled only
            // while count is 2 or less.
            count++;
            DNLogUtil.e(TAG, "excute: url:" + url);
            ThreadPoolUtils.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    URL getUrl;
                    HttpURLConnection connection = null;
                    try {
                        getUrl = new URL(url);
                        connection = (HttpURLConnection) getUrl.openConnection();
                        connection.setConnectTimeout(10000);
                        connection.setReadTimeout(10000);
                        // 告知 服务器 ， 客户端 关闭 GZIP 压缩
                        connection.setRequestProperty("Accept-Encoding", "");
                        // 连接 Web 服务器
                        connection.connect();
                        Map<String, List<String>> headerFields = connection.getHeaderFields();
                        Iterator<String> iterator = headerFields.keySet().iterator();
                        while (iterator.hasNext()) {
                            String str = iterator.next();
                        }
                        String content = "";
                        // The body is read before the status check. For error statuses
                        // getInputStream throws, so those land in the catch and retry there.
                        BufferedReader bf = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        String line;
                        while ((line = bf.readLine()) != null) {
                            // Lines are joined with no line breaks between them.
                            content += line;
                        }
                        bf.close();
                        ObvaDexLogUtil.e(TAG, "excute: code:" + connection.getResponseCode());
                        DNLogUtil.e(TAG, "excute: content:" + content);
                        if (connection.getResponseCode() != 200) {
                            if (count <= 2) {
                                ObvaDexLogUtil.e(TAG, "excute: code 不等于200 :" + connection.getResponseCode());
                                DNLogUtil.e(TAG, "excute: code 不等于200  url:" + url);
                                handler.postDelayed(sendResert(), 5000);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (count <= 2) {
                            ObvaDexLogUtil.e(TAG, "excute: 访问发生了异常！:" + url);
                            handler.postDelayed(sendResert(), 5000);
                        }
                    } finally {
                        if (connection != null) {
                            connection.disconnect();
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
        Log.d(TAG, "onSuccess:content :" + content);
    }

    @Override
    public void onError(String errInfo, int errrorCode, int time, Object[] objs, String reqid) {
        super.onError(errInfo, errrorCode, time, objs, reqid);
    }

    /**
     * The runnable reads url and count when it runs, not when it is posted. A later excute on this
     * instance changes what is re-dispatched.
     */
    public Runnable sendResert() {
        Runnable runnable = null;
        try {
            runnable = new Runnable() {
                @Override
                public void run() {
                    Object[] objs = new Object[2];
                    objs[0] = url;
                    objs[1] = count;
                    ObvaDexDispatcher.dispatcher("uploadResert", objs);
                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        }
        return runnable;
    }

    /**
     * Blocking GET with no timeouts set. Returns the body with its lines joined, or an empty or
     * partial body on any failure.
     */
    public static String sendGet(String sUrl) {
        URL getUrl;
        String content = "";
        BufferedReader bf = null;
        try {
            getUrl = new URL(sUrl);
            HttpURLConnection connection = (HttpURLConnection) getUrl.openConnection();
            // 告知 服务器 ， 客户端 关闭 GZIP 压缩
            connection.setRequestProperty("Accept-Encoding", "");
            connection.connect();
            Map<String, List<String>> headerFields = connection.getHeaderFields();
            Iterator<String> iterator = headerFields.keySet().iterator();
            while (iterator.hasNext()) {
                String str = iterator.next();
            }
            bf = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line;
            while ((line = bf.readLine()) != null) {
                content += line;
            }
        } catch (Exception e) {
            ObvaDexLogUtil.d("发送GET请求出现异常！" + e);
            e.printStackTrace();
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        Log.d(TAG, "sendGet: result:" + content);
        return content;
    }

}
