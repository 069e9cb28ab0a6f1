/*
 * Shows a screen reporting the coins earned, taken from a parcelable Params in the launching
 * intent, and routes the user onward. Callers open it through Launcher.start, which uses
 * startActivityForResult with request code 10000. onCreate builds the UI first, then reads the ad
 * count extra and sets a preference flag. Continue returns RESULT_OK when the screen was launched
 * with from_reward; otherwise it opens RewardActivity with the stored count. Every button finishes
 * the screen.
 */
package com.zenlalin.core_pulgin.plugins.reward.presentation.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.zenlalin.core_pulgin.R.id as ResourceIds
import com.zenlalin.core_pulgin.R.layout as ResourceLayouts
import com.zenlalin.core_pulgin.core.base.CoreBaseActivity
import com.zenlalin.core_pulgin.core.utils.AppPreferencesUtils

class RewardGainedActivity :CoreBaseActivity(){

    /**
     * Assigned in onCreate after setupUi, but it is read only when Continue is tapped, so it
     * already holds the extra's value by then.
     */
    private var rewardAdCount: Long = 0

    private val isFromReward: Boolean by lazy {
        intent.getBooleanExtra("from_reward", false)
    }
    /**
     * requireNotNull throws IllegalArgumentException when the params extra is absent, and the
     * first read happens in showEarnedMessage during onCreate.
     */
    private val params: Params by lazy { requireNotNull(intent.getParcelableExtra<Params>("params")) }

    private fun setupUi() {
        setContentView(ResourceLayouts.reward_gained_activity)
        showEarnedMessage()
        setupClickListeners()
    }

    private fun showEarnedMessage() {
        // At zero or below, for example a default Params(), the layout's own description text
        // stays and a long toast appears instead, while the screen stays open.
        if (params.earnedCoins > 0L) {
            val message = "You have earned ${params.earnedCoins} coins"
            findViewById<TextView>(ResourceIds.tvDescription).text = message
        } else {
            Toast.makeText(
                this,
                "Something went wrong.Please try gain later.",
                Toast.LENGTH_LONG
            ).show()

        }
    }

    private fun setupClickListeners() {
        findViewById<ImageView>(ResourceIds.ivCancelIcon).setOnClickListener {
            onCancelIconClicked(it)
        }
        findViewById<LinearLayout>(ResourceIds.btnLayout).setOnClickListener {
            onContinueClicked(it)
        }
        findViewById<TextView>(ResourceIds.tvNotNow).setOnClickListener {
            onNotNowClicked(it)
        }
    }

    private fun onCancelIconClicked(it: View?) {
        finish()
    }

    private fun onContinueClicked(it: View?) {
        // With from_reward, the caller gets RESULT_OK for request 10000. Otherwise rewardAdCount
        // goes to RewardActivity as rewardDuration, and no result is set, so the caller sees
        // RESULT_CANCELED.
        if (isFromReward)
            setResult(Activity.RESULT_OK)
        else {
            RewardActivity.start(this, RewardActivity.Params(rewardDuration = rewardAdCount))
        }
        finish()
    }

    private fun onNotNowClicked(it: View?) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupUi()
        rewardAdCount = intent.getLongExtra("reward_ad_count", 0L)
        // This is written on every creation, including when the activity is recreated.
        AppPreferencesUtils.putBoolean("reward_earned_screen", true, this)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    data class Params(val earnedCoins:Long=0L) : Parcelable {
        /**
         * The parcel holds a single long, which createFromParcel reads back in the same order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeLong(earnedCoins)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Params> {
            override fun createFromParcel(parcel: Parcel): Params {
                return Params(parcel.readLong())
            }

            override fun newArray(size: Int): Array<Params?> {
                return arrayOfNulls(size)
            }
        }

    }

    companion object Launcher {
        private fun createIntent(
            context: Context,
            params: Params,
            isFromReward: Boolean,
            rewardAdCount: Long
        ) =
            Intent(context, RewardGainedActivity::class.java).apply {
                putExtra("params", params)
                putExtra("from_reward", isFromReward)
                putExtra("reward_ad_count", rewardAdCount)
            }

        fun start(
            context: Activity,
            params: Params,
            isFromReward: Boolean,
            rewardAdCount: Long
        ) {
            // Taking an Activity is required because startActivityForResult is an Activity method,
            // and callers must match request code 10000.
            context.startActivityForResult(
                createIntent(context, params, isFromReward, rewardAdCount),
                10000
            )
        }
    }
}
