/*
 * Previews and applies app themes of three kinds: premium image themes, gradient themes, and a
 * custom theme built from a gallery photo that is cropped with UCrop and adjusted by blur and
 * opacity seek bars. onCreate reads the THEME_TYPE extra and fills the id tables, then observes
 * the view model's LiveData; each emission refills themeList and unlockedIndexes and rebuilds the
 * ViewPager2 slider and the RecyclerView strip. Swipes and strip taps both write the shared fields
 * themeIndex, slidePosition, selectedThemeId, selectedThemeValue and currentThemeType. The use and
 * redeem buttons read those fields and check the UNLOCK_PREMIUM_THEME string set. A locked theme
 * is unlocked by rewarded ad, coin redemption or the premium screen, and then THEME and its flag
 * keys are written both to AppThemePrefrences storage and to its in-memory cache.
 */
package com.ixrovel.customthemelib.themepreferences.changetheme

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ImageSpan
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.widget.SeekBar
import android.widget.Toast

import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2

import com.zenlalin.core_pulgin.core.base.NetworkUtils
import com.zenlalin.core_pulgin.core.ui.AppBottomSheetUtils
import com.zenlalin.core_pulgin.core.utils.AppPreferencesUtils
import com.zenlalin.core_pulgin.plugins.reward.data.local.RewardPreferenceManager
import com.zenlalin.core_pulgin.plugins.reward.domain.model.ThemeData
import com.zenlalin.core_pulgin.plugins.reward.presentation.RewardViewModel
import com.zenlalin.core_pulgin.plugins.reward.presentation.activity.RewardActivity
import com.zenlalin.core_pulgin.plugins.reward.presentation.dialog.RewardExchangeFailDialog
import com.ixrovel.customtheme.ThemeRecyclerViewAdapter
import com.ixrovel.customthemelib.databinding.ActivityThemeBinding
import com.ixrovel.customthemelib.databinding.RewardedAdDialogBinding
import com.ixrovel.customthemelib.themepreferences.viewmodel.ThemeViewModel
import com.ixrovel.music.newtheme.NewThemeActivity
import com.ixrovel.mycustomthemelibrary.customtheme.Utils.applyContrastOpacity
import com.ixrovel.mycustomthemelibrary.customtheme.Utils.blurBitmap
import com.ixrovel.mycustomthemelibrary.customtheme.Utils.decodeBitmapFile
import com.ixrovel.mycustomthemelibrary.customtheme.Utils.saveBitmapToDownloads
import com.ixrovel.mycustomthemelibrary.customtheme.Utils.scaleToFrame
import com.ixrovel.systemcompat.SystemBarsCompat
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.CoroutineThread
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.GradientThemeListener
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeAppContextImpl
import com.ixrovel.themelibrary.ThemeSharedPreferences
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.adfree.RewardedAdData
import com.ixrovel.themelibrary.setPoppinsMediumFont
import com.yalantis.ucrop.UCrop

