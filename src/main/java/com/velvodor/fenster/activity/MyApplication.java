/*
 * Process-wide holder that Android creates at startup. onCreate stores the instance and sets up
 * helper libraries, and static methods then share equaliser settings and two cached native ads
 * across screens. The equaliser model is read from a serialised file, either on the calling thread
 * or on a background thread. Methods that depend on instance only work after onCreate has run.
 */
package com.velvodor.fenster.activity;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.zenlalin.core_pulgin.UnityAdsUtilsKt;
import com.zenlalin.core_pulgin.core.utils.AppPreferencesUtils;
import com.ixrovel.themelibrary.AdLoadedDataHolder;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.PermissionContacts;
import com.ixrovel.themelibrary.SmallNativeAdManager;
import com.ixrovel.themelibrary.ThemeAppContextImpl;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;

public class MyApplication extends Application {

    /**
     * Set in onCreate and null before it, so getAppContext and both equaliser loaders rely on
     * onCreate having run.
     */
    protected static MyApplication instance;
    private static EqualizerModel equalizerModel;

    public static NativeAd unifiedNativeAd;

    public static NativeAd smallNativeAd;

    static void setEqualizerModel(EqualizerModel theEqualizerModel) {
        equalizerModel = theEqualizerModel;

    }

    /**
     * Never returns null: if no model was loaded or set, it creates and keeps a new default model.
     */
    public static EqualizerModel getEqualizerModel() {
        if (equalizerModel == null) {
            equalizerModel = new EqualizerModel();
        }
        return equalizerModel;
    }

