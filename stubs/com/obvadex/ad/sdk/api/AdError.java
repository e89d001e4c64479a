// Stand-in for the OPT ad network SDK: only the members this project calls; no real ads.
package com.obvadex.ad.sdk.api;

/** Error passed to onAdError. */
public class AdError {
    private final int errorCode;
    private final String errorMessage;
    private final String extMessage;

    public AdError(int errorCode, String errorMessage, String extMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.extMessage = extMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getExtMessage() {
        return extMessage;
    }
}
