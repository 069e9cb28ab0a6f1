// Stand-in for the Google Mobile Ads next-gen SDK (not served): a banner request for one ad unit and size.
package com.google.android.libraries.ads.mobile.sdk.banner;

import android.os.Bundle;

import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;

public class BannerAdRequest extends AdRequest {
    private final AdSize adSize;

    protected BannerAdRequest(String adUnitId, AdSize adSize, Bundle googleExtrasBundle) {
        super(adUnitId, googleExtrasBundle);
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public static class Builder extends AdRequest.Builder {
        private final AdSize adSize;

        public Builder(String adUnitId, AdSize adSize) {
            super(adUnitId);
            this.adSize = adSize;
        }

        @Override
        public Builder setGoogleExtrasBundle(Bundle extras) {
            super.setGoogleExtrasBundle(extras);
            return this;
        }

        @Override
        public BannerAdRequest build() {
            return new BannerAdRequest(adUnitId, adSize, googleExtrasBundle);
        }
    }
}
