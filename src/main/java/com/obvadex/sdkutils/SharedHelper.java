package com.obvadex.sdkutils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The saved values of the last request of each ad kind (SaveCacheDataUtils), read back when an ad
 * request fails (GetAdInfoServer).
 */
public class SharedHelper {
    private static final String NAME = "obvadex_shared";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).commit();
    }

    public static void put(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).commit();
    }

    public static void put(Context context, String key, float value) {
        preferences(context).edit().putFloat(key, value).commit();
    }

    public static String get(Context context, String key, String defValue) {
        return preferences(context).getString(key, defValue);
    }

    public static int get(Context context, String key, int defValue) {
        return preferences(context).getInt(key, defValue);
    }

    public static float get(Context context, String key, float defValue) {
        return preferences(context).getFloat(key, defValue);
    }
}
