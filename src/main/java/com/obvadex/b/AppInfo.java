package com.obvadex.b;

import android.content.Context;

/**
 * Facts about this SDK that go into its reports.
 */
public class AppInfo {
    private static final String SDK_VER = "1.0";
    private static AppInfo instance;

    public static synchronized AppInfo getInstance() {
        if (instance == null) {
            instance = new AppInfo();
        }
        return instance;
    }

    public String getSdkVer(Context context) {
        return SDK_VER;
    }
}
