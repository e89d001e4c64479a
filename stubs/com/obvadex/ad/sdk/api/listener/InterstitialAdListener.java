// Stand-in for the OPT ad network SDK: only the members this project calls; no real ads.
package com.obvadex.ad.sdk.api.listener;

import com.obvadex.ad.sdk.api.AdError;

/** Interstitial callbacks, exactly the ones the project overrides. */
public interface InterstitialAdListener {
    void onAdStatus(int status, Object data);

    void onAdError(AdError adError);

    void onAdDismissed();

    void onAdLoaded();

    void onAdShow();

    void onAdClicked();

    void onAdExposure();
}
