// Stand-in for the GDT ad network SDK: only the members this project calls; no real ads.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

/**
 * Splash stand-in. fetchAndShowIn(container) adds a placeholder to the container, then posts
 * onADLoaded, onADPresent, onADExposure, a onADTick countdown (once a second) and onADDismissed
 * after {@link #SHOW_MS}. A click on the placeholder fires onADClicked. An empty position id
 * (or a null container) posts onNoAD instead.
 */
public class SplashAD {
    private static final long SHOW_MS = 3000;
    private static final long TICK_MS = 1000;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String posId;
    private final SplashADListener listener;
    private boolean started;

    public SplashAD(Activity activity, View skipContainer, String appId, String posId,
                    SplashADListener listener, int fetchDelay) {
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        if (started || listener == null) {
            return;
        }
        started = true;
        if (TextUtils.isEmpty(posId)) {
            final AdError error = new AdError(4001, "GDT splash: empty position id");
            main.post(() -> listener.onNoAD(error));
            return;
        }
        if (container == null) {
            final AdError error = new AdError(4002, "GDT splash: no container");
            main.post(() -> listener.onNoAD(error));
            return;
        }
        main.post(() -> {
            TextView ad = new TextView(container.getContext());
            ad.setText("GDT ad " + posId);
            ad.setTextColor(Color.WHITE);
            ad.setTextSize(20);
            ad.setGravity(Gravity.CENTER);
            ad.setBackgroundColor(0xFF1E88E5);
            ad.setOnClickListener(v -> listener.onADClicked());
            container.addView(ad, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000L);
        });
        main.post(listener::onADPresent);
        main.post(listener::onADExposure);
        for (long left = SHOW_MS; left > 0; left -= TICK_MS) {
            final long millisLeft = left;
            main.postDelayed(() -> listener.onADTick(millisLeft), SHOW_MS - left);
        }
        main.postDelayed(listener::onADDismissed, SHOW_MS);
    }
}
