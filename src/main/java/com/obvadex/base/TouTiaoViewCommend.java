/*
 * Empties the bytedance SDK's splash ad interaction callbacks, together with excute, onSuccess and
 * onClick, so a splash handler overrides only the events it uses.
 */
package com.obvadex.base;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTSplashAd;

public abstract class TouTiaoViewCommend extends ActivityLifeServer implements TTSplashAd.AdInteractionListener {

    @Override
    public void excute(String eventType, Object vo) {
    }

    @Override
    public void onSuccess(int adType) {
    }


    /**
     * 跳过
     */
    @Override
    public void onAdSkip() {
    }

    /**
     * 时间结束
     */
    @Override
    public void onAdTimeOver() {

    }


    /**
     * The type value is passed in by the SDK and is not checked here.
     */
    @Override
    public void onAdClicked(View view, int type) {

    }

    @Override
    public void onAdShow(View view, int type) {

    }

    /**
     * @param v
     */
    @Override
    public void onClick(View v) {

    }
}
