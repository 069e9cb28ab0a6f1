/*
 * Shows a limited-time premium offer screen and runs its purchase and restore flow. onCreate
 * starts the shine animation and wires the buttons, then reads offer data from remote config on an
 * IO coroutine. Back on the main thread it starts the countdown and calls setupBilling, whose
 * observers copy store prices into premiumData and redraw the price views. Purchase events from
 * the view model lead to a retry sheet, a pending sheet or an app restart after success. A network
 * listener, registered in onStart and unregistered in onStop, asks for product details again on
 * reconnect until a non-empty list has arrived.
 */
package com.ixrovel.music

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.WindowInsetsController
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.velvodor.fenster.activity.MyApplication
import com.ixrovel.music.constant.Constants
import com.ixrovel.music.dialog.showRestorePurchaseDialog
import com.ixrovel.music.dialog.showRestoreSuccessDialog
import com.ixrovel.music.faq.PrivacyPolicy
import com.ixrovel.music.hamburger.BaseActivity
import com.ixrovel.music.paid.OnPurchasedNotifyListener
import com.ixrovel.music.paid.PackDataHolder
import com.ixrovel.music.paid.QueryPurchaseAsyTask
import com.ixrovel.music.paid.SubPackDataHolder
import com.ixrovel.music.paid.billingstorage.AugmentedSkuDetails
import com.ixrovel.music.paid.viewmodel.BillingModelFactory
import com.ixrovel.music.paid.viewmodel.BillingViewModel
import com.ixrovel.systemcompat.SystemBarsCompat
import com.ixrovel.themelibrary.BaseActivityParent
import com.ixrovel.themelibrary.EntryInterstitialSingletone
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.FullScreenNativeAdUtils
import com.ixrovel.themelibrary.InterstitialAdAsBackFillContainer
import com.ixrovel.themelibrary.logThrowable
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.databinding.ProBundleUiBinding
import com.ixrovel.themelibrary.paidDataClass.PremiumDataClass
import es.dmoral.toasty.Toasty
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as its own purchase-restore listener through notifyPurchased and as the countdown's finish
 * listener through onTimerFinished.
 */
