/*
 * Runs the limited-time premium offer screen and, in its companion, decides at startup whether to
 * open the home screen, a pro bundle screen or this offer screen. That decision uses remote offer
 * data, the premium flag, whether an interstitial was shown, and the last offer deadline already
 * shown. In onCreate the remote premium data is loaded on the IO dispatcher, and then, back on the
 * main thread, the countdown, the texts, colors and images, and billing are set up in that order.
 * Billing observers replace the configured prices with store prices, and purchase events open
 * retry or pending sheets or restart the app. The back key goes through a feedback dialog shown on
 * selected openings, which are counted in preferences. An intent carrying the open-activity key
 * instead makes this activity open a music or video player after 300 ms and finish.
 */
package com.ixrovel.music

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.velvodor.fenster.activity.MyApplication
import com.ixrovel.music.constant.Constants
import com.ixrovel.music.dialog.showRestoreDialog
import com.ixrovel.music.dialog.showRestoreSuccessDialog
import com.ixrovel.music.faq.PrivacyPolicy
import com.ixrovel.music.feedback.LtoFeedbackDialog
import com.ixrovel.music.hamburger.BaseActivity
import com.ixrovel.music.paid.OnPurchasedNotifyListener
import com.ixrovel.music.paid.PackDataHolder
import com.ixrovel.music.paid.QueryPurchaseAsyTask
import com.ixrovel.music.paid.SubPackDataHolder
import com.ixrovel.music.paid.billingstorage.AugmentedSkuDetails
import com.ixrovel.music.paid.viewmodel.BillingModelFactory
import com.ixrovel.music.paid.viewmodel.BillingViewModel
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.BaseActivityParent
import com.ixrovel.themelibrary.EntryInterstitialSingletone
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.FullScreenNativeAdUtils
import com.ixrovel.themelibrary.InterstitialAdAsBackFillContainer
import com.ixrovel.themelibrary.LocaleTextUtils
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.databinding.LtoScreenNewBinding
import com.ixrovel.themelibrary.paidDataClass.PremiumDataClass
import com.ixrovel.themelibrary.logThrowable
import es.dmoral.toasty.Toasty
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.MutableLiveData
import com.ixrovel.utils.AppUtils

/**
 * Implements OnPurchasedNotifyListener to receive restore results and TimerFinishListener to
 * receive the end of the offer countdown.
 */
