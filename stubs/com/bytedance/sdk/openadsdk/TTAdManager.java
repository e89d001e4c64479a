// Stand-in for the TT ad network SDK: only the members this project calls; no real ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Hands out loaders bound to a context. */
public class TTAdManager {
    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
