/*
 * Keeps one shared instance that, once init has run, receives dispatcher events through excute and
 * forwards some of them to other handler classes by calling ObvaDexDispatcher.dispatcher with the
 * event data unchanged. Event data arrives as an Object array, and each branch casts its positions
 * to Context, Intent or BroadcastReceiver. The instance also carries public, mutable settings: a
 * base host with relative endpoint paths, absolute report and ad-config addresses, a cache count
 * and an embedded encoded config string.
 */
package com.obvadex.global;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.obvadex.b.ObvaDexDispatcher;
import com.obvadex.b.ObvaDexLogUtil;
import com.obvadex.b.IEvent;
import com.obvadex.sdkutils.PhoneInfoUtils;
import com.obvadex.server.DnApkDownServer;
import com.obvadex.server.DoNewUpLoadStatusServer;
import com.obvadex.service.ObvaDexMyReceiver;
import com.obvadex.views.ObvaDexWebView;

/**
 * Process-wide singleton. It registers itself with ObvaDexDispatcher for named events, routes some
 * of them on to other handlers, and holds the endpoint paths and settings.
 */
public class ObvaDexGlobal implements IEvent {
    /**
     * Marked volatile so that the double-checked locking in getInstance publishes a fully
     * constructed object to other threads.
     */
    public static volatile ObvaDexGlobal instance = null;
    /**
     * Stays null until init runs, and init assigns a fresh Handler on every call.
     */
    public static Handler globalHandler = null;
    private static final String TAG = "ObvaDexGlobal";

    //初始化状态
    public boolean isinit = false;

    //请求数据地址
    public String BaseUrl = "https://g1.adsdk.example";

    public String uploadBI_alarm_info = "https://adlog.adsdk.example/alarm_info/v1/YOUR_BI_API_KEY";
    public String uploadBI_behavior = "https://adlog.adsdk.example/ad-behavior/v1/YOUR_BI_API_KEY";

    //配置文件路径
    public String initURL = "/v1/common/config";
    //request objectAD
    public String getObjectAdURL = "/v1/app/req1";
    //request ad
    public String getAdURL = "/v2/ad";

    //视频统计上传路径
    public String getVideoUploadURL = "/v2/stat/video";
    //广告缓存数量配置地址
    public String getCacheAdCountUrl = "https://oss.adsdk.example/static/appupgrade/adconfig.json";
    //大图广告配置地址
    public String getAd_big_url = "https://oss.adsdk.example/static/appupgrade/adview_big.json";
    //小图广告配置地址
    public String getAd_small_url = "https://oss.adsdk.example/static/appupgrade/adview_small.json";
    //组图广告配置地址
    public String getAd_group_url = "https://oss.adsdk.example/static/appupgrade/adview_group.json";
    //视频广告配置地址
    public String getAd_video_url = "https://oss.adsdk.example/static/appupgrade/adview_video.json";


    public ObvaDexMyReceiver obvaDexReceiver = null;
    public String  eventid = "";
    public String  codeid = "";
    /**
     * Defaults to 1 and is not changed within this class.
     */
    public int adCacheCount = 1;
    public  boolean isFirst = true;
    /**
     * The unlocked null check skips locking once the instance exists. The second check inside the
     * lock stops two threads that both saw null from each building their own instance.
     */
    public static ObvaDexGlobal getInstance() {
        if (instance == null) {
            synchronized (ObvaDexGlobal.class) {
                if (instance == null) {
                    instance = new ObvaDexGlobal();
                }
            }
        }
        return instance;
    }

