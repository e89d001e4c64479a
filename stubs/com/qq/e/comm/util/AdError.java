// Stand-in for the GDT ad network SDK: only the members this project calls; no real ads.
package com.qq.e.comm.util;

/** Error passed to the GDT stand-in's failure callbacks. */
public class AdError {
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
