package com.obvadex.sdkutils;

import com.obvadex.b.ObvaDexLogUtil;

/**
 * The ad flow's debug log, written through ObvaDexLogUtil.
 */
public class DNLogUtil {

    public static void d(String msg) {
        ObvaDexLogUtil.d(msg);
    }

    public static void d(String tag, String msg) {
        ObvaDexLogUtil.d(tag, msg);
    }

    public static void e(String msg) {
        ObvaDexLogUtil.e(msg);
    }

    public static void e(String tag, String msg) {
        ObvaDexLogUtil.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        ObvaDexLogUtil.i(tag, msg);
    }
}
