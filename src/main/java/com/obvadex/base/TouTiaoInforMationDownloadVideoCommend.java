/*
 * Adds empty download and install callbacks from TTAppDownloadListener on top of the empty feed
 * video callbacks. A handler for a feed video ad that offers an app download can then override
 * only the stages it needs.
 */
package com.obvadex.base;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

public abstract class TouTiaoInforMationDownloadVideoCommend extends TouTiaoInforMaionVideoCommend implements TTAppDownloadListener {

    @Override
    public void onIdle() {

    }

    //下载中
    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

    }

    /**
     * totalBytes and currBytes give the progress at the moment of failure; this default ignores
     * them.
     */
    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {


    }

    /**
     * 下载完成
     *
     * @param totalBytes
     * @param fileName
     * @param appName
     */
    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {

    }

    /**
     * 安装完成
     *
     * @param fileName
     * @param appName
     */
    @Override
    public void onInstalled(String fileName, String appName) {


    }

}
