// Stand-in for the Google Mobile Ads next-gen SDK (not served): why a full-screen ad could not show.
package com.google.android.libraries.ads.mobile.sdk.common;

public class FullScreenContentError {
    public enum ErrorCode {
        INTERNAL_ERROR, AD_REUSED, AD_NOT_READY, APP_NOT_FOREGROUND, MEDIATION_SHOW_ERROR
    }

    private final ErrorCode code;
    private final String message;

    public FullScreenContentError(ErrorCode code, String message) {
        this.code = code;
        this.message = message;
    }

    public ErrorCode getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "FullScreenContentError(code=" + code + ", message=" + message + ")";
    }
}
