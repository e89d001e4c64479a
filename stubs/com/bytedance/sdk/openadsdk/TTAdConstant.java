// Stand-in for the TT ad network SDK: only the members this project calls; no real ads.
package com.bytedance.sdk.openadsdk;

/** Constants the project passes back into the SDK. */
public final class TTAdConstant {
    private TTAdConstant() {
    }

    /** Scene tag given when showing a reward video; the stand-in ignores it. */
    public enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
