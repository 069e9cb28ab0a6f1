/*
 * Hosts the two coins pages in a ViewPager, earn as page 0 and exchange as page 1, with tab views
 * that mirror the selected page and a balance in the profile section. The intent carries a Params
 * parcel that picks the start page, and the same extras are handed to both fragments. The earn
 * fragment is wired to this activity through callbacks: it reads the current page, asks whether
 * the page is active, and reports claimed rows so a coin can fly to the balance. The balance is
 * reloaded on resume, after a coin animation and when a theme screen returns.
 */
package com.zenlalin.core_pulgin.plugins.reward.presentation.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.zenlalin.core_pulgin.R
import com.zenlalin.core_pulgin.databinding.RewardActivityBinding
import com.zenlalin.core_pulgin.plugins.reward.animation.Coin
import com.zenlalin.core_pulgin.plugins.reward.animation.CoinCollectingAnimUtils
import com.zenlalin.core_pulgin.plugins.reward.presentation.fragment.CoinExchangeFragment
import com.zenlalin.core_pulgin.plugins.reward.presentation.fragment.EarnCoinFragment
import dagger.hilt.android.AndroidEntryPoint

/**
 * Host of the coins screens: the earn page (tasks) and the exchange page (themes for coins), with
 * the coin balance in the profile section.
 */
@AndroidEntryPoint
class RewardActivity : Hilt_RewardActivity() {

    private lateinit var binding: RewardActivityBinding
    /**
     * Falls back to all-default Params when the intent has no params extra, which opens the earn
     * page.
     */
    private val params: Params by lazy { intent.getParcelableExtra("params") ?: Params() }
    /**
     * True between onResume and onPause; the earn fragment's active check reads it.
     */
    private var pageActive = false

