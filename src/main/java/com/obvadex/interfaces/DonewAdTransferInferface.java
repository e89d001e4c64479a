/*
 * Callback contract for ad results. Success delivers either native ad data or a template view.
 * Failures arrive through a plain message method or through per-format methods that carry an
 * origin value, an error type, the message and the position id.
 */
package com.obvadex.interfaces;

import com.obvadex.b.main.info.ObvaDexAdNativeData;
import com.obvadex.b.start.ObvaDexAdView;

public interface DonewAdTransferInferface {
    //单个广告位信息成功
    public void  onScuccess(ObvaDexAdNativeData data);

    /**
     * 模版广告成功回调
     * @param view 模版广告view
     */
    public  void  onScuccessTemplate(ObvaDexAdView view);

    //请求错误
    public void   onError(   String errorMsg);

    void onErrorSplash(int from, int errorType, String msg, String positionId);

    void onErrorRewardVideo(int from, int errorType, String msg, String positionId);

    void onErrorBanner(int from, int errorType, String msg, String positionId);

    void onErrorInterstitial(int from, int errorType, String msg, String positionId);

    void onErrorTemplate(int errorType, String msg, String positionId);

}
