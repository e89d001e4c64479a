package com.obvadex.b;

import android.util.Base64;

/**
 * Plain Base64 without line breaks, as the report bodies carry it.
 */
public class Base64Encode {
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
