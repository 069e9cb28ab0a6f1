/*
 * Shows a menu of four theme kinds and turns a tap into either an activity launch or a call to the
 * hosting activity. Each option passes a type string through onThemeSelected. When interstitialAd
 * is held, it shows the ad first and applies the theme once the ad closes or fails; otherwise it
 * applies the theme at once. The host receives player-theme and reset requests only if it
 * implements RewardedThemeClickListener, and binding is valid only between onCreateView and
 * onDestroyView.
 */
package com.ixrovel.music.newtheme

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.example.game_lib.GameThemeUtils
import com.example.game_lib.InterstitialAdDisplayUtils
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
import com.ixrovel.customthemelib.themepreferences.changetheme.ChangeAppTheme
import com.ixrovel.customthemelib.themepreferences.changetheme.FlatThemeActivity
import com.ixrovel.music.videoplayer.databinding.NewThemeUiFragmentBinding
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.setPoppinsMediumFonts
import com.ixrovel.themelibrary.ui.AppProgressDialog

class NewThemeUIFragment : Fragment() {
    private var binding: NewThemeUiFragmentBinding? = null;
    private var clickListener: RewardedThemeClickListener? = null;
    private var interstitialAd: InterstitialAd? = null;

    companion object {
        /**
         * A null bundle is replaced by an empty one, so arguments is never null for an instance
         * built here.
         */
        fun newInstance(arguments: Bundle?): NewThemeUIFragment {
            return NewThemeUIFragment().apply {
                this.arguments = arguments ?: Bundle()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the interface leaves clickListener null, and the
        // player-theme and reset requests then do nothing.
        if (context is RewardedThemeClickListener) {
            clickListener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        clickListener = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here and every later use
        // goes through binding?.
        binding = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = NewThemeUiFragmentBinding.inflate(inflater, container, false)
        binding?.apply {
            val root: NestedScrollView = this.root
            // Must run after inflation, since it hides views through binding.
            hideRewardLibViews(root)
            setPoppinsMediumFonts(flatThemeText, customizeText, gradientThemeText, playerThemeText)
            customThemeLayout.setOnClickListener {
                onThemeSelected("CUSTOM")
            }
            flatThemeLayout.setOnClickListener {
                onThemeSelected("FLAT")
            }
            gradientThemeLayout.setOnClickListener {
                onThemeSelected("GRADIENT")
            }
            playerThemeLayout.setOnClickListener {
                onThemeSelected("PLAYER")
            }
        }
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val applyThemes = ThemeUtils.getThemeIndex(context)
        val themeIndex = ThemeUtils.getMusicScreenTheme(activity)
        // The reset button is hidden only when the app is already at its defaults: day mode, theme
        // index 0 and music screen theme 0. For example, night mode on with both indexes at 0
        // still shows it.
        binding?.setDefaultThemeButton?.visibility = if (!ThemeUtils.isNightMode(context) &&
            applyThemes == 0 &&
            themeIndex == 0)
            View.GONE else
            View.VISIBLE
        // Resetting writes the preferences first, then notifies the host, and only then updates
        // the cached values; getCache() must not return null, or the !! throws.
        binding?.setDefaultThemeButton?.setOnClickListener {
            AppThemePrefrences.saveBoolean(context, "NIGHT_MODE", false)
            AppThemePrefrences.saveBoolean(context, "GRADIANT_THEME", false)
            AppThemePrefrences.saveBoolean(context, "IS_PREMIUM_THEME", false)
            AppThemePrefrences.saveInt(context, "THEME", 0)
            clickListener?.onThemeReset()
            AppThemePrefrences.getCache()!!.apply {
                put("NIGHT_MODE", false)
                put("GRADIANT_THEME", false)
                put("THEME", 0)
                put("IS_PREMIUM_THEME", false)
            }
        }
    }

    private fun hideRewardLibViews(container: View) {
        // A missing argument becomes an empty string, which keeps both options visible.
        val source = arguments?.getString("NAVIGATION_SOURCE").orEmpty()
        if (source == "REWARD_LIB") {
            binding?.customThemeLayout?.visibility = View.GONE
            binding?.playerThemeLayout?.visibility = View.GONE
        }
    }



    private fun onThemeSelected(type: String) {
        // The field is copied to a local so that the null check and the choice use one value.
        val ad = interstitialAd
        if (ad != null) {
            showAdThenApplyTheme(type)
        } else {
            applyTheme(type)
        }
        // Logged for every tap, whether or not an ad is shown first; replaceFirstChar only
        // uppercases the first character, so "FLAT" is sent as "FLAT" unchanged.
        FirebaseAnalyticsUtils.logEventWithParam(
            context,
            "Sidemenu_Me_Theme",
            "Theme_Type",
            type.replaceFirstChar { it.uppercase() }
        )
    }

    private fun applyTheme(type: String) {
        // CUSTOM and GRADIENT open the same screen and differ only by the THEME_TYPE extra; any
        // other string does nothing.
        when (type) {
            "CUSTOM", "GRADIENT" -> launchCustomThemeActivity(type)
            "FLAT" -> launchFlatThemeActivity()
            "PLAYER" -> clickListener?.onPlayerThemeRequested()
        }
    }

    private fun launchCustomThemeActivity(themeType: String) {
        // Set to true only for CUSTOM, and set to false when GRADIENT is chosen.
        ThemeUtils.isPremiumPending = themeType == "CUSTOM"
        val intent = Intent(activity, ChangeAppTheme::class.java)
        intent.putExtra("THEME_TYPE", themeType)
        // Started from the activity, so the result is delivered to the activity's onActivityResult
        // with ThemeUtils.feedbackRequestCode, not to this fragment.
        activity?.startActivityForResult(intent, ThemeUtils.feedbackRequestCode)
        activity?.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    private fun launchFlatThemeActivity() {
        // Also started from the activity, with request code 1001.
        activity?.startActivityForResult(Intent(activity, FlatThemeActivity::class.java), 1001)
        activity?.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    interface RewardedThemeClickListener {
        fun onPlayerThemeRequested()
        fun onThemeReset()
    }


    /**
     * Shows the loaded interstitial behind a progress dialog; the theme is applied once the ad is closed.
     */
    private fun showAdThenApplyTheme(type: String) {
        val ad = interstitialAd
        if (ad != null) {
            if (ThemeUtils.isActivityRunning(activity) && isAdded) {
                AppProgressDialog(requireContext(), true).showAndRun {
                    showAdAndApplyTheme(ad, type)
                }
            }
            // Cleared whether or not the ad was shown, so one loaded ad is offered at most once;
            // if the activity is not running or the fragment is detached, this call applies
            // neither the ad nor the theme.
            interstitialAd = null
        }
    }

    private fun showAdAndApplyTheme(
        ad: InterstitialAd,
        type: String,
    ) {
        // Checked again when the dialog's block runs; if the activity is no longer running or the
        // fragment is detached, the theme is applied without the ad.
        if (!ThemeUtils.isActivityRunning(activity) || !isAdded) {
            applyTheme(type)
            return
        }
        InterstitialAdDisplayUtils.showInterstitial(activity, ad, object : InterstitialAdEventCallback {
            // A failed show still applies the theme, so the tap is not lost.
            override fun onAdFailedToShowFullScreenContent(fullScreenContentError: FullScreenContentError) {
                super.onAdFailedToShowFullScreenContent(fullScreenContentError)
                applyTheme(type)
            }

            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                // The shared flag is cleared only on dismissal, before the theme is applied.
                GameThemeUtils.isFullScreenAdShowing = false
                applyTheme(type)
            }
        },
            )
    }

}
