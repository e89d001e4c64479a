package com.obvadex.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.obvadex.b.Base64Encode;
import com.obvadex.b.ObvaDexDispatcher;
import com.obvadex.b.ObvaDexLogUtil;
import com.obvadex.b.ObvaDexWebViewActivity;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.DownLoadInterface;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.dnbean.AdFromInfo;
import com.obvadex.dnbean.NewAdInfo;
import com.obvadex.morethreads.db.FileInfoTable;
import com.obvadex.morethreads.tool.MD5Util;
import com.obvadex.sdkutils.DNLogUtil;
import com.obvadex.sdkutils.NetWorkReconfirmDialog;
import com.obvadex.sdkutils.PhoneInfoUtils;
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

import java.util.ArrayList;
import java.util.List;

public abstract class ActivityLifeServer extends ViewCommand implements Application.ActivityLifecycleCallbacks {
    public ObvaDexAdNative.SplashListener splashListener;
    NetWorkReconfirmDialog confirmDialog;
    public boolean isShowDialog = false;

    private static final String TAG = "ActivityLifeServer";

    public void actionClick(final Context context, final NewAdInfo.DataBean dataBean) {
        DNLogUtil.e(TAG, "落地页的Action：" + dataBean.getAction());
        if (dataBean.getAction() == 1) {
            Intent intent_web = new Intent(context, ObvaDexWebViewActivity.class);
            intent_web.putExtra("obvaDexUrl", dataBean.getTarget_url());
            intent_web.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent_web);
        } else if (dataBean.getAction() == 2) {
            if (dataBean.getDownload_tip() == 1) {
                showDialog(context, dataBean);
            } else {


                Toast.makeText(context, "加入下载任务", Toast.LENGTH_LONG).show();
                FileInfoTable fileInfoTable = new FileInfoTable(dataBean.getTarget_url(), MD5Util.MD5(dataBean.getTarget_url()) + ".apk");
                addDownloadTask(context,fileInfoTable, new DownLoadInterface() {
                    @Override
                    public void downStart(FileInfoTable fileInfoTable) {

                    }

                    @Override
                    public void downError(FileInfoTable fileInfoTable) {

                    }

                    @Override
                    public void downComplete(FileInfoTable fileInfoTable) {
                        ObvaDexLogUtil.e("下载完成！");
                    }

                    @Override
                    public void downProcess(FileInfoTable fileInfoTable) {

                    }

                    @Override
                    public void downPause(FileInfoTable fileInfoTable) {

                    }

                    @Override
                    public void downCancel(FileInfoTable fileInfoTable) {

                    }
                }, dataBean);
            }

        } else if (dataBean.getAction() == 3) {
            String deeplink = dataBean.getDeeplink_url();
            if (deeplink != null && !deeplink.equals("")) {
                DNLogUtil.e(TAG, "落地页的getDeeplink_url：" + dataBean.getDeeplink_url());
                Uri uri = Uri.parse(dataBean.getDeeplink_url());
                if (uri != null) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Intent intent_web = new Intent(context, ObvaDexWebViewActivity.class);
                        intent_web.putExtra("obvaDexUrl", dataBean.getTarget_url());
                        intent_web.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        context.startActivity(intent_web);
                    }
                } else {
                    Intent intent_web = new Intent(context, ObvaDexWebViewActivity.class);
                    intent_web.putExtra("obvaDexUrl", dataBean.getTarget_url());
                    intent_web.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(intent_web);
                }
            }
        } else if (dataBean.getAction() == 4) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(dataBean.getTarget_url());
            intent.setData(content_url);
            context.startActivity(intent);
        } else if (dataBean.getAction() == 5) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + dataBean.getTarget_url());
            intent.setData(data);
            context.startActivity(intent);
        }
    }

    public String[] activityNames = {
            "com.inmobi.rendering.InMobiAdActivity"
            , "com.qq.e.ads.ADActivity"
            , "com.qq.e.ads.PortraitADActivity"
            , "com.qq.e.ads.LandscapeADActivity"
            , "com.bytedance.sdk.openadsdk.activity.TTLandingPageActivity"
            , "com.bytedance.sdk.openadsdk.activity.TTVideoLandingPageActivity"
            , "com.bytedance.sdk.openadsdk.activity.TTRewardVideoActivity"
            , "com.bytedance.sdk.openadsdk.activity.TTFullScreenVideoActivity"
            , "com.bytedance.sdk.openadsdk.activity.TTDelegateActivity"
            , "com.baidu.mobads.AppActivity"};

    public void showDialog(final Context context, final NewAdInfo.DataBean dataBean) {
        String title = "";
        if (PhoneInfoUtils.getNetType2(context) == 1) {
            title = "当前是wifi网络,是否下载";
        } else if (PhoneInfoUtils.getNetType2(context) == 2) {
            title = "当前是4G网络, 是否下载 ";
        } else if (PhoneInfoUtils.getNetType2(context) == 5) {
            title = "当前是4G网络,是否下载";
        } else if (PhoneInfoUtils.getNetType2(context) == 3) {
            title = "当前是3G网络,是否下载";
        } else if (PhoneInfoUtils.getNetType2(context) == 4) {
            title = "当前是2G网络,是否下载";
        } else {
            Log.d(TAG, "showNormalMoreButtonDialog: netType:" + PhoneInfoUtils.getNetType2(context));
        }
        int styleid = context.getResources().getIdentifier("dn_conform_dialog", "style", context.getPackageName());
        confirmDialog = new NetWorkReconfirmDialog(context, title, styleid, new NetWorkReconfirmDialog.ConfirmDialogCallBack() {
            @Override
            public void sure() {
                isShowDialog = false;
                confirmDialog.dismiss();
                ObvaDexLogUtil.e("DownloadTask", "sure: 确认");

                Toast.makeText(context, "加入下载任务", Toast.LENGTH_LONG).show();

                FileInfoTable fileInfoTable = new FileInfoTable(dataBean.getTarget_url(), MD5Util.MD5(dataBean.getTarget_url()) + ".apk");
                addDownloadTask(context,fileInfoTable, null, dataBean);

                if (splashListener != null) {
                    splashListener.onADDismissed();
                }
            }

            @Override
            public void no() {
                DNLogUtil.d(TAG, "no: 取消");
                confirmDialog.dismiss();
                isShowDialog = false;

                if (splashListener != null) {
                    splashListener.onADDismissed();
                }
            }
        });
        confirmDialog.setCancelable(false);
        isShowDialog = true;
        confirmDialog.show();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Log.d(TAG, "onActivityCreated: " + activity.getClass().getName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void excute(String eventType, Object vo) {
    }


    @Override
    public void onClick(View v) {
    }


    @Override
    public void onSuccess(int AdType) {
    }

    public void getAllViews(ObvaDexAD obvaDexAD, NewAdInfo.DataBean dataBean, Activity act) {

        if (act == null && dataBean == null) {

            return;
        }

        try {
            View view = act.getWindow().getDecorView();
            List<View> list = getAllChildViews(obvaDexAD, dataBean, view);
            Log.d(TAG, "getAllViews: list:" + list.size());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public List<View> getAllChildViews(final ObvaDexAD obvaDexAD, final NewAdInfo.DataBean dataBean, final View view) {
        List<View> allchildren = null;
        try {
            allchildren = new ArrayList<View>();
            if (view instanceof ViewGroup) {
                ViewGroup vp = (ViewGroup) view;
                for (int i = 0; i < vp.getChildCount(); i++) {
                    View viewchild = vp.getChildAt(i);
                    allchildren.add(viewchild);

                    allchildren.addAll(getAllChildViews(obvaDexAD, dataBean, viewchild));

                    if (viewchild instanceof WebView) {
                        DNLogUtil.i(TAG, "url " + ((WebView) viewchild).getUrl());
                        WebView webView = (WebView) viewchild;

                        webView.addJavascriptInterface(new InJavaScriptLocalObj(),"java_obj");
                        String url = webView.getUrl();
                        webView.setWebViewClient(new WebViewClient(){

                            @Override
                            public void onPageFinished(WebView view, String url) {

                                // Passes the page's HTML to the "java_obj" interface once loaded
                                view.loadUrl("javascript:window.java_obj.showSource(document.getElementsByTagName('html')[0].innerHTML);");
                                super.onPageFinished(view, url);
                            }
                        });

                        if (url != null) {
                            Base64Encode.encode(url.getBytes());

                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return allchildren;
    }

    public List<View> getAllChildViewsObj(final ObvaDexAD obvaDexAD, final AdFromInfo adFromInfo, final View view) {
        List<View> allchildren = null;
        try{
            allchildren = new ArrayList<View>();
            if (view instanceof ViewGroup) {
                DNLogUtil.d(TAG, "getAllChildViewsObjaaa:" + String.valueOf(view.getClass()));
                DNLogUtil.d(TAG, "getAllChildViewsObj: view is group");
                ViewGroup vp = (ViewGroup) view;
                for (int i = 0; i < vp.getChildCount(); i++) {
                    View viewchild = vp.getChildAt(i);
                    getAllChildViewsObj(obvaDexAD, adFromInfo, viewchild);
                }
            } else {
                DNLogUtil.d(TAG, "getAllChildViewsObj: view is not ViewGroup");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return allchildren;
    }


    final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(String html) {
            DNLogUtil.d("ActivityLifeServer","showSource: html:"+html);
            String base64HTML = Base64Encode.encode(html.getBytes());
            DNLogUtil.d("ActivityLifeServer","showSource: base64HTML:"+base64HTML);


        }
    }


    /**
     * 信息流按广告来源分流
     *
     * @param obj           参数Data
     * @param dataBeanList 广告数据列表
     * @param index         列表下标
     */
    public void adTransferInformationNext(Object[] obj, List<NewAdInfo.DataBean> dataBeanList, int index) {
        if (dataBeanList.get(index).getAd_from() == 0) {
            DNLogUtil.d(TAG, "excute: 直客信息流");
            DNLogUtil.d(TAG, "excute: zhikedata:" + dataBeanList.get(index).toString());
            ObvaDexDispatcher.dispatcher(ShowObvaDexInforMation.class, obj);
        } else if (dataBeanList.get(index).getAd_from() == 5) {
            DNLogUtil.d(TAG, "excute: 广点通信息流");
            DNLogUtil.d(TAG, "excute:  广点通data:" + dataBeanList.get(index).toString());
            ObvaDexDispatcher.dispatcher(ShowGDTInforMation.class, obj);
        } else if (dataBeanList.get(index).getAd_from() == 3) {
            DNLogUtil.d(TAG, "excute: 头条信息流");
            DNLogUtil.d(TAG, "excute:  头条data:" + dataBeanList.get(index).toString());
            ObvaDexDispatcher.dispatcher(ShowTouTiaoInforMation.class, obj);
            DNLogUtil.d(TAG, "excute: 。。。。。。。。。。。。。。");
        } else if (dataBeanList.get(index).getAd_from() == 1) {
            DNLogUtil.d(TAG, "excute: 百度信息流");
            DNLogUtil.d(TAG, "excute:  百度data:" + dataBeanList.get(index).toString());
            ObvaDexDispatcher.dispatcher(ShowBaiDuInforMation.class, obj);
        }
    }

    /**
     * 模板按广告来源分流
     *
     * @param obj           参数Data
     * @param dataBeanList 广告数据列表
     * @param index         列表下标
     */
    public void adTransferInformationNextTem(Object[] obj, List<NewAdInfo.DataBean> dataBeanList, int index) {
        if (dataBeanList.get(index).getAd_from() == 0) {
            DNLogUtil.d(TAG, "excute: 直客模板");
            DNLogUtil.d(TAG, "excute: zhikedata:" + dataBeanList.get(index).toString());
        } else if (dataBeanList.get(index).getAd_from() == 5) {
            DNLogUtil.d(TAG, "excute: 广点通模板");
            DNLogUtil.d(TAG, "excute:  广点通data:" + dataBeanList.get(index).toString());
            ObvaDexDispatcher.dispatcher(ShowGDTTemplateInforMation.class, obj);
        } else if (dataBeanList.get(index).getAd_from() == 3) {
            DNLogUtil.d(TAG, "excute: 头条模板");
            DNLogUtil.d(TAG, "excute:  头条data:" + dataBeanList.get(index).toString());
            ObvaDexDispatcher.dispatcher(ShowTouTiaoTemplateInforMation.class, obj);
            DNLogUtil.d(TAG, "excute: 。。。。。。。。。。。。。。");
        } else if (dataBeanList.get(index).getAd_from() == 1) {
            DNLogUtil.d(TAG, "excute: 百度模板");
            DNLogUtil.d(TAG, "excute:  百度data:" + dataBeanList.get(index).toString());
        }
    }

    /**
     * 开屏按广告来源分流
     *
     * @param obj           参数Data
     * @param dataBeanList 广告数据列表
     * @param index         列表下标
     */

    public void adTransferInformationNextKP(Object[] obj, List<NewAdInfo.DataBean> dataBeanList, int index) {
        if (dataBeanList.get(index).getAd_from() == 0) {
            DNLogUtil.d(TAG, "excute: 直客开屏");
            DNLogUtil.d(TAG, "excute: zhikedata:" + dataBeanList.get(index).toString());
            ObvaDexDispatcher.dispatcher(ShowObvaDexAdSplash.class, obj);
        } else if (dataBeanList.get(index).getAd_from() == 5) {
            DNLogUtil.d(TAG, "excute: 广点通模板");
            DNLogUtil.d(TAG, "excute:  广点通data:" + dataBeanList.get(index).toString());
            ObvaDexDispatcher.dispatcher(ShowGDTSplash.class, obj);
        } else if (dataBeanList.get(index).getAd_from() == 3) {
            DNLogUtil.d(TAG, "excute: 头条开屏");
            DNLogUtil.d(TAG, "excute:  头条data:" + dataBeanList.get(index).toString());
            ObvaDexDispatcher.dispatcher(ShowTouTiaoSplash.class, obj);
            DNLogUtil.d(TAG, "excute: 。。。。。。。。。。。。。。");
        } else if (dataBeanList.get(index).getAd_from() == 1) {
            DNLogUtil.d(TAG, "excute: 百度开屏");
            DNLogUtil.d(TAG, "excute:  百度data:" + dataBeanList.get(index).toString());
            ObvaDexDispatcher.dispatcher(ShowBaiDuSplash.class, obj);
        } else if (dataBeanList.get(index).getAd_from() == 11 | dataBeanList.get(index).getAd_from() == 12) {
            DNLogUtil.d(TAG, "excute: opt开屏");
            DNLogUtil.d(TAG, "excute:  百度data:" + dataBeanList.get(index).toString());
            ObvaDexDispatcher.dispatcher(ShowOPTAdSplash.class, obj);
        } else if (dataBeanList.get(index).getAd_from() == 10) {
            DNLogUtil.d(TAG, "excute: jiuxin开屏");
            DNLogUtil.d(TAG, "excute:  jiuxindata:" + dataBeanList.get(index).toString());
            ObvaDexDispatcher.dispatcher(ShowJiuXinAdSplash.class, obj);
        }
    }

    public void adTransferInformationNextBanner(Object[] obj, List<NewAdInfo.DataBean> dataBeanList, int index) {
        if (dataBeanList.get(index).getAd_from() == 0) {
            DNLogUtil.d(TAG, "excute: 直客banner");
            DNLogUtil.d(TAG, "excute: zhikedata:" + dataBeanList.get(index).toString());
            ObvaDexDispatcher.dispatcher(ShowObvaDexAdBanner.class, obj);
        } else if (dataBeanList.get(index).getAd_from() == 5) {
            DNLogUtil.d(TAG, "excute: 广点通banner");
            DNLogUtil.d(TAG, "excute:  广点通data:" + dataBeanList.get(index).toString());
            ObvaDexDispatcher.dispatcher(ShowGDTBanner.class, obj);
        } else if (dataBeanList.get(index).getAd_from() == 3) {
            DNLogUtil.d(TAG, "excute: 头条banner");
            DNLogUtil.d(TAG, "excute:  头条data:" + dataBeanList.get(index).toString());
            ObvaDexDispatcher.dispatcher(ShowTouTiaoBanner.class, obj);
            DNLogUtil.d(TAG, "excute: 。。。。。。。。。。。。。。");
        } else if (dataBeanList.get(index).getAd_from() == 1) {
            DNLogUtil.d(TAG, "excute: 百度banner");
            DNLogUtil.d(TAG, "excute:  百度data:" + dataBeanList.get(index).toString());
            ObvaDexDispatcher.dispatcher(ShowBaiDuBanner.class, obj);
        }
    }
}
