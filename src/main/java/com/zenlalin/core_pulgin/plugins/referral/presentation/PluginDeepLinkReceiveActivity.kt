/*
 * Entry screen for a referral deep link: start() packs a referrer uid into an intent extra, and
 * onCreate reads it back lazily and hands it to openReferral when the device is online. When
 * offline it shows a long toast with the no network message and calls onNoNetwork instead. Both
 * steps come from the shared ReferralBaseActivity.
 */
package com.zenlalin.core_pulgin.plugins.referral.presentation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import com.zenlalin.core_pulgin.R
import com.zenlalin.core_pulgin.core.base.NetworkUtils
import com.zenlalin.core_pulgin.databinding.ReferralActivityDeepLinkReceiveBinding
import kotlinx.android.parcel.Parcelize

class PluginDeepLinkReceiveActivity : ReferralBaseActivity() {

    private lateinit var binding: ReferralActivityDeepLinkReceiveBinding
    /**
     * Lazy, so the intent is read on first use in onCreate rather than at construction; a missing
     * extra falls back to Params() with an empty referrerUid.
     */
    private val params by lazy { readParams() }

    @Parcelize
    data class Params(val referrerUid: String = "") : Parcelable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.referral_activity_deep_link_receive)
        binding.lifecycleOwner = this
        // The network check runs once at creation, so the referral is opened only if the device is
        // online at that moment.
        if (NetworkUtils.isNetworkAvailable(this))
            openReferral(params.referrerUid)
        else {
            Toast.makeText(
                this,
                NetworkUtils.message,
                Toast.LENGTH_LONG
            )
                .show()
            onNoNetwork()
        }
    }
    companion object {

        /**
         * create an Intent to launch this Activity.
         */
        private fun createIntent(
            context: Context,
            params: Params
        ): Intent {
            return Intent(
                context,
                PluginDeepLinkReceiveActivity::class.java
            ).apply {
                // The key "params" must stay the same as the one used by readParams, or the screen
                // silently receives the default Params.
                putExtra("params", params)
            }
        }


        /**
         * start this Activity with supplied [params]
         */
        fun start(context: Activity, params: Params) {
            // Launches with the caller's activity as context, so no new task flag is needed.
            context.startActivity(createIntent(context, params))
        }
    }

    /**
     * read [Params] from intent extra
     */
    private fun readParams() = intent?.getParcelableExtra<Params>("params") ?: Params()

}
