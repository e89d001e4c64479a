// Stand-in for the Baidu ad network SDK: only the members this project calls; no real ads.
package com.baidu.mobads;

/** Interstitial callbacks, exactly the ones the project's interstitial class overrides. */
public interface InterstitialAdListener {
    void onAdReady();

    void onAdPresent();

    void onAdClick(InterstitialAd ad);

    void onAdDismissed();

    void onAdFailed(String reason);
}
