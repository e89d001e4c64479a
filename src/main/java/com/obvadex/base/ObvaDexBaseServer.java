package com.obvadex.base;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.obvadex.b.AppInfo;
import com.obvadex.b.IEvent;
import com.obvadex.b.ObvaDexLogUtil;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.dnbean.NewAdInfo;
import com.obvadex.global.ObvaDexGlobal;
import com.obvadex.interfaces.CallBackErrorCode;
import com.obvadex.interfaces.IhttpCallBack;
import com.obvadex.sdkutils.AppHttpClient;
import com.obvadex.sdkutils.MD5;
import com.obvadex.sdkutils.PhoneInfoUtils;
import com.obvadex.sdkutils.UUIDHexGenerator;
import com.obvadex.server.DnUpLoadInstallBI_Server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of every server: an IEvent that ObvaDexDispatcher creates for each call, and the callback of
 * the requests it sends. It builds the request and report bodies and hands errors to the host's
 * listener.
 */
public abstract class ObvaDexBaseServer implements IEvent, IhttpCallBack {
    private static final String TAG = "ObvaDexBaseServer";
    public Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void excute(String eventType, Object vo) {
        ObvaDexLogUtil.d(TAG, "excute: " + eventType);
    }

    @Override
    public void onSuccess(String content, int time, Object[] objs, String reqid) {
        ObvaDexLogUtil.d(TAG, "onSuccess: " + time + "ms " + content);
    }

    @Override
    public void onError(String errInfo, int errrorCode, int time, Object[] objs, String reqid) {
        ObvaDexLogUtil.e(TAG, "onError: " + errrorCode + " " + errInfo);
    }

    /**
     * The device and app facts that every request and report carries; the ad's own fields when
     * obvaDexAD is given.
     */
    public static Map<String, Object> getParams(Context context, int width, int height, ObvaDexAD obvaDexAD) {
        Map<String, Object> datas = new HashMap<String, Object>();
        datas.put("appkey", PhoneInfoUtils.getPackage(context));
        datas.put("packagename", PhoneInfoUtils.getPackage(context));
        datas.put("appname", PhoneInfoUtils.getAppName(context));
        datas.put("appv", PhoneInfoUtils.getAppVersion(context));
        datas.put("sdkv", AppInfo.getInstance().getSdkVer(context));
        datas.put("os", "2");
        datas.put("osv", PhoneInfoUtils.getOsVer(context));
        datas.put("suuid", PhoneInfoUtils.getMyUUID(context));
        datas.put("devid", PhoneInfoUtils.getDeviceId(context));
        datas.put("lang", PhoneInfoUtils.getLang());
        datas.put("nettype", PhoneInfoUtils.getSubtype(context));
        datas.put("screensize", PhoneInfoUtils.getScreenSize(context));
        datas.put("manufacturer", Build.MANUFACTURER);
        datas.put("brand", Build.BRAND);
        datas.put("model", Build.MODEL);
        datas.put("width", width);
        datas.put("height", height);
        if (obvaDexAD != null) {
            datas.put("positionid", obvaDexAD.getPositionid());
            datas.put("appid", obvaDexAD.getAppid());
            datas.put("count", obvaDexAD.getCount());
            datas.put("express_width", obvaDexAD.getExpressViewWidth());
            datas.put("express_height", obvaDexAD.getExpressViewHeight());
            datas.put("extend_extra", obvaDexAD.getExtendExtra());
        }
        return datas;
    }

    /**
     * The body of an ad request, signed with the MD5 of its position id and time.
     */
    public static String getNewParams(Context context, int width, int height, ObvaDexAD obvaDexAD) {
        Map<String, Object> datas = getParams(context, width, height, obvaDexAD);
        String time = "" + System.currentTimeMillis();
        datas.put("time", time);
        datas.put("sign", MD5.getMD5((obvaDexAD.getPositionid() + time).getBytes()));
        return map2json2(datas);
    }

    public static String map2json2(Map<String, ?> map) {
        return new JSONObject(map).toString();
    }

    /**
     * Like map2json2, but the JSON texts inside a list value are put in as objects.
     */
    public static String map2json3(Map<String, Object> map) {
        JSONObject json = new JSONObject(map);
        try {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                if (entry.getValue() instanceof List) {
                    JSONArray array = new JSONArray();
                    for (Object item : (List<?>) entry.getValue()) {
                        array.put(item instanceof String ? new JSONObject((String) item) : item);
                    }
                    json.put(entry.getKey(), array);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Posts one BI event to uploadBI_behavior; a body that cannot be sent is kept as a file for
     * DnRetryReportFailBIServer.
     */
    public static void UpLoadBI(Context context, String actionName, ObvaDexAD obvaDexAD, NewAdInfo.DataBean dataBean,
                                String errorCode, String errorMsg, String reqid) {
        try {
            Map<String, Object> datas = getParams(context, 0, 0, obvaDexAD);
            datas.put("reqid", reqid);
            datas.put("time", "" + System.currentTimeMillis());
            Map<String, Object> action = new HashMap<String, Object>();
            action.put("actname", actionName);
            action.put("time", "" + System.currentTimeMillis());
            action.put("orderId", UUIDHexGenerator.generate());
            action.put("errorcode", errorCode);
            action.put("errormsg", errorMsg);
            if (dataBean != null) {
                action.put("ad_from", dataBean.getAd_from());
                action.put("aid", dataBean.getAid());
                action.put("ad_reqid", dataBean.getReqid());
                if (dataBean.getUnionInfo() != null) {
                    action.put("union_appid", dataBean.getUnionInfo().getAppId());
                    action.put("union_positionid", dataBean.getUnionInfo().getPositionId());
                }
            }
            datas.put("action", new JSONArray().put(new JSONObject(action)));
            String signParams = map2json2(datas);
            AppHttpClient.sendPost(ObvaDexGlobal.getInstance().uploadBI_behavior, signParams, "",
                    new DnUpLoadInstallBI_Server(), new Object[]{signParams}, reqid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells the host's listener, whatever its ad kind, that this request ends without an ad.
     */
    public void onErrorCallBack(Object listener, String msg) {
        if (listener instanceof ObvaDexAdNative.SplashListener) {
            ((ObvaDexAdNative.SplashListener) listener).onNoAD(msg);
        } else if (listener instanceof ObvaDexAdNative.ObvaDexNativesListener) {
            ((ObvaDexAdNative.ObvaDexNativesListener) listener).OnFailed(msg);
        } else if (listener instanceof ObvaDexAdNative.ObvadexInterstitialADListener) {
            ((ObvaDexAdNative.ObvadexInterstitialADListener) listener).onAdError(msg);
        } else if (listener instanceof ObvaDexAdNative.ObvaDexBannerADListener) {
            ((ObvaDexAdNative.ObvaDexBannerADListener) listener).onAdError(msg);
        } else if (listener instanceof ObvaDexAdNative.ObvaDexTemplateListener) {
            ((ObvaDexAdNative.ObvaDexTemplateListener) listener).onAdError(msg);
        } else if (listener instanceof ObvaDexAdNative.RewardVideoAdListener) {
            ((ObvaDexAdNative.RewardVideoAdListener) listener).onError(CallBackErrorCode.AdErrorCode.NO_AD, msg);
        }
    }
}
