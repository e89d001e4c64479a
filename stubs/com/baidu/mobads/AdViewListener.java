// Stand-in for the Baidu ad network SDK: only the members this project calls; no real ads.
package com.baidu.mobads;

import org.json.JSONObject;

/** Banner callbacks, exactly the ones the project's banner listener overrides. */
public interface AdViewListener {
    void onAdReady(AdView adView);

    void onAdShow(JSONObject info);

    void onAdClick(JSONObject info);

    void onAdFailed(String reason);

    void onAdSwitch();

    void onAdClose(JSONObject info);
}
