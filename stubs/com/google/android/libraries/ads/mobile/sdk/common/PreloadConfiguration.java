// Stand-in for the Google Mobile Ads next-gen SDK (not served): what an ad preloader keeps loading.
package com.google.android.libraries.ads.mobile.sdk.common;

public class PreloadConfiguration {
    private final AdRequest request;
    private final int bufferSize;

    public PreloadConfiguration(AdRequest request, int bufferSize) {
        this.request = request;
        this.bufferSize = bufferSize;
    }

    public AdRequest getRequest() {
        return request;
    }

    public int getBufferSize() {
        return bufferSize;
    }
}
