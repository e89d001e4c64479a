/*
 * Requests ads for one placement and hands the result on. excute unpacks the caller's array; for a
 * splash placement with a view it first waits for that view to be measured, and then getAd builds
 * the parameters and posts them. The HTTP client answers through onSuccess or onError with the
 * same array, whose third element is the caller's listener. A non-empty response is forwarded to
 * ObvaDexAdTransferServer and cached for the listener's type; on an HTTP error of 400 or above,
 * onError rebuilds the request from that cache instead. Each excute overwrites the fields that
 * getAd and the callbacks read.
 */
package com.obvadex.server;

import android.app.Activity;

import com.obvadex.b.Base64Encode;
import com.obvadex.b.ObvaDexDispatcher;
import com.obvadex.b.ObvaDexLogUtil;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.base.ObvaDexBaseServer;
import com.obvadex.dnbean.NewAdInfo;
import com.obvadex.global.ObvaDexGlobal;
import com.obvadex.interfaces.IhttpCallBack;
import com.obvadex.morethreads.tool.MD5Util;
import com.obvadex.sdkutils.AppHttpClient;
import com.obvadex.sdkutils.AppUtils;
import com.obvadex.sdkutils.DNLogUtil;
import com.obvadex.sdkutils.MD5;
import com.obvadex.sdkutils.PhoneInfoUtils;
import com.obvadex.sdkutils.SaveCacheDataUtils;
import com.obvadex.sdkutils.ServerDataGsonParseUtils;
import com.obvadex.sdkutils.SharedHelper;

/**
 * 广告请求服务类
 */
public class GetAdInfoServer extends ObvaDexBaseServer implements IhttpCallBack {
    private static final String TAG = "GetAdInfoServer";
    private Activity context;
    private ObvaDexAD obvaDexAD;//服务间透传的变量
    private Object[] params;//服务间透传的变量
    /**
     * Request body built by getNewParams in getAd; it is rebuilt on every call.
     */
    private String signParams = "";
    /**
     * MD5 of the app's package name followed by the current millisecond time, set once per getAd
     * and sent with both the post and the "radfac" report.
     */
    private String reqid;
    /**
     * 当前签名的时间（秒）
     */
    private long signTime;
    private String key = "YOUR_KEY";
    /**
     * Appended to signTime in excute before hashing into token.
     */
    private String secret = "YOUR_SECRET";
    /**
     * Recomputed on every excute, e.g. signTime 1000 hashes the bytes of "1000" followed by
     * secret.
     */
    private String token;
    /**
     * Stays at its current value, 0 on a fresh instance, unless the splash path measures a view;
     * getAd passes it to getNewParams as is.
     */
    private int height = 0;
    private int width = 0;



