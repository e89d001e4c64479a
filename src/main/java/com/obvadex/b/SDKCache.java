package com.obvadex.b;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own key-value store. Values outlive the process; an unset key reads as "".
 */
public class SDKCache {
    private static final String NAME = "obvadex_sdk_cache";
    private static SDKCache instance;

    public static synchronized SDKCache getInstance() {
        if (instance == null) {
            instance = new SDKCache();
        }
        return instance;
    }

    private SharedPreferences preferences() {
        return DnGlobal.application().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String getValue(String key) {
        return preferences().getString(key, "");
    }

    public void setValue(String key, String value) {
        preferences().edit().putString(key, value).commit();
    }
}
