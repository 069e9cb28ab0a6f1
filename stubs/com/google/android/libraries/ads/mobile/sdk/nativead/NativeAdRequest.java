// Stand-in for the Google Mobile Ads next-gen SDK (not served): a native ad request for one ad unit.
package com.google.android.libraries.ads.mobile.sdk.nativead;

import android.os.Bundle;

import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;

import java.util.List;

public class NativeAdRequest extends AdRequest {
    private final List<NativeAd.NativeAdType> nativeAdTypes;
    private final NativeAd.NativeMediaAspectRatio mediaAspectRatio;

    protected NativeAdRequest(String adUnitId, List<NativeAd.NativeAdType> nativeAdTypes,
                              NativeAd.NativeMediaAspectRatio mediaAspectRatio, Bundle googleExtrasBundle) {
        super(adUnitId, googleExtrasBundle);
        this.nativeAdTypes = nativeAdTypes;
        this.mediaAspectRatio = mediaAspectRatio;
    }

    public List<NativeAd.NativeAdType> getNativeAdTypes() {
        return nativeAdTypes;
    }

    public NativeAd.NativeMediaAspectRatio getMediaAspectRatio() {
        return mediaAspectRatio;
    }

    public static class Builder extends AdRequest.Builder {
        private final List<NativeAd.NativeAdType> nativeAdTypes;
        private NativeAd.NativeMediaAspectRatio mediaAspectRatio = NativeAd.NativeMediaAspectRatio.ANY;

        public Builder(String adUnitId, List<NativeAd.NativeAdType> nativeAdTypes) {
            super(adUnitId);
            this.nativeAdTypes = nativeAdTypes;
        }

        public Builder setMediaAspectRatio(NativeAd.NativeMediaAspectRatio mediaAspectRatio) {
            this.mediaAspectRatio = mediaAspectRatio;
            return this;
        }

        @Override
        public Builder setGoogleExtrasBundle(Bundle extras) {
            super.setGoogleExtrasBundle(extras);
            return this;
        }

        @Override
        public NativeAdRequest build() {
            return new NativeAdRequest(adUnitId, nativeAdTypes, mediaAspectRatio, googleExtrasBundle);
        }
    }
}
