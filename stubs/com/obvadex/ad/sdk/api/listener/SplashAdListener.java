// Stand-in for the OPT ad network SDK: only the members this project calls; no real ads.
package com.obvadex.ad.sdk.api.listener;

import com.obvadex.ad.sdk.api.AdError;

/** Splash callbacks, exactly the ones the project overrides. */
public interface SplashAdListener {
    void onAdLoaded();

    void onAdStatus(int status, Object obj);

    void onAdClicked();

    void onAdShow();

    void onAdExposure();

    void onAdDismissed();

    void onAdError(AdError adError);
}
