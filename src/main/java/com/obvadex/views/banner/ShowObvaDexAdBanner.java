/*
 * Shows a banner built from the ad entry's own image URL and handles taps on its close button and
 * its content. excute unpacks the request on the inherited handler, builds the banner view,
 * attaches it to the caller's container, and loads the entry's first image and a logo. It then
 * fires every impression tracker and uploads radac, rads and exads in a row. onClick either hides
 * the banner and reports the close, or reports a click, runs the entry's click action and fires
 * every click tracker. Any exception during setup goes to the caller's onAdError instead of the
 * transfer interface.
 */
package com.obvadex.views.banner;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.obvadex.b.ObvaDexDispatcher;
import com.obvadex.b.ObvaDexLogUtil;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.base.ActivityLifeServer;
import com.obvadex.dnbean.NewAdInfo;
import com.obvadex.interfaces.DonewAdTransferInferface;
import com.obvadex.server.DoNewUpLoadStatusServer;

import java.util.ArrayList;
import java.util.List;

public class ShowObvaDexAdBanner extends ActivityLifeServer {
    private static final String TAG = "ShowObvaDexAdBanner";

    private Activity context;
    private Object[] objs;
    private ObvaDexAD obvaDexAD;
    private List<NewAdInfo.DataBean> dataBeans = new ArrayList<>();
    private NewAdInfo.DataBean dataBean;
    private ObvaDexAdNative.ObvaDexBannerADListener bannerADListener;
    private DonewAdTransferInferface donewAdTransferInferface;
    private int currentAd;
    private String reqid;

    /**
     * 启动服务
     *
     * @param eventType 事件类型
     */
    @Override
    public void excute(String eventType, final Object vo) {
        handler.post(new Runnable() {
            @Override
            public void run() {


                try {
                    objs = (Object[]) vo;
                    context = (Activity) objs[0];
                    obvaDexAD = (ObvaDexAD) objs[1];
                    dataBeans = (List<NewAdInfo.DataBean>) objs[2];
                    bannerADListener = (ObvaDexAdNative.ObvaDexBannerADListener) objs[3];
                    currentAd = (int) objs[4];
                    donewAdTransferInferface = (DonewAdTransferInferface) objs[5];
                    reqid = (String) objs[6];
                    dataBean = dataBeans.get(currentAd);
                    showObvaDexBannerView(context);
                    // With no container from the caller, the banner is not attached, but showAd,
                    // the trackers and the uploads below still run.
                    if (obvaDexAD.getView() != null) {
                        obvaDexAD.getView().addView(rl_donewsbanner);
                    }
                    // Only the first image URL is used; an empty image list throws here and lands
                    // in the catch.
                    Log.d(TAG, "run: url:" + dataBean.getImage_urls().get(0));
                    showImage(dataBean.getImage_urls().get(0), iv_content1);
                    showImage("http://cdn.example/static/appupgrade/ka_ad_logo.png", iv_ad_logo_1);

                    // This object handles both taps, and onClick tells them apart by view id.
                    adclose.setOnClickListener(ShowObvaDexAdBanner.this);
                    iv_content1.setOnClickListener(ShowObvaDexAdBanner.this);
                    bannerADListener.showAd(rl_donewsbanner);
                    // Every non-empty impression tracker is dispatched, not just the first as in
                    // the SDK-backed handlers.
                    if (dataBean.getImp_trackers().size() > 0) {
                        for (int i = 0; i < dataBean.getImp_trackers().size(); i++) {
                            if (!TextUtils.isEmpty(dataBean.getImp_trackers().get(i))) {
                                ObvaDexLogUtil.d("ZKBanner广告曝光事件上报开始!");
                                ObvaDexDispatcher.dispatcher(DoNewUpLoadStatusServer.class, dataBean.getImp_trackers().get(i));
                            }
                        }
                    }
                    // All three records go out together because the banner is already on screen by
                    // this point.
                    UpLoadBI(context, "radac", obvaDexAD, dataBean, "", "", reqid);
                    UpLoadBI(context, "rads", obvaDexAD, dataBean, "", "", reqid);
                    UpLoadBI(context, "exads", obvaDexAD, dataBean, "", "", reqid);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The null check covers a throw before objs[3] was read; the transfer
                    // interface is not called on this path.
                    if (bannerADListener != null) {
                        bannerADListener.onAdError("ad is try");
                    }
                }
            }
        });
    }

    @Override
    public void onSuccess(int AdType) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == adclose.getId()) {
            // Close only hides the banner; it stays in the container.
            rl_donewsbanner.setVisibility(View.GONE);
            bannerADListener.onADClosed();
        } else if (v.getId() == iv_content1.getId()) {
            //点击，上传事件
            bannerADListener.onADClicked();
            actionClick(v.getContext(), dataBean);
            if (dataBean.getClick_trackers().size() > 0) {
                // As with impressions, every non-empty click tracker is dispatched, and ckads is
                // uploaded once after them.
                for (int i = 0; i < dataBean.getClick_trackers().size(); i++) {
                    if (!TextUtils.isEmpty(dataBean.getClick_trackers().get(i))) {
                        ObvaDexLogUtil.d("ZKBanner广告点击事件上报开始!");
                        ObvaDexDispatcher.dispatcher(DoNewUpLoadStatusServer.class, dataBean.getClick_trackers().get(i));
                    }
                }
            }
            UpLoadBI(context, "ckads", obvaDexAD, dataBean, "", "", reqid);
        }
    }
}