    public String insComplete = "insComplete";
    public String appsBase64 = "";
    /**
     * Must be called on a thread that has a Looper, because the no-argument Handler constructor
     * binds to the calling thread's Looper and throws otherwise. In that case the catch swallows
     * the error, so globalHandler stays null and no listener is registered, since registration
     * comes after the Handler is created.
     */
    public void init() {
        try {
            ObvaDexGlobal.globalHandler = new Handler();
            // Ten event names are registered, but excute has branches for only five of them. The
            // rest, such as upload, click and serviceinit, are only logged when they arrive.
            ObvaDexDispatcher.addListener("upload", this);
            ObvaDexDispatcher.addListener("click", this);
            ObvaDexDispatcher.addListener("sdk_destory", this);
            ObvaDexDispatcher.addListener("obvaDexWebContent", this);
            ObvaDexDispatcher.addListener("obvadexReceiver", this);
            ObvaDexDispatcher.addListener("downSucc", this);
            ObvaDexDispatcher.addListener("uploadResert", this);
            ObvaDexDispatcher.addListener("obvadexWebViewBack,", this);
            ObvaDexDispatcher.addListener("donewsadBack", this);
            ObvaDexDispatcher.addListener("serviceinit", this);
            ObvaDexLogUtil.e(TAG, "init: 注册成功");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }



    @Override
    public void excute(String eventType, Object data) {
        try {
            ObvaDexLogUtil.e(TAG, "excute: eventType:" + eventType);
            // Created on the first event of any type, so it already exists when the obvadexReceiver
            // branch uses it.
            if (obvaDexReceiver==null){
                obvaDexReceiver = new ObvaDexMyReceiver();
            }
            if (eventType.equals("obvaDexWebContent")) {
                ObvaDexLogUtil.e(TAG, "excute:跳转到落地页");
                Object[] objs = (Object[]) data;
                // The whole data object is passed on as received, not the unpacked array.
                ObvaDexDispatcher.dispatcher(ObvaDexWebView.class, data);
            }else if (eventType.equals("downSucc")) {
                //文件下载成功
                Object[] objs = (Object[]) data;
                // Expects data to be an array whose first element is a Context, which is used to
                // look up the host app's name.
                Context mcont = (Context)objs[0];
                String name = PhoneInfoUtils.getAppName(mcont);
                //非nga时交给DnApkDownServer处理
                if (!name.equals("nga")) {
                    ObvaDexDispatcher.dispatcher(DnApkDownServer.class, data);
                }
            }else if (eventType.equals("obvadexReceiver")) {
                Log.d(TAG, "excute: 收到安装信息");
                Object[] objs = (Object[]) data;
                // Needs an array of at least three elements ordered Context, Intent,
                // BroadcastReceiver. A shorter array throws ArrayIndexOutOfBoundsException, which
                // the catch below absorbs.
                obvaDexReceiver.onReceive((Context)objs[0],(Intent)objs[1],(BroadcastReceiver)objs[2]);
            }else if (eventType.equals("sdk_destory")) {
                Object[] objs = (Object[]) data;
            }else if (eventType.equals("uploadResert")) {
                // Passed on without inspection, so DoNewUpLoadStatusServer must accept whatever
                // shape the sender used.
                ObvaDexDispatcher.dispatcher(DoNewUpLoadStatusServer.class, data);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stored as an opaque encoded string. Nothing in this class reads or decodes it.
     */
    public String adconfiga = "eyAgInVuaW9uSW5mbyI6IHsgICAgInJlc3VsdCI6IDEsICAgICJtc2ciOiB7ICAgICAgImdkdCI6IHsgICAgICAgICJhcHBJZCI6ICIxMTA2OTkzNzM4IiwgICAgICAgICJjaGFubmVsIjogeyAgICAgICAgICAic21hbGxQaWNJZCI6ICIxMDIwOTMwOTY3ODI0MDI4IiwgICAgICAgICAgImdyb3VwUGljSWQiOiAiODAxMDUzNDk0NzcxODY2MiIsICAgICAgICAgICJiaWdQaWNJZCI6ICI5MDYwMjQwNjg5Nzk1MzI1IiwgICAgICAgICAgInJhbmRvbVBpY0lkIjogIjkwNTA3MzE5MDc2MjkwMDkiICAgICAgICB9LCAgICAgICAgImRldGFpbCI6IHsgICAgICAgICAgImJpZ1BpY0lkIjogIjIwNTA5Mzg3Nzg3NDUwODkiLCAgICAgICAgICAic21hbGxQaWNJZCI6ICI4MDAwMjM3NTk5MDUzMTQwIiAgICAgICAgfSwgICAgICAgICJvdGhlciI6IHsgICAgICAgICAgImluc2VydFNjcmVlbklkIjogIjgwNDAyMzA3MTY5MDEwNjMiLCAgICAgICAgICAib3BlbklkIjogIjkwMzA5NDQ3NjI4MTk1MjgiICAgICAgICB9ICAgICAgfSwgICAgICAidG91dGlhbyI6IHsgICAgICAgICJhcHBJZCI6ICI1MDAxNjIyIiwgICAgICAgICJjaGFubmVsIjogeyAgICAgICAgICAic21hbGxQaWNJZCI6ICI5MDE2MjI3NzIiLCAgICAgICAgICAiZ3JvdXBQaWNJZCI6ICI5MDE2MjIyMzYiLCAgICAgICAgICAiYmlnUGljSWQiOiAiOTAxNjIyOTA1IiwgICAgICAgICAgInJhbmRvbVBpY0lkIjogIjkwMTYyMjc3NCIgICAgICAgIH0sICAgICAgICAiZGV0YWlsIjogeyAgICAgICAgICAiYmlnUGljSWQiOiAiOTAxNjIyNzQ1IiwgICAgICAgICAgInNtYWxsUGljSWQiOiAiOTAxNjIyMDI4IiwgICAgICAgICAgInJhbmRvbVBpY0lkIjogIjkwMTYyMjA5OCIsICAgICAgICAgICJyYW5kb21HU1BpY0lkIjogIjkwMTYyMjUzMSIsICAgICAgICAgICJncm91cFBpY0lkIjogIjkwMTYyMjA0OCIgICAgICAgIH0sICAgICAgICAib3RoZXIiOiB7ICAgICAgICAgICJvcGVuSWQiOiAiODAxNjIyNTAxIiAgICAgICAgfSAgICAgIH0sICAgICAgImJhaWR1IjogeyAgICAgICAgImFwcElkIjogImI3OTJhMzNhIiwgICAgICAgICJjaGFubmVsIjogeyAgICAgICAgICAic21hbGxQaWNJZCI6ICI1OTE4NzcwIiwgICAgICAgICAgImdyb3VwUGljSWQiOiAiNTkxNjY2OCIsICAgICAgICAgICJiaWdQaWNJZCI6ICI1OTE4NzY4IiAgICAgICAgfSwgICAgICAgICJkZXRhaWwiOiB7ICAgICAgICAgICJiaWdQaWNJZCI6ICI1OTkzODc0IiwgICAgICAgICAgInNtYWxsUGljSWQiOiAiNTk5Mzg4MCIsICAgICAgICAgICJncm91cFBpY0lkIjogIjU5OTM4NzYiICAgICAgICB9LCAgICAgICAgIm90aGVyIjogeyAgICAgICAgICAib3BlbklkIjogIjU5ODcxNzgiICAgICAgICB9ICAgICAgfSwgICAgICAia2R4ZiI6IHsgICAgICAgICJhcHBJZCI6ICI1YmQ2Y2Q1NSIsICAgICAgICAiY2hhbm5lbCI6IHsgICAgICAgICAgInNtYWxsUGljSWQiOiAiQzgzM0UxM0I1QkYyNDlFODVCRUUzRDE3NDVFMDhFNjQiLCAgICAgICAgICAiZ3JvdXBQaWNJZCI6ICJFOTk3MEU4NTI4QTIxOUYwNjFFMUVGOUYyMjAzNEM0MyIsICAgICAgICAgICJiaWdQaWNJZCI6ICIwMDM1NTQ3MjlCRjk3ODE1QzUyMEYwRDQzODU5Qzk4RSIgICAgICAgIH0sICAgICAgICAib3RoZXIiOiB7ICAgICAgICAgICJvcGVuSWQiOiAiNUE1REEyMUQwQUFGNTI5NUEyOTU3M0Y4RUUzMjIxNjAiICAgICAgICB9ICAgICAgfSwgICAgICAiaW1tb2JpIjogeyAgICAgICAgImFwcElkIjogImQ0YjQ5OWE4YWFmNjQxNWI5OGJhNGQyZmRkYzAxZmEwIiwgICAgICAgICJjaGFubmVsIjogeyAgICAgICAgICAic21hbGxQaWNJZCI6ICIxNTQwMzI1NDk3OTQ1IiwgICAgICAgICAgImJpZ1BpY0lkIjogIjE1NDE4Njc3ODIzMjgiICAgICAgICB9LCAgICAgICAgIm90aGVyIjogeyAgICAgICAgICAib3BlbklkIjogIjE1MzkxMzI0MTQwNzEiICAgICAgICB9ICAgICAgfSAgICB9ICB9LCAgImRvd25sb2FkV2luZG93IjogeyAgICAicmVzdWx0IjogMSwgICAgIm1zZyI6IDIgIH19";
}
