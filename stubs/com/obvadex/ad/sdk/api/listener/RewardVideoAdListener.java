// Stand-in for the OPT ad network SDK: only the members this project calls; no real ads.
package com.obvadex.ad.sdk.api.listener;

import com.obvadex.ad.sdk.api.AdError;

/** Reward video callbacks, exactly the ones the project overrides. */
public interface RewardVideoAdListener {
    void onAdVideoCompleted();

    void onAdReward();

    void onAdClicked();

    void onAdShow();

    void onAdExposure();

    void onAdDismissed();

    void onAdError(AdError adError);

    void onAdLoaded();

    void onAdStatus(int code, Object obj);
}