    /**
     * Entry point. data must be an Object[] of [0] Activity, [1] ObvaDexAD and [2] listener. The
     * same array goes through the HTTP call and comes back as objs, so objs[2] in the callbacks is
     * this listener. A wrongly shaped array throws inside the try and is only printed, so no
     * listener callback fires.
     */
    @Override
    public void excute(String eventType, Object data) {
        // Only the setup is guarded here; the posted Runnable runs later on the view's queue,
        // outside this try.
        try {
            params = (Object[]) data;
            context = (Activity) params[0];
            obvaDexAD = (ObvaDexAD) params[1];

            // Integer division truncates to whole seconds, e.g. 1234567 ms gives 1234.
            signTime = System.currentTimeMillis() / 1000;
            token = MD5.getMD5((signTime+secret).getBytes());

            //如果是开屏且视图不为空则要计算宽高
            if (obvaDexAD.getView() != null && params[2] instanceof ObvaDexAdNative.SplashListener) {
                ObvaDexLogUtil.e("excute: 这是一个开屏");
                // getAd is deferred into this Runnable so that the request carries the view's
                // measured size rather than the zeros a view has before layout.
                obvaDexAD.getView().post(new Runnable() {
                    @Override
                    public void run() {
                        height = obvaDexAD.getView().getMeasuredHeight();
                        width = obvaDexAD.getView().getMeasuredWidth();

                        // For example, a 1080 by 1920 view gives "1080*1920", and the listener
                        // receives it before the request is sent.
                        String kuan_gao = "" + width + "*" + height;
                        //客户端上报的扩展参数
                        ObvaDexAdNative.SplashListener splashListener = (ObvaDexAdNative.SplashListener) params[2];
                        splashListener.extendExtra(kuan_gao);
                        ObvaDexLogUtil.e(TAG, "excute: height:" + height);
                        ObvaDexLogUtil.e(TAG, "excute: width:" + width);
                        getAd();
                    }
                });
            } else {
                ObvaDexLogUtil.e(TAG, "非开屏类广告");
                // width and height keep their field values here, 0 unless an earlier splash call
                // on this instance measured a view.
                getAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads context, width, height and obvaDexAD, which excute fills in, so it must only run after
     * excute.
     */
    public void getAd() {
        // getNewParams reads the size fields, so on the splash path they already hold the measured
        // values.
        signParams = getNewParams(context, width, height, obvaDexAD);


        reqid = MD5Util.MD5(PhoneInfoUtils.getPackage(context)) + System.currentTimeMillis();

            if (AppUtils.isNetworkAvailable(context)) {
                // The URL is BaseUrl followed by getAdURL, and concatenating an empty string turns
                // a null user agent into "null". params goes along as objs and this instance
                // receives the result.
                AppHttpClient.sendPost(ObvaDexGlobal.getInstance().BaseUrl + ObvaDexGlobal.getInstance().getAdURL, signParams,
                        PhoneInfoUtils.getUserAgent(context) + "", this, params, reqid);
                // Reported after sendPost returns, under the same reqid the response will carry.
                UpLoadBI(context, "radfac", obvaDexAD, null, "", "", reqid);
            } else {
                // Without a network only the listener is told; no BI report is sent.
                onErrorCallBack(params[2], "network connect fail");
                ObvaDexLogUtil.e(TAG, "network connect fail:");
            }
    }

    /**
     * Non-empty data is handed to ObvaDexAdTransferServer, and the raw response is cached so that
     * onError can replay it. Empty data or a parse failure ends in the listener's error callback
     * plus a "radfe" report.
     */
    @Override
    public void onSuccess(String content, int time, Object[] objs, String un_reqid) {
        // The base class handles the response first, before any parsing here.
        super.onSuccess(content, time, objs, un_reqid);

        try {
            NewAdInfo newAdInfo = ServerDataGsonParseUtils.parseData(content);
            // getData is a list of groups, and a null list counts the same as an empty one.
            if (newAdInfo.getData() != null && newAdInfo.getData().size() > 0) {
                //dispatcher加载下一个服务类
                ObvaDexDispatcher.dispatcher(ObvaDexAdTransferServer.class, new Object[]{context, obvaDexAD, newAdInfo, objs[2], un_reqid});
                UpLoadBI(context, "radfs", obvaDexAD, null, "", Base64Encode.encode(content.getBytes()), un_reqid);
                SaveCacheDataUtils.saveData(context, objs[2], obvaDexAD, content);
            } else {
                UpLoadBI(context, "radfe", obvaDexAD, null, "", Base64Encode.encode(content.getBytes()), un_reqid);
                onErrorCallBack(objs[2], "success but size is 0,so now is no ad");
            }
        } catch (Exception e) {
            e.printStackTrace();
            onErrorCallBack(objs[2], "success but is no ad");
            UpLoadBI(context, "radfe", obvaDexAD, null, "", e.getMessage(), un_reqid);
        }
    }

    @Override
    public void onError(String errInfo, int errrorCode, int time, Object[] objs, String unreqid) {
        super.onError(errInfo, errrorCode, time, objs, unreqid);

        //当错误码大于等于400时，需要尝试取出缓存中的数据，请求下传服务类
        DNLogUtil.e(TAG, "onError: errInfo:" + errInfo);
        DNLogUtil.e(TAG, "onError: errrorCode" + errrorCode);

        // A code such as 500 takes the cache path, while 302 fails at once.
        if (errrorCode >= 400) {
            NewAdInfo newAdInfo = null;
            ObvaDexAD newObvaDexAD = null;
            // Set when the cached first group holds one entry with ad_from 0, so there is nothing
            // left to swap in.
            boolean iszhike = false;
            // Each listener type reads its own SharedHelper keys; a listener matching no branch
            // leaves newAdInfo null and ends in the error path.
            if (objs[2] instanceof ObvaDexAdNative.SplashListener) {
                // SharedHelper returns the supplied default when nothing is stored, so this branch
                // is skipped when no response was cached.
                if (!"".equals(SharedHelper.get(context, "splashListenerNewAdInfo", ""))) {
                    newAdInfo = ServerDataGsonParseUtils.parseData(SharedHelper.get(context, "splashListenerNewAdInfo", ""));
                    //第一组首条是直客时用第二条替换
                    if (newAdInfo.getData().get(0).get(0).getAd_from() == 0) {
                        if (newAdInfo.getData().get(0).size() > 1) {
                            newAdInfo.getData().get(0).set(0, newAdInfo.getData().get(0).get(1));
                        } else {
                            //如果长度只有一条，那么就调用错误回调
                            iszhike = true;
                        }
                    }

                    // Position, app id and extra data come from the cache, but the view is taken
                    // from the current request.
                    newObvaDexAD = new ObvaDexAD.Builder()
                            .setPositionid(SharedHelper.get(context, "splashListenerObvaDexADPositionId", ""))
                            .setAppid(SharedHelper.get(context, "splashListenerObvaDexADAppId", ""))
                            .setView(obvaDexAD.getView())
                            .setExtendExtra(SharedHelper.get(context, "splashListenerObvaDexExtraData", "")).build();
                }
            } else if (objs[2] instanceof ObvaDexAdNative.ObvaDexNativesListener) {
                if (!"".equals(SharedHelper.get(context, "obvaDexNativesListenerNewAdInfo", ""))) {
                    newAdInfo = ServerDataGsonParseUtils.parseData(SharedHelper.get(context, "obvaDexNativesListenerNewAdInfo", ""));
                    //第一组首条是直客时用第二条替换
                    if (newAdInfo.getData().get(0).get(0).getAd_from() == 0) {
                        if (newAdInfo.getData().get(0).size() > 1) {
                            newAdInfo.getData().get(0).set(0, newAdInfo.getData().get(0).get(1));
                        } else {
                            //如果长度只有一条，那么就调用错误回调
                            iszhike = true;
                        }
                    }

                    // The ad count falls back to 1 when none was stored.
                    newObvaDexAD = new ObvaDexAD.Builder()
                            .setPositionid(SharedHelper.get(context, "obvaDexNativesListenerPositionId", ""))
                            .setAdCount(SharedHelper.get(context, "obvaDexNativesListenerCount", 1))
                            .setAppid(SharedHelper.get(context, "obvaDexNativesListenerAppId", ""))
                            .setExtendExtra(SharedHelper.get(context, "obvaDexNativesListenerExtraData", "")).build();

                }
            } else if (objs[2] instanceof ObvaDexAdNative.ObvadexInterstitialADListener) {
                if (!"".equals(SharedHelper.get(context, "obvadexInterstitialNewAdInfo", ""))) {
                    newAdInfo = ServerDataGsonParseUtils.parseData(SharedHelper.get(context, "obvadexInterstitialNewAdInfo", ""));
                    //第一组首条是直客时用第二条替换
                    if (newAdInfo.getData().get(0).get(0).getAd_from() == 0) {
                        if (newAdInfo.getData().get(0).size() > 1) {
                            newAdInfo.getData().get(0).set(0, newAdInfo.getData().get(0).get(1));
                        } else {
                            //如果长度只有一条，那么就调用错误回调
                            iszhike = true;
                        }
                    }

                    // With nothing stored, the size falls back to a width of 640 and a height of
                    // 0.
                    newObvaDexAD = new ObvaDexAD.Builder()
                            .setPositionid(SharedHelper.get(context, "obvadexInterstitialPositionId", ""))
                            .setAppid(SharedHelper.get(context, "obvadexInterstitialAppId", ""))
                            .setExpressViewHeight(SharedHelper.get(context, "ObvaDexInterstitialHeight", 0f))
                            .setExpressViewWidth(SharedHelper.get(context, "ObvaDexInterstitialWidth", 640f))
                            .setExtendExtra(SharedHelper.get(context, "obvadexInterstitialExtraData", "")).build();
                }
            } else if (objs[2] instanceof ObvaDexAdNative.ObvaDexBannerADListener) {
                if (!"".equals(SharedHelper.get(context, "obvaDexBannerNewAdInfo", ""))) {
                    newAdInfo = ServerDataGsonParseUtils.parseData(SharedHelper.get(context, "obvaDexBannerNewAdInfo", ""));
                    //第一组首条是直客时用第二条替换
                    if (newAdInfo.getData().get(0).get(0).getAd_from() == 0) {
                        if (newAdInfo.getData().get(0).size() > 1) {
                            newAdInfo.getData().get(0).set(0, newAdInfo.getData().get(0).get(1));
                        } else {
                            //如果长度只有一条，那么就调用错误回调
                            iszhike = true;
                        }
                    }

                    // Banner rebuild: like the splash case it reuses the current request's view,
                    // and the size falls back to 640 by 0.
                    newObvaDexAD = new ObvaDexAD.Builder()
                            .setPositionid(SharedHelper.get(context, "obvaDexBannerPositionId", ""))
                            .setAppid(SharedHelper.get(context, "obvaDexBannerAppId", "")).setView(obvaDexAD.getView())
                            .setExpressViewHeight(SharedHelper.get(context, "ObvaDexBannerHeight", 0f))
                            .setExpressViewWidth(SharedHelper.get(context, "ObvaDexBannerWidth", 640f))
                            .setExtendExtra(SharedHelper.get(context, "obvaDexBannerExtraData", "")).build();

                }
            } else if (objs[2] instanceof ObvaDexAdNative.ObvaDexTemplateListener) {
                if (!"".equals(SharedHelper.get(context, "obvaDexTemplateNewAdInfo", ""))) {
                    newAdInfo = ServerDataGsonParseUtils.parseData(SharedHelper.get(context, "obvaDexTemplateNewAdInfo", ""));
                    //第一组首条是直客时用第二条替换
                    if (newAdInfo.getData().get(0).get(0).getAd_from() == 0) {
                        if (newAdInfo.getData().get(0).size() > 1) {
                            newAdInfo.getData().get(0).set(0, newAdInfo.getData().get(0).get(1));
                        } else {
                            //如果长度只有一条，那么就调用错误回调
                            iszhike = true;
                        }
                    }

                    // Template size falls back to 0 by 0 and the ad count to 1.
                    newObvaDexAD = new ObvaDexAD.Builder()
                            .setPositionid(SharedHelper.get(context, "obvaDexTemplatePositionId", ""))
                            .setAppid(SharedHelper.get(context, "obvaDexTemplateAppId", ""))
                            .setAdCount(SharedHelper.get(context, "obvaDexTemplateAccount", 1))
                            .setExpressViewHeight(SharedHelper.get(context, "ObvaDexTemplateHeight", 0f))
                            .setExpressViewWidth(SharedHelper.get(context, "ObvaDexTemplateWidth", 0f))
                            .setExtendExtra(SharedHelper.get(context, "obvaDexTemplateExtraData", "")).build();
                }
            } else if (objs[2] instanceof ObvaDexAdNative.RewardVideoAdListener) {
                if (!"".equals(SharedHelper.get(context, "rewardVideoNewAdInfo", ""))) {
                    newAdInfo = ServerDataGsonParseUtils.parseData(SharedHelper.get(context, "rewardVideoNewAdInfo", ""));
                    //第一组首条是直客时用第二条替换
                    if (newAdInfo.getData().get(0).get(0).getAd_from() == 0) {
                        if (newAdInfo.getData().get(0).size() > 1) {
                            newAdInfo.getData().get(0).set(0, newAdInfo.getData().get(0).get(1));
                        } else {
                            //如果长度只有一条，那么就调用错误回调
                            iszhike = true;
                        }
                    }

                    // Reward settings fall back to orientation 1 and amount 1.
                    newObvaDexAD = new ObvaDexAD.Builder()
                            .setPositionid(SharedHelper.get(context, "rewardVideoPositionId", ""))
                            .setRewardOrientation(SharedHelper.get(context, "rewardVideoOrientation", 1))
                            .setUserID(SharedHelper.get(context, "rewardVideoUserId", ""))
                            .setRewardAmount(SharedHelper.get(context, "rewardVideoRewardCount", 1))
                            .setRewardName(SharedHelper.get(context, "rewardVideoRewardName", ""))
                            .setExtendExtra(SharedHelper.get(context, "RewardVideoExtraData", "")).build();

                }
            }


            // Both outcomes report under unreqid, the id of the failed request, so the replay is
            // logged under that same request. With nothing saved for the type, the request fails.
            if (iszhike || newAdInfo == null) {
                ObvaDexLogUtil.e(TAG, "第一组是直客，没有第二个数据");
                onErrorCallBack(objs[2], errInfo);
                UpLoadBI(context, "radfe", obvaDexAD, null, "", errInfo, unreqid);
            } else {
                //向下传递服务
                ObvaDexDispatcher.dispatcher(ObvaDexAdTransferServer.class, new Object[]{context, newObvaDexAD, newAdInfo, objs[2], unreqid});
                //上报第二轮渲染
                UpLoadBI(context, "radfs", newObvaDexAD, null, "", "", unreqid);
            }

        } else {
            ObvaDexLogUtil.e(TAG, "errorCode不大于400: " + errrorCode + "直接返回了失败！");
            // Below 400 the cache is not tried, and the listener receives the raw errInfo.
            onErrorCallBack(objs[2], errInfo);
            UpLoadBI(context, "radfe", obvaDexAD, null, "", errInfo, unreqid);
        }
    }


}
