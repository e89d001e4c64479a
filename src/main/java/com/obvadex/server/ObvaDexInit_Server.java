package com.obvadex.server;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.obvadex.b.Base64Encode;
import com.obvadex.b.ObvaDexLogUtil;
import com.obvadex.b.SDKCache;
import com.obvadex.base.ObvaDexBaseServer;
import com.obvadex.global.ObvaDexGlobal;
import com.obvadex.sdkutils.AppHttpClient;
import com.obvadex.sdkutils.AppUtils;
import com.obvadex.sdkutils.MD5;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the SDK init config. Given a Context, it decodes a Base64 value from globals; otherwise it
 * sends a signed POST. Results are cached under "donewsinit".
 */
public class ObvaDexInit_Server extends ObvaDexBaseServer {

    private static final String TAG = "ObvaDexInit_Server";

    Context context;

    @Override
    public void excute(String eventType, Object vo) {
        try {
            if (vo instanceof Context) {
                context = (Context) vo;
                String contenta = new String(Base64Encode.decode(ObvaDexGlobal.getInstance().adconfiga));
                ObvaDexLogUtil.e(TAG, "onSuccess: contenta:" + contenta);
                // The decoded config goes through onSuccess, so it is cached and sets isinit just
                // like a server reply.
                onSuccess(contenta, 10, null, "");
            } else {
                Object[] objs = (Object[]) vo;
                context = (Context) objs[0];
                // signTime is in seconds. The token is the MD5 of signTime followed by the secret,
                // e.g. signTime 123 hashes "123" + secret.
                long signTime = System.currentTimeMillis() / 1000;
                String key = "YOUR_AUTH_KEY";
                String secret = "YOUR_AUTH_SECRET";
                String token = com.obvadex.sdkutils.MD5.getMD5((signTime + secret).getBytes());
                // The installed-app list is collected once and reused by later calls and by the BI
                // upload.
                if (ObvaDexGlobal.getInstance().appsBase64.equals("")) {
                    ObvaDexGlobal.getInstance().appsBase64 = AppUtils.getInstance().getMyAllApps(context);
                }
                Log.d(TAG, "excute: appsBase64:" + ObvaDexGlobal.getInstance().appsBase64);
                String signParams = map2json2(getParams(context, 0, 0, null));
                com.obvadex.sdkutils.AppHttpClient.sendPost(
                        ObvaDexGlobal.getInstance().BaseUrl + ObvaDexGlobal.getInstance().initURL + "?authKey=" + key + "&signTime=" + signTime + "&token=" + token, signParams, "",
                        this, null, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String content, int time, Object[] objs, String reid) {
        super.onSuccess(content, time, objs, reid);
        ObvaDexLogUtil.d("初始化成功");
        ObvaDexLogUtil.d(">>>>>>>>>>>>content:" + content);
        /**存储初始化数据*/
        SDKCache.getInstance().setValue("donewsinit", content);
        try {
            // isinit is set before parsing, so it stays true even when content is not valid JSON.
            ObvaDexGlobal.getInstance().isinit = true;
            // All spaces are stripped before parsing, including any inside string values.
            JSONObject unionInfo = new JSONObject(content.replaceAll(" ", "")).getJSONObject("unionInfo");
            if (unionInfo.getInt("result") == 1) {
                JSONObject msg = unionInfo.getJSONObject("msg");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String errInfo, int errrorCode, int time, Object[] objs, String reqid) {
        super.onError(errInfo, errrorCode, time, objs, reqid);
        /**若失败取本地存储的初始化数据*/
        String content = SDKCache.getInstance().getValue("donewsinit");
        // With no cached copy, a failure leaves isinit unchanged.
        if (content == null || content.equals("")) {
        } else {
            // Replaying the cached copy writes the same value back to the cache.
            onSuccess(content, time, objs, reqid);
        }
    }

    Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    case 1002:
                        String json = (String) msg.obj;
                        break;

                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ;
    };
}
