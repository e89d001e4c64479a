// Stand-in for the Baidu ad network SDK: only the members this project calls; no real ads.
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Banner placeholder. Creating it starts the "load": with a non-empty place id it posts
 * onAdReady then onAdShow on the main looper; with an empty one it posts onAdFailed. The listener
 * is read when the callback runs, so it may be set right after construction. A click on the view
 * fires onAdClick; the "X" control removes the banner from its parent and fires onAdClose.
 * destroy() cancels pending callbacks and fires nothing.
 */
public class AdView extends FrameLayout {

    private static volatile String appSid;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placeId;
    private AdViewListener listener;
    private boolean destroyed;

    /** Records the app id used by later requests. */
    public static void setAppSid(Context context, String sid) {
        appSid = sid;
    }

    public AdView(Context context, String placeId) {
        super(context);
        this.placeId = placeId;
        final boolean valid = !TextUtils.isEmpty(placeId);
        if (valid) {
            setBackgroundColor(Color.rgb(0x29, 0x62, 0xD9));
            TextView label = new TextView(context);
            label.setText("Baidu ad " + placeId);
            label.setTextColor(Color.WHITE);
            label.setGravity(Gravity.CENTER);
            addView(label, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

            TextView close = new TextView(context);
            close.setText("X");
            close.setTextColor(Color.WHITE);
            close.setPadding(16, 4, 16, 4);
            close.setOnClickListener(v -> close());
            addView(close, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

            setOnClickListener(v -> {
                AdViewListener l = listener;
                if (!destroyed && l != null) {
                    l.onAdClick(info());
                }
            });
        }
        handler.post(() -> {
            AdViewListener l = listener;
            if (destroyed || l == null) {
                return;
            }
            if (!valid) {
                l.onAdFailed("Baidu banner: empty place id");
            } else {
                l.onAdReady(AdView.this);
            }
        });
        if (valid) {
            handler.post(() -> {
                AdViewListener l = listener;
                if (!destroyed && l != null) {
                    l.onAdShow(info());
                }
            });
        }
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }

    /** Releases the banner: pending callbacks are dropped, no callback fires. */
    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }

    private void close() {
        if (destroyed) {
            return;
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        AdViewListener l = listener;
        if (l != null) {
            l.onAdClose(info());
        }
    }

    private JSONObject info() {
        JSONObject json = new JSONObject();
        try {
            json.put("placeId", placeId);
            json.put("appSid", appSid == null ? "" : appSid);
        } catch (JSONException ignored) {
            // put with a String key never fails here
        }
        return json;
    }
}
