// Stand-in for the TT ad network SDK: only the members this project calls; no real ads.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * Template ("express") ad, used for template feed, banner and interstitial slots.
 * <ul>
 * <li>getExpressAdView(): a placeholder "TT ad <codeId>" ("TT banner ad ...", "TT interstitial ad ...") sized from setExpressViewAcceptedSize
 * (dp; 0 means match parent width / 60dp high), with a "×" close control in its corner.</li>
 * <li>render(): posts onRenderSuccess(view, widthDp, heightDp) to whichever listener is set when
 * the message runs (so the listener may be set after render()).</li>
 * <li>onAdShow(view, 3) is posted once per ad: when showInteractionExpressAd() shows it, or, after
 * a successful render, once the view has a parent or is attached to a window.</li>
 * <li>A click on the view fires onAdClicked(view, 3).</li>
 * <li>The "×" control: on a shown interstitial it dismisses the dialog, which posts onAdDismiss();
 * otherwise it posts the dislike callback's onSelected(0, "Close") if one is set, else
 * onAdDismiss() if the listener has it. Any dismissal of the interstitial dialog (e.g. back)
 * also posts onAdDismiss().</li>
 * <li>destroy() drops pending callbacks, silently closes a shown interstitial, and makes the ad
 * inert.</li>
 * </ul>
 */
public class TTNativeExpressAd {
    static final int KIND_TEMPLATE = 0;
    static final int KIND_BANNER = 1;
    static final int KIND_INTERSTITIAL = 2;

    private static final String TAG = "TTNativeExpressAd";
    private static final float DEFAULT_HEIGHT_DP = 60;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    /** Adds the close notification used by banner and interstitial ads. */
    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final float widthDp;
    private final float heightDp;
    private final FrameLayout view;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private Dialog dialog;
    private boolean rendered;
    private boolean shown;
    private boolean destroyed;

    TTNativeExpressAd(Context context, AdSlot slot, int kind) {
        this.widthDp = slot.expressWidthDp;
        this.heightDp = slot.expressHeightDp;
        String label = kind == KIND_BANNER ? "TT banner ad " : kind == KIND_INTERSTITIAL
                ? "TT interstitial ad " : "TT ad ";
        view = TTAdSdk.placeholder(context, label + slot.codeId);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                widthDp > 0 ? TTAdSdk.dp(context, widthDp) : ViewGroup.LayoutParams.MATCH_PARENT,
                TTAdSdk.dp(context, heightDp > 0 ? heightDp : DEFAULT_HEIGHT_DP)));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!destroyed && listener != null) {
                    listener.onAdClicked(v, TTAdSdk.INTERACTION_TYPE);
                }
            }
        });
        TTAdSdk.addCornerControl(view, "\u00D7").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseTapped();
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (rendered) {
                    postShow();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    public View getExpressAdView() {
        return view;
    }

    public void render() {
        if (destroyed) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                rendered = true;
                if (listener != null) {
                    listener.onRenderSuccess(view, widthDp, heightDp);
                }
                if (view.getParent() != null || view.isAttachedToWindow()) {
                    postShow();
                }
            }
        });
    }

    /** Shows the (interstitial) view in a dialog over the activity and posts onAdShow. */
    public void showInteractionExpressAd(Activity activity) {
        if (destroyed || activity == null || activity.isFinishing()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        try {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            Dialog d = new Dialog(activity);
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            d.setContentView(view);
            d.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface di) {
                    postDismiss();
                }
            });
            dialog = d;
            d.show();
        } catch (RuntimeException e) {
            Log.w(TAG, "TT stand-in: could not show the interstitial dialog", e);
            return;
        }
        rendered = true;
        postShow();
    }

    public void destroy() {
        destroyed = true;
        main.removeCallbacksAndMessages(null);
        if (dialog != null) {
            Dialog d = dialog;
            dialog = null;
            d.setOnDismissListener(null);
            try {
                d.dismiss();
            } catch (RuntimeException ignored) {
                // the window may already be gone with its activity
            }
        }
    }

    private void onCloseTapped() {
        if (destroyed) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss(); // the dismiss listener posts onAdDismiss
        } else if (dislikeCallback != null) {
            final TTAdDislike.DislikeInteractionCallback cb = dislikeCallback;
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (!destroyed) {
                        cb.onSelected(0, "Close");
                    }
                }
            });
        } else {
            postDismiss();
        }
    }

    private void postDismiss() {
        if (destroyed) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener instanceof AdInteractionListener) {
                    ((AdInteractionListener) listener).onAdDismiss();
                }
            }
        });
    }

    private void postShow() {
        if (shown || destroyed) {
            return;
        }
        shown = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onAdShow(view, TTAdSdk.INTERACTION_TYPE);
                }
            }
        });
    }
}
