package com.obvadex.base;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

/**
 * Adds empty TTAppDownloadListener callbacks to the TT splash defaults, so one subclass can
 * receive both splash interaction events and app download progress.
 */
public abstract class TouTiaoDownSplashViewCommend extends TouTiaoViewCommend implements TTAppDownloadListener {

    @Override
    public void onIdle() {
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
    }

    @Override
    public void onInstalled(String fileName, String appName) {
    }
}
