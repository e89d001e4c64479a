// Stand-in for the Baidu ad network SDK: only the members this project calls; no real ads.
package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Interstitial placeholder. loadAd() posts onAdReady (non-empty place id, isAdReady() becomes
 * true) or onAdFailed (empty place id). showAd(activity) on a ready ad posts: a full-screen
 * placeholder is laid over the activity's content, then onAdPresent. A click on the placeholder
 * fires onAdClick(this); its "X" control removes it and fires onAdDismissed. An ad shows once.
 */
public class InterstitialAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String adPlaceId;
    private InterstitialAdListener listener;
    private boolean ready;

    public InterstitialAd(Context context, String adPlaceId) {
        this.context = context;
        this.adPlaceId = adPlaceId;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            InterstitialAdListener l = listener;
            if (TextUtils.isEmpty(adPlaceId)) {
                ready = false;
                if (l != null) {
                    l.onAdFailed("Baidu interstitial: empty place id");
                }
                return;
            }
            ready = true;
            if (l != null) {
                l.onAdReady();
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void showAd(final Activity activity) {
        if (!ready || activity == null) {
            return;
        }
        ready = false;
        handler.post(() -> {
            ViewGroup host = activity.findViewById(android.R.id.content);
            if (host == null && activity.getWindow() != null
                    && activity.getWindow().getDecorView() instanceof ViewGroup) {
                host = (ViewGroup) activity.getWindow().getDecorView();
            }
            if (host != null) {
                host.addView(buildOverlay(activity), new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            InterstitialAdListener l = listener;
            if (l != null) {
                l.onAdPresent();
            }
        });
    }

    private View buildOverlay(Context ctx) {
        final FrameLayout overlay = new FrameLayout(ctx);
        overlay.setBackgroundColor(Color.rgb(0x29, 0x62, 0xD9));
        TextView label = new TextView(ctx);
        label.setText("Baidu ad " + adPlaceId);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        overlay.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView close = new TextView(ctx);
        close.setText("X");
        close.setTextColor(Color.WHITE);
        close.setPadding(24, 12, 24, 12);
        close.setOnClickListener(v -> {
            if (overlay.getParent() instanceof ViewGroup) {
                ((ViewGroup) overlay.getParent()).removeView(overlay);
            }
            InterstitialAdListener l = listener;
            if (l != null) {
                l.onAdDismissed();
            }
        });
        overlay.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        overlay.setOnClickListener(v -> {
            InterstitialAdListener l = listener;
            if (l != null) {
                l.onAdClick(InterstitialAd.this);
            }
        });
        return overlay;
    }
}
