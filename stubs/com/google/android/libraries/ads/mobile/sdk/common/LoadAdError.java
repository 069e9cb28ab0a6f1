// Stand-in for the Google Mobile Ads next-gen SDK (not served): why an ad load failed.
package com.google.android.libraries.ads.mobile.sdk.common;

public class LoadAdError {
    public enum ErrorCode {
        INTERNAL_ERROR, INVALID_REQUEST, NETWORK_ERROR, NO_FILL, APP_ID_MISSING, REQUEST_ID_MISMATCH,
        INVALID_AD_RESPONSE, TIMEOUT, CANCELLED, NOT_FOUND, MEDIATION_NO_FILL
    }

    private final ErrorCode code;
    private final String message;
    private final ResponseInfo responseInfo;

    public LoadAdError(ErrorCode code, String message, ResponseInfo responseInfo) {
        this.code = code;
        this.message = message;
        this.responseInfo = responseInfo;
    }

    public ErrorCode getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    @Override
    public String toString() {
        return "LoadAdError(code=" + code + ", message=" + message + ")";
    }
}