class LtoActivity : BaseActivityParent(), OnPurchasedNotifyListener,
    CountDownTimerHelper.TimerFinishListener {
    private var subsSkuDetails: List<AugmentedSkuDetails>? = null
    private var inAppSkuDetails: List<AugmentedSkuDetails>? = null
    private var billingViewModel: BillingViewModel? = null
    private var selectedSkuDetails: AugmentedSkuDetails? = null
    private var premiumData: PremiumDataClass? = null
    private var fromNotification: Boolean = false
    private var fromLaunch: Boolean = false
    private var offerExpired: Boolean = false
    /**
     * Number of times this screen has been opened, read from preferences and incremented by
     * loadFeedbackCount; matched against premiumIds in handleBackPress.
     */
    private var feedbackCount = 0
    private var offerTimer: CountDownTimer? = null
    private var pulseAnimator: ObjectAnimator? = null
    /**
     * Once true, back presses skip the feedback dialog; it is set after each back press, by the
     * dialog callback, and from a stored preference.
     */
    private var showDialogAgain : Boolean = false
    /**
     * Opening counts on which the feedback dialog may appear, taken from remote config;
     * binarySearch in handleBackPress assumes they are in ascending order.
     */
    private var premiumIds : Array<Int>? = null
    /**
     * Used only in the player mode: setting it to true triggers the observer in
     * openRequestedPlayer, which starts the player.
     */
    private val mLastToOpenObservable = MutableLiveData<Boolean>()
    /**
     * Initialized only in openRequestedPlayer; the normal offer screen never touches it.
     */
    private lateinit var fileActivityResultHandler: FileActionResultLauncher

    /**
     * Inflated on first access, which happens in onCreate after super.onCreate, and then kept for
     * the life of the activity.
     */
    private val binding: LtoScreenNewBinding by lazy {
        createBinding()
    }

    companion object {

        /**
         * Parses with SimpleDateFormat in the device's default time zone and locale. Null, empty
         * or unparseable input returns 0, and callers treat 0 as no offer because it is never
         * later than the current time.
         */
        fun parseDateToMillis(strDate: String? = "", dateFormat: String = "yyyy-MM-dd HH:mm:ss"): Long {
            try {
                if (!TextUtils.isEmpty(strDate)) {
                    val gmtSdf = SimpleDateFormat(dateFormat)
                    try {
                        val date = gmtSdf.parse(strDate!!)


                        if (date != null) {
                            return date.time
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (th: Throwable) {
            }

            return 0L
        }

        fun launch(context: FragmentActivity?) {
                Log.d("lto_tag", "launch: ")
                // Remote config and preference reads run on the IO dispatcher, and navigation
                // switches back to Main below. The calling activity is finished in every branch.
                context?.lifecycleScope?.launch(Dispatchers.IO) {
                    // 0: home screen, 1: pro bundle, 2: limited time offer
                    var targetState = 0
                    if (ThemeUtils.isGameThemeEnabled()) {
                        val pdc = RemotConfigUtils.getLtoPremiumData(context)
                        if (pdc != null && !TextUtils.isEmpty(pdc.offerEndDate)) {
                            // Parse the date string to milliseconds
                            val millisLong = parseDateToMillis(pdc.offerEndDate, "yyyy-MM-dd HH:mm:ss")

                            // Each deadline is shown at most once. For example, with a parsed
                            // deadline of 5000 and a stored last-shown value of 0, the offer opens
                            // and 5000 is saved; on the next launch 5000 < 5000 is false, so the
                            // home screen opens until a later deadline arrives.
                            if (!ThemeUtils.isPremiumFlagSet(context) &&
                                millisLong > System.currentTimeMillis() && // Must be before the deadline
                                !ThemeUtils.isInterstitialShown &&
                                AppThemePrefrences.getLtoLastShown(context) < millisLong
                            ) {
                                // Remember this offer as shown, in preferences and in the in-memory config
                                AppThemePrefrences.saveLong(context, "lto_last_shown", millisLong)
                                AppThemePrefrences.getAppConfig()["lto_last_shown"] = millisLong

                                // The offer is recorded as shown before this check, so if the
                                // activity is no longer alive the deadline is still consumed and
                                // the target stays at the home screen.
                                if (ThemeUtils.isActivityAlive(context)) {
                                    targetState = if (pdc.isProBundle) 1 else 2
                                }
                            }
                        }
                    }
                    withContext(Dispatchers.Main) {
                        when (targetState) {
                            0 -> {
                                context.startActivity(Intent(context, BaseActivity::class.java))
                                context.finish()
                            }
                            1 -> {
                                Log.d("lto_tag", "launch extra: ")
                                val intent =
                                    Intent(context, com.ixrovel.music.ProBundleActivity::class.java)
                                intent.putExtra("FROM_LAUNCH", true)
                                Log.d("lto_tag", "launch: ")
                                context.startActivity(intent)
                                context.finish()
                            }
                            2 -> {
                                Log.d("lto_tag", "launch 2 : ")
                                val intent = Intent(context, LtoActivity::class.java)
                                Log.d("lto_tag", "launch 3 : ")
                                intent.putExtra("FROM_LAUNCH", true)
                                context.startActivity(intent)
                                context.finish()
                            }
                        }
                    }
                }

        }

        /**
         * Unlike launch, this does no eligibility check beyond the theme flag and always opens one
         * of the two offer screens, for request code 8754; LtoActivity reports RESULT_OK to the
         * caller after a successful purchase.
         */
        fun launchForClick(context: FragmentActivity?) {
            context?.lifecycleScope?.launch(Dispatchers.IO){
                if(ThemeUtils.isGameThemeEnabled()){
                    val pdc = RemotConfigUtils.getLtoPremiumData(context)
                    withContext(Dispatchers.Main){
                        if(pdc.isProBundle){
                            context.startActivityForResult(Intent(context, com.ixrovel.music.ProBundleActivity::class.java),8754)

                        }else{
                            context.startActivityForResult(Intent(context, LtoActivity::class.java),8754)
                        }
                    }
                }
            }

        }


        /**
         * Applies the same eligibility rules as the single-argument launch; the only difference is
         * that the home-screen branch forwards the caller's flags as intent extras.
         */
        fun launch(
            context: FragmentActivity?,
            fromNotification: Boolean,
            fromMusic: Boolean,
            openBottomSheet: Boolean,
            isSlidingOpen: Boolean,
            fromVideoDeepLink: Boolean,
        ){
            context?.lifecycleScope?.launch(Dispatchers.IO){
                // 0: home screen, 1: pro bundle, 2: limited time offer
                var targetState = 0
                if (ThemeUtils.isGameThemeEnabled()) {
                    val pdc = RemotConfigUtils.getLtoPremiumData(context)
                    if (pdc != null && !TextUtils.isEmpty(pdc.offerEndDate)) {
                        // Parse the date string to milliseconds
                        val millisLong = parseDateToMillis(pdc.offerEndDate, "yyyy-MM-dd HH:mm:ss")

                        if (!ThemeUtils.isPremiumFlagSet(context) &&
                            millisLong > System.currentTimeMillis() && // Must be before the deadline
                            !ThemeUtils.isInterstitialShown &&
                            AppThemePrefrences.getLtoLastShown(context) < millisLong
                        ) {
                            // Remember this offer as shown, in preferences and in the in-memory config
                            AppThemePrefrences.saveLong(context, "lto_last_shown", millisLong)
                            AppThemePrefrences.getAppConfig()["lto_last_shown"] = millisLong

                            if (ThemeUtils.isActivityAlive(context)) {
                                targetState = if (pdc.isProBundle) 1 else 2
                            }
                        }
                    }
                }

                withContext(Dispatchers.Main){
                    when(targetState){
                        0 ->{
                            val intent = Intent(context, BaseActivity::class.java)
                            intent.putExtra("FROM_NOTIFICATION", fromNotification)
                            intent.putExtra("FROM_MUSIC", fromMusic)
                            intent.putExtra("OPEN_PLAYLIST_BOTTOM_SHEET", openBottomSheet)
                            intent.putExtra("IS_SLIDING_OPEN_WIDGET", isSlidingOpen)
                            intent.putExtra("FROM_DEEPLINK", fromVideoDeepLink)
                            context.startActivity(intent)
                            context.finish()
                        }
                        1 ->{
                            val intent =
                                Intent(context, com.ixrovel.music.ProBundleActivity::class.java)
                            intent.putExtra("FROM_LAUNCH", true)
                            context.startActivity(intent)
                            context.finish()
                        }
                        2 ->{
                            val intent = Intent(context, LtoActivity::class.java)
                            intent.putExtra("FROM_LAUNCH", true)
                            context.startActivity(intent)
                            context.finish()
                        }
                    }
                }
            }

        }

        /**
         * Calls showProBundle with the configured discount or showLtoFab on the main thread when a
         * premium badge should be visible; nothing is called when the badge is disabled, the theme
         * flag is off, the user is premium, the deadline has passed, or the badge was dismissed
         * recently.
         */
        fun showPremiumFab(context: FragmentActivity?, showLtoFab: () -> Unit , showProBundle :  (String?) -> Unit) {

            // This remote config check runs on the calling thread before any coroutine is started.
            if (!RemotConfigUtils.isLtoBundleBadgeEnabled(context)) return

            context?.lifecycleScope?.launch(Dispatchers.IO) {

                if (!ThemeUtils.isGameThemeEnabled()) return@launch

                val pdc = RemotConfigUtils.getLtoPremiumData(context)

                // The pro bundle and the limited-time offer keep separate dismissal times, so
                // dismissing one does not hide the other.
                val banTimeInMillis =if(pdc.isProBundle) {
                    AppThemePrefrences.getProBundleTime(context)
                } else{
                    AppThemePrefrences.getLtoBadgeCancelTime(context)
                }
                // The ban window is 3,600,000 × 2 = 7,200,000 ms. For example, a badge dismissed
                // 3,600,000 ms ago is still hidden, while one dismissed 8,000,000 ms ago is shown
                // again; a stored time of 0 means it was never dismissed.
                val isBanned =
                    banTimeInMillis > 0 &&
                            (System.currentTimeMillis() - banTimeInMillis <= (3600_000 * 2))

                if (isBanned) return@launch
                if (TextUtils.isEmpty(pdc?.offerEndDate)) {
                    return@launch
                }
                // Parse the date string to milliseconds
                val millisLong = parseDateToMillis(pdc?.offerEndDate, "yyyy-MM-dd HH:mm:ss")

                // Unlike launch, the last-shown deadline is not checked here, so the badge can
                // appear even after the offer screen has been shown for this deadline.
                val shouldShowPack =
                    !ThemeUtils.isPremiumFlagSet(context) &&
                            millisLong > System.currentTimeMillis()

                if (shouldShowPack) {
                    withContext(Dispatchers.Main) {
                        if(pdc.isProBundle)
                            showProBundle(pdc.discount)
                        else
                            showLtoFab()
                    }
                }
            }
        }
    }

    /**
     * When opened from the inbox, this screen just finishes and returns to it. Otherwise the home
     * screen starts in a new task that clears the stack, because an offer reached from a
     * notification may have no activity below it.
     */
    private fun openHomeFromNotification() {
        val isFromInbox = intent.getBooleanExtra("FROM_INBOX", false)
        if (isFromInbox){
            finish()
            return
        }
        val intent = Intent(this, BaseActivity::class.java)
        intent.putExtra("FROM_NOTIFICATION", true)
        intent.addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
        )
        startActivity(intent)
        finish()
    }

    /**
     * When ThemeUtils.isGameThemeEnabled() is false, an offline bottom sheet is shown instead of
     * the policy page; the same check guards the terms, restore and purchase actions.
     */
    private fun openPrivacyPolicy() {
        if(ThemeUtils.isGameThemeEnabled()){
            val intent = Intent(this, PrivacyPolicy::class.java)
            intent.putExtra("toolbar", "Privacy policy")
            intent.putExtra("url", Constants.PRIVACY_POLICY_URL)
            startActivity(intent)
        }else{
            ThemeUtils.showOfflineBottomSheet(this)
        }
    }

    // -------------------- REMOTE CONFIG APPLY --------------------
    private fun bindPremiumData() {
        // Each text field has three states: an empty string hides its view, null leaves the
        // layout's default text alone, and any other value is shown after going through
        // LocaleTextUtils with a string resource as the fallback.
        premiumData?.let { e ->

            // HEAD 1
            if (e.head1Text == "") {
                binding.tvHead1.visibility = View.GONE
            } else if (!e.head1Text.isNullOrEmpty()) {
                binding.tvHead1.visibility = View.VISIBLE
                binding.tvHead1.text = LocaleTextUtils.getLocalizedText(this, e.head1Text, com.ixrovel.themelibrary.R.string.lto_head_1)
                if(e.head1Color.isNullOrEmpty() == false){
                    try {
                        binding.tvHead1.setTextColorFromString(e.head1Color)
                    }catch (e : Exception){
                        e.printStackTrace()
                    }

                }
            }

            // HEAD 2
            if (e.head2Text == "") {
                binding.tvHead2.visibility = View.GONE
            } else if (!e.head2Text.isNullOrEmpty()) {
                binding.tvHead2.visibility = View.VISIBLE
                binding.tvHead2.text = LocaleTextUtils.getLocalizedText(this, e.head2Text, com.ixrovel.themelibrary.R.string.lto_head_2)
                if(e.head2Color.isNullOrEmpty() == false){
                    try {
                        binding.tvHead2.setTextColorFromString(e.head2Color)
                    }catch (e : Exception){
                        e.printStackTrace()
                    }
                }
            }

            // HEAD 3
            if (e.head3Text == "") {
                binding.tvHead3.visibility = View.GONE
            } else if (!e.head3Text.isNullOrEmpty()) {
                binding.tvHead3.visibility = View.VISIBLE
                binding.tvHead3.text = LocaleTextUtils.getLocalizedText(this, e.head3Text, com.ixrovel.themelibrary.R.string.ad_free)
                if(e.head3Color.isNullOrEmpty() == false){
                    try {
                        binding.tvHead3.setTextColorFromString(e.head3Color)
                    }catch (e : Exception){
                        e.printStackTrace()
                    }
                }
            }

            // Offer active until
            if (e.offerMessage == "") {
                binding.tvOfferMsgLto.visibility = View.GONE
            } else if (!e.offerMessage.isNullOrEmpty()) {
                binding.tvOfferMsgLto.visibility = View.VISIBLE
                binding.tvOfferMsgLto.text = LocaleTextUtils.getLocalizedText(this, e.offerMessage, com.ixrovel.themelibrary.R.string.offer_ends_in)
                if(e.offerMessageColor.isNullOrEmpty() == false){
                    try {
                        binding.tvOfferMsgLto.setTextColorFromString(e.offerMessageColor)
                    }catch (e : Exception){
                        e.printStackTrace()
                    }
                }
            }
            // These calls need no try block because setTextColorFromString already catches bad
            // color strings and returns early on null or empty ones.
            if(e.timerColor.isNullOrEmpty() == false){
                binding.tvTimer.setTextColorFromString(e.timerColor)
            }
            if(e.actualPriceColor.isNullOrEmpty() == false){
                binding.tvActualPrice.setTextColorFromString(e.actualPriceColor)
            }
            if(e.showPriceColor.isNullOrEmpty() == false){
                binding.tvShowPriceLto.setTextColorFromString(e.showPriceColor)
            }

            if(e.onceTextColor.isNullOrEmpty() == false){
                binding.tvOnce.setTextColorFromString(e.onceTextColor)
            }


            // ---- BACKGROUNDS / TINTS ----
            if (e.offerBoxColor.isNullOrEmpty() == false) {
                try {
                    binding.viewOfferBox.backgroundTintList =
                        ColorStateList.valueOf(Color.parseColor(e.offerBoxColor))
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }

            if (e.continueBgColor.isNullOrEmpty() == false) {
                try {
                    binding.tvContinue.backgroundTintList =
                        ColorStateList.valueOf(Color.parseColor(e.continueBgColor))
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }

            if (e.continueTextColor.isNullOrEmpty() == false) {
                binding.tvContinue.setTextColorFromString(e.continueTextColor)
            }

            if (e.closeBgColor.isNullOrEmpty() == false) {
                try {
                    binding.tvCloseLto.backgroundTintList =
                        ColorStateList.valueOf(Color.parseColor(e.closeBgColor))
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }

            // Without a top image URL, the default drawable is shown only when there is no
            // background image either; with a background image it stays hidden unless that image
            // fails to load.
            if(TextUtils.isEmpty(e.topImageUrl)){
                if (TextUtils.isEmpty(e.backgroundImageUrl)) {
                    binding.imgOfferTop.visibility = View.VISIBLE
                    binding.imgOfferTop.setImageResource(com.ixrovel.themelibrary.R.drawable.lto_img_new)
                }else{
                    binding.imgOfferTop.visibility = View.GONE
                }
            }else{
                binding.imgOfferTop.visibility = View.VISIBLE

                Glide.with(this)
                    .load(e.topImageUrl)
                    .placeholder(com.ixrovel.themelibrary.R.drawable.lto_img_new)
                    .error(com.ixrovel.themelibrary.R.drawable.lto_img_new)
                    .into(binding.imgOfferTop)
            }

            if (!TextUtils.isEmpty(e.backgroundImageUrl)) {
                // A CustomTarget is used because the drawable becomes the root view's background
                // rather than the content of an ImageView.
                Glide.with(this).asDrawable().load(e.backgroundImageUrl).into(object : CustomTarget<Drawable>(){
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        binding.root.background = resource
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                    // When the background image fails and no top image was configured, the default
                    // top image is restored so the screen is not left without artwork.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        if(TextUtils.isEmpty(e.topImageUrl)){
                            binding.imgOfferTop.visibility = View.VISIBLE
                            binding.imgOfferTop.setImageResource(com.ixrovel.themelibrary.R.drawable.lto_img_new)
                        }
                    }
                })

            }

        }

        // Runs even when premiumData is null; the billing observers call it again once store
        // prices arrive.
        updatePriceTexts()

        binding.tvContinue.setOnClickListener {
            if(ThemeUtils.isGameThemeEnabled()) {
                FirebaseAnalyticsUtils.logEvent(this, "UP_BTN_LTO_SCREEN")
                // Both fields are force-unwrapped, so tapping continue requires the remote data to
                // include subscriptionType and packId.
                purchasePack(premiumData?.subscriptionType!!, premiumData?.packId!!)
            }else{
                ThemeUtils.showOfflineBottomSheet(this)
            }
        }
    }

    /**
     * The feedback dialog is shown only when this opening's count is listed in premiumIds, ads are
     * not disabled for the user, and showDialogAgain is false. For example, with premiumIds [1,
     * 3], the dialog can appear on the first and third openings. Otherwise the screen returns to
     * home, either as after a notification or, when started at launch, by opening BaseActivity
     * first.
     */
    private fun handleBackPress(fromNoti: Boolean) {
        var isFeedbackEnabled = false
        premiumIds?.let {
            // binarySearch returns a non-negative index only on an exact match, and its result is
            // only meaningful when the array is sorted ascending.
            if(it.binarySearch(feedbackCount) >= 0)
                isFeedbackEnabled = true
        }

        if (isFeedbackEnabled && !ThemeUtils.isAdsDisabledForUser(this) && !showDialogAgain) {
            LtoFeedbackDialog(::showDialog).show(supportFragmentManager, "LTO_FEEDBACK_DIALOG")
        } else {
            if (fromNoti) {
                openHomeFromNotification()
            } else {
                if(fromLaunch){
                    startActivity(Intent(this,BaseActivity::class.java))
                }
                finish()
            }
        }
    }

    /**
     * Passed to LtoFeedbackDialog as its callback. It blocks further dialogs, waits 400 ms and
     * then leaves for the home screen.
     */
    private fun showDialog() {
        showDialogAgain = true
        lifecycleScope.launch {
            delay(400)
            withContext(Dispatchers.Main) {
                if (fromNotification) {
                    openHomeFromNotification()
                } else {
                    startActivity(Intent(this@LtoActivity, BaseActivity::class.java))
                    finish()
                }
            }
        }
    }


    /**
     * With i == 2 the sheet shows the pending-purchase text and OK only dismisses it; any other
     * value makes OK restart the app. The only caller in this file passes 2.
     */
    private fun showPendingSheet(activity: Activity, i: Int) {
        if (!ThemeUtils.isActivityAlive(this)) return
        val dialog = BottomSheetDialog(activity)
        val sheetView: View =
            activity.layoutInflater.inflate(com.ixrovel.themelibrary.R.layout.premium_congrates_bs, null)
        dialog.setContentView(sheetView)
        if(ThemeUtils.isActivityAlive(activity))
            dialog.show()
        // The sheet's views are looked up through the dialog, which searches its content view, so
        // they resolve only after setContentView above.
        val ok: Button? = dialog.findViewById(ralsalix.loremar.lmvideodownloader.R.id.ok)
        if (i == 2) {
            val tx = sheetView.findViewById<TextView>(com.ixrovel.music.videoplayer.R.id.message)
            tx.setText(com.ixrovel.themelibrary.R.string.pending_pack_text)
            ok?.text = getString(com.ixrovel.themelibrary.R.string.ok)
        }
        val exit: ImageView? = dialog.findViewById(ralsalix.loremar.lmvideodownloader.R.id.bs_cancel)
        exit?.setOnClickListener {
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }
        ok?.setOnClickListener {
            dialog.dismiss()
            if (i != 2) {
                ThemeUtils.restartApp(this@LtoActivity)
            }
        }
    }

    /**
     * OK dismisses the sheet and restarts the purchase flow for the last selected SKU; if no SKU
     * was ever selected, nothing more happens.
     */
    private fun showRetrySheet(activity: Activity) {
        try {
            if (!ThemeUtils.isActivityAlive(this)) {
                return
            }
            val sheetView: View = activity.layoutInflater.inflate(com.ixrovel.themelibrary.R.layout.premium_retry_bs, null)
            val dialog = BottomSheetDialog(activity)
            dialog.setContentView(sheetView)
            dialog.show()

            val bsCancel: ImageView? = dialog.findViewById(ralsalix.loremar.lmvideodownloader.R.id.bs_cancel)
            bsCancel?.setOnClickListener {
                dialog.dismiss()
            }
            val cancel: View? = dialog.findViewById(com.ixrovel.music.videoplayer.R.id.cancel)
            cancel?.setOnClickListener {
                dialog.dismiss()
            }
            dialog.setCanceledOnTouchOutside(true)
            val ok: Button? = dialog.findViewById(ralsalix.loremar.lmvideodownloader.R.id.ok)
            ok?.setOnClickListener {
                dialog.dismiss()
                selectedSkuDetails?.let { launchPurchase(it) }
            }
        } catch (ignored: Throwable) {
        }
    }

    /**
     * Posting delays the first run until the view has been laid out, so runShimmer reads its real
     * width instead of 0.
     */
    private fun startShimmer(view: View) {
        view.post { runShimmer(view) }
    }

    /**
     * One cycle grows the view from its horizontal center while it fades in (500 ms) and then
     * fades it out (500 ms). When the set ends, startShimmer posts the next cycle, so the effect
     * repeats every second with no stored reference for stopping it.
     */
    private fun runShimmer(view: View) {
        val width = view.width.toFloat()

        view.pivotX = width / 2f
        view.scaleX = 0f
        view.alpha = 0f

        val grow = ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 0f, 1f),
            PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f)
        ).apply { duration = 500 }

        val fade = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f)
            .apply { duration = 500 }

        AnimatorSet().apply {
            playSequentially(grow, fade)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    startShimmer(view)
                }
            })
            start()
        }
    }

    /**
     * Scales the button between 1.0 and 1.05 and back every 500 ms with no end. The animator is
     * kept in pulseAnimator so onDestroy can cancel it.
     */
    private fun startPulse(button: View) {
        val anim = ObjectAnimator.ofPropertyValuesHolder(
            button,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.05f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.05f)
        ).apply {
            duration = 500
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
        }
        pulseAnimator = anim
        anim.start()
    }

    /**
     * The countdown length is the deadline minus the current time; a deadline one hour away gives
     * 3,600,000 ms. When it ends, CountDownTimerHelper calls onTimerFinished on this activity.
     */
    private fun startOfferTimer(offerEndMillis: Long) {
        if (offerEndMillis > 0) {
            offerTimer = CountDownTimerHelper(this).apply {
                setTimerFinishListener(this@LtoActivity)
            }.setDoubleDigitTimerForTextView(
                offerEndMillis - Date().time,
                binding.tvTimer,
                true
            )
        } else {
            // A deadline of 0, meaning it was missing or could not be parsed, is treated as
            // already expired.
            binding.tvTimer.text = "00h : 00m : 00s"
            offerExpired = true
        }
    }

    /**
     * Opens the terms page in the in-app web view; any exception while starting it is swallowed.
     */
    private fun openWebPage() {
        try {
            if(ThemeUtils.isGameThemeEnabled()) {
                val intent = Intent(this, GenericWebViewActivity::class.java)
                intent.putExtra("URL", "https://policy.example/")
                startActivity(intent)
            }else{
                ThemeUtils.showOfflineBottomSheet(this)
            }
        } catch (ignored: Throwable) {
        }
    }

    /* ---------------- HELPERS ---------------- */

    private fun TextView.setTextColorFromString(colorString: String?) {
        // Null or empty strings leave the current color, and strings Color.parseColor cannot read
        // are logged and ignored.
        if (colorString.isNullOrEmpty()) return
        try {
            this.setTextColor(Color.parseColor(colorString))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Both prices are cut at the first dot. For example, a price of "199.00" on a Monthly plan
     * shows "199 / " followed by the localized monthly label and a fixed suffix, and an original
     * price of "499.00" shows "499".
     */
    private fun updatePriceTexts() {
        val offer = premiumData
        val priceText = offer?.price
        val originalText = offer?.originalPrice

        priceText?.let {
            binding.tvActualPrice.text =
                "${it.substringBefore(".")} / ${getPlanName()} \uD83D\uDC9D"
        }

        originalText?.let {
            binding.tvShowPriceLto.text = it.substringBefore(".")
        }


        // Always set: when the discount cannot be computed, the formatted string receives an empty
        // percentage.
        binding.tvSavePercentLto.text =
            getString(com.ixrovel.themelibrary.R.string.discount_off, calculateDiscountPercent(priceText, premiumData?.originalPrice))

        // Applied only when free trial days are configured; otherwise tvOnce keeps its layout
        // text.
        if(!TextUtils.isEmpty(offer?.freeTrialDays)){
            binding.tvOnce.text =  getString(com.valvivia.premium.R.string.days_free_trial, premiumData?.freeTrialDays)
        }
    }
    /**
     * Used only by the lazy binding property, so the layout is inflated once per activity.
     */
    private fun createBinding(): LtoScreenNewBinding {
        return LtoScreenNewBinding.inflate(layoutInflater)
    }

    /**
     * Keeps only the digits of each price, so decimal points and currency signs are removed. For
     * example, "199.00" and "499.00" become 19900 and 49900, and (49900 − 19900) × 100 / 49900 =
     * 60 with integer division, giving "60%". Digit strings too long for an Int throw
     * NumberFormatException, which is caught and returns "".
     */
    private fun calculateDiscountPercent(price: String?, originalPrice: String?): String {
        try {
            val discountedPrice =
                (price?.replace(Regex("[^0-9]"), ""))?.toInt()
            val actualPrice =
                (originalPrice?.replace(Regex("[^0-9]"), ""))?.toInt()

            // A missing, zero or non-numeric price on either side returns ""; abs keeps the
            // percentage positive if the price exceeds the original.
            if ((discountedPrice ?: 0) > 0 && (actualPrice ?: 0) > 0) {
                return "${abs(((actualPrice!! - discountedPrice!!) * 100)/(actualPrice))}%"
            }
        } catch (e : Throwable){
            return ""
        }

        return ""
    }

    /* ---------------- BILLING LOGIC ---------------- */

    private fun loadFeedbackCount() {
        // Runs on IO, so feedbackCount and showDialogAgain can still hold their defaults if back
        // is pressed before this finishes. Each onCreate of the offer screen adds one to the
        // stored count.
        lifecycleScope.launch(Dispatchers.IO) {
            feedbackCount =
                AppThemePrefrences.readIntOrDefault(
                    this@LtoActivity,
                    "LTO_FEEDBACK_DIALOG_SHOWING",
                    0
                )
            feedbackCount++
            AppThemePrefrences.saveInt(
                this@LtoActivity,
                "LTO_FEEDBACK_DIALOG_SHOWING",
                feedbackCount
            )
            showDialogAgain = AppThemePrefrences.readBoolean(this@LtoActivity, "show_dialog_again")
        }
    }


    /**
     * The pack id and the bundle pack id go into the subscription list when subscriptionType is
     * "true" and into the in-app list when it is "false", with duplicates skipped. The bundle id
     * is queried so its store price can fill originalPrice.
     */
    private fun setupBilling() {
        val application = application
        val viewModelFactory = BillingModelFactory(application)
        billingViewModel =
            ViewModelProviders.of(
                this,
                viewModelFactory
            )[BillingViewModel::class.java]

        val inappList = ArrayList<String>()
        val subsList = ArrayList<String>()

        if (!TextUtils.isEmpty(premiumData?.packId)) {
            if (premiumData?.subscriptionType.equals("true", ignoreCase = true) == true) {
                subsList.add(premiumData?.packId!!)
                if (!TextUtils.isEmpty(premiumData?.bundlePackId)) {
                    if (!subsList.contains(premiumData?.bundlePackId!!))
                        subsList.add(premiumData?.bundlePackId!!)
                }
            }

            if (premiumData?.subscriptionType.equals("false", ignoreCase = true) == true) {
                inappList.add(premiumData?.packId!!)
                if (!TextUtils.isEmpty(premiumData?.bundlePackId)) {
                    if (!inappList.contains(premiumData?.bundlePackId!!))
                        inappList.add(premiumData?.bundlePackId!!)
                }
            }
            // The holders are updated only when a pack id is configured; with none, whatever they
            // held before stays in place.
            PackDataHolder.setPacks(inappList)
            SubPackDataHolder.setSubPacks(subsList)
        }

        // RETRY opens the retry sheet, DONE completes the purchase, and PENDING opens the pending
        // sheet; any other event name is ignored.
        billingViewModel?.purchaseEvent?.observe(this) { bundle ->
            val eventName = bundle?.getString("EVENT_NAME")
            when {
                eventName.equals("RETRY", true) -> {
                    FirebaseAnalyticsUtils.logEventWithParam(
                        this@LtoActivity,
                        "BTN_Transaction",
                        "Transaction_Status",
                        "Not_Done"
                    )
                    showRetrySheet(this@LtoActivity)
                }

                eventName.equals("DONE", true) -> {
                    onPurchaseSuccess()
                }

                eventName.equals("PENDING", true) -> {
                    FirebaseAnalyticsUtils.logEventWithParam(
                        this@LtoActivity,
                        "BTN_Transaction",
                        "Transaction_Status",
                        "Not_Done"
                    )
                    showPendingSheet(this@LtoActivity, 2)
                }
            }
        }

        // Store prices replace the remote config values: the pack's SKU sets price and the
        // bundle's SKU sets originalPrice, after which the texts are redrawn.
        billingViewModel?.inAppSkuDetailsList?.observe(this) { list ->
            inAppSkuDetails = list
            list.forEach { skuDetails ->
                if (premiumData?.packId?.equals(skuDetails.sku) == true) {
                    premiumData?.price = skuDetails.price
                }

                if (!TextUtils.isEmpty(premiumData?.bundlePackId)) {
                    if (premiumData?.bundlePackId?.equals(skuDetails.sku) == true && skuDetails.price != null) {
                        premiumData?.originalPrice = skuDetails.price
                    }
                }
            }
            if ( premiumData?.price != null) updatePriceTexts()
        }

        // Same price mapping as the in-app observer, applied to subscription SKUs.
        billingViewModel?.subsSkuDetailsList?.observe(this) { list ->
            subsSkuDetails = list
            list.forEach { skuDetails ->
                if (premiumData?.packId?.equals(skuDetails.sku) == true) {
                    premiumData?.price = skuDetails.price
                }
                if (!TextUtils.isEmpty(premiumData?.bundlePackId)) {
                    if (premiumData?.bundlePackId?.equals(skuDetails.sku) == true && skuDetails.price != null) {
                        premiumData?.originalPrice = skuDetails.price
                    }
                }
            }
            if (premiumData?.price != null) updatePriceTexts()
        }

        FirebaseAnalyticsUtils.logEvent(this, "LTO_SCREEN")
    }

    /**
     * Picks the first SKU whose type matches ("subs" or "inapp") and whose id equals packageName,
     * ignoring case. If none matches, an earlier selectedSkuDetails, if any, is used for the
     * purchase.
     */
    private fun purchasePack(subType: String, packageName: String) {
        val isSub = subType.equals("true", true)
        val details = if (isSub) subsSkuDetails else inAppSkuDetails

        details?.firstOrNull {
            val isSubType = if (isSub) it.type.equals("subs", true)
            else it.type.equals("inapp", true)
            isSubType && it.sku.equals(packageName, true)
        }?.let { selectedSkuDetails = it }

        selectedSkuDetails?.let { launchPurchase(it) }
    }

    /**
     * Order matters: "One time" is tested before "Lifetime", and spaces are removed before the
     * Lifetime test so "Life time" also matches. Unknown plan types are shown as configured, and a
     * null plan type gives "".
     */
    private fun getPlanName(): String {
        return when {
            premiumData?.planType?.startsWith("One time", true) == true ->
                getString(com.valvivia.premium.R.string.one_time_purchase)
            premiumData?.planType?.replace(" ","")?.startsWith("Lifetime", true) == true ->
                getString(com.valvivia.premium.R.string.life_time)
            premiumData?.planType?.startsWith("Monthly", true) == true ->
                getString(com.valvivia.premium.R.string.monthly)
            premiumData?.planType?.startsWith("Yearly", true) == true ->
                getString(com.valvivia.premium.R.string.yearly)
            premiumData?.planType != null -> premiumData?.planType?:""

            else -> ""
        }
    }

    /**
     * The purchase is started only while the activity is alive, because the billing flow needs a
     * live activity to show over.
     */
    private fun launchPurchase(item: AugmentedSkuDetails) {
        if(ThemeUtils.isActivityAlive(this)){
            billingViewModel?.makePurchase(this, item)
        }
    }

    /**
     * Clears every cached full-screen and interstitial ad so none is shown to the now-premium
     * user, returns RESULT_OK to a caller that used launchForClick, and restarts the app after 300
     * ms so the toast can appear first.
     */
    private fun onPurchaseSuccess() {
        if(ThemeUtils.isActivityAlive(this)){
            EntryInterstitialSingletone.getInstance().setInterstitialAd(null)
            InterstitialAdAsBackFillContainer.setBackFillAd(null)
            FullScreenNativeAdUtils.setNativeAd(null)
            MyApplication.setCachedAd(null)
            Toasty.success(this, getString(com.ixrovel.themelibrary.R.string.purchased_success)).show()
            setResult(Activity.RESULT_OK)
            Handler().postDelayed({ restartAppAndFinish() }, 300)
        }
    }

    private fun restartAppAndFinish() {
        ThemeUtils.restartApp(this)
        finish()
    }

    /**
     * Called back by QueryPurchaseAsyTask with the restore result: a success dialog when a
     * purchase was found, otherwise the restore dialog.
     */
    override fun notifyPurchased(isUserPurchased: Boolean) {
        if (isUserPurchased)
            showRestoreSuccessDialog(this)
        else
            showRestoreDialog(this, false, true)
    }

    override fun onTimerFinished() {
        // Posted to the UI thread because it updates a view; later taps still work, and
        // offerExpired is only recorded.
        runOnUiThread {
            binding.tvTimer.text = "00h : 00m: 00s"
            offerExpired = true
        }

    }

    /**
     * Cancels the endless pulse so the animator stops running after the activity is destroyed.
     */
    override fun onDestroy() {
        pulseAnimator?.cancel()
        pulseAnimator = null
        super.onDestroy()
    }

    /**
     * showDialogAgain is set after handling, so the feedback dialog appears on the first
     * qualifying back press at most once per screen instance.
     */
    override fun onBackPressed() {
        Log.d("dialogbug", "onBackPressed: $feedbackCount")
        if (fromNotification) {
            handleBackPress(true)
        } else {
            handleBackPress(false)
        }
        showDialogAgain = true
    }

    /**
     * The player mode returns early because openRequestedPlayer calls super.onCreate itself; in
     * both paths super.onCreate runs exactly once.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (intent.hasExtra(getString(R.string.open_activity_key))) {
            openRequestedPlayer(savedInstanceState)
            return
        }

        super.onCreate(savedInstanceState)
        val rootView = binding.root
        setContentView(rootView)

        startPulse(binding.tvContinue)
        startShimmer(binding.shine)

        if (intent.hasExtra("FROM_NOTIFICATION")) {
            fromNotification = intent.getBooleanExtra("FROM_NOTIFICATION", false)
        }
        fromLaunch = intent.getBooleanExtra("FROM_LAUNCH",false)
        Log.d("lto_tag", "onCreate: $fromLaunch")

        binding.tvRestore.setOnClickListener { queryPurchases() }
        binding.tvPrivacyPolicy.setOnClickListener { openPrivacyPolicy() }
        binding.tvTermsOfUse.setOnClickListener {
                openWebPage()
        }
        binding.tvCloseLto.setOnClickListener { onBackPressed() }

        // Remote data is read on IO. Timer, binding and billing follow on Main in this order
        // because bindPremiumData and setupBilling both read premiumData, and the activity may
        // have died while the data was loading.
        lifecycleScope.launch(Dispatchers.IO) {
            premiumData = RemotConfigUtils.getLtoPremiumData(this@LtoActivity)
            premiumIds = RemotConfigUtils.getLtoFeedbackIndexes()
            withContext(Dispatchers.Main){
                if(ThemeUtils.isActivityAlive(this@LtoActivity)){
                    startOfferTimer(parseDateToMillis(premiumData?.offerEndDate ?: ""))
                    bindPremiumData()
                    setupBilling()
                }
            }
        }

        // Runs alongside the remote data load and does not depend on it.
        loadFeedbackCount()

    }

    /**
     * Restore is gated by the same theme flag as the other store actions; exceptions while
     * starting the query are logged and do not reach the user.
     */
    private fun queryPurchases() {
        try {
            // ---- QUERY PURCHASES ----
            if(ThemeUtils.isGameThemeEnabled()) {
                // The activity is passed in as the OnPurchasedNotifyListener, and results come
                // back through notifyPurchased.
                QueryPurchaseAsyTask(this, this)
            }else{
                ThemeUtils.showOfflineBottomSheet(this)
            }
        } catch (ex: Exception) {
            logThrowable(Throwable(" Error in Query purchases", ex))
        }
    }

    // Opens the player requested by the intent after a short delay, then finishes itself.
    private fun openRequestedPlayer(savedInstanceState: Bundle?) {

        // Theme and locale are applied before super.onCreate so the short-lived player layout is
        // created with them.
        ThemeUtils.applyTheme(this)
        AppUtils.applyThemeLocale(applicationContext)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_lt_activity)
        fileActivityResultHandler = FileActionResultLauncher(this, null)

        // The observer runs when the value is set while this activity is started. It opens the
        // music or the video player for the intent's data according to the requested tag, and
        // finishes for any tag.
        mLastToOpenObservable.observe(this, {
            if (it) {

                if (intent != null)
                    intent!!.getStringExtra(getString(R.string.open_activity_key))
                        ?.let { it1 ->
                            if (it1 == Constants.TAG_MP3) {
                                fileActivityResultHandler.startMusicPlayer(intent.data)
                            } else if (it1 == Constants.TAG_VIDEO) {
                                fileActivityResultHandler.startVideoPlayer(intent.data)
                            }
                            finish()
                        }
            }


        })

        // After 300 ms the observable is set, which triggers the observer above, and the activity
        // finishes whether or not a player was opened.
        val timer = android.os.Handler()
        timer.postDelayed(
            {
                mLastToOpenObservable.value = true
                finish()
            }, 300
        )


    }
}
