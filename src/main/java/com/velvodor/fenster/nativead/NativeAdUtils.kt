package com.velvodor.fenster.nativead

import android.view.View
import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity

import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.ixrovel.themelibrary.NativeAdType

/**
 * Utility functions for creating native ad views.
 */
object NativeAdUtils {

    /**
     * Creates a native ad view.
     *
     * @param activity The activity context
     * @param adType The type of native ad to display
     * @param convertView The container for the ad
     * @param smallNativeAd The native ad data
     * @param lastNativeAd Previously shown ad view
     * @param adColor Color scheme for the ad
     * @return The native ad view
     */
    @JvmStatic
    fun createNativeAdView(
        activity: FragmentActivity?,
        adType: NativeAdType,
        convertView: FrameLayout?,
        smallNativeAd: NativeAd?,
        lastNativeAd: View? = null,
        adColor: NativeAdColor = NativeAdColor.DYNAMIC
    ): View {
       // Without @JvmOverloads, Java callers see only the full six-argument signature; the
       // defaults for lastNativeAd and adColor apply to Kotlin callers.
       return showNativeAd(
            activity,
            adType,
            convertView,
            smallNativeAd,
            lastNativeAd,
            adColor
        )
    }

    /**
     * Alternative method for callers that have a legacy ad disable flag.
     */
    @JvmStatic
    fun createNativeAdViewWithLegacy(
        activity: FragmentActivity?,
        adType: NativeAdType,
        convertView: FrameLayout?,
        smallNativeAd: NativeAd?,
        disableLegacyAd: Boolean,
        lastNativeAd: View?,
        adColor: NativeAdColor
    ): View {
        // There are no defaults here, so Java and Kotlin callers alike pass all seven arguments,
        // and each goes unchanged to showNativeAdIfEnabled.
        return showNativeAdIfEnabled(
            activity,
            adType,
            convertView,
            smallNativeAd,
            disableLegacyAd,
            lastNativeAd,
            adColor
        )
    }
}
