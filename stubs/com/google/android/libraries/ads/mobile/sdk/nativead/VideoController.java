// Stand-in for the Google Mobile Ads next-gen SDK (not served): controls the video of a native ad (no ad video plays here).
package com.google.android.libraries.ads.mobile.sdk.nativead;

public interface VideoController {
}
