/*
 * Keeps one static, process-wide list of native ads behind many alias methods. The getters return
 * that list, and the checks report whether it has any entry. The setters add one ad, swap in a
 * copy of a whole list, or replace everything with a single ad through replaceWith. Every read and
 * write of the list goes through a method synchronized on the class.
 */
package com.ixrovel.themelibrary;

import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;

import java.util.ArrayList;

/**
 * Native ads loaded once and shared by the lists of every screen. Each setter that is given null
 * (as after a purchase) drops all held ads.
 */
public class AdLoadedDataHolder {

    /**
     * Never null, because each writer assigns a fresh list; a caller still holding an older result
     * keeps the previous contents.
     */
    private static ArrayList<NativeAd> nativeAds = new ArrayList<>();

    /**
     * Returns the held list itself rather than a copy, so changes made through it are seen by
     * every screen.
     */
    public static synchronized ArrayList<NativeAd> getNativeAds() {
        return nativeAds;
    }

    public static ArrayList<NativeAd> getLoadedAds() {
        return getNativeAds();
    }

    public static ArrayList<NativeAd> getNativeAdList() {
        return getNativeAds();
    }

    public static synchronized boolean hasNativeAds() {
        return !nativeAds.isEmpty();
    }

    public static boolean hasLoadedAds() {
        return hasNativeAds();
    }

    public static boolean isLoaded() {
        return hasNativeAds();
    }

    public static boolean isNativeAdLoaded() {
        return hasNativeAds();
    }

    /**
     * A null ad is ignored, so the list stays as it was.
     */
    public static synchronized void addNativeAd(NativeAd ad) {
        if (ad != null) {
            nativeAds.add(ad);
        }
    }

    public static synchronized void setNativeAdList(ArrayList<NativeAd> ads) {
        nativeAds = ads == null ? new ArrayList<>() : new ArrayList<>(ads);
    }

    public static void setLoadedAds(ArrayList<NativeAd> ads) {
        setNativeAdList(ads);
    }

    public static void setLoadedAd(Object ad) {
        replaceWith(ad);
    }

    public static void setAd(Object ad) {
        replaceWith(ad);
    }

    public static void setAdData(Object ad) {
        replaceWith(ad);
    }

    public static void setInterstitialAd(Object ad) {
        replaceWith(ad);
    }

    public static void setLastInterstitialAdAttempted(Object ad) {
        replaceWith(ad);
    }

    public static void reset(Object ad) {
        replaceWith(ad);
    }

    /**
     * Null clears the held ads; a native ad becomes the only one held.
     */
    private static synchronized void replaceWith(Object ad) {
        // Any other object, such as an interstitial passed to setInterstitialAd, is ignored and
        // the held ads stay; only null or a NativeAd replaces them.
        if (ad != null && !(ad instanceof NativeAd)) {
            return;
        }
        nativeAds = new ArrayList<>();
        if (ad instanceof NativeAd) {
            nativeAds.add((NativeAd) ad);
        }
    }
}
