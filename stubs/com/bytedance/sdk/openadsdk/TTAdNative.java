// Stand-in for the TT ad network SDK: only the members this project calls; no real ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loader. Every load posts its result on the main looper, never inside the call: an empty (null
 * or "") code id posts the listener's onError(-1, ...); anything else posts the matching
 * "loaded" callback with a stand-in ad built from the AdSlot, except that an express load for the
 * code id NO_FILL gets a null list.
 */
public class TTAdNative {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    /** Posts onSplashAdLoad; the stand-in loads at once, so onTimeout never fires. */
    public void loadSplashAd(final AdSlot slot, final SplashAdListener listener, int timeoutMs) {
        if (listener == null) {
            return;
        }
        final String codeId = TTAdSdk.codeIdOf(slot);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (TTAdSdk.isEmpty(codeId)) {
                    listener.onError(TTAdSdk.ERROR_EMPTY_CODE_ID, TTAdSdk.ERROR_EMPTY_CODE_ID_MSG);
                } else {
                    listener.onSplashAdLoad(new TTSplashAd(context, codeId));
                }
            }
        });
    }

    /** Posts onFeedAdLoad with max(1, adCount) feed ads. */
    public void loadFeedAd(final AdSlot slot, final FeedAdListener listener) {
        if (listener == null) {
            return;
        }
        final String codeId = TTAdSdk.codeIdOf(slot);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (TTAdSdk.isEmpty(codeId)) {
                    listener.onError(TTAdSdk.ERROR_EMPTY_CODE_ID, TTAdSdk.ERROR_EMPTY_CODE_ID_MSG);
                    return;
                }
                int count = Math.max(1, slot.adCount);
                List<TTFeedAd> ads = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    ads.add(new TTFeedAd(slot, i));
                }
                listener.onFeedAdLoad(ads);
            }
        });
    }

    /** Template ("native express") ads: posts onNativeExpressAdLoad with one ad. */
    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, TTNativeExpressAd.KIND_TEMPLATE);
    }

    /** Banner template ad: posts onNativeExpressAdLoad with one ad. */
    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, TTNativeExpressAd.KIND_BANNER);
    }

    /** Interstitial template ad: posts onNativeExpressAdLoad with one ad. */
    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, TTNativeExpressAd.KIND_INTERSTITIAL);
    }

    private void loadExpress(final AdSlot slot, final NativeExpressAdListener listener, final int kind) {
        if (listener == null) {
            return;
        }
        final String codeId = TTAdSdk.codeIdOf(slot);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (TTAdSdk.isEmpty(codeId)) {
                    listener.onError(TTAdSdk.ERROR_EMPTY_CODE_ID, TTAdSdk.ERROR_EMPTY_CODE_ID_MSG);
                } else {
                    listener.onNativeExpressAdLoad(TTAdSdk.NO_FILL.equals(codeId) ? null
                            : Collections.singletonList(new TTNativeExpressAd(context, slot, kind)));
                }
            }
        });
    }

    /** Posts onRewardVideoAdLoad, then (in a later message) onRewardVideoCached. */
    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        if (listener == null) {
            return;
        }
        final String codeId = TTAdSdk.codeIdOf(slot);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (TTAdSdk.isEmpty(codeId)) {
                    listener.onError(TTAdSdk.ERROR_EMPTY_CODE_ID, TTAdSdk.ERROR_EMPTY_CODE_ID_MSG);
                    return;
                }
                listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRewardVideoCached();
                    }
                });
            }
        });
    }
}
