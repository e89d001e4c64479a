// Stand-in for the Baidu ad network SDK: only the members this project calls; no real ads.
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Splash placeholder. The constructor starts the request: an empty place id or a null container
 * posts onAdFailed; otherwise a placeholder is added to the container, onAdPresent is posted, and
 * 3000 ms later the placeholder is removed and onAdDismissed fires. A click on the placeholder
 * fires onAdClick (when canClick is true).
 */
public class SplashAd {

    private static final long DISMISS_DELAY_MS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public SplashAd(final Context context, final ViewGroup adsParent, final SplashAdListener listener,
                    final String adPlaceId, final boolean canClick) {
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(adPlaceId)) {
                listener.onAdFailed("Baidu splash: empty place id");
                return;
            }
            if (adsParent == null) {
                listener.onAdFailed("Baidu splash: no container");
                return;
            }
            final TextView view = new TextView(context != null ? context : adsParent.getContext());
            view.setText("Baidu ad " + adPlaceId);
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(Color.rgb(0x29, 0x62, 0xD9));
            view.setGravity(Gravity.CENTER);
            if (canClick) {
                view.setOnClickListener(v -> listener.onAdClick());
            }
            adsParent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onAdPresent();
            handler.postDelayed(() -> {
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                listener.onAdDismissed();
            }, DISMISS_DELAY_MS);
        });
    }
}
