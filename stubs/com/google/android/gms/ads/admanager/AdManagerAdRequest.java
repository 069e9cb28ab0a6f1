// Stand-in for the Google Mobile Ads SDK API (play-services-ads-api, not served): an Ad Manager ad request.
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AdRequest;

public class AdManagerAdRequest extends AdRequest {
    protected AdManagerAdRequest() {
    }

    public static class Builder extends AdRequest.Builder {
        @Override
        public AdManagerAdRequest build() {
            return new AdManagerAdRequest();
        }
    }
}
