// Stand-in for the JiuXin ad network SDK: only the members this project calls; no real ads.
package com.analytics.sdk.client;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.analytics.sdk.client.splash.SplashAdListener;
import com.analytics.sdk.client.video.RewardVideoAdListener;

/**
 * One ad request, built through {@link Builder}. All callbacks are posted on the main looper.
 * <ul>
 * <li>loadSplashAd: empty code id or no container posts onAdError; otherwise a placeholder is
 * added to the container, then onAdShow, onAdExposure, and 3000 ms later the placeholder is
 * removed and onAdDismissed fires. A click on the placeholder fires onAdClicked.</li>
 * <li>loadRewardVideoAd: empty code id posts onAdError; otherwise a full-screen placeholder is
 * laid over the activity (when the builder's context is an Activity), then onAdShow, onAdExposure,
 * 1500 ms later onAdVideoCompleted (the video "played to the end"), 500 ms after that the
 * placeholder is removed and onAdDismissed fires. A click on the placeholder fires
 * onAdClicked.</li>
 * <li>recycle() drops pending callbacks and removes the placeholder.</li>
 * </ul>
 */
public class AdRequest {

    private static final long SPLASH_DISMISS_MS = 3000;
    private static final long VIDEO_PLAY_MS = 1500;
    private static final long VIDEO_CLOSE_MS = 500;
    private static final int ERROR_NO_CODE_ID = 1001;
    private static final int ERROR_NO_CONTAINER = 1002;

    private static volatile SdkConfiguration configuration;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String codeId;
    private final ViewGroup adContainer;
    private final String rewardName;
    private final int rewardAmount;
    private final String userId;
    private View shownView;
    private boolean recycled;

    /** Stores the configuration; nothing else is needed to load. */
    public static void init(Context context, SdkConfiguration config) {
        configuration = config;
    }

    private AdRequest(Builder b) {
        this.context = b.context;
        this.codeId = b.codeId;
        this.adContainer = b.adContainer;
        this.rewardName = b.rewardName;
        this.rewardAmount = b.rewardAmount;
        this.userId = b.userId;
    }

    public void loadSplashAd(final SplashAdListener listener) {
        handler.post(() -> {
            if (recycled || listener == null) {
                return;
            }
            if (TextUtils.isEmpty(codeId)) {
                listener.onAdError(new AdError(ERROR_NO_CODE_ID, "JiuXin splash: empty code id"));
                return;
            }
            if (adContainer == null) {
                listener.onAdError(new AdError(ERROR_NO_CONTAINER, "JiuXin splash: no container"));
                return;
            }
            View view = placeholder(adContainer.getContext(), "JiuXin ad " + codeId);
            view.setOnClickListener(v -> listener.onAdClicked());
            adContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            shownView = view;
            listener.onAdShow();
        });
        handler.post(() -> {
            if (shownView != null) {
                listener.onAdExposure();
                handler.postDelayed(() -> {
                    removeShownView();
                    listener.onAdDismissed();
                }, SPLASH_DISMISS_MS);
            }
        });
    }

    public void loadRewardVideoAd(final RewardVideoAdListener listener) {
        handler.post(() -> {
            if (recycled || listener == null) {
                return;
            }
            if (TextUtils.isEmpty(codeId)) {
                listener.onAdError(new AdError(ERROR_NO_CODE_ID, "JiuXin reward video: empty code id"));
                return;
            }
            if (context instanceof Activity) {
                ViewGroup host = ((Activity) context).findViewById(android.R.id.content);
                if (host != null) {
                    String text = "JiuXin ad " + codeId
                            + (TextUtils.isEmpty(rewardName) ? "" : " (" + rewardAmount + " " + rewardName + ")");
                    View view = placeholder(context, text);
                    view.setOnClickListener(v -> listener.onAdClicked());
                    host.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    shownView = view;
                }
            }
            listener.onAdShow();
            handler.post(() -> {
                listener.onAdExposure();
                handler.postDelayed(() -> {
                    listener.onAdVideoCompleted();
                    handler.postDelayed(() -> {
                        removeShownView();
                        listener.onAdDismissed();
                    }, VIDEO_CLOSE_MS);
                }, VIDEO_PLAY_MS);
            });
        });
    }

    public void recycle() {
        recycled = true;
        handler.removeCallbacksAndMessages(null);
        removeShownView();
    }

    public boolean isRecycled() {
        return recycled;
    }

    private void removeShownView() {
        View view = shownView;
        shownView = null;
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private static View placeholder(Context ctx, String text) {
        TextView view = new TextView(ctx);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x2E, 0x8B, 0x57));
        view.setGravity(Gravity.CENTER);
        return view;
    }

    public static class Builder {
        private final Context context;
        private String codeId;
        private ViewGroup adContainer;
        private String rewardName;
        private int rewardAmount;
        private String userId;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setAdContainer(ViewGroup adContainer) {
            this.adContainer = adContainer;
            return this;
        }

        public Builder setRewardName(String rewardName) {
            this.rewardName = rewardName;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            this.rewardAmount = rewardAmount;
            return this;
        }

        public Builder setUserID(String userId) {
            this.userId = userId;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
