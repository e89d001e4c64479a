// Stand-in for the OPT ad network SDK: only the members this project calls; no real ads.
package com.obvadex.ad.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

/**
 * One ad request, built through {@link Builder} and loaded through {@link ADSDK}. recycle()
 * drops the request's pending callbacks and removes its placeholder.
 */
public class AdRequest {

    final Handler handler = new Handler(Looper.getMainLooper());
    final Context context;
    final String codeId;
    final String adData;
    final ViewGroup adContainer;
    final int rewardAmount;
    final String rewardName;
    final String rewardUserId;
    final String rewardExtra;
    final int rewardOrientation;
    View shownView;
    boolean recycled;

    private AdRequest(Builder b) {
        this.context = b.context;
        this.codeId = b.codeId;
        this.adData = b.adData;
        this.adContainer = b.adContainer;
        this.rewardAmount = b.rewardAmount;
        this.rewardName = b.rewardName;
        this.rewardUserId = b.rewardUserId;
        this.rewardExtra = b.rewardExtra;
        this.rewardOrientation = b.rewardOrientation;
    }

    public void recycle() {
        recycled = true;
        handler.removeCallbacksAndMessages(null);
        removeShownView();
    }

    void removeShownView() {
        View view = shownView;
        shownView = null;
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static class Builder {
        private final Context context;
        private String codeId;
        private String adData;
        private ViewGroup adContainer;
        private int rewardAmount;
        private String rewardName;
        private String rewardUserId;
        private String rewardExtra;
        private int rewardOrientation;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setAdData(String adData) {
            this.adData = adData;
            return this;
        }

        public Builder setAdContainer(ViewGroup adContainer) {
            this.adContainer = adContainer;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            this.rewardAmount = rewardAmount;
            return this;
        }

        public Builder setRewardName(String rewardName) {
            this.rewardName = rewardName;
            return this;
        }

        public Builder setRewardUserID(String rewardUserId) {
            this.rewardUserId = rewardUserId;
            return this;
        }

        public Builder setRewardExtra(String rewardExtra) {
            this.rewardExtra = rewardExtra;
            return this;
        }

        public Builder setRewardOrientation(int rewardOrientation) {
            this.rewardOrientation = rewardOrientation;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
