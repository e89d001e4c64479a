// Stand-in for the TT ad network SDK: only the members this project calls; no real ads.
package com.bytedance.sdk.openadsdk;

/** Holder of the dislike (user-close) callback type. */
public interface TTAdDislike {

    interface DislikeInteractionCallback {
        /** The user closed the ad; position and text describe the chosen reason. */
        void onSelected(int position, String value);

        void onCancel();
    }
}
