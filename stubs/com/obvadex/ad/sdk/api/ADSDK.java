// Stand-in for the OPT ad network SDK: only the members this project calls; no real ads.
package com.obvadex.ad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obvadex.ad.sdk.api.listener.InterstitialAdListener;
import com.obvadex.ad.sdk.api.listener.RewardVideoAdListener;
import com.obvadex.ad.sdk.api.listener.SplashAdListener;

/**
 * Entry point. Every load posts its callbacks on the main looper through the request's handler;
 * an empty code id posts onAdError instead.
 * <ul>
 * <li>Splash: placeholder added to the request's container, then onAdLoaded, onAdShow,
 * onAdExposure; 3000 ms later the placeholder is removed and onAdDismissed fires. Click on the
 * placeholder: onAdClicked. No container: onAdError.</li>
 * <li>Interstitial: onAdLoaded, full-screen placeholder over the activity, onAdShow, onAdExposure.
 * Click: onAdClicked; its "X" control removes it and fires onAdDismissed.</li>
 * <li>Reward video: onAdLoaded, full-screen placeholder, onAdShow, onAdExposure; 1500 ms later
 * onAdReward then onAdVideoCompleted; 500 ms after that the placeholder is removed and
 * onAdDismissed fires. Click: onAdClicked.</li>
 * </ul>
 */
public final class ADSDK {

    private static final long SPLASH_DISMISS_MS = 3000;
    private static final long VIDEO_PLAY_MS = 1500;
    private static final long VIDEO_CLOSE_MS = 500;
    private static final int ERROR_NO_CODE_ID = 2001;
    private static final int ERROR_NO_CONTAINER = 2002;

    private static volatile Context appContext;

    private ADSDK() {
    }

    /** Remembers the application context; loading works without it too. */
    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static void loadSplashAd(final AdRequest request, final SplashAdListener listener) {
        if (request == null || listener == null) {
            return;
        }
        request.handler.post(() -> {
            if (request.recycled) {
                return;
            }
            if (TextUtils.isEmpty(request.codeId)) {
                listener.onAdError(new AdError(ERROR_NO_CODE_ID, "OPT splash: empty code id", ""));
                return;
            }
            if (request.adContainer == null) {
                listener.onAdError(new AdError(ERROR_NO_CONTAINER, "OPT splash: no container", request.codeId));
                return;
            }
            listener.onAdLoaded();
            View view = label(request.adContainer.getContext(), "OPT ad " + request.codeId);
            view.setOnClickListener(v -> listener.onAdClicked());
            request.adContainer.addView(view, matchParent());
            request.shownView = view;
            request.handler.post(() -> {
                listener.onAdShow();
                request.handler.post(() -> {
                    listener.onAdExposure();
                    request.handler.postDelayed(() -> {
                        request.removeShownView();
                        listener.onAdDismissed();
                    }, SPLASH_DISMISS_MS);
                });
            });
        });
    }

    public static void loadInterstitialAd(final AdRequest request, final InterstitialAdListener listener) {
        if (request == null || listener == null) {
            return;
        }
        request.handler.post(() -> {
            if (request.recycled) {
                return;
            }
            if (TextUtils.isEmpty(request.codeId)) {
                listener.onAdError(new AdError(ERROR_NO_CODE_ID, "OPT interstitial: empty code id", ""));
                return;
            }
            listener.onAdLoaded();
            request.handler.post(() -> {
                ViewGroup host = hostOf(request.context);
                if (host != null) {
                    final FrameLayout overlay = new FrameLayout(host.getContext());
                    overlay.addView(label(host.getContext(), "OPT ad " + request.codeId), matchParent());
                    TextView close = new TextView(host.getContext());
                    close.setText("X");
                    close.setTextColor(Color.WHITE);
                    close.setPadding(24, 12, 24, 12);
                    close.setOnClickListener(v -> {
                        request.removeShownView();
                        listener.onAdDismissed();
                    });
                    overlay.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
                    overlay.setOnClickListener(v -> listener.onAdClicked());
                    host.addView(overlay, matchParent());
                    request.shownView = overlay;
                }
                listener.onAdShow();
                request.handler.post(listener::onAdExposure);
            });
        });
    }

    public static void loadRewardVideoAd(final AdRequest request, final RewardVideoAdListener listener) {
        if (request == null || listener == null) {
            return;
        }
        request.handler.post(() -> {
            if (request.recycled) {
                return;
            }
            if (TextUtils.isEmpty(request.codeId)) {
                listener.onAdError(new AdError(ERROR_NO_CODE_ID, "OPT reward video: empty code id", ""));
                return;
            }
            listener.onAdLoaded();
            request.handler.post(() -> {
                ViewGroup host = hostOf(request.context);
                if (host != null) {
                    String text = "OPT ad " + request.codeId + (TextUtils.isEmpty(request.rewardName)
                            ? "" : " (" + request.rewardAmount + " " + request.rewardName + ")");
                    View view = label(host.getContext(), text);
                    view.setOnClickListener(v -> listener.onAdClicked());
                    host.addView(view, matchParent());
                    request.shownView = view;
                }
                listener.onAdShow();
                request.handler.post(() -> {
                    listener.onAdExposure();
                    request.handler.postDelayed(() -> {
                        listener.onAdReward();
                        listener.onAdVideoCompleted();
                        request.handler.postDelayed(() -> {
                            request.removeShownView();
                            listener.onAdDismissed();
                        }, VIDEO_CLOSE_MS);
                    }, VIDEO_PLAY_MS);
                });
            });
        });
    }

    private static ViewGroup hostOf(Context context) {
        if (context instanceof Activity) {
            return ((Activity) context).findViewById(android.R.id.content);
        }
        return null;
    }

    private static ViewGroup.LayoutParams matchParent() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private static TextView label(Context ctx, String text) {
        TextView view = new TextView(ctx);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0xE0, 0x6C, 0x1F));
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
