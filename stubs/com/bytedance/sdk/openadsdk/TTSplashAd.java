// Stand-in for the TT ad network SDK: only the members this project calls; no real ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Splash ad. getSplashView() is a placeholder reading "TT splash ad <codeId>" with a "Skip"
 * control. setSplashInteractionListener() starts the show (first call only): it posts
 * onAdShow(view, 3), then onAdTimeOver() after {@link #SHOW_MS}. Tapping "Skip" before that
 * cancels the countdown and posts onAdSkip() instead. A click on the placeholder fires
 * onAdClicked(view, 3). The download listener is kept but never called (nothing downloads).
 */
public class TTSplashAd {
    static final long SHOW_MS = 3000;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final FrameLayout view;
    private AdInteractionListener listener;
    private TTAppDownloadListener downloadListener;
    private boolean started;
    private boolean finished;

    private final Runnable timeOver = new Runnable() {
        @Override
        public void run() {
            if (finished) {
                return;
            }
            finished = true;
            if (listener != null) {
                listener.onAdTimeOver();
            }
        }
    };

    TTSplashAd(Context context, String codeId) {
        view = TTAdSdk.placeholder(context, "TT splash ad " + codeId);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(v, TTAdSdk.INTERACTION_TYPE);
                }
            }
        });
        TTAdSdk.addCornerControl(view, "Skip").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finished || !started) {
                    return;
                }
                finished = true;
                main.removeCallbacks(timeOver);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onAdSkip();
                        }
                    }
                });
            }
        });
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
        if (started || listener == null) {
            return;
        }
        started = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (TTSplashAd.this.listener != null) {
                    TTSplashAd.this.listener.onAdShow(view, TTAdSdk.INTERACTION_TYPE);
                }
            }
        });
        main.postDelayed(timeOver, SHOW_MS);
    }

    public void setDownloadListener(TTAppDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }
}
