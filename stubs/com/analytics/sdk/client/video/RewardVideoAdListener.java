// Stand-in for the JiuXin ad network SDK: only the members this project calls; no real ads.
package com.analytics.sdk.client.video;

import com.analytics.sdk.client.AdError;

/** Reward video callbacks, exactly the ones the project overrides. */
public interface RewardVideoAdListener {
    void onAdError(AdError error);

    void onAdShow();

    void onAdClicked();

    void onAdExposure();

    void onAdDismissed();

    void onAdVideoCompleted();
}
