/*
 * Shows a swipeable gallery of music player theme previews and lets the user apply one, or unlock
 * a locked one by spending reward coins or watching a rewarded ad. The pager's selected position
 * is also the theme index: it sets selectedThemeIndex, the coin cost looked up in themeDataMap,
 * and whether the redeem label (labelFour) or the apply label (labelTwo) is shown. Unlocked
 * indices and the chosen index are stored through AppThemePrefrences, and applying a theme
 * finishes the activity. Coin balances are read and saved through RewardPreferenceManager off the
 * main thread and shown in labelThree.
 */
package com.ixrovel.customthemelib.themepreferences.changetheme

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.zenlalin.core_pulgin.core.base.NetworkUtils
import com.zenlalin.core_pulgin.core.utils.AppPreferencesUtils
import com.zenlalin.core_pulgin.plugins.reward.data.local.RewardPreferenceManager
import com.zenlalin.core_pulgin.plugins.reward.domain.model.ThemeData
import com.zenlalin.core_pulgin.plugins.reward.presentation.RewardViewModel
import com.zenlalin.core_pulgin.plugins.reward.presentation.activity.RewardActivity
import com.zenlalin.core_pulgin.plugins.reward.presentation.dialog.RewardExchangeDialog
import com.zenlalin.core_pulgin.plugins.reward.presentation.dialog.RewardExchangeFailDialog
import com.zenlalin.core_pulgin.plugins.reward.utils.RewardUtils
import com.ixrovel.customthemelib.R
import com.ixrovel.customthemelib.databinding.ActivityThemeBinding
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.CoroutineThread
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.GradientThemeListener
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.adfree.RewardedAdData
import dagger.hilt.android.AndroidEntryPoint
import es.dmoral.toasty.Toasty
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.abs

/**
 * Implements GradientThemeListener so the theme library can call back here to apply the theme,
 * open the premium screen or credit coins after an ad.
 */
@AndroidEntryPoint
class PlayerThemeActivity : Hilt_PlayerThemeActivity(), GradientThemeListener {

    /**
     * Read once from the OPEN_PLAYER_SCREEN extra in onCreate; when true, applyTheme starts the
     * music screen after finishing.
     */
    private var openPlayerScreen: Boolean = false
    var sliderAdapter: SliderAdapter? = null
        private set
    private lateinit var binding: ActivityThemeBinding
    /**
     * Theme indices stored as strings, persisted under UNLOCK_MUSIC_SCREEN_THEME; an index in this
     * set shows the apply label instead of the redeem label.
     */
    private var unlockedThemes = HashSet<String>()
    /**
     * Mirrors the pager position, so page 3 means theme index 3 in both preferences and the
     * unlocked set.
     */
    private var selectedThemeIndex: Int = 0
    /**
     * Created on first use and reused afterwards.
     */
    private var rewardExchangeFailDialog: RewardExchangeFailDialog? = null
    private var rewardExchangeDialog: RewardExchangeDialog? = null
    /**
     * Snapshot of the balance taken on the last redeem click.
     */
    private var totalCoins: Long? = 0
    /**
     * Cost for the current page; falls back to 500 when themeDataMap has no entry for it.
     */
    private var themeCoinCost: Long? = 0
    private val themeImages = ArrayList<Int>()
    private val viewModel: RewardViewModel by viewModels()
    /**
     * Keyed by pager position converted to Long; stays empty until getThemeData receives a loaded,
     * non-empty state.
     */
    private var themeDataMap = mapOf<Long, ThemeData>()

    private fun applyTheme() {
        // Reloads the stored set first so that adding this index keeps unlocks saved earlier, for
        // example by the ad flow.
        loadUnlockedThemes()
        unlockedThemes.add(selectedThemeIndex.toString())

        AppThemePrefrences.putStringSet(this, "UNLOCK_MUSIC_SCREEN_THEME", unlockedThemes)
        Toasty.success(
            this,
            getString(com.ixrovel.themelibrary.R.string.this_theme_has_been_set),
            Toast.LENGTH_SHORT
        ).show()

        FirebaseAnalyticsUtils.sendEventWithParam(this, "Audio_MusicTheme", "Theme_Name",
            "$selectedThemeIndex")

        AppThemePrefrences.saveInt(
            this, "MUSIC_SCREEN_THEME", selectedThemeIndex
        )

        // finish() does not stop this method, so the music screen is still launched afterwards.
        finish()
        if (openPlayerScreen) {
            openMusicActivity()
        }
    }

