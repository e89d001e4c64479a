package com.obvadex.morethreads.tool;

import com.obvadex.sdkutils.MD5;

/**
 * MD5 names for strings and for bodies kept as files.
 */
public class MD5Util {
    public static String MD5(String text) {
        return MD5.getMD5(text.getBytes());
    }

    public static String getFileMD5(byte[] content) {
        return MD5.getMD5(content);
    }
}
