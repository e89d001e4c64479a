/*
 * Sends one status event to a given URL. excute takes the URL from objs[0] and the event text from
 * objs[2], wraps the text as {"event": text} and posts it, passing the text also as sendPost's
 * third argument. Both callbacks only log the outcome.
 */
package com.obvadex.server;

import android.util.Log;

import com.obvadex.base.ObvaDexBaseServer;
import com.obvadex.interfaces.IhttpCallBack;
import com.obvadex.sdkutils.AppHttpClient;

import org.json.JSONObject;

public class UpLoadDownLoadStatusServer extends ObvaDexBaseServer implements IhttpCallBack {
    private static final String TAG = "UpLoadDownLoadStatus_Se";
    @Override
    public void excute(String eventType, Object data) {
        super.excute(eventType, data);
        try {
            Object[] objs = (Object[]) data;

            String url = (String) objs[0];
            String content = (String) objs[2];
            JSONObject jsonObject = new JSONObject();
            // Example: the event "click" is sent as {"event":"click"}.
            jsonObject.put("event", content);

            AppHttpClient.sendPost(url, jsonObject.toString(), content, this, objs,"");
        } catch (Exception e) {
            // A wrongly shaped array or a JSON error is only printed, and no request is sent.
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String content, int time, Object[] objs, String reqid) {
        super.onSuccess(content, time, objs, reqid);
        Log.d(TAG, "onSuccess: content:" + content);
    }

    @Override
    public void onError(String errInfo, int errrorCode, int time, Object[] objs, String reqid) {
        super.onError(errInfo, errrorCode, time, objs, reqid);
        Log.d(TAG, "onError: " + errInfo);
    }
}