    private fun loadUnlockedThemes() {
        val stored = AppThemePrefrences.getStringSet(
            this,
            "UNLOCK_MUSIC_SCREEN_THEME", null
        )

        if (stored != null) {
           // A missing preference leaves the current in-memory set unchanged.
           unlockedThemes = stored as HashSet<String>
        }
    }

    private fun updateButtonVisibility(position: Int) {
        // Decides from selectedThemeIndex, not from the position argument; in onCreate both are 0.
        val unlocked = unlockedThemes.contains(selectedThemeIndex.toString())

        binding.labelFour.visibility = if (unlocked) View.GONE else View.VISIBLE
        binding.labelTwo.visibility = if (unlocked) View.VISIBLE else View.GONE
    }

    private fun onClickRedeemRewardBtn() {
        val currentCoin = RewardPreferenceManager().getCoins(this)
        totalCoins = currentCoin
        // Elvis binds tighter than <, so this compares against the cost, with null counted as 0;
        // for example, 300 coins against a cost of 500 opens the fail dialog.
        if (currentCoin < themeCoinCost ?: 0) {
            showRewardExchangeFailDialog(::unlockForFreeCallback)
            return
        }
        showRewardExchangeDialog(themeCoinCost ?: 0,
            totalCoins ?: 0,
            ::onRedeemSuccess,
            ::onRedeemFailure)
    }

    private fun openRewardActivity() {
        // Preferences and remote config are read in doInBackground; RewardActivity is started from
        // onPostExecute.
        object : CoroutineThread() {

            private var name: String? = ""
            private var imagePath: String? = ""
            private var isAdsDisable: Boolean = false
            private var adData: RewardedAdData? = null
            override fun doInBackground() {
                imagePath =
                    AppThemePrefrences.readString(this@PlayerThemeActivity, "IMAGE_PATH")

                name = AppThemePrefrences.readStringOrDefault(
                    this@PlayerThemeActivity,
                    "USER_NAME",
                    this@PlayerThemeActivity.getString(com.ixrovel.themelibrary.R.string.user)
                )

                isAdsDisable = ThemeUtils.isAdsDisabledForUser(this@PlayerThemeActivity)
                adData = RemotConfigUtils.getRewardedAdData(this@PlayerThemeActivity)
                // Falls back to the localized "user" string for null or empty names, so the name!!
                // below cannot fail.
                if (name.isNullOrEmpty()) {
                    name = this@PlayerThemeActivity.getString(com.ixrovel.themelibrary.R.string.user)
                }
                // Also normalises a null path to empty so imagePath!! is non-null.
                imagePath = imagePath ?: ""

                AppPreferencesUtils.putBoolean2(
                    "isFirstTimeUserVisit", false, this@PlayerThemeActivity
                )

            }

            override fun onPostExecute() {
                val params = RewardActivity.Params(
                    name!!, imagePath!!, isAdsDisable, adData?.coins ?: 0
                )

                // Request code 10000 must match the check in onActivityResult, which refreshes the
                // coin label.
                RewardActivity.startForResult(
                    this@PlayerThemeActivity, 10000, params
                )

            }

        }.executeForActivityLifeCycle(this)
    }

    private fun updateThemeCost(themeId: Long) {
        val theme = themeDataMap[themeId]
        // Before theme data arrives every page costs 500; a later map update takes effect only
        // when this runs again on a page change.
        themeCoinCost = theme?.rewardCoins ?: 500L

    }

    private fun getThemeData() {
        lifecycleScope.launch {
            viewModel.fetchThemeData(this@PlayerThemeActivity)
            // Loading or empty states are ignored, so a map already received is kept.
            viewModel.themeDataFlow.collect { state ->
                if (!state.isLoading && state.themeDataMap.isNotEmpty()) {
                    themeDataMap = state.themeDataMap
                    Log.d("getThemeData", "${state.themeDataMap}")
                }
            }
        }
    }

    private fun onRedeemFailure() {

    }

