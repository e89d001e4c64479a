// Stand-in for the GDT ad network SDK: only the members this project calls; no real ads.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * One template ad view. render() fills it with a placeholder and posts onRenderSuccess;
 * onADExposure follows once the rendered view is attached to a window. A click on the view fires
 * onADClicked; the "X" control removes it from its parent and fires onADClosed. preloadVideo()
 * posts onVideoInit, onVideoLoading, onVideoCached to the media listener.
 */
public class NativeExpressADView extends FrameLayout {
    /** What the view's ad carries; pattern type 2 would be a video ad, the placeholder is 1. */
    public interface BoundData {
        int getAdPatternType();
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final ADSize adSize;
    private final String label;
    private final NativeExpressAD.NativeExpressADListener listener;
    private NativeExpressMediaListener mediaListener;
    private boolean rendered;
    private boolean exposed;
    private boolean closed;
    private boolean destroyed;

    NativeExpressADView(Context context, ADSize adSize, String label,
                        NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.adSize = adSize;
        this.label = label;
        this.listener = listener;
    }

    public BoundData getBoundData() {
        return () -> 1;
    }

    public void setMediaListener(NativeExpressMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void preloadVideo() {
        main.post(() -> {
            if (!destroyed && mediaListener != null) {
                mediaListener.onVideoInit(this);
            }
        });
        main.post(() -> {
            if (!destroyed && mediaListener != null) {
                mediaListener.onVideoLoading(this);
            }
        });
        main.post(() -> {
            if (!destroyed && mediaListener != null) {
                mediaListener.onVideoCached(this);
            }
        });
    }

    public void render() {
        if (destroyed) {
            return;
        }
        main.post(() -> {
            if (destroyed) {
                return;
            }
            if (!rendered) {
                showPlaceholder();
                rendered = true;
            }
            listener.onRenderSuccess(this);
            exposeIfShown();
        });
    }

    private void showPlaceholder() {
        removeAllViews();
        setBackgroundColor(0xFF1E88E5);
        float density = getResources().getDisplayMetrics().density;
        if (adSize != null && adSize.height() > 0) {
            setMinimumHeight(Math.round(adSize.height() * density));
        } else {
            setMinimumHeight(Math.round(120 * density));
        }
        TextView text = new TextView(getContext());
        text.setText("GDT ad " + label);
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
            if (!closed && !destroyed) {
                listener.onADClicked(this);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        main.post(this::exposeIfShown);
    }

    private void exposeIfShown() {
        if (rendered && !exposed && !closed && !destroyed && isAttachedToWindow()) {
            exposed = true;
            listener.onADExposure(this);
        }
    }

    private void close() {
        if (closed || destroyed) {
            return;
        }
        closed = true;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        main.post(() -> listener.onADClosed(this));
    }

    public void destroy() {
        destroyed = true;
        main.removeCallbacksAndMessages(null);
        setOnClickListener(null);
        removeAllViews();
    }
}
