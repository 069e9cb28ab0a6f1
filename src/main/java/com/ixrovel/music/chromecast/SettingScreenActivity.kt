/*
 * Settings screen that sends each button to an action. The cast and mirror buttons push a
 * CastTutorialFragment into the cast_fragment container. The other buttons open a dialog, the
 * rate-us prompt, a settings option, or the privacy policy page. onCreate inflates the binding,
 * sets it as the content view, loads a banner ad only for non-premium users when ads are enabled,
 * and attaches every click handler. onActivityResult passes only a successful result for one
 * request code on to ThemeUtils.handleSettingResult.
 */
package com.ixrovel.music.chromecast

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import com.ixrovel.music.dialog.DialogUtils
import com.ixrovel.music.faq.PrivacyPolicy
import com.ixrovel.music.videoplayer.R
import com.ixrovel.music.videoplayer.VpUtils
import com.ixrovel.music.videoplayer.databinding.FragmentSettingScreenBinding
import com.ixrovel.themelibrary.BaseActivityParent
import com.ixrovel.themelibrary.RateUs
import com.ixrovel.themelibrary.ThemeUtils

class SettingScreenActivity : BaseActivityParent() {

    private var binding: FragmentSettingScreenBinding? = null


    private fun onBackButtonClicked(view: View) {
        onBackPressed()
    }

    private fun onOpenCastClicked(view: View) {
        val fragment = CastTutorialFragment.newInstance(true)
        // Adding the transaction to the back stack lets the tutorial's back button pop it, which
        // restores whatever the container held before.
        supportFragmentManager.beginTransaction().replace(R.id.cast_fragment, fragment)
            .addToBackStack(null).commit()
    }

    private fun onOpenMirrorClicked(view: View) {
        val fragment = CastTutorialFragment.newInstance(false)
        supportFragmentManager.beginTransaction().replace(R.id.cast_fragment, fragment)
            .addToBackStack(null).commit()
    }

    private fun onShowDialogClicked(view: View) {
        DialogUtils.showDialog(this)
    }

    private fun onRateUsClicked(view: View) {
        RateUs(this, null, true).showRatingDialog(this, false)
    }

    private fun onVpUtilsClicked(view: View) {
        VpUtils.openSettingOption(this)
    }

    private fun onPrivacyPolicyClicked(view: View) {
        val i = Intent(this, PrivacyPolicy::class.java)
        i.putExtra("from-about", true)
        i.putExtra(
            "url",
            "https://privacy.example/"
        )
        startActivity(i)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d("feeddata", "onActivityResult:cast $requestCode $resultCode")

        // Any other request code, or a cancelled result, is only logged.
        if (requestCode == 5454 && resultCode == Activity.RESULT_OK) {
            ThemeUtils.handleSettingResult(this)
        }


    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FragmentSettingScreenBinding.inflate(layoutInflater)
        setContentView(binding?.root)

        binding?.backIcon?.setOnClickListener(this::onBackButtonClicked)


        // Premium users never get the banner. For everyone else, the ad unit id is assigned just
        // before loadAds is called, and only when ads are enabled.
        if (!ThemeUtils.isPremiumUser(this)) {
            if (ThemeUtils.isAdsEnabled()) {
                mBannerAdmobUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
                loadAds()
            }
        }


        binding?.castTutorial?.setOnClickListener(this::onOpenCastClicked)

        binding?.screenMirrorTutorial?.setOnClickListener(this::onOpenMirrorClicked)


        binding?.langClick?.setOnClickListener(this::onShowDialogClicked)


        binding?.ratingClick?.setOnClickListener(this::onRateUsClicked)

        binding?.shareClick?.setOnClickListener(this::onVpUtilsClicked)

        binding?.privacyClick?.setOnClickListener(this::onPrivacyPolicyClicked)

    }
}
