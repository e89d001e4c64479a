package com.obvadex.b.main.info;

/**
 * The host's listener for one native ad, handed to ObvaDexAdNativeData.bindView.
 */
public interface NativeAdListener {
    void onADExposed();

    void onADClicked();
}
