/*
 * Requests a Baidu feed ad for one entry of a supplied list and returns it to the caller's
 * DonewAdTransferInferface, wrapped as an ObvaDexAdNativeData. excute posts its work to the
 * inherited handler. That work unpacks an Object array, sets the entry's app id and builds a
 * BaiduNative whose listener wraps the first loaded response, then sends the request. Progress
 * goes through UpLoadBI as event codes. "radac" is sent when the request goes out and "rads" when
 * an ad loads. "rade" is sent with code 100017 on a load failure or 100016 on an exception.
 * "exads" and "ckads" follow when the wrapped ad is exposed or clicked.
 */
package com.obvadex.views.informations;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.baidu.mobads.AdView;
import com.obvadex.b.ObvaDexDispatcher;
import com.obvadex.b.ObvaDexLogUtil;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.b.main.info.ObvaDexAdNativeData;
import com.obvadex.b.main.info.NativeAdListener;
import com.obvadex.base.ActivityLifeServer;
import com.obvadex.dnbean.NewAdInfo;
import com.obvadex.interfaces.DonewAdTransferInferface;
import com.obvadex.sdkutils.DNLogUtil;
import com.obvadex.server.DoNewUpLoadStatusServer;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one Baidu feed ad for the entry picked by the caller and hands it back wrapped as
 * ObvaDexAdNativeData. Every call overwrites the fields below, and the ad object reads them when
 * its methods run, so it reflects the latest excute on this instance.
 */
public class ShowBaiDuInforMation extends ActivityLifeServer {

    private static final String TAG = "ShowBaiDuInforMation";
    private ObvaDexAD obvaDexAD;
    private List<NewAdInfo.DataBean> dataBeans;
    private DonewAdTransferInferface donewAdTransferInferface;
    private int currentAd;
    private Object[] objs;
    private String reqid;
    private Context context;
    private NewAdInfo.DataBean dataBean;
    private String codeId;
    private BaiduNative baiduNative;
    /**
     * Set from the first element of each load result. The wrapper's getters and click and exposure
     * methods read this field when called rather than a captured value, so a later successful load
     * on this instance changes what an earlier wrapper returns.
     */
    private NativeResponse nativeResponse;
    private RequestParameters requestParameters;

