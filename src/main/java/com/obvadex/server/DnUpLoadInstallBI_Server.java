package com.obvadex.server;

import android.content.Context;
import android.os.Build;

import com.obvadex.b.AppInfo;
import com.obvadex.b.Base64Encode;
import com.obvadex.b.DnGlobal;
import com.obvadex.b.ObvaDexLogUtil;
import com.obvadex.base.ObvaDexBaseServer;
import com.obvadex.global.ObvaDexGlobal;
import com.obvadex.interfaces.IhttpCallBack;
import com.obvadex.morethreads.tool.MD5Util;
import com.obvadex.sdkutils.AppHttpClient;
import com.obvadex.sdkutils.AppUtils;
import com.obvadex.sdkutils.DNLogUtil;
import com.obvadex.sdkutils.PhoneInfoUtils;
import com.obvadex.sdkutils.UUIDHexGenerator;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles install BI events: builds a parameter map, posts it as JSON, and on failure keeps the
 * JSON body in a file named by its MD5.
 */
public class DnUpLoadInstallBI_Server extends ObvaDexBaseServer implements IhttpCallBack {

    private static final String TAG = "DonUpLoadBIServer";

    /**
     * Both fields are overwritten on every excute call, from vo[2] and vo[3].
     */
    String packageName = "";
    String reqid = "";

