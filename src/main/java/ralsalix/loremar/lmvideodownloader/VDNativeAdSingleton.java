/*
 * Shares one native ad through a static field, so one caller can store it and another read it
 * later.
 */
package ralsalix.loremar.lmvideodownloader;

import com.google.android.gms.ads.nativead.NativeAd;

public class VDNativeAdSingleton {
    /**
     * Null until setNativeAd runs; each later call overwrites it.
     */
    private static com.google.android.gms.ads.nativead.NativeAd nativeAd;

    public static NativeAd getNativeAd() {
        return nativeAd;
    }

    public static void setNativeAd(NativeAd nativeAd) {
        VDNativeAdSingleton.nativeAd = nativeAd;
    }
}