    @Override
    public void excute(String eventType, final Object vo) {

        // excute returns at once; unpacking, SDK setup and the request all run later on the
        // handler's thread, so results reach the callback only after excute has returned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ObvaDexLogUtil.e(TAG, "excute: 百度信息流");
                    // Expected layout: 0 context, 1 ObvaDexAD, 2 entry list, 3 result callback, 4
                    // entry index, 6 request id. Index 5 is not read here.
                    objs = (Object[]) vo;
                    context = (Context) objs[0];
                    obvaDexAD = (ObvaDexAD) objs[1];
                    dataBeans = (List<NewAdInfo.DataBean>) objs[2];
                    donewAdTransferInferface = (DonewAdTransferInferface) objs[3];
                    // The (int) cast unboxes an Integer; any other type or a null at index 4
                    // throws and ends in the catch block below.
                    currentAd = (int) objs[4];
                    reqid = (String) objs[6];
                    // currentAd must be a valid index into dataBeans; an out-of-range value throws
                    // IndexOutOfBoundsException, which the catch reports upstream with code
                    // 100016.
                    dataBean = dataBeans.get(currentAd);
                    codeId = dataBean.getUnionInfo().getPositionId();
                    DNLogUtil.e(TAG, "codeId:" + codeId);
                    // The app id and the placement id both come from the entry's union info, so an
                    // entry without union info throws NullPointerException and takes the catch
                    // path.
                    AdView.setAppSid(context, dataBean.getUnionInfo().getAppId());
                    baiduNative = new BaiduNative(context, codeId, new BaiduNative.BaiduNativeNetworkListener() {
                        @Override
                        public void onNativeLoad(List<NativeResponse> nativeResponses) {
                            // Only the first response is wrapped; an empty list makes get(0)
                            // throw.
                            nativeResponse = nativeResponses.get(0);
                            ObvaDexAdNativeData obvaDexAdNativeData = new ObvaDexAdNativeData() {
                                @Override
                                public void resume() {

                                }

                                @Override
                                public int getAdFrom() {
                                    // Returns 1 here and 0 in ShowObvaDexInforMation, which lets
                                    // callers tell the two sources apart.
                                    return 1;
                                }

                                @Override
                                public boolean isAPP() {
                                    return nativeResponse.isDownloadApp();
                                }


                                @Override
                                public View bindView(Context context, ViewGroup mainLayout, FrameLayout layout, List<View> clickViews, final NativeAdListener adListener) {
                                    return null;
                                }

                                @Override
                                public void onADClicked(View view) {

                                    // The SDK handles the click first; then only the first click
                                    // tracker is dispatched, and only if non-empty, unlike the
                                    // direct path that sends every tracker.
                                    nativeResponse.handleClick(view);
                                    ObvaDexLogUtil.e(TAG, "onAdCreativeClick: 百度点击完成");
                                    if (dataBean.getClick_trackers().size() > 0) {
                                        if (!TextUtils.isEmpty(dataBean.getClick_trackers().get(0))) {
                                            ObvaDexDispatcher.dispatcher(DoNewUpLoadStatusServer.class, dataBean.getClick_trackers().get(0));
                                        }
                                    }
                                    // Uses the clicked view's context, whereas the exposure upload
                                    // below uses the context stored by the latest excute.
                                    UpLoadBI(view.getContext(),"ckads",obvaDexAD,dataBean,"","",reqid);

                                }

                                @Override
                                public void onADExposed(View view) {
                                    // The SDK records the impression on the view before the first
                                    // non-empty impression tracker is dispatched.
                                    nativeResponse.recordImpression(view);
                                    ObvaDexLogUtil.e(TAG, "onExposured: 曝光成功");
                                    if (dataBean.getImp_trackers().size() > 0) {
                                        if (!TextUtils.isEmpty(dataBean.getImp_trackers().get(0))) {
                                            ObvaDexDispatcher.dispatcher(DoNewUpLoadStatusServer.class, dataBean.getImp_trackers().get(0));
                                        }
                                    }
                                    // Reads the instance field at call time, so a later excute on
                                    // this instance changes which context is used.
                                    UpLoadBI(ShowBaiDuInforMation.this.context,"exads",obvaDexAD,dataBean,"","",reqid);

                                }

                                @Override
                                public String getTitle() {
                                    return nativeResponse.getTitle();
                                }

                                @Override
                                public String getDese() {
                                    return nativeResponse.getDesc();
                                }

                                @Override
                                public String getImgUrl() {
                                    return nativeResponse.getImageUrl();
                                }

                                @Override
                                public String getIconUrl() {
                                    return nativeResponse.getIconUrl();
                                }

                                @Override
                                public List<String> getImgList() {
                                    // A null multi-picture list is turned into a new empty
                                    // ArrayList.
                                    if (nativeResponse.getMultiPicUrls() != null) {

                                        return nativeResponse.getMultiPicUrls();
                                    }
                                    return new ArrayList<>();
                                }
                            };
                            // The caller gets the wrapper first; "rads" is uploaded after
                            // onScuccess returns.
                            donewAdTransferInferface.onScuccess(obvaDexAdNativeData);
                            UpLoadBI(context,"rads",obvaDexAD,dataBean,"","",reqid);

                        }

                        @Override
                        public void onNativeFail(NativeErrorCode nativeErrorCode) {
                            // The error code name goes both into the caller's message and into the
                            // detail of the "rade" upload with code 100017.
                            donewAdTransferInferface.onError("ad  is null:" + nativeErrorCode.name());
                            UpLoadBI(context,"rade",obvaDexAD,dataBean,"100017",""+nativeErrorCode.name(),reqid);

                        }
                    });


                    // Only the download-confirm policy is set on the request parameters.
                    requestParameters = new RequestParameters.Builder()
                            .downloadAppConfirmPolicy(1)
                            .build();

                    baiduNative.makeRequest(requestParameters);
                    // "radac" is uploaded as soon as makeRequest returns, whatever the later load
                    // outcome.
                    UpLoadBI(context,"radac",obvaDexAD,dataBean,"","",reqid);

                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        // The null check skips reporting when the failure came before this field
                        // was ever set. Because fields persist across calls, a callback left from
                        // an earlier excute on this instance would receive this error instead.
                        if (donewAdTransferInferface != null) {
                            donewAdTransferInferface.onError( "baidu ad is null");
                            // dataBean and context may be null or left from an earlier call,
                            // depending on where the exception happened.
                            UpLoadBI(context,"rade",obvaDexAD,dataBean,"100016","baidu ad is exception",reqid);

                        }

                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });

    }

    @Override
    public void onActivityStarted(Activity activity) {
        super.onActivityStarted(activity);
    }
}