    @Override
    public void excute(String eventType, Object vo) {
        super.excute(eventType, vo);
        try {
            // vo must be an Object[] of at least four entries: Context, action name, package name,
            // request id. A bad cast or index is caught below, and nothing is sent.
            Object[] objs = (Object[]) vo;
            Context mContext = (Context) objs[0];
            String actionName = (String) objs[1];
            packageName = (String) objs[2];
            reqid = (String) objs[3];
            String signParams = map2json3(getParams(mContext, actionName, reqid));
            // The JSON body travels as the callback's objs, so onError receives exactly the body
            // that failed.
            Object[] objSignParams = new Object[]{signParams};
            DNLogUtil.e(TAG, "excute: BIInstallParams："+signParams);
            com.obvadex.sdkutils.AppHttpClient.sendPost(ObvaDexGlobal.getInstance().uploadBI_behavior, "" + signParams, "", this, objSignParams, reqid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 构建上传BI安装事件的参数
     */
    public Map<String, Object> getParams(Context mContext, String actionName, String reqid_un) {
        // Locks on the global BaseUrl object, so concurrent callers build their maps one at a
        // time.
        synchronized (ObvaDexGlobal.getInstance().BaseUrl) {
            // Any exception after this point returns the map filled so far, which may be only
            // partly complete.
            Map<String, Object> datas = null;
            try {
                // 构建参数
                datas = new HashMap<String, Object>();
                datas.put("appkey", PhoneInfoUtils.getPackage(mContext));
                datas.put("apiv", "1.1.0");
                datas.put("sdkv", AppInfo.getInstance().getSdkVer(mContext));
                datas.put("channel", "android");
                datas.put("os", "2");
                datas.put("osv", PhoneInfoUtils.getOsVer(mContext));
                datas.put("appv", PhoneInfoUtils.getAppVersion(mContext));
                datas.put("token", "");
                datas.put("suuid", PhoneInfoUtils.getMyUUID(mContext));
                // Colons are stripped, so "aa:bb:cc" becomes "aabbcc". A null MAC throws here and
                // leaves a partial map.
                datas.put("mac", "" + PhoneInfoUtils.getMac(mContext).replace(":", ""));
                datas.put("ip", PhoneInfoUtils.getLocalIpAddress(mContext));
                datas.put("devid", PhoneInfoUtils.getDeviceId(mContext));
                datas.put("imei", PhoneInfoUtils.getIMEI(mContext));
                datas.put("lang", PhoneInfoUtils.getLang());
                datas.put("nettype", PhoneInfoUtils.getSubtype(mContext));
                datas.put("operator", PhoneInfoUtils.getProvidersName(mContext));
                datas.put("screensize", PhoneInfoUtils.getScreenSize(mContext));
                datas.put("dexsdkv", AppInfo.getInstance().getSdkVer(mContext));
                datas.put("maca", AppUtils.getInstance().getMacId(mContext));
                datas.put("manufacturer", android.os.Build.MANUFACTURER);
                datas.put("product", android.os.Build.PRODUCT);
                datas.put("brand", android.os.Build.BRAND);
                datas.put("model", android.os.Build.MODEL);
                datas.put("id", android.os.Build.ID);
                datas.put("simstatus", PhoneInfoUtils.getSimState(mContext));
                datas.put("hardware", android.os.Build.HARDWARE);
                datas.put("chicun", "" + PhoneInfoUtils.getPingMuSize(mContext));
                datas.put("battery", "" + PhoneInfoUtils.dian(mContext));
                datas.put("availmemory", "" + PhoneInfoUtils.getAvailMemory(mContext));
                datas.put("totalmemory", "" + PhoneInfoUtils.getTotalMemory(mContext));
                datas.put("appname", PhoneInfoUtils.getAppName(mContext));
                // appsBase64 is Base64-encoded again here. ObvaDexInit_Server fills it when it is
                // empty.
                datas.put("apps", Base64Encode.encode(ObvaDexGlobal.getInstance().appsBase64.getBytes()));
                datas.put("packagename", PhoneInfoUtils.getPackage(mContext));
                datas.put("orderid", "");
                datas.put("time", "" + System.currentTimeMillis());
                // The request id gets a suffix, so "abc" is sent as "abcdownloadapk".
                datas.put("reqid", reqid_un + "downloadapk");
                // action 上传BI事件
                Map<String, String> mapAction = new HashMap<String, String>();
                mapAction.put("actname", actionName);
                // The clock is read again here, so this time can differ slightly from the
                // top-level time.
                mapAction.put("time", "" + System.currentTimeMillis());
                mapAction.put("orderId", UUIDHexGenerator.generate() + "");
                mapAction.put("clickp", "");
                mapAction.put("interval", "");
                mapAction.put("errorcode", "0");
                mapAction.put("errormsg", "nomsg");
                // 去掉值为空的字段
                List<String> list = new ArrayList<String>();
                for (String key : mapAction.keySet()) {
                    if (mapAction.get(key) != null) {
                        // Null and empty values are both dropped. With the values above, this
                        // removes clickp and interval.
                        if ("".equals(mapAction.get(key))) {
                            list.add(key);
                        }
                    } else {
                        list.add(key);
                    }
                }
                // Keys are removed only after the keySet loop ends. Removing them during iteration
                // would throw ConcurrentModificationException.
                for (int i = 0; i < list.size(); i++) {
                    mapAction.remove(list.get(i));
                }
                // BI参数
                String actionStr = map2json2(mapAction);
                ArrayList<Object> listAction = new ArrayList<Object>();
                listAction.add(actionStr);
                datas.put("action", listAction);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return datas;
        }
    }

    @Override
    public void onSuccess(String content, int time, Object[] objs, String reqid) {
        super.onSuccess(content, time, objs, reqid);
        ObvaDexLogUtil.e(TAG, "onSuccessBIIntall: " + "content:" + content);
        String s = (String) objs[0];
    }

    @Override
    public void onError(String errInfo, int errrorCode, int time, Object[] objs, String reqid) {
        super.onError(errInfo, errrorCode, time, objs, reqid);
        try {
            String signParams = (String) objs[0];
            File file = new File(DnGlobal.path + "obvaDexBI");
            // The obvaDexBI directory is created first when it is missing, then the body is
            // written into it.
            if (file.isDirectory() || file.mkdirs()) {
                // 生成文件名称
                String fileName = MD5Util.getFileMD5(signParams.getBytes());
                // 创建文件
                File dataFile = new File(DnGlobal.path + "obvaDexBI" + File.separator + fileName);
                // The name is the MD5 of the body, so an identical body is stored once, and an
                // existing file is left as it is.
                if (!dataFile.exists()) {
                    try {
                        dataFile.createNewFile();
                        // InputStream 流中读取数据
                        InputStream is = new ByteArrayInputStream(signParams.getBytes());
                        FileOutputStream fos = new FileOutputStream(dataFile);
                        byte[] temp = new byte[1024];
                        int i = 0;
                        while ((i = is.read(temp)) > 0) {
                            // 写入文件
                            fos.write(temp, 0, i);
                        }
                        fos.close();
                        is.close();
                        ObvaDexLogUtil.e(TAG, "onerror: signParams：未上传BI事件已写入文件");
                        ObvaDexLogUtil.d(">>>>>>>未上传BI事件已写入文件");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
