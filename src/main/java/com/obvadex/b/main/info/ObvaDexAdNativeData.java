package com.obvadex.b.main.info;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/**
 * One native ad as the host gets it in ObvaDexNativesListener.Success: its texts and images, and
 * the calls through which the host binds, exposes and clicks it.
 */
public interface ObvaDexAdNativeData {
    String getTitle();

    String getDese();

    String getImgUrl();

    String getIconUrl();

    List<String> getImgList();

    /**
     * The source of the ad, as ad_from in the server's answer (0 own, 1 Baidu, 3 TT, 5 GDT).
     */
    int getAdFrom();

    boolean isAPP();

    View bindView(Context context, ViewGroup adContainer, FrameLayout adLogoLayout, List<View> clickableViews, NativeAdListener nativeAdListener);

    void onADExposed(View view);

    void onADClicked(View view);

    void resume();
}