    data class Params @JvmOverloads constructor(
        val name: String = "",
        val imagePath: String = "",
        val premium: Boolean = false,
        val adTimeOut: Long = 0L,
        val isRedeem: Boolean = false,
        val rewardDuration: Long = 0L
    ) : Parcelable {
        /**
         * The field order here must match the read order in createFromParcel, and booleans travel
         * as 1 or 0.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeString(imagePath)
            parcel.writeInt(if (premium) 1 else 0)
            parcel.writeLong(adTimeOut)
            parcel.writeInt(if (isRedeem) 1 else 0)
            parcel.writeLong(rewardDuration)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<Params> {
            /**
             * A null string read back becomes an empty string.
             */
            override fun createFromParcel(parcel: Parcel): Params = Params(
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readInt() == 1,
                parcel.readLong(),
                parcel.readInt() == 1,
                parcel.readLong()
            )

            override fun newArray(size: Int): Array<Params?> = arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Set while a claim must not be made, such as when the screen is closing.
         */
        @JvmStatic
        var cancelReward = false

        private fun createIntent(context: Context, params: Params) =
            Intent(context, RewardActivity::class.java).putExtra("params", params)

        @JvmStatic
        fun start(context: Context, params: Params) {
            context.startActivity(createIntent(context, params))
        }

        @JvmStatic
        fun start(activity: Activity, requestCode: Int, params: Params) = startForResult(activity, requestCode, params)

        @JvmStatic
        fun startForResult(activity: Activity, requestCode: Int, params: Params) {
            activity.startActivityForResult(createIntent(activity, params), requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Cleared on each start, because the flag lives in the companion and would otherwise still
        // block claims after an earlier screen closed.
        cancelReward = false
        binding = RewardActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.lifecycleOwner = this
        binding.profileSection.ivBackIcon.setOnClickListener { finishWithResult() }
        binding.profileSection.btnLayout.setOnClickListener { binding.viewPager.currentItem = 0 }
        showCoinCount(binding.profileSection.tvCoinCount)

        // Kept in a var because FragmentStatePagerAdapter may hand back a fragment restored from
        // saved state instead of this one; instantiateItem rewires and stores that instance so
        // cancelAdFlow reaches the fragment on screen.
        var earnCoinFragment = EarnCoinFragment.newInstance(intent.extras)
        setUpEarnFragment(earnCoinFragment)
        val pages = listOf<Fragment>(earnCoinFragment, CoinExchangeFragment.newInstance(intent.extras))

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed.
        binding.viewPager.adapter = object : FragmentStatePagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int = pages.size
            override fun getItem(position: Int): Fragment = pages[position]
            override fun instantiateItem(container: ViewGroup, position: Int): Any =
                super.instantiateItem(container, position).also {
                    if (it is EarnCoinFragment) {
                        setUpEarnFragment(it)
                        earnCoinFragment = it
                    }
                }
        }
        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                selectTab(position)
                // Leaving the earn page cancels any ad flow it has in progress.
                if (position != 0) earnCoinFragment.cancelAdFlow()
            }
        })
        binding.firstLinearLayout.setOnClickListener { binding.viewPager.currentItem = 0 }
        binding.secondLinearLayout.setOnClickListener { binding.viewPager.currentItem = 1 }
        // selectTab is called directly because onPageSelected does not fire when the start page is
        // already current, as with page 0.
        val startPage = if (params.isRedeem) 1 else 0
        binding.viewPager.currentItem = startPage
        selectTab(startPage)
    }

    private fun setUpEarnFragment(fragment: EarnCoinFragment) {
        // These lambdas read binding when they are called, so they always see the page showing at
        // that moment. The active check is true only while the activity is resumed and page 0 is
        // showing.
        fragment.currentItem = { binding.viewPager.currentItem }
        fragment.setActiveCheckListener { pageActive && binding.viewPager.currentItem == 0 }
        fragment.setActivityCallbackListener { _, view -> collectCoin(view) }
    }

    /**
     * Page 0 lights the first divider, image and title, and page 1 lights the second set. Any
     * other position leaves all of them unselected.
     */
    private fun selectTab(position: Int) {
        binding.firstDivider.visibility = if (position == 0) View.VISIBLE else View.INVISIBLE
        binding.secondDivider.visibility = if (position == 1) View.VISIBLE else View.INVISIBLE
        binding.firstImage.isSelected = position == 0
        binding.titleText.isSelected = position == 0
        binding.secondImage.isSelected = position == 1
        binding.subtitleText.isSelected = position == 1
    }

    /**
     * A coin flies from the claimed row to the balance, which then shows the new total.
     */
    private fun collectCoin(from: View) {
        val container = binding.frameContainer
        val target = binding.profileSection.ivCoinIcon
        // Window coordinates of the row, the balance icon and the container are taken so positions
        // can be made relative to the container. For example, a row at (300, 900) and a container
        // at (0, 200) place the coin at (300, 700).
        val origin = IntArray(2).also { from.getLocationInWindow(it) }
        val destination = IntArray(2).also { target.getLocationInWindow(it) }
        val base = IntArray(2).also { container.getLocationInWindow(it) }
        val coin = Coin.createCoin(container)
        coin.x = (origin[0] - base[0]).toFloat()
        coin.y = (origin[1] - base[1]).toFloat()
        CoinCollectingAnimUtils.animateCoin(
            container, coin,
            (destination[0] - base[0]).toFloat(), (destination[1] - base[1]).toFloat(),
            360f, 800L
        )
        // The balance text is reloaded 900 ms after the animation starts.
        binding.root.postDelayed({ showCoinCount(binding.profileSection.tvCoinCount) }, 900L)
    }

    private fun finishWithResult() {
        // Set before finish so claims stop while the screen is closing; the result is RESULT_OK
        // however the user left.
        cancelReward = true
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onResume() {
        super.onResume()
        pageActive = true
        showCoinCount(binding.profileSection.tvCoinCount)
    }

    override fun onPause() {
        super.onPause()
        pageActive = false
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 10000 is the request code CoinExchangeAdapter uses to open a theme screen, where coins
        // may have been spent, so the balance is reloaded.
        if (requestCode == 10000) {
            showCoinCount(binding.profileSection.tvCoinCount)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back behaves like the back icon: it sets the flag, sets the result and finishes.
        finishWithResult()
    }
}