import dagger.hilt.android.AndroidEntryPoint

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@AndroidEntryPoint
class ChangeAppTheme : Hilt_ChangeAppTheme(), SystemBarsCompat.SelfManaged, SeekBar.OnSeekBarChangeListener,
    View.OnClickListener, GradientThemeListener {

    /**
     * Assigned first thing in onCreate through setThemeBinding; any access before that throws,
     * because the property is lateinit.
     */
    private lateinit var themeBinding: ActivityThemeBinding
    /**
     * Unfiltered, scaled base image for the custom preview. Slider changes always re-render from
     * it, so blur and opacity never stack across moves. While it is null, slider changes do not
     * touch the preview.
     */
    private var backgroundBitmap: Bitmap? = null
    /**
     * Set to buttonsLayout inside observeThemeData. onActivityResult, handleCropResult and
     * restoreCustomTheme show this view, so observeThemeData must have run first.
     */
    private lateinit var adjustBlurOrOpacityLayout: View
    /**
     * Progress of brightnessSeekBar used as the blur radius; onProgressChanged stores only values
     * of zero or more.
     */
    private var blurValue = 0
    /**
     * Holds the negated progress of volumeSeekBar, so a progress of 30 is stored as -30;
     * restoreCustomTheme negates it back when it sets the slider.
     */
    private var opacityValue = 0
    /**
     * Set from the THEME_TYPE extra in onCreate; at most one of the two flags is true.
     */
    private var premiumThemeSelected = false
    private var gradientThemeSelected = false
    /**
     * Coin price of the theme on screen, reset on every swipe by loadRewardCoinsForTheme. Null is
     * treated as 0 wherever it is read.
     */
    private var rewardCoins: Long? = 0L

    /**
     * Index into themeList for the shown theme, obtained through getThemeIdAt. It is not the pager
     * position when unlockedIndexes filters the list.
     */
    private var themeIndex = -1
    /**
     * Drawable resource id of the theme on screen, taken from the list passed to the slider.
     */
    private var selectedThemeValue = -1
    /**
     * Usually equal to themeIndex, and -1 while the custom theme is shown. The gradient unlock
     * keys are derived from it as slidePosition + 27.
     */
    private var slidePosition = -1
    /**
     * Premium id looked up in positionToThemeId. It becomes null when themeIndex lies outside the
     * 0 to 11 table, and the non-null assertions in the unlock paths depend on it being set.
     */
    private var selectedThemeId: Int? = -1

    /**
     * Stays null until a theme is previewed; applyThemeByType runs only when this field is
     * non-null.
     */
    private var currentThemeType: CurrentThemeType? = null
    /**
     * Request code for the gallery pick. Every other request code falls into the crop and reward
     * branch of onActivityResult.
     */
    private var pickImageRequestCode = 100
    private var themeType: String? = ""
    /**
     * Unlocked ids kept as strings. After loadUnlockedThemes or applyUnlockedTheme, this field and
     * unlockedGradientThemes point at the same set, so an add through either one shows in both.
     */
    private var unlockedPremiumThemes: HashSet<String> = HashSet()
    private var unlockedGradientThemes: HashSet<String> = HashSet()
    /**
     * Built by calling the constructor directly on first access, not through a ViewModelProvider.
     */
    private val themeViewModel by lazy { createThemeViewModel() }

    /**
     * Filled in onCreate with the fixed pairs 0→1000 through 11→1011.
     */
    private var positionToThemeId = HashMap<Int, Int>() // position → actual ID
    /**
     * Drawable ids from the selected LiveData; for premium the index of each entry is the
     * themeIndex.
     */
    private var themeList: List<Int> = emptyList()
    /**
     * For gradient, the themeList indexes to show, in display order. It stays empty for premium,
     * which means every entry is shown and positions map one to one.
     */
    private var unlockedIndexes: List<Int> = emptyList()

    /**
     * Gradient numbers that need unlocking, filled in onCreate. Membership is tested with
     * slidePosition + 27.
     */
    private val gradientThemeIds = ArrayList<Int>()
    enum class CurrentThemeType { GRADIENT, CUSTOM }

    private var sliderAdapter: SliderAdapter? = null
    private var imagePath: String = ""
    /**
     * Fixed when the activity is created, so repeated crops in the same instance overwrite the
     * same cache file.
     */
    private var timestampName = System.currentTimeMillis().toString()
    /**
     * Created on first need and then reused, so the callback given at creation is the one kept.
     */
    private var rewardExchangeFailDialog: RewardExchangeFailDialog? = null
    private var themeAdapter: ThemeRecyclerViewAdapter? = null
    private val rewardViewModel by viewModels<RewardViewModel>()
    private var openNewThemeOnBack = false
    private var themeDataMap: Map<Long, ThemeData> = emptyMap()
    private var job = Job()
    /**
     * Main-dispatcher scope used for preview updates and bitmap rendering. It is separate from
     * lifecycleScope.
     */
    private var coroutineScope = CoroutineScope(Dispatchers.Main + job)

    /**
     * Only PREMIUM and GRADIENT observe a list; for CUSTOM or a missing type, no slider or strip
     * is built. Each emission rebuilds both adapters and restores the saved selection.
     */
    private fun observeThemeData() {
        adjustBlurOrOpacityLayout = themeBinding.buttonsLayout
        themeBinding.volumeSeekBar.setOnSeekBarChangeListener(this)
        themeBinding.brightnessSeekBar.setOnSeekBarChangeListener(this)
        if (themeType == "PREMIUM") {
            // Premium keeps unlockedIndexes empty, so display positions equal theme indexes.
            themeViewModel.premiumLiveData.observe(this) { themes ->
                themeList = themes
                unlockedIndexes = emptyList()
                setupAllThemesRecyclerView()
                applyCurrentTheme(false)
            }
        } else if (themeType == "GRADIENT") {
            themeViewModel.gradientLiveData.observe(this) { themes ->
                themeList = themes
                // Gradient takes the view model's availableThemes as the display-to-index mapping
                // used by getThemeIdAt and getThemeSliderIndex.
                unlockedIndexes = themeViewModel.availableThemes
                setupAllThemesRecyclerView()
                if (themeType != "CUSTOM") {
                    applyCurrentTheme(false)
                }
            }
        }
        themeBinding.bindViewModel(themeViewModel)
    }

    /**
     * Reads the profile and config values off the main thread in doInBackground, then launches
     * RewardActivity with request code 10000 in onPostExecute. That result is handled in the 10000
     * branch of onActivityResult, which refreshes the coin label and the current theme state.
     */
    private fun openRewardActivity() {
        object : CoroutineThread() {
            var rewardConfig: RewardedAdData? = null
            var imagePath: String? = ""
            var name: String? = ""
            var hasPurchased = false
            override fun doInBackground() {
                imagePath = AppThemePrefrences
                    .readString(ThemeAppContextImpl.getAppContext(), "IMAGE_PATH")
                name = AppThemePrefrences.readStringOrDefault(ThemeAppContextImpl.getAppContext(),
                    "USER_NAME", getString(R.string.user))
                hasPurchased = ThemeUtils.isAdsDisabledForUser(ThemeAppContextImpl.getAppContext())
                rewardConfig = RemotConfigUtils.getRewardedAdData(ThemeAppContextImpl.getAppContext())
                // The fallbacks make name and imagePath non-null, which the assertions in
                // onPostExecute rely on.
                if (name.isNullOrEmpty()) name = getString(R.string.user)
                if (imagePath.isNullOrEmpty()) imagePath = ""
                AppPreferencesUtils.putBoolean2("isFirstTimeUserVisit", false, ThemeAppContextImpl.getAppContext())
            }

            override fun onPostExecute() {
                // With no rewarded-ad config, the reward screen gets a coin maximum of 0.
                val maxCoins = rewardConfig?.getMaxCoins() ?: 0L
                val params = RewardActivity.Params(
                    name!!,
                    imagePath!!,
                    hasPurchased,
                    maxCoins
                )
                RewardActivity.start(
                    this@ChangeAppTheme,
                    10000,
                    params
                )
            }
        }.executeForActivityLifeCycle(this@ChangeAppTheme)
    }

    private fun onRewardViewClicked(view: View) {
        openRewardActivity()
    }

    /**
     * Compares the stored coin balance with the current price. For example, a price of 300 with
     * 200 coins shows the fail dialog, whose callback retries redeemReward; with 300 or more
     * coins, the redeem runs at once.
     */
    private fun onRedeemRewardClicked() {
        val cost = rewardCoins ?: 0L
        val available = RewardPreferenceManager().getCoins(this)
        if (available < cost) {
            showRewardExchangeFail { redeemReward() }
        } else {
            redeemReward()
        }
    }

    /**
     * Without a network, only a toast is shown. Otherwise the coins are handed to rewardViewModel
     * and the theme is applied right away through applyUnlockedTheme, without waiting for a result
     * from the redeem call.
     */
    private fun redeemReward() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            runOnUiThread { showNoNetworkToast() }
        } else {
            rewardViewModel.redeemCoins(this, rewardCoins ?: 0L)
            applyUnlockedTheme(false)
        }
    }

    private fun showNoNetworkToast() {
        Toast.makeText(this, NetworkUtils.message, Toast.LENGTH_LONG).show()
    }


    /**
     * Adds 500 coins on Dispatchers.Default and saves them, switches to Main to show the new
     * balance in labelThree, then logs an analytics event.
     */
    private fun onRewardAdDisplayComplete() {
        lifecycleScope.launch(Dispatchers.Default) {
            var currentCoins = RewardPreferenceManager().getCoins(this@ChangeAppTheme)
            currentCoins += 500
            RewardPreferenceManager().saveCoins(this@ChangeAppTheme, currentCoins)
            withContext(Dispatchers.Main) {
                themeBinding.labelThree.text = currentCoins.toString()
            }
            FirebaseAnalyticsUtils.sendEventWithParams(this@ChangeAppTheme, "coins", "500")
        }
    }

    /**
     * Shared by pager swipes and the reward-screen return. Example with unlockedIndexes [3, 7, 9]
     * and displayPosition 1: themeId is 7, the price is loaded for id 7, and themeValue is
     * dataList[1].
     */
    private fun onThemeSwiped(displayPosition: Int, dataList: List<Int>) {
        if (dataList.isEmpty() || displayPosition >= dataList.size) return

        val themeId = getThemeIdAt(displayPosition)
        loadRewardCoinsForTheme(themeId.toLong())

        val themeValue = dataList[displayPosition]

        slidePosition = themeId
        themeIndex = themeId
        selectedThemeId = positionToThemeId[themeIndex]

        // Maps the index to the stored THEME number the same way applyGradientTheme does. 7 gives
        // 7 + 25 = 32; 40 gives 65, which is 62 or more, so it becomes 40 + 27 = 67.
        var i = themeId + 25
        if (i >= 62) i = themeId + 27

        // The theme counts as in use only when the cached THEME is an Int equal to that number.
        // The buttons are updated only while isPremium is false.
        val savedTheme = AppThemePrefrences.getCache()["THEME"]
        if (!isPremium) {
            val isSelected = savedTheme is Int && i == savedTheme
            updateThemeButtons(themeId, isSelected)
        }

        if (premiumThemeSelected) {
            FirebaseAnalyticsUtils.logEvent(baseContext, "THEME",
                "PREMIUM_THEME_INDEX", "THEME_$selectedThemeId")
        } else {
            FirebaseAnalyticsUtils.logEvent(baseContext, "THEME_GRADIENT",
                "PREMIUM_THEME_INDEX", "THEME_$i")
        }

        // The background change is posted to the Main scope instead of applied inline.
        coroutineScope.launch {
            onSwipeComplete(themeValue)
        }

        themeIndex = themeId
        selectedThemeValue = themeValue
        currentThemeType = CurrentThemeType.GRADIENT
        // Keeps the strip highlight and scroll position in step with the pager.
        themeAdapter?.setSelectedItem(displayPosition)

        (themeBinding.recyclerView.layoutManager as? LinearLayoutManager)?.scrollToPosition(displayPosition)
    }

    /**
     * Gradient mode checks position + 27 in the unlocked set; premium checks the mapped id as a
     * string. An index with no mapping becomes the string "null", which is never added, so that
     * theme shows as locked.
     */
    private fun updateThemeButtons(position: Int, currentTheme: Boolean) {
        val isUnlocked = if (gradientThemeSelected) {
            unlockedGradientThemes.contains((position + 27).toString())
        } else {
            unlockedPremiumThemes.contains(positionToThemeId[position].toString())
        }

        if (isUnlocked) {
            themeBinding.labelFour.visibility = View.GONE
            themeBinding.labelTwo.visibility = View.VISIBLE
            if (currentTheme) {
                themeBinding.labelTwo.text = getString(R.string.in_use)
                return
            }
            themeBinding.labelTwo.text = getString(R.string.use)
            return
        }

        // A locked theme shows the coin price on labelFour, and that text is replaced by "in use"
        // when the theme is the saved one.
        themeBinding.labelTwo.visibility = View.GONE
        themeBinding.labelFour.visibility = View.VISIBLE
        showCoinPrice(rewardCoins ?: 0L)
        if (currentTheme) {
            themeBinding.labelFour.text = getString(R.string.in_use)
        }
    }


    /**
     * This getter and the setters below are called by the strip adapter callback in
     * setupAllThemesRecyclerView.
     */
    fun isPremiumThemeSelected() = premiumThemeSelected

    fun setSelectedThemeValue(value: Int) {
        selectedThemeValue = value
    }

    fun setThemeIndex(index: Int) {
        themeIndex = index
    }

    fun setSlidePosition(position: Int) {
        slidePosition = position
    }

    fun setCurrentThemeType(type: CurrentThemeType?) {
        currentThemeType = type
    }

    fun setSelectedThemeId(themeId: Int?) {
        selectedThemeId = themeId
    }

    /**
     * Takes a View so it can serve as a click handler; it only opens the gallery.
     */
    fun changeCover(view: View) {
        pickImageFromGallery()
    }

    /**
     * Crops to a 9:16 aspect ratio. UCrop.start returns its result to onActivityResult under
     * UCrop.REQUEST_CROP.
     */
    private fun startCrop(sourceUri: Uri, destinationUri: Uri) {

        val uCrop = UCrop.of(sourceUri, destinationUri)
            .withMaxResultSize(android.R.attr.maxWidth, android.R.attr.maxHeight)
            .withAspectRatio( 9f,16f)

        uCrop.start(this@ChangeAppTheme)
    }

    fun setThemeBinding(binding: ActivityThemeBinding) {
        themeBinding = binding
    }

    /**
     * Opens the system image picker for any image type. Any exception, such as having no app to
     * handle the intent, is swallowed and nothing happens.
     */
    private fun pickImageFromGallery() {
        try {
            val intent = Intent()
            intent.type = "image/*"
            intent.action = Intent.ACTION_PICK
            startActivityForResult(intent, pickImageRequestCode)
        } catch (_: Exception) {
        }
    }

    private fun setupChangeCoverButton() {
        // Wires the left toolbar icon to closeScreen, the same path as a back press.
        themeBinding.leftIcon.setOnClickListener {
            closeScreen()
        }
    }

    /**
     * Moves the preview, selection fields and strip highlight to the saved theme. setCustomTheme
     * forces the custom branch whatever the saved index is.
     */
    private fun applyCurrentTheme(setCustomTheme: Boolean) {
        val adapter = themeBinding.recyclerView.adapter as? ThemeRecyclerViewAdapter

        if (premiumThemeSelected) {
            val currentTheme = ThemeUtils.getThemeIndex(this)
            val themeValue: Int
            // A saved index at or above minCustomThemeId is turned into a list offset; for
            // example, minCustomThemeId + 3 selects slide 3 and themeList[3]. Anything lower falls
            // back to the first entry.
            if (currentTheme >= ThemeUtils.minCustomThemeId && themeList.isNotEmpty()) {
                slidePosition = currentTheme - ThemeUtils.minCustomThemeId
                themeValue = themeList[currentTheme - ThemeUtils.minCustomThemeId]
                themeIndex = currentTheme - ThemeUtils.minCustomThemeId
            } else {
                slidePosition = 0
                themeValue = themeList[0]
                themeIndex = 0
            }

            // A value of -1 marks an entry with no drawable, so the preview is left as it is.
            if (themeValue != -1) {
                themeBinding.cardView.setBackgroundResource(themeValue)
                currentThemeType = CurrentThemeType.GRADIENT

                adapter?.let {
                    val sliderIndex = getThemeSliderIndex(slidePosition)
                    it.setSelectedItem(sliderIndex)
                }

                return
            }

        } else {
            val maxTheme = ThemeUtils.maxThemeIndex
            val minCustomId = ThemeUtils.minCustomThemeId
            val currentTheme = ThemeUtils.getThemeIndex(this)

            // Saved indexes from maxThemeIndex up to just below minCustomThemeId count as custom,
            // and this range is tested before the gradient range.
            if (maxTheme <= currentTheme && currentTheme < minCustomId || setCustomTheme) {

                // The custom preview is used only when a saved custom image path exists. The strip
                // highlight is cleared and slidePosition becomes -1.
                if (getCustomThemeImagePath() != "") {
                    adapter?.setSelectedItem(-1)
                    slidePosition = -1
                    currentThemeType = CurrentThemeType.CUSTOM

                    coroutineScope.launch {
                        // Loads the drawable inside the Main scope and assigns it when ready.
                        val drawable = ThemeUtils.getCustomThemeDrawable(applicationContext)
                        themeBinding.cardView.background = drawable
                    }

                    return
                }

            } else if (25 <= currentTheme && currentTheme < minCustomId && themeList.isNotEmpty()) {

                // Saved gradient numbers start at 25. A saved 32 gives raw index 7, and when
                // themeList has only 5 entries the index is clamped to 0. slidePosition keeps the
                // raw 7.
                val rawIndex = ThemeUtils.getThemeIndex(this) - 25
                slidePosition = rawIndex
                val index = if (rawIndex < themeList.size) rawIndex else 0

                val resId = themeList[index]
                if (resId != -1) {
                    themeBinding.cardView.setBackgroundResource(resId)
                    themeIndex = index
                    currentThemeType = CurrentThemeType.GRADIENT

                    adapter?.let {
                        val sliderIndex = getThemeSliderIndex(index)
                        it.setSelectedItem(sliderIndex)
                    }

                    return
                }

            } else {
                // In gradient mode this falls back to a fixed drawable; otherwise only the
                // selection fields and the highlight are reset.
                when {
                    premiumThemeSelected -> themeBinding.cardView.setBackgroundResource(R.drawable.premium_theme_1)
                    gradientThemeSelected -> themeBinding.cardView.setBackgroundResource(R.drawable.gradient_39)
                }

                currentThemeType = CurrentThemeType.GRADIENT
                themeIndex = 0
                slidePosition = 0

                adapter?.setSelectedItem(getThemeSliderIndex(0))
            }
        }
    }


    /**
     * A cancelled gallery pick shows a toast and closes the screen. A successful pick resolves a
     * file path and starts the crop. For other request codes, resultCode is tested first, so an OK
     * result goes to handleCropResult, and the REQUEST_CROP and 10000 branches run only for
     * results that are neither errors nor OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == pickImageRequestCode) {
            if (resultCode != Activity.RESULT_OK) {
                Toast.makeText(
                    this@ChangeAppTheme,
                    (getString(R.string.please_select_image)),
                    Toast.LENGTH_SHORT
                ).show()
                finish()
                return
            }

            if (data != null) {
                // The MediaStore path may be empty; handleCropResult later replaces it with the
                // path of the cropped file.
                imagePath = getRealPathFromUri(data.data)
                data.data?.let {
                    cropSelectedImage(it)
                    adjustBlurOrOpacityLayout.visibility = View.VISIBLE
                }
            }

        } else {
            if (resultCode == UCrop.RESULT_ERROR) {
                Toast.makeText(
                    baseContext,
                    R.string.some_error_occurred,
                    Toast.LENGTH_LONG
                ).show()
            } else if (resultCode == Activity.RESULT_OK) {
                handleCropResult(data)
                return
            } else if (requestCode == UCrop.REQUEST_CROP) {
                adjustBlurOrOpacityLayout.visibility = View.VISIBLE
                themeBinding.bottomLayout.visibility = View.GONE
                applyCurrentTheme(false)
            } else if (requestCode == 10000) {
                RewardPreferenceManager().setEarnedCoinsToView(this, themeBinding.labelThree)
                setThemeIndexChangeHandler(
                    themeBinding.pagerView.currentItem,
                    sliderAdapter?.getThemes() ?: emptyList()
                )
            }
        }
    }

    /**
     * imagePath is replaced only when the cropped file exists; otherwise the earlier path stays.
     */
    private fun saveCroppedPath(croppedFileUri: Uri) {
        val file = File(croppedFileUri.path!!)
        if (file.exists()) {
            imagePath = file.absolutePath
        }
    }

    private fun handleCroppedImage(imageUri: Uri) {
        saveCroppedPath(imageUri)
    }

    /**
     * Reads the MediaStore DATA column from the first row. It returns an empty string for a null
     * uri, a failed query, an empty cursor, a non-string column or any exception. cursor.use
     * closes the cursor on every path.
     */
    private fun getRealPathFromUri(contentUri: Uri?): String {
        val proj = arrayOf(MediaStore.Images.Media.DATA)
        var result = ""
        try {
            val cursor =
                contentUri?.let { contentResolver?.query(it, proj, null, null, null) } ?: return ""
            cursor.use {
                if (cursor.moveToFirst()) {
                    val column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                    if (cursor.getType(column_index) == Cursor.FIELD_TYPE_STRING) {
                        result = cursor.getString(column_index)
                    }
                }
            }
        } catch (_: Exception) {
        }
        return result
    }

    /**
     * The super method is not called; closeScreen decides whether another screen opens before this
     * one finishes.
     */
    override fun onBackPressed() {
        closeScreen()
    }

    fun getBlurValue(): Int {
        return blurValue
    }

    fun getOpacityValue(): Int {
        return opacityValue
    }

    fun getSelectedThemeId(): Int? {
        return selectedThemeId
    }

    fun getThemeBinding(): ActivityThemeBinding {
        return themeBinding
    }

    fun getCoroutineScope(): CoroutineScope {
        return coroutineScope
    }

    private fun closeScreen() {
        try {
            // Controlled by the extra read at the end of onCreate. Exceptions from starting the
            // activity or finishing are swallowed.
            if (openNewThemeOnBack) {
                startActivity(Intent(this, NewThemeActivity::class.java))
            }
            finish()
        } catch (_: Throwable) {
        }
    }

    /**
     * Click handler for labelFive. Reapplies the custom theme when no new image was picked but a
     * saved custom file exists; otherwise it runs the premium or gradient unlock flow.
     */
    override fun onClick(v: View?) {
        val customThemeImagePath = getCustomThemeImagePath()

        val isCustomPending = TextUtils.isEmpty(imagePath)
                && currentThemeType == CurrentThemeType.CUSTOM
                && File(customThemeImagePath).exists()

        if (isCustomPending) {
            if (File(customThemeImagePath).exists().not()) {
                pickImageFromGallery()
                return
            }

            currentThemeType?.let {
                applyThemeByType(it, themeIndex, selectedThemeValue, false)
                return
            }
        } else {
            if (premiumThemeSelected) {
                // The unlocked set is reloaded from preferences on every click, so unlocks made
                // elsewhere are picked up.
                selectedThemeId = positionToThemeId[themeIndex]
                AppThemePrefrences.getStringSet(this, "UNLOCK_PREMIUM_THEME", null)?.let {
                    unlockedPremiumThemes = it as HashSet<String>
                }
                // A non-premium user with a locked theme goes by the remote unlock type. Type 1
                // also needs isGameThemeEnabled; without it, the offline status sheet is shown.
                if (!isPremium && !unlockedPremiumThemes.contains(selectedThemeId.toString())) {
                    // 1 = rewarded ad, 2 = redeem coins, otherwise premium screen
                    val unlockType = RemotConfigUtils.getThemeUnlockType(this)
                    if (unlockType == 1L) {
                        if (ThemeUtils.isGameThemeEnabled()) {
                            showRewardedAds(
                                false,
                                unlockedPremiumThemes,
                                selectedThemeId!!,
                                false,
                                false,
                                this,
                                false
                            )
                            return
                        }
                        AppBottomSheetUtils.showOfflineStatusSheet(this)
                        return
                    }
                    if (unlockType == 2L) {
                        onRedeemRewardClicked()
                        return
                    }
                    openPremiumScreen()
                    return
                }
                // An unlocked premium theme is saved and applied directly.
                saveAndApplyPremiumTheme()
                return
            }

            // Only numbers listed in gradientThemeIds need unlocking. slidePosition 11 gives 38,
            // which is listed and goes through the unlock check; slidePosition 0 gives 27, which
            // is not listed and is applied at once.
            if (gradientThemeIds.contains(slidePosition + 27)) {
                if (isPremium) {
                    onPremiumChanged(true)
                } else {
                    AppThemePrefrences.getStringSet(this, "UNLOCK_PREMIUM_THEME", null)?.let {
                        unlockedGradientThemes = it as HashSet<String>
                    }
                    if (unlockedGradientThemes.contains((slidePosition + 27).toString())) {
                        onPremiumChanged(true)
                    } else {
                        val unlockType = RemotConfigUtils.getThemeUnlockType(this)
                        if (unlockType == 1L) {
                            if (ThemeUtils.isGameThemeEnabled()) {
                                showRewardedAds(
                                    false,
                                    unlockedGradientThemes,
                                    slidePosition + 27,
                                    false,
                                    true,
                                    this,
                                    false
                                )
                            } else {
                                AppBottomSheetUtils.showOfflineStatusSheet(this)
                            }
                        } else if (unlockType == 2L) {
                            // For gradients, unlock type 2 opens the rewarded-ad dialog instead of
                            // redeeming coins as the premium path does.
                            showUnlockDialog(true)
                        } else {
                            openPremiumScreen()
                        }
                    }
                }
            } else {
                // With a newly picked custom image, slidePosition is -1 and the key is 26, which
                // is not listed. onPremiumChanged writes THEME 26, then applyCustomTheme
                // overwrites it with 63 and finishes, and the settings below are saved after that.
                onPremiumChanged(false)
            }

            if (currentThemeType == CurrentThemeType.CUSTOM) {
                saveCustomThemeSettings()
            }
        }
    }

    /**
     * Reads the path of the last rendered custom image; callers treat an empty result as meaning
     * no saved custom image.
     */
    private fun getCustomThemeImagePath(): String =
        ThemeSharedPreferences.getPreference(baseContext, "CUSTOM_THEME_IAMGE_PATH")

    private fun applyThemeByType(
        theme: CurrentThemeType,
        themeId: Int,
        resourceFiles: Int,
        isPremiumForGr: Boolean
    ) {
        when (theme) {
            CurrentThemeType.GRADIENT -> applyGradientTheme(themeId, isPremiumForGr)
            CurrentThemeType.CUSTOM -> applyCustomTheme()
            else -> Toast.makeText(
                applicationContext,
                R.string.please_select_image_first,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * The branch is chosen in this order: global gradient mode, then the premium screen, then
     * plain gradient. An index below 37 maps to index + 25, so 10 becomes 35; 37 gives 62, so it
     * maps to 37 + 27 = 64. Every write goes both to storage and to the cache, so code reading the
     * cache sees it at once.
     */
    private fun applyGradientTheme(themeId: Int, isPremium: Boolean) {

        val isGradientTheme = ThemeUtils.isGradientTheme(baseContext)
        AppThemePrefrences.saveBoolean(baseContext, "FLAT_THEME_SELECTED", false)

        when {
            isGradientTheme -> {
                AppThemePrefrences.saveBoolean(baseContext, "NIGHT_MODE", false)
                AppThemePrefrences.saveBoolean(baseContext, "GRADIANT_THEME", true)

                val newThemeId = if (themeId + 25 < 62) themeId + 25 else themeId + 27
                AppThemePrefrences.saveInt(baseContext, "THEME", newThemeId)

                AppThemePrefrences.getCache().apply {
                    put("NIGHT_MODE", false)
                    put("GRADIANT_THEME", true)
                    put("THEME", newThemeId)
                }

                // The label is the text "25" followed by the index, so index 10 is logged as
                // "2510" rather than the stored 35.
                FirebaseAnalyticsUtils.sendEvent(
                    this,
                    "BTN_Theme_Use",
                    "Gradiant_Theme_Name",
                    "25" + themeId.toString()
                )
            }

            premiumThemeSelected -> {
                AppThemePrefrences.saveBoolean(baseContext, "IS_PREMIUM_THEME", true)
                AppThemePrefrences.saveInt(baseContext, "THEME", selectedThemeId!!)

                AppThemePrefrences.getCache().apply {
                    put("IS_PREMIUM_THEME", true)
                    put("THEME", selectedThemeId)
                }

                FirebaseAnalyticsUtils.sendEvent(
                    this,
                    "BTN_Theme_Use",
                    "Premium_Theme_Name",
                    selectedThemeId.toString()
                )
            }

            else -> {
                AppThemePrefrences.saveBoolean(baseContext, "GRADIANT_THEME", true)

                val newThemeId = themeId + if (themeId + 25 < 62) 25 else 27
                AppThemePrefrences.saveInt(baseContext, "THEME", newThemeId)

                AppThemePrefrences.getCache().apply {
                    put("GRADIANT_THEME", true)
                    put("THEME", newThemeId)
                }

                FirebaseAnalyticsUtils.sendEvent(
                    this,
                    "BTN_Theme_Use",
                    "Gradiant_Theme_Name",
                    newThemeId.toString()
                )
            }
        }

        // When isPremium is true, the caller onPremiumChanged restarts the app itself, so this
        // method neither restarts nor finishes.
        if (!isPremium) {
            restartApp()
            finish()
        }
    }


    /**
     * Always stores THEME 63. When a new image was picked, it renders that image with the current
     * slider values, saves the result, and stores its path. Then it reports RESULT_OK and closes
     * the screen.
     */
    private fun applyCustomTheme() {
        val themeId = 63

        if (!TextUtils.isEmpty(imagePath)) {
            blurValue = themeBinding.brightnessSeekBar.progress
            // The sign is flipped to match onProgressChanged, so a slider at 30 gives opacity -30.
            opacityValue = -themeBinding.volumeSeekBar.progress

            if (!TextUtils.isEmpty(imagePath)) {
                // The chain scales to 300 by 400, blurs, applies opacity and saves. A null at any
                // step stops it, and the previously stored custom path stays in place.
                decodeBitmapFile(File(imagePath))
                    ?.scaleToFrame(300, 400)
                    ?.blurBitmap(1f, blurValue)
                    ?.applyContrastOpacity(opacity = opacityValue)
                    ?.let { finalBitmap -> saveBitmapToDownloads(finalBitmap, this) }
                    ?.let { savedPath -> ThemeSharedPreferences.saveCustomThemeImagePath(this, savedPath) }
            }
        }

        val isGradientTheme = ThemeUtils.isGradientTheme(baseContext)
        AppThemePrefrences.saveBoolean(baseContext, "FLAT_THEME_SELECTED", false)

        // Both branches write the same keys, except that global gradient mode also clears
        // NIGHT_MODE.
        if (isGradientTheme) {
            AppThemePrefrences.saveBoolean(baseContext, "NIGHT_MODE", false)
            AppThemePrefrences.saveBoolean(baseContext, "GRADIANT_THEME", true)
            AppThemePrefrences.saveBoolean(baseContext, "IS_PREMIUM_THEME", false)
            AppThemePrefrences.saveInt(baseContext, "THEME", themeId)

            AppThemePrefrences.getCache().apply {
                put("NIGHT_MODE", false)
                put("GRADIANT_THEME", true)
                put("IS_PREMIUM_THEME", false)
                put("THEME", themeId)
            }

            FirebaseAnalyticsUtils.sendEvent(
                this,
                "BTN_Theme_Use",
                "Custom_Theme_Name",
                "Custom"
            )
        } else {
            AppThemePrefrences.saveBoolean(baseContext, "GRADIANT_THEME", true)
            AppThemePrefrences.saveBoolean(baseContext, "IS_PREMIUM_THEME", false)
            AppThemePrefrences.saveInt(baseContext, "THEME", themeId)

            AppThemePrefrences.getCache().apply {
                put("GRADIANT_THEME", true)
                put("IS_PREMIUM_THEME", false)
                put("THEME", themeId)
            }

            FirebaseAnalyticsUtils.sendEvent(
                this,
                "BTN_Theme_Use",
                "Custom_Theme_Name",
                "Custom"
            )
        }

        setResult(Activity.RESULT_OK, Intent())
        finish()
    }


    private fun cropSelectedImage(uri: Uri) {
        // The destination is <timestamp>.png in cacheDir, so each crop in this activity instance
        // reuses one file.
        val result = timestampName + ".png"
        startCrop(uri, Uri.fromFile(File(cacheDir, result)))
    }

    /**
     * Shows the adjust panel, stores the cropped path, and resets both sliders to 0. It then
     * decodes the file at 350 by 500 as the new unfiltered preview base.
     */
    private fun handleCropResult(data: Intent?) {
        adjustBlurOrOpacityLayout.visibility = View.VISIBLE
        themeBinding.bottomLayout.visibility = View.GONE

        data?.let { UCrop.getOutput(it) }!!
        getCropResultUri(data!!)

        themeBinding.brightnessSeekBar.progress = 0
        themeBinding.volumeSeekBar.progress = 0

        if (!TextUtils.isEmpty(imagePath)) {
            backgroundBitmap = decodeBitmapFile(File(imagePath))?.scaleToFrame(350, 500)
            themeBinding.cardView.background = BitmapDrawable(getResources(), backgroundBitmap)
        }
    }

    /**
     * Returns Unit when UCrop reported an output uri and null when it did not.
     */
    private fun getCropResultUri(result: Intent): Unit? {
        val uri = UCrop.getOutput(result)
        if (uri != null) {
            handleCroppedImage(uri)
            return Unit
        }
        return null
    }

    private fun updateUseButtons() {
        if (isPremium) {
            themeBinding.headerLayout.visibility = View.INVISIBLE
            themeBinding.labelFour.visibility = View.GONE
            themeBinding.labelTwo.visibility = View.VISIBLE
        } else {
            themeBinding.headerLayout.visibility = View.VISIBLE
            themeBinding.labelTwo.visibility = View.GONE
            themeBinding.labelFour.visibility = View.VISIBLE
        }
    }

    private fun setupClickListeners() {
        // labelFour redeems coins, labelTwo applies an already unlocked theme, and labelThree
        // shows the coin balance.
        themeBinding.labelFour.setOnClickListener { onRedeemClicked(it) }
        themeBinding.labelTwo.setOnClickListener { onUseThemeClicked(it) }

        RewardPreferenceManager().setEarnedCoinsToView(this, themeBinding.labelThree)
    }

    private fun onRedeemClicked(view: View) {
        onRedeemRewardClicked()
    }

    private fun onUseThemeClicked(view: View) {
        applyUnlockedTheme(true)
    }

    private fun setThemeIndexChangeHandler(position: Int, currentList: List<Int>) {
        onThemeSwiped(position, currentList)
    }

    /**
     * Renders on Dispatchers.Default and assigns the result on the caller's Main scope. Blur is
     * skipped when blurValue is 0 or less, and opacity is always applied.
     */
    private suspend fun applyBackgroundBitmap(bitmap: Bitmap) {
        Log.d("bitmap_Changges", "opactitysEEK:" + opacityValue + "blur" + blurValue)
        themeBinding.cardView.background = BitmapDrawable(
            resources,
            when {
                blurValue <= 0 -> withContext(Dispatchers.Default) {
                    bitmap.applyContrastOpacity(opacity = opacityValue)
                }
                else -> withContext(Dispatchers.Default) {
                    bitmap.blurBitmap(1f, blurValue)?.applyContrastOpacity(opacity = opacityValue)
                }
            }
        )
    }

    private fun createThemeViewModel(): ThemeViewModel = ThemeViewModel()

    /**
     * Builds the price text with two trailing spaces and replaces the last space with the coin
     * icon. The icon is 1.2 times the text size, so 40px text gives a 48px square. ALIGN_CENTER is
     * used only from API 29, where it exists; older versions use ALIGN_BASELINE.
     */
    private fun showCoinPrice(coins: Long) {

        val tv = themeBinding.labelFour

        val text = getString(R.string.unlock_for_coins, coins.toString())
        val spannable = SpannableStringBuilder(text)
            .append("  ") // space before icon
        // Load icon
        val drawable = ContextCompat.getDrawable(this, com.ixrovel.customthemelib.R.drawable.coin)?.mutate()
        // If the drawable cannot be loaded, the plain text is shown without an icon.
        drawable?.let { d ->
            // Make coin icon slightly larger
            val size = (tv.textSize * 1.2f).toInt()
            d.setBounds(0, 0, size, size)
            val coinSpan = ImageSpan(
                d,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ImageSpan.ALIGN_CENTER else ImageSpan.ALIGN_BASELINE
            )
            spannable.setSpan(coinSpan, spannable.length - 1, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        }
        tv.text = spannable
    }

    /**
     * Rebuilds both the pager and the strip from the current list. Locked gradient numbers are
     * turned into display positions plus 27. Example: 38 is index 11; with unlockedIndexes [3, 11,
     * 20] that is position 1, giving 28. Numbers whose index is not displayed map to -1 and are
     * dropped. With an empty unlockedIndexes, each number passes through unchanged.
     */
    private fun setupAllThemesRecyclerView() {
        val allThemes = getAvailableThemes()
        setupThemeSlider(allThemes)
        val recyclerGradientIndexes: List<Int> = gradientThemeIds
            .map { getThemeSliderIndex(it - 27) }
            .filter { it >= 0 }
            .map { it + 27 }
        val updatedGradientList = ArrayList(recyclerGradientIndexes)

        val themeAdapter = ThemeRecyclerViewAdapter(
            applicationContext,
            allThemes,
            premiumThemeSelected,
            gradientThemeSelected,
            updatedGradientList,
            object : ThemeRecyclerViewAdapter.ThemeAdapterItemClickListener {

                // Maps the tapped position to a theme index and updates the shared state. It then
                // moves the pager, whose page callback runs onThemeSwiped and recomputes the price
                // and buttons for the same item.
                override fun onItemSelected(position: Int, imageId: Int?) {
                    val themeIndex = getThemeIdAt(position)
                    setSlidePosition(themeIndex)
                    setSelectedThemeId(positionToThemeId[themeIndex])
                    // This label adds 25 without the second offset that onThemeSwiped applies from
                    // 62 up.
                    val i = themeIndex + 25
                    if (isPremiumThemeSelected()) {
                        FirebaseAnalyticsUtils.logEvent(
                            baseContext,
                            "THEME", "PREMIUM_THEME_INDEX",
                            "THEME_$selectedThemeId"
                        )
                    } else {
                        FirebaseAnalyticsUtils.logEvent(
                            baseContext,
                            "THEME_GRADIENT", "PREMIUM_THEME_INDEX",
                            "THEME_$i"
                        )
                    }
                    getCoroutineScope().launch { onThemeAdapterItemClick(imageId) }

                    imageId?.let {
                        setThemeIndex(themeIndex)
                        setSelectedThemeValue(it)
                    }

                    setCurrentThemeType(CurrentThemeType.GRADIENT)

                    themeBinding.pagerView.setCurrentItem(position)
                }

                override fun onGoldenChanged(isGolden: Boolean) {}
            }
        )

        themeBinding.recyclerView.adapter = themeAdapter
        themeBinding.recyclerView.adapter = themeAdapter

    }

    private fun onThemeAdapterItemClick(imageId: Int?) {
        imageId?.let { themeBinding.cardView.setBackgroundResource(it) }
    }

    /**
     * The inverse of getThemeIdAt. With an empty unlockedIndexes it returns the index unchanged;
     * otherwise it returns the index's position in that list, or -1 when the index is not
     * displayed. With [3, 7, 9], 7 gives 1 and 5 gives -1.
     */
    private fun getThemeSliderIndex(themeIndex: Int): Int {
        if (unlockedIndexes.isEmpty()) return themeIndex
        return unlockedIndexes.indexOf(themeIndex)
    }


    /**
     * With [3, 7, 9], position 1 gives 7. An empty list, or a position past its end, returns the
     * position itself.
     */
    private fun getThemeIdAt(displayPosition: Int): Int {
        return unlockedIndexes.getOrNull(displayPosition) ?: displayPosition
    }

    /**
     * onThemeSwiped(0) primes the preview, price and buttons for the first item before the adapter
     * is attached. The page callback captures this call's list, so swipes read from the list of
     * this setup.
     */
    private fun setupThemeSlider(themesToDisplay: List<Int>) {
        val transformer = CompositePageTransformer().apply {
            addTransformer(MarginPageTransformer(40))
            addTransformer { page, position -> this@ChangeAppTheme.transformPage(page, position) }
        }
        onThemeSwiped(0, themesToDisplay)
        sliderAdapter = SliderAdapter(ArrayList(themesToDisplay), this)

        themeBinding.pagerView.apply {
            adapter = sliderAdapter
            clipToPadding = false
            clipChildren = false
            // Keeps three pages on each side bound. With clipping turned off, neighbouring pages
            // stay visible beside the 40px margins.
            offscreenPageLimit = 3
            getChildAt(0)?.overScrollMode = View.OVER_SCROLL_NEVER
            setPageTransformer(transformer)
        }

        themeBinding.pagerView.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    setThemeIndexChangeHandler(position, themesToDisplay)
                }
            }
        )
    }

    private fun transformPage(page: View, position: Float) {

    }

    override fun openPremiumScreen() {
        // Launches the premium pack screen by intent action when isGameThemeEnabled, and shows the
        // offline status sheet otherwise.
        if (ThemeUtils.isGameThemeEnabled()) {
            startActivity(Intent("com.ixrovel.music.PremiumPackScreenNot"))
        } else {
            AppBottomSheetUtils.showOfflineStatusSheet(this)
        }
    }

    // ================= UNLOCK DIALOG =================
    private fun showUnlockDialog(isForGradient: Boolean) {
        // The dialog closes on an outside touch or on cancel. The underlined link opens the
        // premium screen, and the watch-ad row starts the rewarded unlock without dismissing the
        // dialog.
        val dialog = Dialog(this)
        dialog.setCanceledOnTouchOutside(true)

        val binding = RewardedAdDialogBinding.inflate(LayoutInflater.from(this))

        val unlockTextSpannable = SpannableString(getString(R.string.unlock_all_themes))
        unlockTextSpannable.setSpan(UnderlineSpan(), 0, unlockTextSpannable.length, 0)
        binding.unlockAllText.text = unlockTextSpannable

        binding.titleText.setPoppinsMediumFont()

        binding.unlockAllText.setOnClickListener {
            openPremiumScreen()
        }

        dialog.setContentView(binding.root)
        dialog.show()

        binding.cancelButton.setOnClickListener { dialog.dismiss() }

        binding.watchAdLayout.setOnClickListener { onRewardedUnlockClicked(isForGradient, dialog) }
    }

    /**
     * Reloads the unlocked set and makes both fields share it. Gradient mode goes through
     * onPremiumChanged(true), which records the unlock and restarts the app; premium mode saves
     * and applies the premium theme.
     */
    private fun applyUnlockedTheme(isFromRedeem: Boolean) {
        selectedThemeId = positionToThemeId[themeIndex]

        AppThemePrefrences.getStringSet(this, "UNLOCK_PREMIUM_THEME", null)?.let {
            unlockedPremiumThemes = it as HashSet<String>
            unlockedGradientThemes = unlockedPremiumThemes
        }

        if (gradientThemeSelected) {
            onPremiumChanged(true)
        } else {
            saveAndApplyPremiumTheme()
        }
    }

    /**
     * Writes THEME from slidePosition with +27, or +29 when themeIndex + 25 reaches 62. In
     * gradient mode, applyThemeByType then rewrites THEME through applyGradientTheme: with index 5
     * it first writes 32, then 30. When isPremium is true, "32" is added to the unlocked set,
     * which is the key updateThemeButtons checks, and the app restarts.
     */
    override fun onPremiumChanged(isPremium: Boolean) {
        AppThemePrefrences.saveBoolean(this, "NIGHT_MODE", false)
        AppThemePrefrences.saveBoolean(this, "GRADIANT_THEME", true)
        AppThemePrefrences.saveBoolean(this, "IS_PREMIUM_THEME", false)

        val themeId = if (themeIndex + 25 < 62) {
            slidePosition + 27
        } else {
            slidePosition + 29
        }
        AppThemePrefrences.saveInt(this, "THEME", themeId)

        AppThemePrefrences.getCache().apply {
            put("NIGHT_MODE", false)
            put("GRADIANT_THEME", true)
            put("IS_PREMIUM_THEME", false)
            put("THEME", themeId)
        }
        currentThemeType?.let {
            applyThemeByType(it, themeIndex, selectedThemeValue, isPremium)
        }

        if (isPremium) {
            unlockedGradientThemes.add(themeId.toString())
            AppThemePrefrences.putStringSet(this, "UNLOCK_PREMIUM_THEME", unlockedGradientThemes)
            restartApp()
        }
    }

    override fun onThemeChanged() {
        saveAndApplyPremiumTheme()
    }

    /**
     * Requires a non-null selectedThemeId. It records the unlock and writes the premium flags,
     * then applyThemeByType calls applyGradientTheme, which restarts and finishes. If global
     * gradient mode is on, that method's first branch rewrites THEME with the mapped gradient
     * number instead.
     */
    private fun saveAndApplyPremiumTheme() {
        unlockedPremiumThemes.add(selectedThemeId.toString())

        AppThemePrefrences.saveBoolean(this, "NIGHT_MODE", false)
        AppThemePrefrences.saveBoolean(this, "GRADIANT_THEME", false)
        AppThemePrefrences.saveBoolean(this, "IS_PREMIUM_THEME", true)
        AppThemePrefrences.saveInt(this, "THEME", selectedThemeId!!)
        AppThemePrefrences.putStringSet(this, "UNLOCK_PREMIUM_THEME", unlockedPremiumThemes)

        AppThemePrefrences.getCache().apply {
            put("NIGHT_MODE", false)
            put("GRADIANT_THEME", false)
            put("IS_PREMIUM_THEME", true)
            put("THEME", selectedThemeId)
        }

        FirebaseAnalyticsUtils.sendEvent(
            this,
            "BTN_Theme_Use",
            "Premium_Theme_Name",
            selectedThemeId.toString()
        )

        currentThemeType?.let {
            applyThemeByType(it, themeIndex, selectedThemeValue, false)
        }
    }

    private fun saveCustomThemeSettings() {
        // Nothing is saved when no model can be loaded; otherwise the current slider values and
        // both paths are written back.
        CustomThemeModel.load(this)?.apply {
            setBlur(blurValue)
            setOpacity(opacityValue)
            setImagePath(imagePath)
            setThemeImagePath(getCustomThemeImagePath())
            save(this@ChangeAppTheme)
        }
    }



    // ================= LOAD / RESTORE =================
    private fun loadUnlockedThemes() {
        // Both fields end up pointing at the same set object when the stored set exists; otherwise
        // they keep their empty sets.
        AppThemePrefrences.getStringSet(this, "UNLOCK_PREMIUM_THEME", null)?.let {
            unlockedPremiumThemes = it as HashSet<String>
            unlockedGradientThemes = unlockedPremiumThemes
        }
    }

    private fun restoreCustomTheme() {
        // Restores the custom preview and the sliders from the saved model. The progress is set
        // after backgroundBitmap is assigned, so the seek bar listener re-renders the preview with
        // the saved blur and opacity.
        adjustBlurOrOpacityLayout.visibility = View.VISIBLE
        themeBinding.bottomLayout.visibility = View.GONE

        CustomThemeModel.load(this)?.let { model ->
            if (!TextUtils.isEmpty(model.getImagePath())) {
                imagePath = model.getImagePath().toString()

                if (!TextUtils.isEmpty(imagePath)) {
                    backgroundBitmap = decodeBitmapFile(File(imagePath))?.scaleToFrame(350, 500)
                }

                themeBinding.cardView.background = BitmapDrawable(resources, backgroundBitmap)
                themeBinding.brightnessSeekBar.progress = model.getBlur()
                // Opacity is stored as a negative value, so it is negated back into slider
                // progress.
                themeBinding.volumeSeekBar.progress = -model.getOpacity()
            }
        }
    }

    // ================= REWARDS =================
    private fun loadRewardCoinsForTheme(themeId: Long) {
        // Starts from the default price and uses the per-theme value when themeDataMap has an
        // entry. Before collectThemeData delivers its first map, every theme shows the default.
        rewardCoins = RewardPreferenceManager().defaultCoins

        if (themeDataMap[themeId] != null) {
            val themeData = themeDataMap[themeId]
            rewardCoins = themeData?.rewardCoins ?: rewardCoins
        }
    }

    private fun collectThemeData() {
        // Triggers the load and then collects for as long as lifecycleScope is active, replacing
        // the whole map on each emission.
        lifecycleScope.launch {
            rewardViewModel.loadThemeData(this@ChangeAppTheme)

            rewardViewModel.themeDataFlow().collect { themeDataMap ->
                this@ChangeAppTheme.themeDataMap = themeDataMap
            }
        }
    }

    // ================= DIALOGS & CALLBACKS =================
    override fun onRewardedAdClosed() {
        // A closed rewarded ad always grants 500 coins through onRewardAdDisplayComplete.
        onRewardAdDisplayComplete()
    }

    /**
     * A gradient unlock is keyed by slidePosition + 27; a premium unlock is keyed by
     * selectedThemeId, which must be non-null here.
     */
    private fun onRewardedUnlockClicked(isForGradient: Boolean, dialog: Dialog) {
        if (ThemeUtils.isGameThemeEnabled()) {
            if (isForGradient) {
                showRewardedAds(
                    false,
                    unlockedGradientThemes,
                    slidePosition + 27,
                    false,
                    isForGradient,
                    this,
                    false
                )
            } else {
                showRewardedAds(
                    false,
                    unlockedPremiumThemes,
                    selectedThemeId!!,
                    false,
                    isForGradient,
                    this, false
                )
            }
        } else {
            AppBottomSheetUtils.showOfflineStatusSheet(this)
        }
    }

    private fun showRewardExchangeFail(unlockForFreeCallback: () -> Unit) {
        // The dialog is shown only while the activity is alive.
        if (ThemeUtils.isActivityAlive(this)) {
            if (rewardExchangeFailDialog == null) {
                rewardExchangeFailDialog = RewardExchangeFailDialog(this, unlockForFreeCallback)
            }
            rewardExchangeFailDialog!!.show()
        }
    }

    // ================= LIFECYCLE & HELPERS =================

    private fun onSwipeComplete(backgroundResId: Int) {
        // Runs in the Main scope launched by onThemeSwiped.
        themeBinding.cardView.setBackgroundResource(backgroundResId)
    }

    /**
     * For gradient, indexes past the end of themeList are dropped, so the result can be shorter
     * than unlockedIndexes.
     */
    private fun getAvailableThemes(): List<Int> = when {
        unlockedIndexes.isEmpty() -> themeList  // premium: unlockedIndexes empty
        else -> unlockedIndexes.mapNotNull { i -> themeList.getOrNull(i) }
    }

    /**
     * Identifies the slider by this module's sb_opacity and sb_blur ids. Progress 40 on the
     * opacity slider becomes -40; negative blur values are ignored. Each change launches a new
     * render from backgroundBitmap.
     */
    override fun onProgressChanged(seekBar: SeekBar?, seekValue: Int, fromUser: Boolean) {
        if (seekBar != null && seekBar.id == com.ixrovel.customthemelib.R.id.sb_opacity) {
            opacityValue = -1 * seekValue
            coroutineScope.launch {
                backgroundBitmap?.let { applyBackgroundBitmap(it) }
            }
        } else if (seekBar != null && seekBar.id == com.ixrovel.customthemelib.R.id.sb_blur) {
            if (seekValue >= 0) {
                blurValue = seekValue
                coroutineScope.launch {
                    backgroundBitmap?.let { applyBackgroundBitmap(it) }
                }
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {}

    private fun onUsePremiumThemeClicked() {
        if (ThemeUtils.isGameThemeEnabled()) {
            if (gradientThemeSelected) {
                showRewardedAds(
                    false,
                    unlockedGradientThemes,
                    slidePosition + 27,
                    false,
                    true,
                    this,
                    false
                )
            } else {

                showRewardedAds(
                    false,
                    unlockedPremiumThemes,
                    selectedThemeId!!,
                    false,
                    false,
                    this,
                    false
                )
            }
        } else {
            AppBottomSheetUtils.showOfflineStatusSheet(this)
        }
    }

    /**
     * themeType has to be read before observeThemeData, which branches on it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setThemeBinding(ActivityThemeBinding.inflate(layoutInflater))
        setContentView(themeBinding.root)

        try {
            // From API 30, draws behind the system bars and hides the navigation bar until it is
            // swiped in; any error from these calls is swallowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                window.setDecorFitsSystemWindows(false)
                window.insetsController?.hide(WindowInsets.Type.navigationBars())
                window.insetsController?.systemBarsBehavior =
                    WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } catch (_: Throwable) {
        }

        positionToThemeId.apply {
            put(0, 1000); put(1, 1001); put(2, 1002); put(3, 1003); put(4, 1004)
            put(5, 1005); put(6, 1006); put(7, 1007); put(8, 1008); put(9, 1009)
            put(10, 1010); put(11, 1011)
        }

        gradientThemeIds.apply {
            add(28); add(30); add(33); add(37); add(38); add(39); add(42); add(45)
            add(46); add(50); add(51); add(52); add(56); add(65)
        }

        // A missing extra leaves themeType null, which lands in the else branch with both flags
        // false.
        themeType = intent?.getStringExtra("THEME_TYPE")

        when (themeType) {
            "PREMIUM" -> {
                premiumThemeSelected = true
                themeBinding.labelOne.text = getString(R.string.premium_themes)
            }

            "GRADIENT" -> {
                gradientThemeSelected = true
                themeBinding.labelOne.text = getString(R.string.theme)
            }

            else -> {
                gradientThemeSelected = false
                premiumThemeSelected = false
            }
        }

        window?.statusBarColor = Color.parseColor("#121212")
        // Also sets adjustBlurOrOpacityLayout, which the CUSTOM branch below uses.
        observeThemeData()
        themeBinding.themeImage.setBackgroundResource(R.drawable.video_app_screen_white)

        if (themeType == "CUSTOM") {
            currentThemeType = CurrentThemeType.CUSTOM
            adjustBlurOrOpacityLayout.visibility = View.VISIBLE
            themeBinding.bottomLayout.visibility = View.GONE
            themeBinding.footerLayout.visibility = View.VISIBLE

            // With a saved custom image, the preview is forced to custom and the sliders are
            // restored. Otherwise a pending flag is consumed once and opens the gallery.
            if (!TextUtils.isEmpty(getCustomThemeImagePath())) {
                applyCurrentTheme(true)
                restoreCustomTheme()
            } else if (ThemeUtils.isPremiumPending) {
                ThemeUtils.isPremiumPending = false
                pickImageFromGallery()
            }
        } else {
            themeBinding.footerLayout.visibility = View.GONE
        }

        themeBinding.labelFive.setOnClickListener(this)
        loadAds()
        setToolbarFont()
        setupChangeCoverButton()
        setupClickListeners()
        collectThemeData()
        loadUnlockedThemes()

        themeBinding.headerLayout.setOnClickListener { view -> onRewardViewClicked(view) }

        // True only when the launching intent carries this extra as true; closeScreen then opens
        // NewThemeActivity before finishing.
        openNewThemeOnBack =
            intent?.getBooleanExtra(ThemeUtils.openThemeActivityAction, false) == true
    }

}
