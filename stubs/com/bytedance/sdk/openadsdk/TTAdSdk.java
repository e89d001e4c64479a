// Stand-in for the TT ad network SDK: only the members this project calls; no real ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Entry point. init() only remembers the config; getAdManager() always returns the same manager.
 * Also holds the small package-private helpers the other stand-in classes share.
 */
public final class TTAdSdk {
    /** Error code every stand-in load failure reports (empty or missing code id). */
    static final int ERROR_EMPTY_CODE_ID = -1;
    static final String ERROR_EMPTY_CODE_ID_MSG = "TT stand-in: code id is empty";
    /** Code id whose express (template, banner, interstitial) loads are answered with a null list. */
    static final String NO_FILL = "no-fill";
    /** Interaction type the stand-in ads report (a plain landing page, never an app download). */
    static final int INTERACTION_TYPE = 3;
    static final int PLACEHOLDER_COLOR = 0xFF2E7D32;

    private static final TTAdManager MANAGER = new TTAdManager();
    private static volatile TTAdConfig config;

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    static String codeIdOf(AdSlot slot) {
        return slot == null ? null : slot.codeId;
    }

    static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    static int dp(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /** A clickable coloured frame with centred white text. */
    static FrameLayout placeholder(Context context, String text) {
        FrameLayout frame = new FrameLayout(context);
        frame.setBackgroundColor(PLACEHOLDER_COLOR);
        frame.setClickable(true);
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        frame.addView(label, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.CENTER));
        return frame;
    }

    /** A small clickable control pinned to the placeholder's top-right corner. */
    static TextView addCornerControl(FrameLayout frame, String text) {
        Context context = frame.getContext();
        TextView control = new TextView(context);
        control.setText(text);
        control.setTextColor(Color.WHITE);
        control.setBackgroundColor(0x66000000);
        int pad = dp(context, 6);
        control.setPadding(pad, pad / 2, pad, pad / 2);
        control.setClickable(true);
        frame.addView(control, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
        return control;
    }
}
