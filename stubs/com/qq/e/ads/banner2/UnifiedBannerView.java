// Stand-in for the GDT ad network SDK: only the members this project calls; no real ads.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

/**
 * Banner stand-in: the view itself is the ad. loadAD() fills it with a placeholder and posts
 * onADReceive, then onADExposure. A click on the view fires onADClicked; the "X" close control
 * removes the view from its parent and fires onADClosed. An empty position id posts onNoAD.
 * destroy() stops pending callbacks and clears the view without a close callback.
 */
public class UnifiedBannerView extends FrameLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String posId;
    private final UnifiedBannerADListener listener;
    private boolean loaded;
    private boolean closed;
    private boolean destroyed;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void setRefresh(int seconds) {
        // No rotation in the stand-in.
    }

    public void loadAD() {
        if (destroyed || listener == null) {
            return;
        }
        if (TextUtils.isEmpty(posId)) {
            final AdError error = new AdError(4001, "GDT banner: empty position id");
            main.post(() -> {
                if (!destroyed) {
                    listener.onNoAD(error);
                }
            });
            return;
        }
        main.post(() -> {
            if (destroyed) {
                return;
            }
            showPlaceholder();
            loaded = true;
            closed = false;
            listener.onADReceive();
        });
        main.post(() -> {
            if (!destroyed && loaded && !closed) {
                listener.onADExposure();
            }
        });
    }

    private void showPlaceholder() {
        removeAllViews();
        setBackgroundColor(0xFF1E88E5);
        setMinimumHeight(Math.round(50 * getResources().getDisplayMetrics().density));
        TextView text = new TextView(getContext());
        text.setText("GDT ad " + posId);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView close = new TextView(getContext());
        close.setText("X");
        close.setTextColor(Color.WHITE);
        close.setPadding(16, 8, 16, 8);
        close.setOnClickListener(v -> close());
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
        setOnClickListener(v -> {
            if (loaded && !closed && !destroyed) {
                listener.onADClicked();
            }
        });
    }

    private void close() {
        if (!loaded || closed || destroyed) {
            return;
        }
        closed = true;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        main.post(listener::onADClosed);
    }

    public void destroy() {
        destroyed = true;
        main.removeCallbacksAndMessages(null);
        setOnClickListener(null);
        removeAllViews();
    }
}
