/*
 * Sends one ad request to a channel-specific show class and, for most ad kinds, moves through a
 * fallback list when a channel fails. excute unpacks the payload, picks the ad kind from the
 * listener's runtime type and dispatches on the ad_from code of the first entry. Show classes
 * report back through the onError* and onScuccess* callbacks on this instance, which read the
 * fields excute stored, so excute must run first and a later excute replaces what older callbacks
 * see. Native requests fire every group at once and finish when successes plus failures reach
 * adCount.
 */
package com.obvadex.server;

import android.app.Activity;

import com.obvadex.b.ObvaDexDispatcher;
import com.obvadex.b.ObvaDexLogUtil;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.b.main.info.ObvaDexAdNativeData;
import com.obvadex.b.start.ObvaDexAdView;
import com.obvadex.base.ObvaDexBaseServer;
import com.obvadex.dnbean.NewAdInfo;
import com.obvadex.global.ObvaDexGlobal;
import com.obvadex.interfaces.CallBackErrorCode;
import com.obvadex.interfaces.DonewAdTransferInferface;
import com.obvadex.sdkutils.DNLogUtil;
import com.obvadex.views.Interstitial.ShowBaiDuInterstitial;
import com.obvadex.views.Interstitial.ShowGDTInterstitial;
import com.obvadex.views.Interstitial.ShowOptInterstital;
import com.obvadex.views.Interstitial.ShowTouTiaoInterstital;
import com.obvadex.views.banner.ShowBaiDuBanner;
import com.obvadex.views.banner.ShowObvaDexAdBanner;
import com.obvadex.views.banner.ShowGDTBanner;
import com.obvadex.views.banner.ShowTouTiaoBanner;
import com.obvadex.views.informations.ShowBaiDuInforMation;
import com.obvadex.views.informations.ShowObvaDexInforMation;
import com.obvadex.views.informations.ShowGDTInforMation;
import com.obvadex.views.informations.ShowTouTiaoInforMation;
import com.obvadex.views.splash.ShowBaiDuSplash;
import com.obvadex.views.splash.ShowObvaDexAdSplash;
import com.obvadex.views.splash.ShowGDTSplash;
import com.obvadex.views.splash.ShowJiuXinAdSplash;
import com.obvadex.views.splash.ShowOPTAdSplash;
import com.obvadex.views.splash.ShowTouTiaoSplash;
import com.obvadex.views.template.ShowGDTTemplateInforMation;
import com.obvadex.views.template.ShowTouTiaoTemplateInforMation;
import com.obvadex.views.video.ShowGDTRewardVideoInformation;
import com.obvadex.views.video.ShowJiuXinRewardVideoInformation;
import com.obvadex.views.video.ShowOptRewardVideoInformation;
import com.obvadex.views.video.ShowTouTiaoRewardVideoInformation;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理广告请求的类
 */

public class ObvaDexAdTransferServer extends ObvaDexBaseServer implements DonewAdTransferInferface {

    private static final String TAG = "ObvaDexAdTransferServer";
    /**
     * Set from index 0 of each excute payload and reused by every fallback dispatch built in the
     * onError* callbacks.
     */
    Activity context = null;
    /**
     * Set from index 1 of the payload and forwarded unchanged in every argument array this class
     * builds.
     */
    ObvaDexAD obvaDexAD = null;
    //广告的数据结构
    NewAdInfo newAdInfo;
    //开屏广告的监听
    ObvaDexAdNative.SplashListener splashListener;
    //原生广告的监听
    ObvaDexAdNative.ObvaDexNativesListener obvaDexNativesListener;
    //插屏广告的监听
    ObvaDexAdNative.ObvadexInterstitialADListener interstitialADListener;
    //banner广告的监听
    ObvaDexAdNative.ObvaDexBannerADListener bannerADListener;
    //模板监听
    ObvaDexAdNative.ObvaDexTemplateListener obvaDexTemplateListener;
    //激励视频
    ObvaDexAdNative.RewardVideoAdListener rewardVideoAdListener;
    //存放成功的原生广告数据
    List<ObvaDexAdNativeData> inforMationInfos = new ArrayList<>();

