// Stand-in for the GDT ad network SDK: only the members this project calls; no real ads.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

/**
 * Reward video stand-in. loadAD() posts onADLoad then onVideoCached (empty position id: onError).
 * showAD() shows a placeholder (in a dialog when the context is an Activity) and "plays to the
 * end": onADShow, onADExpose, then after short delays onReward, onVideoComplete and onADClose
 * (the placeholder is dismissed at close). A click on the placeholder fires onADClick.
 */
public class RewardVideoAD {
    private static final long REWARD_MS = 1000;
    private static final long COMPLETE_MS = 1200;
    private static final long CLOSE_MS = 1500;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean loaded;
    private boolean shown;
    private boolean closed;
    private Dialog dialog;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(posId)) {
            final AdError error = new AdError(4001, "GDT reward video: empty position id");
            main.post(() -> listener.onError(error));
            return;
        }
        main.post(() -> {
            loaded = true;
            listener.onADLoad();
        });
        main.post(listener::onVideoCached);
    }

    public void showAD() {
        if (listener == null || shown) {
            return;
        }
        if (!loaded) {
            final AdError error = new AdError(4003, "GDT reward video: not loaded");
            main.post(() -> listener.onError(error));
            return;
        }
        shown = true;
        if (context instanceof Activity) {
            TextView ad = new TextView(context);
            ad.setText("GDT ad " + posId);
            ad.setTextColor(Color.WHITE);
            ad.setTextSize(20);
            ad.setGravity(Gravity.CENTER);
            ad.setBackgroundColor(0xFF1E88E5);
            ad.setMinHeight(Math.round(300 * context.getResources().getDisplayMetrics().density));
            ad.setOnClickListener(v -> {
                if (!closed) {
                    listener.onADClick();
                }
            });
            dialog = new Dialog(context);
            dialog.setCancelable(false);
            dialog.setContentView(ad);
            try {
                dialog.show();
            } catch (RuntimeException e) {
                dialog = null; // the host window may already be gone; the callbacks still follow
            }
        }
        main.post(listener::onADShow);
        main.post(listener::onADExpose);
        main.postDelayed(listener::onReward, REWARD_MS);
        main.postDelayed(listener::onVideoComplete, COMPLETE_MS);
        main.postDelayed(() -> {
            closed = true;
            if (dialog != null && dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (RuntimeException ignored) {
                    // window already gone
                }
            }
            listener.onADClose();
        }, CLOSE_MS);
    }
}
