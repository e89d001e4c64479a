// Stand-in for the GDT ad network SDK: only the members this project calls; no real ads.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

/**
 * Interstitial stand-in. loadAD() posts onADReceive then onVideoCached (empty position id: onNoAD).
 * show()/showAsPopupWindow() open a dialog holding a placeholder and post onADOpened, onADExposure.
 * A click on the placeholder fires onADClicked; close(), the "X" control or dismissing the dialog
 * fire onADClosed once.
 */
public class UnifiedInterstitialAD {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private boolean loaded;
    private boolean closed;
    private Dialog dialog;

    public UnifiedInterstitialAD(Activity activity, String appId, String posId,
                                 UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(posId)) {
            final AdError error = new AdError(4001, "GDT interstitial: empty position id");
            main.post(() -> listener.onNoAD(error));
            return;
        }
        main.post(() -> {
            loaded = true;
            closed = false;
            listener.onADReceive();
        });
        main.post(listener::onVideoCached);
    }

    public void show() {
        open();
    }

    public void showAsPopupWindow() {
        open();
    }

    private void open() {
        if (!loaded || dialog != null || activity == null || listener == null) {
            return;
        }
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(0xFF1E88E5);
        TextView text = new TextView(activity);
        text.setText("GDT ad " + posId);
        text.setTextColor(Color.WHITE);
        text.setTextSize(20);
        text.setGravity(Gravity.CENTER);
        text.setMinHeight(Math.round(250 * activity.getResources().getDisplayMetrics().density));
        text.setOnClickListener(v -> {
            if (!closed) {
                listener.onADClicked();
            }
        });
        root.addView(text, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        TextView closeControl = new TextView(activity);
        closeControl.setText("X");
        closeControl.setTextColor(Color.WHITE);
        closeControl.setPadding(16, 8, 16, 8);
        closeControl.setOnClickListener(v -> close());
        root.addView(closeControl, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
        dialog = new Dialog(activity);
        dialog.setContentView(root);
        dialog.setOnDismissListener(d -> fireClosed());
        try {
            dialog.show();
        } catch (RuntimeException e) {
            // The host window may already be gone; the callbacks still follow.
        }
        main.post(listener::onADOpened);
        main.post(() -> {
            if (!closed) {
                listener.onADExposure();
            }
        });
    }

    public void close() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss(); // the dismiss listener fires the close callback
        } else {
            fireClosed();
        }
    }

    private void fireClosed() {
        if (dialog == null || closed) {
            return;
        }
        closed = true;
        main.post(listener::onADClosed);
    }
}
