// Stand-in for the JiuXin ad network SDK: only the members this project calls; no real ads.
package com.analytics.sdk.client.splash;

import com.analytics.sdk.client.AdError;

/** Splash callbacks, exactly the ones the project overrides. */
public interface SplashAdListener {
    void onAdError(AdError error);

    void onAdClicked();

    void onAdShow();

    void onAdExposure();

    void onAdDismissed();
}