class ProBundleActivity : BaseActivityParent(), SystemBarsCompat.SelfManaged, OnPurchasedNotifyListener,
    CountDownTimerHelper.TimerFinishListener {
    /**
     * The product picked by the last selectSkuAndPurchase call; the retry sheet's OK button
     * launches billing again with this same product.
     */
    private var selectedDetails: AugmentedSkuDetails? = null
    val binding: ProBundleUiBinding by lazy {
        ProBundleUiBinding.inflate(layoutInflater)
    }
    /**
     * Stays true until either product observer receives a non-empty list; while true, regaining
     * the network triggers another product query.
     */
    private var firstLoad = true
    /**
     * Set when the parsed end time is zero or when the countdown finishes; onBackPressed reads it
     * to choose between returning RESULT_OK and the normal exit.
     */
    private var offerExpired = false
    private var networkListener: NetworkListener? = null
    private var offerTimer: CountDownTimer? = null
    private var premiumData: PremiumDataClass? = null
    private var offerIds: Array<Int>? = null
    /**
     * Latest in-app and subscription lists from the view model; both are null until the first
     * emission and are treated as empty when searched.
     */
    private var inAppDetails: List<AugmentedSkuDetails>? = null
    private var subsDetails: List<AugmentedSkuDetails>? = null
    private var billingViewModel: BillingViewModel? = null
    private var fromNotification: Boolean = false
    private var fromLaunch: Boolean = false


    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Edge-to-edge drawing and a transparent navigation bar apply only on API 30 and above;
        // any Throwable here is ignored so the rest of setup still runs.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                window.setDecorFitsSystemWindows(false)
                window.insetsController?.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                window.setNavigationBarColor(Color.TRANSPARENT)
            }

        } catch (e: Throwable) {
        }
        // Start a continuous shimmer effect
        val shineView = findViewById<View>(com.ixrovel.themelibrary.R.id.shine_continue)

        // Initialize the animation
        val shineAnimation = TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.1f, Animation.RELATIVE_TO_PARENT, 0.7f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f)
        // The translation above moves the shine view from 10% to 70% of its parent's width with no
        // vertical movement; each pass lasts 1500 ms and restarts from the start at constant
        // speed.
        shineAnimation.duration = 1500  // Shine duration
        shineAnimation.repeatCount = Animation.INFINITE // Infinite shimmer effect
        shineAnimation.interpolator = LinearInterpolator()

        shineView.startAnimation(shineAnimation)

        // fromNotification stays false unless the extra is present.
        if (intent.hasExtra("FROM_NOTIFICATION")) {
            fromNotification = intent.getBooleanExtra("FROM_NOTIFICATION", false)
        }
        fromLaunch = intent.getBooleanExtra("FROM_LAUNCH", false)


        // When ThemeUtils.isGameThemeEnabled() is true, restore runs QueryPurchaseAsyTask with
        // this activity as listener, and the result comes back through notifyPurchased; otherwise
        // the offline bottom sheet is shown.
        binding.tvRestore.setOnClickListener {
            try {
                if (ThemeUtils.isGameThemeEnabled()) {
                    QueryPurchaseAsyTask(this, this)
                } else {
                    ThemeUtils.showOfflineBottomSheet(this)
                }

            } catch (e: Exception) {
                logThrowable(Throwable(" Error in Query purchases", e))
            }
        }

        binding.tvPrivacyPolicy.setOnClickListener {
            openPrivacyPolicyScreen()

        }
        // premiumData must already be loaded by the coroutine below, since the !! operators
        // require both subType and productId to be non-null.
        binding.buyBtnText.setOnClickListener {
            if (ThemeUtils.isGameThemeEnabled()) {
                FirebaseAnalyticsUtils.logEvent(this, "UP_BTN_PRO_BUNDLE")
                selectSkuAndPurchase(premiumData?.subType!!, premiumData?.productId!!)
            } else {
                ThemeUtils.showOfflineBottomSheet(this)

            }
        }

        binding.tvTermsOfUse.setOnClickListener {
            openPrivacyWebsite()
        }
        // Closing goes through onBackPressed so the expiry and launch-flag rules apply here too.
        binding.ivClose.setOnClickListener {
            onBackPressed()

        }

        // premiumData must be set before setupBilling runs, because setupBilling reads productId
        // and subType to register the pack. The countdown and observers touch views and lifecycle
        // owners, so they run on Main.
        CoroutineScope(Dispatchers.IO).launch {
            premiumData= RemotConfigUtils.getLtoPremiumData(this@ProBundleActivity)
            offerIds= RemotConfigUtils.getLtoFeedbackIndexes()

            withContext(Dispatchers.Main) {
                startOfferCountdown(parseDateToMillis(premiumData?.offerEndDate?:""))
                setupBilling()
            }
        }
        // billingViewModel may still be null if the coroutine has not finished; the ?. call then
        // skips the query.
        networkListener = NetworkListener(this) { isConnected ->
            if (isConnected && firstLoad) {
                billingViewModel?.queryProductDetails()
            }
        }
    }


    /**
     * Shown after a RETRY purchase event. OK dismisses the sheet and relaunches billing with
     * selectedDetails; both cancel views only dismiss it.
     */
    private fun showRetryBottomSheet(activity: Activity) {
        if (ThemeUtils.isActivityAlive(this)) {
            val view = activity.layoutInflater.inflate(com.ixrovel.themelibrary.R.layout.premium_retry_bs, null)
            val bs = BottomSheetDialog(activity)
            bs.setContentView(view)
            bs.show()

            bs.findViewById<ImageView?>(ralsalix.loremar.lmvideodownloader.R.id.bs_cancel)?.setOnClickListener {
                bs.dismiss()
            }
            bs.findViewById<View?>(com.ixrovel.music.videoplayer.R.id.cancel)?.setOnClickListener {
                bs.dismiss()
            }
            bs.setCanceledOnTouchOutside(true)

            bs.findViewById<Button?>(ralsalix.loremar.lmvideodownloader.R.id.ok)?.setOnClickListener {
                bs.dismiss()
                selectedDetails?.let { launchBilling(it) }


            }

        }

    }


    /**
     * The product id goes to SubPackDataHolder when subType equals "true" and to PackDataHolder
     * when it equals "false", ignoring case. Any other value adds it to neither, though both
     * holders are still set. Nothing is registered when productId is empty.
     */
    private fun setupBilling() {
        billingViewModel = ViewModelProviders.of(this, BillingModelFactory(application)).get(
            BillingViewModel::class.java)

        val inApp = arrayListOf<String>()
        val subs = arrayListOf<String>()
        if (!TextUtils.isEmpty(premiumData?.productId)) {
            if (premiumData?.subType?.equals("true", true)!!) {
                subs.add(premiumData?.productId!!)

            }
            if (premiumData?.subType?.equals("false", true)!!) {
                inApp.add(premiumData?.productId!!)
            }

            PackDataHolder.setPacks(inApp)
            SubPackDataHolder.setSubPacks(subs)
        }

        // Maps the purchase event's EVENT_NAME: RETRY logs a not-done transaction and offers a
        // retry, DONE finishes the purchase, and PENDING logs not-done and shows the pending
        // sheet; any other name is ignored.
        billingViewModel?.purchaseEvent?.observe(this) {
            val eventName = it?.getString("EVENT_NAME")
            if (eventName.equals("RETRY", true)) {
                FirebaseAnalyticsUtils.logEventWithParam(this, "BTN_Transaction", "Transaction_Status", "Not_Done")
                showRetryBottomSheet(this)
            } else if (eventName.equals("DONE", true)) {
                onPurchaseSuccess()
            } else if (eventName.equals("PENDING", true)) {
                FirebaseAnalyticsUtils.logEventWithParam(this, "BTN_Transaction", "Transaction_Status", "Not_Done")
                showCongratsBottomSheet(this, 2)
            }
        }
        // For each in-app product, a sku equal to productId supplies premiumData.price, and a sku
        // equal to the whole discount string supplies discountPrice. The price views are redrawn
        // only once a price is known.
        billingViewModel?.inAppSkuDetailsList?.observe(this) { productDetailsList ->

            if (productDetailsList != null && productDetailsList.isNotEmpty()) firstLoad = false

            inAppDetails = productDetailsList


            for (details in productDetailsList) {
                if (premiumData?.productId?.equals(details.sku)!!) {
                    premiumData?.price = details.price
                }

                if (!TextUtils.isEmpty(premiumData?.discount) && (premiumData?.discount
                        ?.equals(details.sku)!!)) {
                    if (details.price != null) {
                        premiumData?.discountPrice = details.price
                    }
                }

            }

            if (premiumData?.price != null) updatePriceViews()

        }

        // Mirrors the in-app observer for subscriptions; both observers write the same premiumData
        // fields, so the later matching emission decides the price shown.
        billingViewModel?.subsSkuDetailsList?.observe(this) { productDetailsList ->

            if (productDetailsList != null && productDetailsList.isNotEmpty()) firstLoad = false

            subsDetails = productDetailsList



            for (details in productDetailsList) {
                if (premiumData?.productId?.equals(details.sku)!!) {
                    premiumData?.price = details.price
                }
                if (!TextUtils.isEmpty(premiumData?.discount) && (premiumData?.discount
                        ?.equals(details.sku)!!)) {
                    if (details.price != null) {
                        premiumData?.discountPrice = details.price
                    }
                }

            }

            if (premiumData?.price != null) updatePriceViews()

        }


        FirebaseAnalyticsUtils.logEvent(this, "PRO_BUNDLE_SCREEN")

    }

    /**
     * Takes the first product whose type ("subs" or "inapp") and sku match, ignoring case. If
     * nothing matches, selectedDetails keeps its previous value, and billing starts only when it
     * is non-null.
     */
    private fun selectSkuAndPurchase(subType: String, pack: String) {

        if (subType.equals("true", true)) {
            for (details in subsDetails ?: emptyList()) {
                if (details.type
                        .equals("subs", true) && details.sku.equals(pack, true)
                ) {
                    selectedDetails=details
                    break
                }
            }
        } else {

            for (details in inAppDetails ?: emptyList()) {
                if (details.type
                        .equals("inapp", true) && details.sku.equals(pack, true)
                ) {
                    selectedDetails=details
                    break
                }
            }
        }
        selectedDetails?.let { launchBilling(it) }


    }

    /**
     * Starts the purchase only while the activity is alive, since makePurchase receives this
     * activity.
     */
    private fun launchBilling(item: AugmentedSkuDetails) {
        if (ThemeUtils.isActivityAlive(this)) {
            billingViewModel?.makePurchase(this, item)
        }

    }

    /**
     * Branch order matters: "One time" is checked first, and spaces are removed before the
     * "Lifetime" check so "Life time" also matches. For example, "Pro Yearly" gives the yearly
     * string, while an unmatched value such as "Weekly" is shown as is.
     */
    private fun getPlanLabel(): String {
        return when {
            premiumData?.planType?.endsWith("One time", true) == true -> getString(com.valvivia.premium.R.string.one_time_purchase)

            premiumData?.planType?.replace(" ", "")?.endsWith("Lifetime", true) == true -> getString(
                com.valvivia.premium.R.string.life_time)

            premiumData?.planType?.endsWith("Monthly", true) == true -> getString(com.valvivia.premium.R.string.monthly)
            premiumData?.planType?.endsWith("Yearly", true) == true -> getString(com.valvivia.premium.R.string.yearly)
            else -> premiumData?.planType ?: ""
        }
    }

    /**
     * Worked example: price "₹300.00" with discount "50#40" gives the whole part "₹300" shown with
     * a trailing "/", and symbol "₹". The first two discount parts fill the discount text, and the
     * shown price becomes "₹1000" from 300 / (0.5 × 0.6). A discount with fewer than two parts, or
     * a price with no digits, throws, and the catch leaves the views partly updated.
     */
    private fun updatePriceViews() {
        try {

            val actualPrice = premiumData?.price
            val discount = premiumData?.discount
            val wholePrice = actualPrice?.substringBefore(".")
            if (!TextUtils.isEmpty(wholePrice)) {
                val discountPtc = discount?.split("#")
                val discountText = getString(com.ixrovel.themelibrary.R.string.bundle_discount_off, discountPtc?.get(0), discountPtc?.get(1))
                binding.tvActualPriceProBundle.text = "$wholePrice/"
                binding.packName.text = "${getPlanLabel()} \uD83D\uDC9D"
                // The symbol is taken from the whole part, so a price that starts with a digit
                // yields "" and the shown-price line is left unchanged.
                val symbol = extractCurrencySymbol(wholePrice.toString())
                binding.tvDiscount.text = discountText
                if (!TextUtils.isEmpty(actualPrice) && !TextUtils.isEmpty(symbol)) {
                    binding.tvShowPriceProBundle.text = "$symbol${
                        calculateDiscountedPrice(
                            parsePrice(actualPrice!!),
                            discountPtc)
                    }"
                }
                // The free-trial line is written only when freeTrialDays is non-empty.
                if (!TextUtils.isEmpty(premiumData?.freeTrialDays))
                    binding.tvOnce.text = "${getString(com.valvivia.premium.R.string.days_free_trial, premiumData?.freeTrialDays)}"
            }


        } catch (e: Throwable) {

        }
    }

    /**
     * The listener is registered only while the activity is started, paired with the unregister in
     * onStop.
     */
    override
    fun onStart() {
        super.onStart()
        networkListener?.register()
    }

    override
    fun onStop() {
        super.onStop()
        networkListener?.unregister()
    }

    /**
     * runOnUiThread makes the text and flag update on the main thread whichever thread the helper
     * calls back on.
     */
    override fun onTimerFinished() {
        runOnUiThread {
            binding.tvTimeroffer.text = "00h : 00m : 00s"
            offerExpired = true
        }

    }

    /**
     * After expiry the screen only returns RESULT_OK, even when opened from launch. Before expiry,
     * a launch entry opens BaseActivity before finishing.
     */
    override fun onBackPressed() {
        if (offerExpired) {
            setResult(RESULT_OK)
            finish()
        } else {
            if (fromLaunch) {
                startActivity(Intent(this, BaseActivity::class.java))
            }
            finish()
        }
    }

    /**
     * Restarts the app first and then finishes this screen.
     */
    private fun restartAndFinish(activity: ProBundleActivity) {
        ThemeUtils.restartApp(activity)
        activity.finish()

    }

    /**
     * Clears the cached interstitial, backfill and full-screen native ads, shows a success toast
     * and sets RESULT_OK. The restart is posted 300 ms later on this thread's looper.
     */
    private fun onPurchaseSuccess() {

        if (ThemeUtils.isActivityAlive(this)) {
            EntryInterstitialSingletone.getInstance().setInterstitialAd(null)
            MyApplication.setInterstitialAd(null)
            Toasty.success(this, this.getString(com.ixrovel.themelibrary.R.string.purchased_success)).show()
            InterstitialAdAsBackFillContainer.setBackFillAd(null)
            FullScreenNativeAdUtils.setNativeAd(null)
            setResult(Activity.RESULT_OK)
            Handler().postDelayed({ restartAndFinish(this) }, 300)
        }

    }


    /**
     * The argument is the end time in epoch milliseconds, and the remaining time is that minus
     * now. For example, an end two hours ahead passes 7,200,000 ms to the helper. A zero from
     * parseDateToMillis, meaning an empty or unreadable date, shows a zero timer and marks the
     * offer expired.
     */
    @SuppressLint("SetTextI18n")
    private fun startOfferCountdown(offerRemainingTime: Long) {

        if (offerRemainingTime > 0) {
            val countDownTimerHelper = CountDownTimerHelper(this)
            countDownTimerHelper.setTimerFinishListener(this)
            val timeInMillisec = offerRemainingTime - Date().time
            offerTimer = countDownTimerHelper.setDoubleDigitTimerForTextView(timeInMillisec, binding.tvTimeroffer, true)
        } else {
            binding.tvTimeroffer.text = "00h : 00m : 00s"
            offerExpired = true
        }
    }

    /**
     * true shows the restore-success dialog; false shows the restore dialog with the two flags
     * given.
     */
    override fun notifyPurchased(notify: Boolean) {
        if (notify) {
            showRestoreSuccessDialog(this)
        } else {
            showRestorePurchaseDialog(this, false, true)
        }
    }

    /**
     * Passes the toolbar title and the privacy URL from Constants as extras to PrivacyPolicy.
     */
    private fun openPrivacyPolicyScreen() {
        if (ThemeUtils.isGameThemeEnabled()) {
            val i = Intent(this, PrivacyPolicy::class.java)
            i.putExtra("toolbar", "Privacy policy")
            i.putExtra("url", Constants.privacyPolicyUrl)
            startActivity(i)
        } else {
            ThemeUtils.showOfflineBottomSheet(this)
        }
    }

    /**
     * Opens GenericWebViewActivity with a fixed URL extra when the theme check passes; any
     * Throwable from starting it is ignored.
     */
    private fun openPrivacyWebsite() {
        try {
            if (ThemeUtils.isGameThemeEnabled()) {
                val intent = Intent(this, GenericWebViewActivity::class.java)
                intent.putExtra("URL", "https://policy.example/")
                startActivity(intent)
            } else ThemeUtils.showOfflineBottomSheet(this)
        } catch (_: Throwable) {

        }
    }


    /**
     * purchaseFlag 2 swaps in the pending message and OK label, and OK then only dismisses the
     * sheet. Any other flag restarts the app on OK. The only caller in this class passes 2.
     */
    private fun showCongratsBottomSheet(activity: Activity, purchaseFlag: Int) {

        try {
            if (ThemeUtils.isActivityAlive(this)) {
                val alertDialog: BottomSheetDialog = BottomSheetDialog(activity)
                val dialogView: View = activity.layoutInflater.inflate(com.ixrovel.themelibrary.R.layout.premium_congrates_bs,
                    null)
                alertDialog.setContentView(dialogView)
                // A second alive check on the passed activity guards show() against a finishing
                // window.
                if (ThemeUtils.isActivityAlive(activity)) {
                    alertDialog.show()
                }
                val okButton = alertDialog.findViewById<Button>(ralsalix.loremar.lmvideodownloader.R.id.ok)
                if (purchaseFlag == 2) {
                    dialogView.findViewById<TextView>(com.ixrovel.music.videoplayer.R.id.message)
                        .setText(com.ixrovel.themelibrary.R.string.pending_pack_text)
                    okButton?.text = resources?.getString(com.ixrovel.themelibrary.R.string.ok)
                }
                alertDialog.findViewById<ImageView?>(ralsalix.loremar.lmvideodownloader.R.id.bs_cancel)?.setOnClickListener {
                    if (alertDialog.isShowing) {
                        alertDialog.dismiss()
                    }
                }

                okButton?.setOnClickListener {
                    alertDialog.dismiss()
                    if (purchaseFlag != 2) {
                        ThemeUtils.restartApp(this@ProBundleActivity)
                    }
                }
            }
        } catch (e: Throwable) {
        }
    }

    /**
     * Returns the price before discounts, not after: the selling price is divided by the product
     * of (1 - d/100) over every discount part, each read as a number (0 if it is none), then floored. For
     * 300 with parts "50" and "40": 300 / (0.5 × 0.6) = 1000. A null list gives "".
     */
    fun calculateDiscountedPrice(sellingPrice: Double, discounts: List<String>?): String {
        if(discounts == null) return ""
        var netPercentage = 1.0
        for (discountCode in discounts) {
            val discPer = discountCode.trim().toDoubleOrNull() ?: 0.0
            val effectivePercentage = 1 - discPer / 100.0
            netPercentage *= effectivePercentage
        }
        // A part of "100" makes netPercentage 0, so the quotient is Infinity and toInt() saturates
        // to 2147483647.
        val discountedPrice = sellingPrice / netPercentage
        return Math.floor(discountedPrice).toInt().toString()
    }

    /**
     * Returns the leading run of characters that are not digits, dots or commas: "US$4" gives
     * "US$", and "4.99" gives "".
     */
    fun extractCurrencySymbol(value: String): String {
        val pattern = "^[^0-9.,]+"
        val regex = Regex(pattern)
        val matchResult = regex.find(value)
        return matchResult?.value ?: ""
    }

    // Drops everything except digits and dots before parsing
    fun parsePrice(priceString: String): Double {
        // "₹1,299.00" becomes "1299.00" and then 1299.0; a string with no digits or several dots
        // throws NumberFormatException to the caller.
        return priceString
            .replace(Regex("[^\\d.]"), "")
            .toDouble()
    }


    companion object {
        /**
         * Parses with the default pattern in the device's default time zone; null, empty or
         * unreadable input returns 0, which the countdown treats as already expired.
         */
        fun parseDateToMillis(strDate: String? = "", dateFormat: String = "yyyy-MM-dd HH:mm:ss"): Long {
            try {
                if (!TextUtils.isEmpty(strDate)) {
                    val f = SimpleDateFormat(dateFormat)
                    try {
                        val mDate = f.parse(strDate)
                        if (mDate != null) {
                            return mDate.time
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            } catch (_: Throwable) {
            }

            return 0L
        }
    }
}
