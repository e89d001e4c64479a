// Stand-in for the GDT ad network SDK: only the members this project calls; no real ads.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Template ad stand-in. loadAD(n) posts onADLoaded with max(n, 1) placeholder views; an empty
 * position id posts onNoAD. Rendering, exposure, clicks and closing are driven by
 * {@link NativeExpressADView}.
 */
public class NativeExpressAD {
    public interface NativeExpressADListener {
        void onNoAD(AdError adError);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onADOpenOverlay(NativeExpressADView view);

        void onADCloseOverlay(NativeExpressADView view);

        void onADLoaded(List<NativeExpressADView> list);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final ADSize adSize;
    private final String posId;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize adSize, String appId, String posId,
                           NativeExpressADListener listener) {
        this.context = context;
        this.adSize = adSize;
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
        // Kept by the real network; the placeholder has no video.
    }

    public void setVideoPlayPolicy(int policy) {
        // Kept by the real network; the placeholder has no video.
    }

    public void loadAD(int count) {
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(posId)) {
            final AdError error = new AdError(4001, "GDT template: empty position id");
            main.post(() -> listener.onNoAD(error));
            return;
        }
        final int n = Math.max(count, 1);
        main.post(() -> {
            List<NativeExpressADView> views = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                String label = i == 0 ? posId : posId + "-" + i;
                views.add(new NativeExpressADView(context, adSize, label, listener));
            }
            listener.onADLoaded(views);
        });
    }
}