    private fun onRedeemSuccess() {
        // With no network nothing is redeemed and the theme is not applied; the toast is posted to
        // the UI thread.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            runOnUiThread {
                Toast.makeText(this, NetworkUtils.message, Toast.LENGTH_LONG).show()
            }
            return
        }
        // Coins are deducted before applyTheme, which finishes the activity.
        viewModel.redeemCoins(this, themeCoinCost ?: 0)
        applyTheme()
    }

    private fun showRewardExchangeDialog(
        currentThemeCoinCount: Long,
        totalEarnedCoins: Long,
        redeemSuccessCallback: () -> Unit,
        redeemFailureCallback: () -> Unit,
    ) {
        // Built on each call with the current cost and callbacks; the latest instance is kept.
        val dialog = RewardExchangeDialog(
            currentThemeCoinCount,
            this,
            redeemSuccessCallback,
            redeemFailureCallback
        ).also {
            rewardExchangeDialog = it
        }

        dialog.show()
    }

    private fun showRewardExchangeFailDialog(unlockForFreeCallback: () -> Unit) {
        // Only the callback given on the first call is kept, because later calls reuse the cached
        // dialog.
        val dialog = rewardExchangeFailDialog
            ?: RewardExchangeFailDialog(this,
                unlockForFreeCallback).also { rewardExchangeFailDialog = it }
        dialog.show()
    }

    private fun unlockForFreeCallback() {
        // Passes the current unlocked set, index and openPlayerScreen to the rewarded ad flow;
        // otherwise only the offline bottom sheet is shown.
        if (ThemeUtils.isGameThemeEnabled()) {
            showRewardedAds(
                false,
                unlockedThemes,
                selectedThemeIndex,
                true,
                false,
                null,
                openPlayerScreen
            )
        } else {
            ThemeUtils.showOfflineBottomSheet(this)
        }
    }

    private fun openMusicActivity() {
        // Implicit intent resolved by action string, not by class.
        val intent = Intent("com.ixrovel.music.BaseActivity").apply {
            putExtra("FROM_MUSIC", true)
            putExtra("IS_SLIDING_OPEN", true)
            addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
            )
        }
        startActivity(intent)
    }

    fun refreshCoins() {

        lifecycleScope.launch(Dispatchers.Default) {
            // Read and saved back unchanged on Dispatchers.Default; the view is touched only after
            // switching to Main.
            val currentCoin = RewardPreferenceManager().getCoins(this@PlayerThemeActivity)
            RewardPreferenceManager().saveCoins(this@PlayerThemeActivity, currentCoin) // Save it

            withContext(Dispatchers.Main) {
                // A zero balance leaves labelThree as it was.
                if (currentCoin > 0) {
                    binding.labelThree.text = RewardUtils.formatCoins(currentCoin)
                }
            }
        }
    }

    fun setSelectedThemeIndex(index: Int) {
        selectedThemeIndex = index
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked, so returning from RewardActivity in any way refreshes the
        // balance.
        if (requestCode == 10000) {
            refreshCoins()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the theme is in place before the layout is inflated.
        ThemeUtils.applyTheme(this)
        super.onCreate(savedInstanceState)


        binding = ActivityThemeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.leftIcon.setOnClickListener {
            finish()
        }

        binding.headerLayout.setOnClickListener {
            openRewardActivity()
        }

        // Both action labels do nothing while bottomLayout is hidden, as on the page hidden in
        // onPageSelected.
        binding.labelFour.setOnClickListener {
            if (binding.bottomLayout.visibility == View.VISIBLE)
                onClickRedeemRewardBtn()
        }

        binding.labelTwo.setOnClickListener {
            if (binding.bottomLayout.visibility == View.VISIBLE)
                applyTheme()
        }

        if (ThemeUtils.isNightMode(this)) {
            binding.leftIcon.setImageResource(com.ixrovel.themelibrary.R.drawable.junk_back_icon_black)
        } else {
            binding.leftIcon.setImageResource(com.ixrovel.themelibrary.R.drawable.junk_back_icon)
        }
        binding.labelOne.text = getString(com.zenlalin.core_pulgin.R.string.music_theme_core)


        themeImages.addAll(
            listOf(
                R.drawable.music_theme_screen,
                R.drawable.music_theme_screen_1,
                R.drawable.music_theme_screen_2,
                R.drawable.music_theme_screen_3,
                R.drawable.music_theme_screen_4,
                R.drawable.music_theme_screen_5,
                R.drawable.music_theme_screen_6,
            )
        )

        openPlayerScreen = intent?.getBooleanExtra("OPEN_PLAYER_SCREEN", false) ?: false
        sliderAdapter = SliderAdapter(themeImages, this)
        binding.pagerView.adapter = sliderAdapter

        // Order matters: updatePremiumViews sets the labels for premium state, then
        // onPageChanged(0) forces the apply label, since page 0 is always appliable.
        loadUnlockedThemes()
        updateThemeCost(0)
        updateButtonVisibility(0)

        updatePremiumViews()
        onPageChanged(0)

        val pager = binding.pagerView
        // Disabling clipping with three offscreen pages keeps the neighbouring previews visible
        // beside the current one.
        pager.clipToPadding = false
        pager.clipChildren = false
        pager.offscreenPageLimit = 3
        // Child 0 of ViewPager2 is its internal RecyclerView; this turns off its overscroll
        // effect.
        pager.getChildAt(0)?.overScrollMode = View.OVER_SCROLL_NEVER

        val compositeTransformer = CompositePageTransformer().apply {
            // 40 px margin between pages, combined with the vertical scaling in applyPageScale.
            addTransformer(MarginPageTransformer(40))
            addTransformer { page, position ->
                applyPageScale(page, position)
            }
        }
        pager.setPageTransformer(compositeTransformer)


        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {

                val isInfiniteMode = sliderAdapter?.hasExtraPage() == true

                // Only when the adapter reports an extra page does position 2 hide the bottom bar.
                val isLastRealPage =
                    isInfiniteMode && position == 2

                binding.bottomLayout.visibility =
                    if (isLastRealPage) View.INVISIBLE else View.VISIBLE
                // The index must be set before onPageChanged, because updateButtonVisibility reads
                // selectedThemeIndex.
                setSelectedThemeIndex(position)
                onPageChanged(position)

            }
        })

        refreshCoins()
        getThemeData()
        FirebaseAnalyticsUtils.sendEvent(applicationContext,"PLAYER_THEME","PLAYER_THEME_SECTION")
    }

    private fun onPageChanged(position: Int) {
        // For premium users cost and labels are left as updatePremiumViews set them.
        if(!isPremium) {
            updateThemeCost(position.toLong())
            updateButtonVisibility(position)
        }
        if (position == 0) {
            binding.labelFour.visibility = View.GONE
            binding.labelTwo.visibility = View.VISIBLE
        }
    }

    private fun updatePremiumViews() {
        if (isPremium) {
            binding.labelFour.visibility = View.GONE
            binding.labelTwo.visibility = View.VISIBLE
            // INVISIBLE keeps the header's space in the layout while hiding the coin balance.
            binding.headerLayout.visibility = View.INVISIBLE
        } else {
            binding.labelTwo.visibility = View.GONE
            binding.labelFour.visibility = View.VISIBLE
            binding.headerLayout.visibility = View.VISIBLE
        }
    }

    private fun applyPageScale(page: View, position: Float) {
        val absPosition = abs(position)
        // Scale is not clamped: position 0 gives 1.0, 0.5 gives 0.925, 1 gives 0.85 and 2 gives
        // 0.7.
        page.scaleY = 0.85f + (1 - absPosition) * 0.15f
    }

    override fun openPremiumScreen() {
        // Opens the premium screen by action string only when game themes are enabled, otherwise
        // the offline bottom sheet.
        if (ThemeUtils.isGameThemeEnabled()) {
            startActivity(Intent("com.ixrovel.music.PremiumPackScreenNot"))
        } else {
            ThemeUtils.showOfflineBottomSheet(this)
        }

    }

    override fun onThemeChanged() {
        // Callback from the theme library; applies and persists the current index and finishes
        // like the apply label does.
        applyTheme()
    }

    override fun onPremiumChanged(isPremium: Boolean) {

    }

    override fun onFinishWatchAd() {

        lifecycleScope.launch(Dispatchers.Default) {
            // Read-modify-write on Dispatchers.Default: a balance of 120 becomes 620 and is saved
            // before the label is updated on Main.
            var currentCoin = RewardPreferenceManager().getCoins(this@PlayerThemeActivity)
            currentCoin += 500
            RewardPreferenceManager().saveCoins(this@PlayerThemeActivity, currentCoin) // Save it

            withContext(Dispatchers.Main) {
                if (currentCoin > 0) {
                    binding.labelThree.text = RewardUtils.formatCoins(currentCoin)
                }
            }
        }
    }

}