    /**
     * Returns a new five-element copy of band1 to band5, so writing to the array does not change
     * the model.
     */
    public static int[] getEqualizerBands() {
        if (equalizerModel == null) equalizerModel = new EqualizerModel();
        int[] bands = new int[5];
        bands[0] = equalizerModel.band1;
        bands[1] = equalizerModel.band2;
        bands[2] = equalizerModel.band3;
        bands[3] = equalizerModel.band4;
        bands[4] = equalizerModel.band5;

        return bands;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static int[] getCustomValues() {
        return getEqualizerBands();
    }

    public static int[] getBandLevels() {
        return getEqualizerBands();
    }

    public static int[] getEqualizerBandLevels() {
        return getEqualizerBands();
    }

    public static void onScreenCreated() {
        loadEqualizerAsync();
    }

    /**
     * Deserialises the model from the app's private file rocks_eqz.ser and returns null instead of
     * throwing on any failure, such as a missing file or an incompatible class.
     */
    public static EqualizerModel loadEqualizerModel(Context context) {
        try (FileInputStream fis = context.openFileInput("rocks_eqz.ser");
             ObjectInputStream ois = new ObjectInputStream(fis)) {
            EqualizerModel tempEqualizerModel = (EqualizerModel) ois.readObject();
            return tempEqualizerModel;
        } catch (Exception ignored) {
        }
        return null;

    }

    public static NativeAd getSmallNativeAd() {
        Log.d("SmallNativeAdManager", "[SmallNativeAd] MyApplication.getSmallNativeAd() -> " +
                (smallNativeAd != null ? smallNativeAd.getHeadline() : "null"));
        return smallNativeAd;
    }

    /**
     * When nothing is cached, it takes the first entry of the preloaded ad list if that entry is a
     * NativeAd and keeps it. Errors are swallowed, so the result can still be null.
     */
    public static NativeAd getUnifiedNativeAd() {
        try {
            if (unifiedNativeAd == null) {
                ArrayList<?> adLoadedDataHolder = AdLoadedDataHolder.getNativeAdList();
                if (adLoadedDataHolder != null && !adLoadedDataHolder.isEmpty()) {
                    Object o = adLoadedDataHolder.get(0);
                    if (o instanceof NativeAd)
                        unifiedNativeAd = (NativeAd) o;
                }

            }
        } catch (Throwable e) {
        }
        return unifiedNativeAd;
    }

    /**
     * Three stored values must all hold: a non-empty token, a state of exactly 1 (a missing state
     * reads as -1) and the done flag. A null context gives false.
     */
    public static boolean isPremiumUser(Context context) {
        return isProUser(context);
    }

    public static boolean j(Context context) {
        return isProUser(context);
    }

    public static boolean isReferralCompleted(Context context) {
        return context != null && AppPreferencesUtils.INSTANCE.getBoolean("IsReferralRewardGranted", context);
    }

    public static boolean isProUser(Context context) {

        if (context != null) {
            boolean yoyoDone = AppThemePrefrences.getBoolean(context, "YOYO_DONE");
            String yoyoToken = AppThemePrefrences.getString(context, "PYO_TOKN");
            int yoyoState = AppThemePrefrences.getInt(context, "PYO_STATE", -1);
            return !TextUtils.isEmpty(yoyoToken) && yoyoState == 1 && yoyoDone;
        }

        return false;
    }

    /**
     * Blocks the calling thread. If the file cannot be read the field stays null, and a later
     * getEqualizerModel call creates the default.
     */
    public static void initEqualizerModel() {
        if ((equalizerModel) == null) {
            equalizerModel = loadEqualizerModel(instance);

        }
    }

    /**
     * When the read finishes, its result replaces whatever model is set at that time, including a
     * default created meanwhile by getEqualizerModel. A failed read sets null.
     */
    public static void loadEqualizerAsync() {
        if (equalizerModel == null) {
            new CoroutineThread() {
                @Override
                public void doInBackground() {
                    EqualizerModel value = loadEqualizerModel(instance);
                    setEqualizerModel(value);
                }

                @Override
                public void onPostExecute() {

                }
            }.execute();
        }
    }

    public static NativeAd getNativeAd() {
        return getUnifiedNativeAd();
    }

    public static NativeAd getCachedNativeAd() {
        return getUnifiedNativeAd();
    }

    public static NativeAd getPreloadedNativeAd() {
        return getUnifiedNativeAd();
    }

    public static NativeAd getHistoryNativeAd() {
        return getUnifiedNativeAd();
    }

    public static NativeAd getHomeAd() {
        return getUnifiedNativeAd();
    }

    public static NativeAd f() {
        return getUnifiedNativeAd();
    }

    public static void setNativeAd(NativeAd nativeAd) {
        setUnifiedNativeAd(nativeAd);
    }

    public static void setCachedNativeAd(NativeAd nativeAd) {
        setUnifiedNativeAd(nativeAd);
    }

    public static void cacheNativeAd(NativeAd nativeAd) {
        setUnifiedNativeAd(nativeAd);
    }

    public static void l(NativeAd nativeAd) {
        setUnifiedNativeAd(nativeAd);
    }

    public static void setAd(NativeAd nativeAd) {
        setUnifiedNativeAd(nativeAd);
    }

    public static void setCachedAd(NativeAd nativeAd) {
        setUnifiedNativeAd(nativeAd);
    }

    public static void setLoadedAd(NativeAd nativeAd) {
        setUnifiedNativeAd(nativeAd);
    }

    public static void setInterstitialAd(NativeAd nativeAd) {
        setUnifiedNativeAd(nativeAd);
    }

    public static void setSmallNativeAd(NativeAd nativeAd) {
        Log.d("SmallNativeAdManager", "[SmallNativeAd] MyApplication.setSmallNativeAd() -> " +
                (nativeAd != null ? nativeAd.getHeadline() : "null"));
        smallNativeAd = nativeAd;
    }

    /**
     * Passing null also drops the small ad and resets SmallNativeAdManager, so both ad slots are
     * emptied together.
     */
    public static void setUnifiedNativeAd(NativeAd nativeAd) {
        Log.d("SmallNativeAdManager", "[UnifiedNativeAd-LARGE] MyApplication.setUnifiedNativeAd() -> " +
                (nativeAd != null ? nativeAd.getHeadline() : "null"));
        unifiedNativeAd = nativeAd;
        if (unifiedNativeAd == null) {
            smallNativeAd = null;
            SmallNativeAdManager.INSTANCE.clearCache();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ThemeAppContextImpl.Companion.init(this);
        UnityAdsUtilsKt.setContext(this);
        instance = this;

        // Each process starts with no cached large ad, so the first getUnifiedNativeAd call falls
        // back to the preloaded list.
        unifiedNativeAd = null;
        AppThemePrefrences.isApplicationCreated = true;
        try {
            PermissionContacts.setContext(instance);
        } catch (Exception e) {
        }

    }

}
