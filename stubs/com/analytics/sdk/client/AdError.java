// Stand-in for the JiuXin ad network SDK: only the members this project calls; no real ads.
package com.analytics.sdk.client;

/** Error passed to onAdError. */
public class AdError {
    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
