// Stand-in for the Google Mobile Ads next-gen SDK (not served): an ad request for one ad unit.
package com.google.android.libraries.ads.mobile.sdk.common;

import android.os.Bundle;

public class AdRequest {
    private final String adUnitId;
    private final Bundle googleExtrasBundle;

    protected AdRequest(String adUnitId, Bundle googleExtrasBundle) {
        this.adUnitId = adUnitId;
        this.googleExtrasBundle = googleExtrasBundle;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public Bundle getGoogleExtrasBundle() {
        return googleExtrasBundle;
    }

    public static class Builder {
        protected final String adUnitId;
        protected Bundle googleExtrasBundle = new Bundle();

        public Builder(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder setGoogleExtrasBundle(Bundle extras) {
            googleExtrasBundle = extras;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(adUnitId, googleExtrasBundle);
        }
    }
}
