// Stand-in for the TT ad network SDK: only the members this project calls; no real ads.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

/**
 * Self-rendered (native) ad data. The getters derive everything from the request: title
 * "TT ad <codeId>", a description naming the code id, one image URL sized as the slot's accepted
 * image size, and an icon URL (all on the reserved .invalid domain). The host draws its own views
 * and calls registerViewForInteraction; see there for the callbacks.
 */
public class TTNativeAd {

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String codeId;
    private final String title;
    private final List<TTImage> images;
    private final TTImage icon;
    private boolean shown;

    TTNativeAd(AdSlot slot, int index) {
        codeId = slot.codeId;
        title = index == 0 ? "TT ad " + codeId : "TT ad " + codeId + " #" + (index + 1);
        int w = slot.imageWidth > 0 ? slot.imageWidth : 640;
        int h = slot.imageHeight > 0 ? slot.imageHeight : 320;
        String base = "https://tt.invalid/ad/" + codeId + "/" + index;
        images = Collections.singletonList(new TTImage(base + "/image_" + w + "x" + h + ".png"));
        icon = new TTImage(base + "/icon.png");
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return "TT stand-in ad for code id " + codeId;
    }

    public List<TTImage> getImageList() {
        return images;
    }

    public TTImage getIcon() {
        return icon;
    }

    /** Always 3 (opens a page); 4 would mean an app download, which the stand-in never offers. */
    public int getInteractionType() {
        return TTAdSdk.INTERACTION_TYPE;
    }

    /**
     * Makes each clickable view (the container itself when the list is null or empty) call
     * listener.onAdClicked(view, this) when clicked, and posts listener.onAdShow(this) once per
     * ad, on the first registration.
     */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews,
                                           final AdInteractionListener listener) {
        if (listener == null) {
            return;
        }
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(v, TTNativeAd.this);
            }
        };
        if (clickViews == null || clickViews.isEmpty()) {
            if (container != null) {
                container.setOnClickListener(click);
            }
        } else {
            for (View v : clickViews) {
                if (v != null) {
                    v.setOnClickListener(click);
                }
            }
        }
        if (!shown) {
            shown = true;
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdShow(TTNativeAd.this);
                }
            });
        }
    }
}
