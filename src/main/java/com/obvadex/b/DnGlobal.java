package com.obvadex.b;

import android.content.Context;

import java.io.File;

/**
 * Process-wide paths. path is the SDK's download folder (the one the start clears once a day),
 * with a trailing separator.
 */
public class DnGlobal {
    public static String path = folder();

    /**
     * The host's Application, which Android creates before any of the host's code runs.
     */
    static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application", e);
        }
    }

    private static String folder() {
        Context context = application();
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        return cacheDir.getAbsolutePath() + File.separator + "obvaDex" + File.separator;
    }
}
