// Stand-in for the GDT ad network SDK: only the members this project calls; no real ads.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.Collections;
import java.util.List;

/**
 * One native ad. Its data is derived from the position id. bindAdToView posts onADExposed to the
 * event listener (set before or after binding); a click on any clickable view (or on the container
 * when none are given) fires onADClicked.
 */
public class NativeUnifiedADData {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String posId;
    private final int index;
    private NativeADEventListener eventListener;
    private boolean bound;
    private boolean exposed;

    NativeUnifiedADData(String posId, int index) {
        this.posId = posId;
        this.index = index;
    }

    private String label() {
        return index == 0 ? posId : posId + "-" + index;
    }

    public String getTitle() {
        return "GDT ad " + label();
    }

    public String getDesc() {
        return "GDT ad description " + label();
    }

    public String getImgUrl() {
        return "https://gdt.invalid/ad/" + label() + "/image.png";
    }

    public String getIconUrl() {
        return "https://gdt.invalid/ad/" + label() + "/icon.png";
    }

    public List<String> getImgList() {
        return Collections.singletonList(getImgUrl());
    }

    public boolean isAppAd() {
        return false;
    }

    public void resume() {
        // Nothing to resume in the stand-in.
    }

    public void bindAdToView(Context context, NativeAdContainer container,
                             FrameLayout.LayoutParams logoParams, List<View> clickViews) {
        bound = true;
        View.OnClickListener click = v -> {
            if (eventListener != null) {
                eventListener.onADClicked();
            }
        };
        if (clickViews != null && !clickViews.isEmpty()) {
            for (View v : clickViews) {
                if (v != null) {
                    v.setOnClickListener(click);
                }
            }
        } else if (container != null) {
            container.setOnClickListener(click);
        }
        main.post(this::exposeIfReady);
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.eventListener = listener;
        if (bound && !exposed) {
            main.post(this::exposeIfReady);
        }
    }

    private void exposeIfReady() {
        if (bound && !exposed && eventListener != null) {
            exposed = true;
            eventListener.onADExposed();
        }
    }
}
