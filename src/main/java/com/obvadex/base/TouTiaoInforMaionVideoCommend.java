/*
 * Gives the bytedance SDK's feed video ad callbacks empty bodies. It also leaves excute, onSuccess
 * and onClick empty, so a subclass overrides only the video events it handles.
 */
package com.obvadex.base;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTFeedAd;

public abstract class TouTiaoInforMaionVideoCommend extends ActivityLifeServer implements TTFeedAd.VideoAdListener {

    /**
     * 视频
     */
    public void onVideoLoad(TTFeedAd ttFeedAd) {
    }

    /**
     * Both codes arrive from the SDK and nothing is done with them here.
     */
    public void onVideoError(int errorCode, int extraCode) {
    }

    public void onVideoAdStartPlay(TTFeedAd ttFeedAd) {
    }

    /**
     * 视频播放暂停
     */
    public void onVideoAdPaused(TTFeedAd ttFeedAd) {
    }

    /**
     * 视频开始继续播放
     */
    public void onVideoAdContinuePlay(TTFeedAd ttFeedAd) {
    }


    @Override
    public void excute(String eventType, Object vo) {

    }

    @Override
    public void onSuccess(int adType) {

    }

    @Override
    public void onClick(View v) {

    }
}