    //模板类
    List<ObvaDexAdView> obvaDexAdViews = new ArrayList<>();
    //提供一个所有参数的数组
    private Object[] objs;
    //可依次尝试的广告数量
    private int adCount;
    //返回成功的数量
    private int adSuccessCount;
    //返回失败的数量
    private int adFailCount;
    /**
     * 记录每次请求的唯一标号
     */
    private String reqid;
    /**
     * 将所有的业务层的调用集中到这里来
     */
    @Override
    public void excute(String eventType, Object vo) {
        // Runs the base class handling before the payload is unpacked, so that handling sees the
        // raw vo.
        super.excute(eventType, vo);

        // The incoming vo must be an Object[] laid out as: index 0 the Activity, 1 the ObvaDexAD, 2
        // the NewAdInfo, 3 the listener and 4 the reqid string. Only the runtime type of the
        // listener at index 3 decides which ad kind is dispatched. A listener matching none of the
        // checked types dispatches nothing.
        try {
            // A vo that is not an Object[], or has fewer than five entries or entries of the wrong
            // types, throws here and ends in the catch block below.
            objs = (Object[]) vo;
            context = (Activity) objs[0];
            obvaDexAD = (ObvaDexAD) objs[1];
            newAdInfo = (NewAdInfo) objs[2];
            reqid = (String) objs[4];

            //开始分发开屏广告
            if (objs[3] instanceof ObvaDexAdNative.SplashListener) {
                // The listener is kept in a field because onErrorSplash reads it when the last
                // fallback has failed.
                splashListener = (ObvaDexAdNative.SplashListener) objs[3];
                // Splash uses only group 0, so adCount is the number of entries in that group,
                // which bounds how far onErrorSplash may advance the position.
                adCount = newAdInfo.getData().get(0).size();
                // An empty data list or an empty first group throws IndexOutOfBoundsException
                // here, which the catch block turns into onErrorCallBack.
                ObvaDexLogUtil.e(TAG, "Splashexcute: adform:" + newAdInfo.getData().get(0).get(0).getAd_from());
                ObvaDexLogUtil.e(TAG, "Splashexcute: adCount:" + adCount);
                // Argument layout for splash, interstitial, banner and reward video is [context,
                // obvaDexAD, group, listener, position, this, reqid]. Position starts at 0 and
                // comes back in the onError* callback so the next entry can be tried. Native and
                // template requests put this at index 3 and the listener at index 5, so keep each
                // layout in the order its receiving class reads it.
                Object[] obj = new Object[]{context, obvaDexAD, newAdInfo.getData().get(0), splashListener, 0, this,reqid};

                //调用直客广告
                if (newAdInfo.getData().get(0).get(0).getAd_from() == 0) {
                    ObvaDexLogUtil.e(TAG, "excute: ZK Splash");
                    DNLogUtil.d(TAG, "excute: GDTdata:"+newAdInfo.getData().get(0).get(0).toString());
                    // Hands the prepared argument array, still at position 0, to the direct splash
                    // class through the dispatcher.
                    ObvaDexDispatcher.dispatcher(ShowObvaDexAdSplash.class, obj);

                    //广点通广告
                } else if (newAdInfo.getData().get(0).get(0).getAd_from() == 5) {
                    ObvaDexLogUtil.e(TAG, "excute: GDT Splash");
                    DNLogUtil.d(TAG, "excute: zhikedata:"+newAdInfo.getData().get(0).get(0).toString());
                    // Code 5 goes to the GDT splash class with the same argument array as every
                    // other splash channel.
                    ObvaDexDispatcher.dispatcher(ShowGDTSplash.class, obj);

                } else if (newAdInfo.getData().get(0).get(0).getAd_from() == 1) {
                    ObvaDexLogUtil.e(TAG, "excute: BD Splash");
                    DNLogUtil.d(TAG, "excute: 百度data:"+newAdInfo.getData().get(0).get(0).toString());
                    // Code 1 goes to the Baidu splash class.
                    ObvaDexDispatcher.dispatcher(ShowBaiDuSplash.class, obj);
                    //头条广告
                } else if (newAdInfo.getData().get(0).get(0).getAd_from() == 3) {
                    ObvaDexLogUtil.e(TAG, "excute: TT Splash");
                    DNLogUtil.d(TAG, "excute: 头条data:"+newAdInfo.getData().get(0).get(0).toString());
                    // Code 3 goes to the TouTiao splash class.
                    ObvaDexDispatcher.dispatcher(ShowTouTiaoSplash.class, obj);
                    //优匠广告
                } else if (newAdInfo.getData().get(0).get(0).getAd_from() == 11
                        | newAdInfo.getData().get(0).get(0).getAd_from() == 12) {
                    // Codes 11 and 12 share one class; the single | between the two boolean tests
                    // still gives a logical or, with both sides evaluated.
                    ObvaDexLogUtil.e(TAG, "excute: OPT Splash");
                    DNLogUtil.d(TAG, "excute: OPTdata:"+newAdInfo.getData().get(0).get(0).toString());
                    ObvaDexDispatcher.dispatcher(ShowOPTAdSplash.class, obj);
                }
                //调用究信广告
                  else if (newAdInfo.getData().get(0).get(0).getAd_from() == 10) {
                    DNLogUtil.d(TAG, "excute: JX Splash");
                    DNLogUtil.d(TAG, "excute: jiuxindata:"+newAdInfo.getData().get(0).get(0).toString());
                    // Code 10 goes to the JiuXin splash class.
                    ObvaDexDispatcher.dispatcher(ShowJiuXinAdSplash.class, obj);
                } else {
                    //当此广告联盟的ID没有的时候

                    ObvaDexLogUtil.e(TAG, "Splash No Channel AD");
                    // Unknown codes are treated as a failure at position 0, so entry 1 is tried
                    // next; with adCount 1, 0 < 0 fails and onNoAD is posted instead.
                    onErrorSplash(0, 0, "Splash No Channel AD", reqid);
                }

            }

            //开始模式原生广告的分发
            else if (objs[3] instanceof ObvaDexAdNative.ObvaDexNativesListener) {
                // Native requests are told apart from splash only by this listener type, so a
                // listener class that implemented both interfaces would be routed as splash.
                obvaDexNativesListener = (ObvaDexAdNative.ObvaDexNativesListener) objs[3];
                // Here adCount is the number of groups, not entries, because one request per group
                // runs at the same time and onScuccess and onError compare their counts against
                // it.
                adCount = newAdInfo.getData().size();
                ObvaDexLogUtil.e(TAG, "excute: adCount:" + adCount);

                // Only the first entry of each group selects the channel; nothing in this class
                // advances to later entries of a native group after a failure.
                for (int i = 0; i < newAdInfo.getData().size(); i++) {

                    // Native layout puts this at index 3 and the caller's listener at index 5,
                    // with position fixed at 0.
                    Object[] obj = new Object[]{context, obvaDexAD, newAdInfo.getData().get(i), this, 0, objs[3],reqid};

                    //调用直客广告
                    if (newAdInfo.getData().get(i).get(0).getAd_from() == 0) {
                        ObvaDexLogUtil.e(TAG, "excute: ZK Information");
                        DNLogUtil.d(TAG, "excute: zhikedata:"+newAdInfo.getData().get(i).get(0).toString());
                        // Code 0 sends this group to the direct native show class.
                        ObvaDexDispatcher.dispatcher(ShowObvaDexInforMation.class, obj);
                        //广点通广告
                    } else if (newAdInfo.getData().get(i).get(0).getAd_from() == 5) {
                        ObvaDexLogUtil.e(TAG, "excute:GDT Information 5");
                        DNLogUtil.d(TAG, "excute:  广点通data:"+newAdInfo.getData().get(i).get(0).toString());
                        // Code 5 sends this group to the GDT native show class.
                        ObvaDexDispatcher.dispatcher(ShowGDTInforMation.class, obj);
                        //头条广告
                    } else if (newAdInfo.getData().get(i).get(0).getAd_from() == 3) {
                        // Code 3 sends this group to the TouTiao native show class, without a log
                        // line.
                        ObvaDexDispatcher.dispatcher(ShowTouTiaoInforMation.class, obj);

                    }
                    //百度广告
                    else if (newAdInfo.getData().get(i).get(0).getAd_from() == 1) {
                            ObvaDexLogUtil.e(TAG, "excute: BD Information");
                        // Code 1 sends this group to the Baidu native show class.
                        ObvaDexDispatcher.dispatcher(ShowBaiDuInforMation.class, obj);


                    } else {
                        //当此广告联盟的ID没有的时候
                        ObvaDexLogUtil.e(TAG, "InforMation No Channel AD");
                        // An unknown code counts as one failure at once; if it completes the
                        // count, the caller's listener is called on this thread from inside the
                        // loop.
                        onError("InforMation No Channel AD");
                    }

                }

            }
            //插屏广告
            else if (objs[3] instanceof ObvaDexAdNative.ObvadexInterstitialADListener) {

                // Stored for onErrorInterstitial, which reports the final error to this listener.
                interstitialADListener = (ObvaDexAdNative.ObvadexInterstitialADListener) objs[3];
                // As with splash, only group 0 is used and adCount is its entry count.
                adCount = newAdInfo.getData().get(0).size();
                ObvaDexLogUtil.e(TAG, "excute:Interstital adCount:" + adCount);

                // Position starts at 0; onErrorInterstitial returns it so the next entry of group
                // 0 can be tried.
                Object[] obj = new Object[]{context, obvaDexAD, newAdInfo.getData().get(0), interstitialADListener, 0, this,reqid};
                if (newAdInfo.getData().get(0).get(0).getAd_from() == 0) {
                    // A first entry with code 0 ends the request with an error posted to the
                    // global handler; no later entry is tried.
                    ObvaDexGlobal.globalHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            interstitialADListener.onAdError("直客插屏暂未开放");
                        }
                    });
                    //广点通广告
                } else if (newAdInfo.getData().get(0).get(0).getAd_from() == 5) {
                    ObvaDexLogUtil.e(TAG, "excute:GDT Interstital");
                    // Code 5 goes to the GDT interstitial class.
                    ObvaDexDispatcher.dispatcher(ShowGDTInterstitial.class, obj);

                } else if (newAdInfo.getData().get(0).get(0).getAd_from() == 3) {
                    ObvaDexLogUtil.e(TAG, "excute:TT Interstital");
                    // Code 3 goes to the TouTiao interstitial class.
                    ObvaDexDispatcher.dispatcher(ShowTouTiaoInterstital.class, obj);

                } else if (newAdInfo.getData().get(0).get(0).getAd_from() == 1) {
                    ObvaDexLogUtil.e(TAG, "excute:BD Interstital");
                    // Code 1 goes to the Baidu interstitial class.
                    ObvaDexDispatcher.dispatcher(ShowBaiDuInterstitial.class, obj);
                } else if (newAdInfo.getData().get(0).get(0).getAd_from() == 11
                        | newAdInfo.getData().get(0).get(0).getAd_from() == 12) {
                    ObvaDexLogUtil.e(TAG, "excute:OPT Interstital");
                    // Codes 11 and 12 share the OPT interstitial class.
                    ObvaDexDispatcher.dispatcher(ShowOptInterstital.class, obj);
                } else {
                    //当广告ID未知的时候
                    ObvaDexGlobal.globalHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Unlike splash and banner, an unknown first code ends with an error
                            // naming the code, not a fallback to entry 1; newAdInfo is read when
                            // the runnable runs, not when it is posted.
                            interstitialADListener.onAdError("插屏来源未知:" + newAdInfo.getData().get(0).get(0).getAd_from());
                            ObvaDexLogUtil.e(TAG, "excute: onAdError");
                        }
                    });
                }

            }
            //banner 广告
            else if (objs[3] instanceof ObvaDexAdNative.ObvaDexBannerADListener) {
                ObvaDexLogUtil.e(TAG, "excute:  banner");
                // Kept so onErrorBanner can post the final error once every entry of group 0 has
                // failed.
                bannerADListener = (ObvaDexAdNative.ObvaDexBannerADListener) objs[3];
                adCount = newAdInfo.getData().get(0).size();
                ObvaDexLogUtil.e(TAG, "adCount :"+adCount);
                // Same seven-slot layout as splash, with the banner listener at index 3 and this
                // at index 5.
                Object[] obj = new Object[]{context, obvaDexAD, newAdInfo.getData().get(0), bannerADListener, 0, this,reqid};

                if (newAdInfo.getData().get(0).get(0).getAd_from() == 0) {
                    ObvaDexLogUtil.e(TAG, "excute: ZKbanner");
                    // Code 0 goes to the direct banner class.
                    ObvaDexDispatcher.dispatcher(ShowObvaDexAdBanner.class, obj);

                } else if (newAdInfo.getData().get(0).get(0).getAd_from() == 5) {
                    ObvaDexLogUtil.e(TAG, "excute: GDTbanner");
                    // Code 5 goes to the GDT banner class.
                    ObvaDexDispatcher.dispatcher(ShowGDTBanner.class, obj);
                } else if (newAdInfo.getData().get(0).get(0).getAd_from() == 3) {
                    ObvaDexLogUtil.e(TAG, "excute: TTbanner");
                    // Code 3 goes to the TouTiao banner class.
                    ObvaDexDispatcher.dispatcher(ShowTouTiaoBanner.class, obj);
                } else if (newAdInfo.getData().get(0).get(0).getAd_from() == 1) {
                    ObvaDexLogUtil.e(TAG, "excute: BDbanner");
                    // Code 1 goes to the Baidu banner class; banner has no branch for 10, 11 or
                    // 12, so those fall through to the fallback below.
                    ObvaDexDispatcher.dispatcher(ShowBaiDuBanner.class, obj);
                } else {
                    ObvaDexLogUtil.e(TAG, "The Channel is no exist");
                    // Starts the fallback as if position 0 had failed; with adCount 3 this tries
                    // entry 1, then entry 2, then posts the final error.
                    onErrorBanner(0, 0, "The Channel is no exist", reqid);
                }
            }
            /**
             * 模板的请求
             */
            else if (objs[3] instanceof ObvaDexAdNative.ObvaDexTemplateListener) {
                // Stored for onScuccessTemplate and onErrorTemplate, which both report to it.
                obvaDexTemplateListener = (ObvaDexAdNative.ObvaDexTemplateListener) objs[3];
                adCount = newAdInfo.getData().get(0).size();
                ObvaDexLogUtil.e(TAG, "excute: adCount:" + adCount);

                // Template layout matches native: this at index 3 and the caller's listener at
                // index 5.
                Object[] obj = new Object[]{context, obvaDexAD, newAdInfo.getData().get(0), this, 0, obvaDexTemplateListener,reqid};

                //对应直客的广告
                if (newAdInfo.getData().get(0).get(0).getAd_from() == 0) {

                    // A first entry with code 0 ends the request with a posted error and no
                    // fallback.
                    ObvaDexGlobal.globalHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            obvaDexTemplateListener.onAdError("直客模板暂未开放");
                        }
                    });

                    //对应广点通的请求
                } else if (newAdInfo.getData().get(0).get(0).getAd_from() == 5) {
                    ObvaDexLogUtil.e(TAG, "excute:GDT Template");
                    DNLogUtil.d(TAG, "excute:  广点通data模板1:"+newAdInfo.getData().get(0).get(0).toString());
                    // Code 5 goes to the GDT template class.
                    ObvaDexDispatcher.dispatcher(ShowGDTTemplateInforMation.class, obj);
                    //对应头条的请求
                } else if (newAdInfo.getData().get(0).get(0).getAd_from() == 3) {
                    ObvaDexLogUtil.e(TAG, "excute:TT Template");
                    DNLogUtil.d(TAG, "excute:  头条data模板1:"+newAdInfo.getData().get(0).get(0).toString());
                    // Code 3 goes to the TouTiao template class.
                    ObvaDexDispatcher.dispatcher(ShowTouTiaoTemplateInforMation.class, obj);
                    //对应百度的请求  ---百度暂不支持
                } else if (newAdInfo.getData().get(0).get(0).getAd_from() == 1) {
                    // Code 1 is also ended with a posted error rather than passed to the fallback
                    // chain.
                    ObvaDexGlobal.globalHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            obvaDexTemplateListener.onAdError("Baidu is no support");
                        }
                    });

                } else {
                    // Any other code enters onErrorTemplate at position 0, which tries only
                    // entries with code 5 or 3.
                    onErrorTemplate(0, "The Channel is no exist", reqid);
                }
            }
            /**
             * 激励视频的请求
             */
            else if (objs[3] instanceof ObvaDexAdNative.RewardVideoAdListener) {
                DNLogUtil.e("excute: 激励视频");
                // Stored for onErrorRewardVideo, which reports the final error to it.
                rewardVideoAdListener = (ObvaDexAdNative.RewardVideoAdListener) objs[3];

                // Only group 0 is used, so adCount is its entry count.
                adCount = newAdInfo.getData().get(0).size();
                ObvaDexLogUtil.e(TAG, "adCount:" + adCount);

                Object[] obj = new Object[]{context, obvaDexAD, newAdInfo.getData().get(0), rewardVideoAdListener, 0, this,reqid};

                // Reward video is dispatched only for ad_from 3, 5, 11, 12 and 10. Any other first
                // entry, including 0 and 1, is logged and skipped like a failed one.
                if (newAdInfo.getData().get(0).get(0).getAd_from() == 3) {
                    ObvaDexLogUtil.e(TAG, "TT RewardVideo:");
                    ObvaDexDispatcher.dispatcher(ShowTouTiaoRewardVideoInformation.class, obj);
                } else if (newAdInfo.getData().get(0).get(0).getAd_from() == 5) {
                    ObvaDexLogUtil.e(TAG, "GDT RewardVideo:");
                    ObvaDexDispatcher.dispatcher(ShowGDTRewardVideoInformation.class, obj);
                } else if (newAdInfo.getData().get(0).get(0).getAd_from() == 11
                        || newAdInfo.getData().get(0).get(0).getAd_from() == 12) {
                    ObvaDexLogUtil.e(TAG, "OPT RewardVideo:");
                    ObvaDexDispatcher.dispatcher(ShowOptRewardVideoInformation.class, obj);
                } else if (newAdInfo.getData().get(0).get(0).getAd_from() == 10) {
                    ObvaDexLogUtil.e(TAG, "JX RewardVideo:");
                    ObvaDexDispatcher.dispatcher(ShowJiuXinRewardVideoInformation.class, obj);
                } else {
                    DNLogUtil.e("数据参数有误：excute: 。。。。。。。。。。。。。。");
                    onErrorRewardVideo(0, 0, "数据参数有误", reqid);
                }

            }

        } catch (Exception e) {
            // Any exception from unpacking, casting or indexing ends up here, whichever ad kind
            // was being handled.
            e.printStackTrace();
            // The error is reported on the global handler, so the caller's listener is called from
            // that handler's thread.
            ObvaDexGlobal.globalHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Passes the raw listener from index 3 to onErrorCallBack; a failure before
                    // objs was assigned leaves objs as it was before this call.
                    onErrorCallBack(objs[3], "this time no ad");
                }
            });
        }

    }

    /**
     * 开屏产生的调用方法
     */

    @Override
    public void onErrorSplash(final int position, int errcode, String errMsg, String reqid) {
        // Called by a splash show class when the entry at position failed; it tries position + 1
        // in group 0, or posts onNoAD once position reaches adCount - 1.
        ObvaDexLogUtil.e(TAG, "onErrorSplash errmsg:" + errMsg + " position: " + position);
        //拼装
        if (position < adCount - 1) {
            // Rebuilt for every retry from the fields excute set, with only the position changed.
            Object[] obj = new Object[]{context, obvaDexAD, newAdInfo.getData().get(0), splashListener, position + 1, this,reqid};

            //调用直客广告
            if (newAdInfo.getData().get(0).get(position + 1).getAd_from() == 0) {
                ObvaDexLogUtil.e(TAG, "excute: onErrorSplash ZK Splash");

                // Code 0 at the next position goes to the direct splash class.
                ObvaDexDispatcher.dispatcher(ShowObvaDexAdSplash.class, obj);

                //广点通广告
            } else if (newAdInfo.getData().get(0).get(position + 1).getAd_from() == 5) {
                ObvaDexLogUtil.e(TAG, "excute: onErrorSplash GDT Splash");
                // Code 5 at the next position goes to the GDT splash class.
                ObvaDexDispatcher.dispatcher(ShowGDTSplash.class, obj);

            } else if (newAdInfo.getData().get(0).get(position + 1).getAd_from() == 1) {
                ObvaDexLogUtil.e(TAG, "excute: onErrorSplash BD Splash");
                // Code 1 at the next position goes to the Baidu splash class.
                ObvaDexDispatcher.dispatcher(ShowBaiDuSplash.class, obj);

                //头条广告
            } else if (newAdInfo.getData().get(0).get(position + 1).getAd_from() == 3) {
                ObvaDexLogUtil.e(TAG, "excute: onErrorSplash TT Splash");
                // Code 3 at the next position goes to the TouTiao splash class.
                ObvaDexDispatcher.dispatcher(ShowTouTiaoSplash.class, obj);

                //优匠广告
            } else if (newAdInfo.getData().get(0).get(position + 1).getAd_from() == 11
                    | newAdInfo.getData().get(0).get(position + 1).getAd_from() == 12) {
                ObvaDexLogUtil.e(TAG, "excute: onErrorSplash OPT Splash");
                // Codes 11 and 12 at the next position share the OPT splash class.
                ObvaDexDispatcher.dispatcher(ShowOPTAdSplash.class, obj);
                //调用究信广告
            } else if (newAdInfo.getData().get(0).get(position + 1).getAd_from() == 10) {
                ObvaDexLogUtil.e(TAG, "excute: onErrorSplash JX Splash");
                // Code 10 at the next position goes to the JiuXin splash class.
                ObvaDexDispatcher.dispatcher(ShowJiuXinAdSplash.class, obj);

            } else {
                //当此广告联盟的ID没有的时候
                ObvaDexLogUtil.e(TAG, "excute onErrorSplash: 暂无此联盟的ID ");
                // Skips an unknown code by recursing at once without waiting for a callback; depth
                // is at most adCount, since each call moves the position up by one.
                onErrorSplash(position + 1, errcode, errMsg, reqid);

            }


        } else {
            //全部都请求完毕之后

            ObvaDexLogUtil.i(TAG, "excute onErrorSplash: 执行 ");
            // Reached when position is adCount - 1 or more; with adCount 2, a failure at position
            // 1 lands here.
            ObvaDexGlobal.globalHandler.post(new Runnable() {
                @Override
                public void run() {
                    splashListener.onNoAD("No Ad now,Please try it again later");
                }
            });

        }


    }

    /**
     * Banner fallback works like onErrorSplash, but the final error goes to
     * bannerADListener.onAdError.
     */
    @Override
    public void onErrorBanner(final int position, int errcode, String errMsg, String reqid) {
        ObvaDexLogUtil.e(TAG, "onErrorBanner errmsg:" + errMsg + " position: " + position);
        if (position < adCount - 1) {
            // Uses objs[3], the same object excute stored in bannerADListener, as the listener for
            // the retry.
            Object[] obj = new Object[]{context, obvaDexAD, newAdInfo.getData().get(0), objs[3], position + 1, this,reqid};
            //调用直客广告
            if (newAdInfo.getData().get(0).get(position + 1).getAd_from() == 0) {
                ObvaDexLogUtil.e(TAG, "excute: onErrorBanner ZK Banner");
                // Code 0 at the next position goes to the direct banner class.
                ObvaDexDispatcher.dispatcher(ShowObvaDexAdBanner.class, obj);


            } else if (newAdInfo.getData().get(0).get(position + 1).getAd_from() == 5) {
                ObvaDexLogUtil.e(TAG, "excute: onErrorBanner GDT Banner");
                // Code 5 at the next position goes to the GDT banner class.
                ObvaDexDispatcher.dispatcher(ShowGDTBanner.class, obj);

            } else if (newAdInfo.getData().get(0).get(position + 1).getAd_from() == 3) {
                ObvaDexLogUtil.e(TAG, "excute: onErrorBanner TT Banner");

                // Code 3 at the next position goes to the TouTiao banner class.
                ObvaDexDispatcher.dispatcher(ShowTouTiaoBanner.class, obj);

            } else if (newAdInfo.getData().get(0).get(position + 1).getAd_from() == 1) {
                ObvaDexLogUtil.e(TAG, "excute: onErrorBanner BD Banner");
                // Code 1 at the next position goes to the Baidu banner class.
                ObvaDexDispatcher.dispatcher(ShowBaiDuBanner.class, obj);

            } else {
                //当此广告联盟的ID没有的时候
                ObvaDexLogUtil.e(TAG, "excute onErrorBanner: 暂无此联盟的ID ");
                // Codes without a banner class are skipped by recursing with the next position.
                onErrorBanner(position + 1, errcode, errMsg, reqid);

            }


        } else {
            //退出错误信息到用户层

            ObvaDexGlobal.globalHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Posted on the global handler, so the caller hears of the failure on that
                    // handler's thread.
                    bannerADListener.onAdError("this method is no ad now,please try is again later");
                }
            });

        }

    }

    /**
     * Interstitial fallback over group 0; unlike excute, an unknown code here is skipped rather
     * than ending the request.
     */
    @Override
    public void onErrorInterstitial(final int position, int errcode, String errMsg, String reqid) {
        ObvaDexLogUtil.e(TAG, "onErrorInterstitial errmsg:" + errMsg + " position: " + position);
        // With adCount 1 this is false at position 0, so the first failure goes straight to the
        // final error.
        if (position < adCount - 1) {
            Object[] obj = new Object[]{context, obvaDexAD, newAdInfo.getData().get(0), interstitialADListener, position + 1, this,reqid};
            //调用直客广告
            if (newAdInfo.getData().get(0).get(position + 1).getAd_from() == 0) {
                // A code 0 entry reached by fallback calls the listener directly on the current
                // thread, not through the global handler, and stops the chain.
                interstitialADListener.onAdError("直客插屏暂未开放");
                ObvaDexLogUtil.e(TAG, "excute onErrorInterstitial ZK");

            } else if (newAdInfo.getData().get(0).get(position + 1).getAd_from() == 5) {
                ObvaDexLogUtil.e(TAG, "excute onErrorInterstitial GDT");

                // Code 5 at the next position goes to the GDT interstitial class.
                ObvaDexDispatcher.dispatcher(ShowGDTInterstitial.class, obj);


            } else if (newAdInfo.getData().get(0).get(position + 1).getAd_from() == 3) {
                ObvaDexLogUtil.e(TAG, "excute onErrorInterstitial TT");

                // Code 3 at the next position goes to the TouTiao interstitial class.
                ObvaDexDispatcher.dispatcher(ShowTouTiaoInterstital.class, obj);


            } else if (newAdInfo.getData().get(0).get(position + 1).getAd_from() == 1) {
                ObvaDexLogUtil.e(TAG, "excute onErrorInterstitial BD");
                // Code 1 at the next position goes to the Baidu interstitial class.
                ObvaDexDispatcher.dispatcher(ShowBaiDuInterstitial.class, obj);

            }
            //优匠的新旧ID
            else if (newAdInfo.getData().get(0).get(position + 1).getAd_from() == 11
                    | newAdInfo.getData().get(0).get(position + 1).getAd_from() == 12) {
                ObvaDexLogUtil.e(TAG, "excute onErrorInterstitial Opt：" + newAdInfo.getData().get(0).get(position + 1).getAd_from());
                // Codes 11 and 12 at the next position share the OPT interstitial class.
                ObvaDexDispatcher.dispatcher(ShowOptInterstital.class, obj);
            } else {
                ObvaDexLogUtil.e(TAG, "excute onErrorInterstitial: 暂无此联盟的ID ");
                // Unknown codes recurse with the next position until the group runs out.
                onErrorInterstitial(position + 1, errcode, errMsg, reqid);

            }


        } else {
            ObvaDexGlobal.globalHandler.post(new Runnable() {
                @Override
                public void run() {

                    // The final interstitial error is posted, unlike the code 0 error above.
                    interstitialADListener.onAdError("No Add");
                }
            });
        }
    }

    /**
     * 原生类请求成功后，将一个个实例放到此处，当全部请求完毕之后进行数据的反馈
     * @param obvaDexAdNativeData 请求成功的原生广告数据
     */
    @Override
    public void onScuccess(ObvaDexAdNativeData obvaDexAdNativeData) {
        // Each native group reports once, so success and failure counts together reach adCount
        // when every group has answered.
        adSuccessCount++;
        inforMationInfos.add(obvaDexAdNativeData);
        DNLogUtil.e(TAG, "adSuccessCount:" + adSuccessCount);
        DNLogUtil.e(TAG, "adFailCount: " + adFailCount);
        DNLogUtil.e(TAG, "adCount: " + adCount);

        // Example: adCount 3 with success, failure, success; the third call sees 2 + 1 = 3 and
        // delivers a list of two ads.
        if (adCount == adSuccessCount + adFailCount) {
            // Called on whatever thread the native show class used to report; nothing here posts
            // it to the global handler.
            obvaDexNativesListener.Success(inforMationInfos);
            DNLogUtil.e(TAG, "onScuccess: count success");
        } else {
            DNLogUtil.e(TAG, "onScuccess:  count is not  waitting...");
        }

    }

    @Override
    public void onError(String errorMsg) {
        ObvaDexLogUtil.e(TAG, "onError: errMsg:" + errorMsg);
        // Failures add to the same total as successes, so the last report decides whether the list
        // or a failure is delivered.
        adFailCount++;
        if (adCount == adSuccessCount + adFailCount) {
            // If at least one group succeeded, the partial list is delivered as a success even
            // though other groups failed.
            if (inforMationInfos.size() != 0) {
                DNLogUtil.d(TAG, "onError: count success");
                obvaDexNativesListener.Success(inforMationInfos);
            } else {
                // Only when every group failed does the caller get OnFailed.
                obvaDexNativesListener.OnFailed("is not ad");
            }
        } else {
            DNLogUtil.d(TAG, "onScuccess:  count is not  waitting...");
        }

    }

    /**
     * 模板类请求成功从这个方法反馈
     * @param obvaDexAdView 请求成功的模板广告视图
     */
    @Override
    public void onScuccessTemplate(ObvaDexAdView obvaDexAdView) {
        // Clearing first makes the list hold just the newest view, and the same list object is
        // passed on each call.
        obvaDexAdViews.clear();
        obvaDexAdViews.add(obvaDexAdView);
        obvaDexTemplateListener.onADLoaded(obvaDexAdViews);
    }

    /**
     * Template fallback over group 0, called by a template show class with the position that
     * failed.
     */
    @Override
    public void onErrorTemplate(final int position, String errorMsg, String reqid) {
        ObvaDexLogUtil.e(TAG, "onErrorTemplate errmsg:" + errorMsg + " position: " + position);
        // Template fallback dispatches only ad_from 5 and 3. Any other next entry is logged and
        // skipped like a failed one.
        if (position < adCount - 1) {
            // Keeps the template layout, with this at index 3 and the caller's listener at index
            // 5, and the next position at index 4.
            Object[] obj = new Object[]{context, obvaDexAD, newAdInfo.getData().get(0), this, position + 1, obvaDexTemplateListener, reqid};
            //调用广点通
            if (newAdInfo.getData().get(0).get(position + 1).getAd_from() == 5) {
                ObvaDexLogUtil.e(TAG, "excute: onErrorTemplate GDT");
                DNLogUtil.d(TAG, "excute:  广点通data模板1:"+newAdInfo.getData().get(0).get(0).toString());
                // Code 5 at the next position goes to the GDT template class.
                ObvaDexDispatcher.dispatcher(ShowGDTTemplateInforMation.class, obj);


            } else if (newAdInfo.getData().get(0).get(position + 1).getAd_from() == 3) {
                ObvaDexLogUtil.e(TAG, "excute: onErrorTemplate TT");
                DNLogUtil.d(TAG, "excute:  头条data模板1:"+newAdInfo.getData().get(0).get(0).toString());
                // Code 3 at the next position goes to the TouTiao template class.
                ObvaDexDispatcher.dispatcher(ShowTouTiaoTemplateInforMation.class, obj);


            } else {
                //其他来源暂不支持
                ObvaDexLogUtil.e(TAG, "excute onErrorTemplate: 暂无此联盟的ID ");
                // Codes 0, 1 and all others are skipped here, unlike excute, which ends the
                // request for 0 and 1.
                onErrorTemplate(position + 1, errorMsg, reqid);

            }


        } else {
            //全部都请求完毕之后

            ObvaDexGlobal.globalHandler.post(new Runnable() {
                @Override
                public void run() {

                    // Posted once every entry of group 0 has failed or been skipped.
                    obvaDexTemplateListener.onAdError("now cannot get Ad,try it later");
                }
            });

        }
    }

    /**
     * Reward video fallback over group 0, using the same codes as excute: 3, 5, 11, 12 and 10.
     */
    @Override
    public void onErrorRewardVideo(final int position, int errorcode, String errorMsg, String reqid) {
        ObvaDexLogUtil.e(TAG, "onErrorTemplate errmsg:" + errorMsg + " position: " + position);
        // With adCount 3, failures at positions 0 and 1 retry, and a failure at position 2 reports
        // the final error.
        if (position < adCount - 1) {
            Object[] obj = new Object[]{context, obvaDexAD, newAdInfo.getData().get(0), rewardVideoAdListener, position + 1, this,reqid};
            //调用头条
            if (newAdInfo.getData().get(0).get(position + 1).getAd_from() == 3) {
                ObvaDexLogUtil.e(TAG, "onErrorRewardVideo TT");
                // Code 3 at the next position goes to the TouTiao reward video class.
                ObvaDexDispatcher.dispatcher(ShowTouTiaoRewardVideoInformation.class, obj);


            } else if (newAdInfo.getData().get(0).get(position + 1).getAd_from() == 5) {
                ObvaDexLogUtil.e(TAG, "onErrorRewardVideo GDT");
                // Code 5 at the next position goes to the GDT reward video class.
                ObvaDexDispatcher.dispatcher(ShowGDTRewardVideoInformation.class, obj);


            } else if (newAdInfo.getData().get(0).get(position + 1).getAd_from() == 11
                    || newAdInfo.getData().get(0).get(position + 1).getAd_from() == 12) {
                ObvaDexLogUtil.e(TAG, "onErrorRewardVideo OPT");
                // Codes 11 and 12 at the next position share the OPT reward video class.
                ObvaDexDispatcher.dispatcher(ShowOptRewardVideoInformation.class, obj);


            } else  if (newAdInfo.getData().get(0).get(position + 1).getAd_from() == 10) {
                ObvaDexLogUtil.e(TAG, "onErrorRewardVideo JX");
                // Code 10 at the next position goes to the JiuXin reward video class.
                ObvaDexDispatcher.dispatcher(ShowJiuXinRewardVideoInformation.class, obj);


            }
            else {
                ObvaDexLogUtil.e(TAG, "excute onErrorRewardVideo: 暂无此联盟的ID ");
                // Any other code is skipped by recursing with the next position.
                onErrorRewardVideo(position + 1, errorcode, errorMsg, reqid);

            }


        } else {
            //全部都请求完毕之后

            ObvaDexGlobal.globalHandler.post(new Runnable() {
                @Override
                public void run() {

                    ObvaDexLogUtil.e(TAG, "onErrorRewardVideo NO AD");
                    // The final reward video error carries NO_CHANNEL whatever error code the last
                    // channel gave.
                    rewardVideoAdListener.onError(CallBackErrorCode.AdErrorCode.NO_CHANNEL, "cannot get Ad");
                }
            });

        }
    }

}
