// Stand-in for the TT ad network SDK: only the members this project calls; no real ads.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Reward video. showRewardVideoAd() (first call only) covers the activity with a placeholder
 * "TT reward video <codeId>" (with the slot's reward, user id and extra) and "plays to the end": it posts onAdShow(), then after
 * {@link #PLAY_MS} onVideoComplete() and onRewardVerify(true, amount, name) with the amount and
 * name given to the AdSlot, then after {@link #CLOSE_MS} more removes the placeholder and posts
 * onAdClose(). A click on the placeholder fires onAdVideoBarClick(). onSkippedVideo and
 * onVideoError never fire.
 */
public class TTRewardVideoAd {
    static final long PLAY_MS = 1500;
    static final long CLOSE_MS = 500;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String codeId;
    private final int rewardAmount;
    private final String rewardName;
    private final String userId;
    private final String mediaExtra;
    private RewardAdInteractionListener listener;
    private boolean shown;

    TTRewardVideoAd(AdSlot slot) {
        codeId = slot.codeId;
        rewardAmount = slot.rewardAmount;
        rewardName = slot.rewardName;
        userId = slot.userId;
        mediaExtra = slot.mediaExtra;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneTag) {
        if (shown) {
            return;
        }
        shown = true;
        final View cover = addCover(activity);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow();
                }
            }
        });
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onVideoComplete();
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onRewardVerify(true, rewardAmount, rewardName);
                        }
                    }
                });
                main.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (cover != null && cover.getParent() instanceof ViewGroup) {
                            ((ViewGroup) cover.getParent()).removeView(cover);
                        }
                        if (listener != null) {
                            listener.onAdClose();
                        }
                    }
                }, CLOSE_MS);
            }
        }, PLAY_MS);
    }

    private View addCover(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        String text = "TT reward video " + codeId + "\nreward: " + rewardAmount + " "
                + (rewardName == null ? "" : rewardName)
                + (userId == null || userId.length() == 0 ? "" : "\nuser: " + userId)
                + (mediaExtra == null || mediaExtra.length() == 0 ? "" : "\nextra: " + mediaExtra);
        FrameLayout cover = TTAdSdk.placeholder(activity, text);
        cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdVideoBarClick();
                }
            }
        });
        try {
            activity.addContentView(cover, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } catch (RuntimeException e) {
            Log.w("TTRewardVideoAd", "TT stand-in: could not cover the activity", e);
        }
        return cover;
    }
}
