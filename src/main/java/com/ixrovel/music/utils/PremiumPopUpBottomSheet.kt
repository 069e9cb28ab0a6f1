/*
 * Shows a one-pack premium upsell bottom sheet and runs the purchase it offers through
 * BillingViewModel. show waits 500 ms, builds the sheet on the main thread, takes the first
 * remote-config PremiumDataClass entry, registers its pack ids and observes the billing LiveData.
 * Each SKU list update fills in prices and calls bindPremiumViews, which reveals the content and
 * opens the dialog through showWithAnimation. Tapping continue goes through chooseSkuDetails to
 * handlePurchase, and purchase events lead to onPurchaseSuccess, a retry sheet, or the pending
 * message built by buildCongratsSheet. The shared ThemeUtils.isNotificationPermissionShown flag is
 * set when the sheet appears and cleared by the cancel, continue and back handlers; while it is
 * set, show and showWithAnimation open nothing.
 */
package com.ixrovel.music.utils

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Handler
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.velvodor.fenster.activity.MyApplication
import com.ixrovel.music.hamburger.BaseActivity
import com.ixrovel.music.paid.PackDataHolder
import com.ixrovel.music.paid.SubPackDataHolder
import com.ixrovel.music.paid.billingstorage.AugmentedSkuDetails
import com.ixrovel.music.paid.viewmodel.BillingModelFactory
import com.ixrovel.music.paid.viewmodel.BillingViewModel
import com.ixrovel.music.showRetryBottomSheet
import com.ixrovel.systemcompat.DialogBackCompat
import com.ixrovel.themelibrary.AdLoadedDataHolder
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.EntryInterstitialSingletone
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.FullScreenNativeAdUtils
import com.ixrovel.themelibrary.InterstitialAdAsBackFillContainer
import com.ixrovel.themelibrary.LocaleTextUtils
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.paidDataClass.PremiumDataClass
import com.ixrovel.themelibrary.setPoppinsMediumFont
import com.ixrovel.themelibrary.setPoppinsMediumFonts
import com.ixrovel.themelibrary.ui.AppProgressWheel
import es.dmoral.toasty.Toasty
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PremiumPopUpBottomSheet {

    /**
     * Holds only the congratulation or pending sheet from buildCongratsSheet; show keeps its own
     * local dialog under the same name.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null

    /**
     * Assigned by show once the activity passes its checks; handlePurchase, onPurchaseSuccess and
     * navigateHomeDelayed read it, so the purchase paths depend on show having run first.
     */
    private var activity: AppCompatActivity? = null
    private var billingViewModel: BillingViewModel? = null
    /**
     * Latest lists pushed by the billing observers in show; chooseSkuDetails searches them, so
     * they stay null until the first update arrives.
     */
    private var subsSkuDetails: List<AugmentedSkuDetails>? = null
    private var inAppSkuDetails: List<AugmentedSkuDetails>? = null

    /**
     * Last SKU found by chooseSkuDetails; it survives between calls so the retry sheet can buy it
     * again, and a later search that finds nothing leaves the old value in place.
     */
    private var selectedSku: AugmentedSkuDetails? = null

    /**
     * Picks the SKU from the subscription list when subsType is "true" in any case, otherwise from
     * the in-app list, matching both type and id without regard to case. For example, subsType
     * "TRUE" with packName "Pack_A" matches a "subs" entry whose sku is "pack_a". With
     * canMakePurchase set, the purchase starts straight away.
     */
    private fun chooseSkuDetails(subsType: String, packName: String, canMakePurchase:Boolean) {
        if(subsType.equals("true", ignoreCase = true)){
            subsSkuDetails?.let {
             it.find { (it.type.equals("subs", ignoreCase = true)) && it.sku.equals(packName, ignoreCase = true) }?.let { sku -> selectedSku = sku }
            }
        }else{
            inAppSkuDetails?.let {
                it.find { (it.type.equals("inapp", ignoreCase = true)) && it.sku.equals(packName, ignoreCase = true) }?.let { sku -> selectedSku = sku }
            }
        }

        // Uses selectedSku rather than the search result, so a failed search buys whatever was
        // chosen before, or nothing if nothing ever was.
        if(canMakePurchase) {
            selectedSku?.let { handlePurchase(it) }
        }
    }

    /**
     * The purchase is launched only while the stored activity is alive, because the billing flow
     * needs a live Activity to attach to.
     */
    private fun handlePurchase(skuDetails: AugmentedSkuDetails) {
        if (ThemeUtils.isActivityAlive(activity)) {
            billingViewModel?.makePurchase(this.activity as Activity, skuDetails)
        }
    }


    /**
     * Runs on the DONE purchase event: it drops every cached interstitial, native and back-fill
     * ad, marks the user as purchased with ads removed, shows a success toast and returns
     * RESULT_OK to the caller.
     */
    private fun onPurchaseSuccess(activity: AppCompatActivity) {
        if (ThemeUtils.isActivityAlive(this.activity)) {
            EntryInterstitialSingletone.getInstance().setInterstitial(null)
            MyApplication.setLoadedAd(null)
            AppThemePrefrences.isPurchased = true
            AppThemePrefrences.isAdRemoved = true
            AdLoadedDataHolder.setAdData(null)
            InterstitialAdAsBackFillContainer.setBackFillAd(null)
            FullScreenNativeAdUtils.setNativeAd(null)
            val msg = activity.getString(R.string.purchased_toast)
            Toasty.success(activity, msg).show()

            activity.setResult(Activity.RESULT_OK)
            // The 300 ms delay lets the toast appear before the playback notification is opened
            // and the activity is finished.
            Handler().postDelayed({
                ThemeUtils.openPlaybackNotification(this.activity)
                if(this.activity!=null) {
                    this.activity?.finish()
                }
            }, 300)
        }
    }

    /**
     * After 200 ms, finishes the stored activity and opens BaseActivity with the clear-top and
     * clear-task flags, using the given activity to start it and the stored one for the alive
     * check and the transition.
     */
    private fun navigateHomeDelayed(activity: Activity) {
        val myIntent = Handler()
        myIntent.postDelayed({
            // Check if the activity is alive
            if (ThemeUtils.isActivityAlive(this.activity)) {
                // Finish the current activity
                this.activity?.finish()

                // Start the new activity with flags
                val intent = Intent(
                    this.activity,
                    BaseActivity::class.java
                )
                intent.flags =
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK

                // Start the new activity
                activity.startActivity(intent)

                // Apply the transition animation for the new activity
                this.activity?.overridePendingTransition(R.anim.scale_to_center, R.anim.scaleup)
            }
        }, 200)
    }


    /**
     * Fills the sheet from a PremiumDataClass whose prices are already filled in, then asks
     * showWithAnimation to open the dialog. Both SKU observers call it, so it can run several
     * times; only the first successful call opens the dialog.
     */
    private fun bindPremiumViews(
        item: PremiumDataClass?,
        groupShowPrice: Group?,
        saveGroup: Group?,
        savePercentTvBtm: TextView?,
        onetimePriceBtm: TextView?,
        showPriceBtm: TextView?,
        loaderBtm: AppProgressWheel?,
        groupContent: Group?,
        offerNameBtm: TextView?,
        offerBtm: TextView?,
        dialog: BottomSheetDialog?
    ) {

        // The loader is hidden and the content shown again here, even though show already did it,
        // so a repeat call leaves the same visible state.
        loaderBtm?.stopSpinning()
        loaderBtm?.visibility = View.GONE
        groupContent?.visibility = View.VISIBLE

        // An empty save text hides both price groups; the computed percentage below can still show
        // them again when the strike price is higher.
        if (item?.saveText?.isEmpty()!!) {
            groupShowPrice?.visibility = View.GONE
            saveGroup?.visibility = View.GONE
        } else {
            savePercentTvBtm?.text = item?.saveText
        }

        val oneTimePrice = item?.oneTimePrice
        if (oneTimePrice?.isNotEmpty()==true && onetimePriceBtm !=null) {
            onetimePriceBtm.text = oneTimePrice
        }

        try {
            // Both prices drop their first character, such as a currency sign, and their thousands
            // commas before parsing. Any text that still fails to parse throws and lands in the
            // catch, which hides the saving.
            val price = item?.oneTimePrice?.substring(1, item?.oneTimePrice?.length!!)?.replace(",", "")?.toFloat()
            val mainPrice = item?.showPrice?.substring(1)?.replace(",", "")?.toFloat()

            // Saving is (strike price - paid price) / strike price. For example, a paid price of
            // "₹499" and a strike price of "₹999" give 500 / 999 = 0.5005, shown as "50%". A
            // strike price of 0 yields negative infinity or NaN, which fails the > 0 test and
            // hides the groups.
            val savePercent = if (mainPrice != null && price != null) (mainPrice - price) / mainPrice else null
            val savePercentFinal = savePercent?.times(100)

            if (savePercentFinal != null && savePercentFinal > 0) {
                groupShowPrice?.visibility = View.VISIBLE
                saveGroup?.visibility = View.VISIBLE
                showPriceBtm?.text = item?.showPrice
                savePercentTvBtm?.text = "${savePercentFinal.toInt()}%"
            } else {
                groupShowPrice?.visibility = View.GONE
                saveGroup?.visibility = View.GONE
            }
        } catch (e: Exception) {
            groupShowPrice?.visibility = View.GONE
            saveGroup?.visibility = View.GONE
        }

        // A configured offer name is shown localized through LocaleTextUtils, with the raw name
        // used when the view has no context; without one the generic premium title is used. Both
        // branches show the same subtitle.
        if (!item?.offerName.isNullOrEmpty()) {
            offerNameBtm?.visibility = View.VISIBLE
            offerNameBtm?.text = offerNameBtm?.context?.let {
                LocaleTextUtils.getLocalizedText(it, item?.offerName, R.string.lifetime_offer)
            } ?: item?.offerName

            offerBtm?.visibility = View.VISIBLE
            offerBtm?.setText(R.string.unlock_the_best_experience);
        } else {
            offerNameBtm?.visibility = View.VISIBLE
            offerNameBtm?.setText(R.string.go_premium_caps);

            offerBtm?.visibility = View.VISIBLE
            offerBtm?.setText(R.string.unlock_the_best_experience);
        }

        // Clearing the paint shader makes both titles draw in their plain text colour.
        offerNameBtm?.getPaint()?.shader = null
        offerBtm?.getPaint()?.shader = null

        showWithAnimation(activity, dialog, groupContent)
    }

    /**
     * Opens the dialog only if the activity is alive, the dialog is not already showing and the
     * shared flag is clear, then slides the content up from one full height below its place to its
     * resting position over 450 ms with a decelerating curve. Setting the flag before show keeps
     * later bindPremiumViews calls from opening it again.
     */
    private fun showWithAnimation(
        activity: AppCompatActivity?,
        dialog: BottomSheetDialog?,
        contentGroup: View?
    ) {
        try {
            if (activity != null && ThemeUtils.isActivityAlive(activity) && dialog != null && !dialog.isShowing && !ThemeUtils.isNotificationPermissionShown) {
                ThemeUtils.isNotificationPermissionShown = true
                dialog.show()

                contentGroup?.let { view ->
                    val anim = TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, 0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 1f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0f
                    ).apply {
                        duration = 450
                        interpolator = DecelerateInterpolator(1.5f)
                    }

                    view.startAnimation(anim)
                }
            }
        } catch (ex: Throwable) {
            ThemeUtils.isNotificationPermissionShown = false
        }
    }

    /**
     * Builds the sheet shown after a purchase; pendingPurchasedFlag 2 means the purchase is
     * pending, which swaps in the pending message and a plain OK label. The sheet is shown before
     * the buttons are wired, and only if the activity is alive.
     */
    private fun buildCongratsSheet(activity: Activity, pendingPurchasedFlag: Int) {
        this.bottomSheetDialog = BottomSheetDialog(activity)
        val bottomSheetView: View = activity.layoutInflater.inflate(R.layout.premium_congrates_bs, null)
        bottomSheetDialog?.setContentView(bottomSheetView)
        if (ThemeUtils.isActivityAlive(activity)) {
            bottomSheetDialog?.show()
        }
        val ok: Button? = bottomSheetDialog?.findViewById(R.id.ok)

        if (pendingPurchasedFlag == 2) {
            val tvMessage = bottomSheetView.findViewById<TextView>(R.id.message)
            tvMessage.text = activity.getString(R.string.pending_pack_text)
            ok?.text = activity.resources?.getString(R.string.ok)
        }

        val closeBtn = bottomSheetDialog?.findViewById<ImageView>(ralsalix.loremar.lmvideodownloader.R.id.bs_cancel)

        // The close icon only dismisses, so it never navigates home, even after a finished
        // purchase.
        closeBtn?.setOnClickListener { view ->
            if(bottomSheetDialog!=null && bottomSheetDialog?.isShowing==true) {
                bottomSheetDialog?.dismiss()
            }
        }

        bottomSheetDialog?.setOnDismissListener {
        }

        // OK always dismisses, and only a non-pending sheet then sends the user home through
        // navigateHomeDelayed.
        ok?.setOnClickListener(View.OnClickListener {

            bottomSheetDialog?.dismiss()

            if (pendingPurchasedFlag != 2) {
                navigateHomeDelayed(activity)
            }
        })
    }

    /**
     * Entry point. Waits 500 ms off the main thread, then builds and wires the sheet on the main
     * thread. onBackPressed, when given, runs after the back key, the system back callback or the
     * cancel icon closes the sheet. Every failure is swallowed, so a failed build shows nothing.
     */
    fun show(activity: AppCompatActivity,onBackPressed:(() -> Unit)?) {

        try {
            activity.lifecycleScope.launch(Dispatchers.IO) {

                delay(500)
                withContext(Dispatchers.Main) {

                    try {

                        if (ThemeUtils.isActivityAlive(activity)) {

                            if (!ThemeUtils.isActivityAlive(activity)) {
                                return@withContext
                            }

                            // Another sheet is already open or being opened under the shared flag,
                            // so nothing is built.
                            if (ThemeUtils.isNotificationPermissionShown) {
                                  return@withContext
                            }

                            this@PremiumPopUpBottomSheet.activity = activity

                            val packs: ArrayList<String?> = ArrayList()
                            val subsPack: ArrayList<String?> = ArrayList()

                            val bottomSheetView: View = activity.layoutInflater.inflate(com.ixrovel.music.videoplayer.R.layout.premium_popup_bottom_sheet_1, null)

                            // This local dialog shadows the field; the listeners and
                            // bindPremiumViews capture it, and the field is left to the
                            // congratulation sheet.
                            var bottomSheetDialog = BottomSheetDialog(activity, com.ixrovel.themelibrary.R.style.CustomBottomSheetDialogTheme)
                            bottomSheetDialog.setContentView(bottomSheetView)
                            bottomSheetDialog.setCanceledOnTouchOutside(true)

                            // The back key is handled only on key-up and only when onBackPressed
                            // is given; otherwise returning false leaves the dialog's default back
                            // handling in place.
                            bottomSheetDialog.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    if (event.action == KeyEvent.ACTION_UP) {
                                        if (onBackPressed != null) {
                                            try {
                                                ThemeUtils.isNotificationPermissionShown = false
                                                if(ThemeUtils.isActivityAlive(activity)){

                                                    dialog?.dismiss()
                                                }
                                            } catch (ex: Throwable) {
                                                /* dismiss exception */
                                            }
                                            onBackPressed.invoke()
                                            return@OnKeyListener true
                                        }
                                    }
                                }
                                return@OnKeyListener false
                            })

                            // DialogBackCompat registers the same reset, dismiss and callback
                            // sequence for back handling that does not come through the key
                            // listener.
                            if(onBackPressed!=null)
                            {
                                DialogBackCompat.setOnBackPressed(bottomSheetDialog){
                                    try {
                                        ThemeUtils.isNotificationPermissionShown = false
                                        if(ThemeUtils.isActivityAlive(activity)){

                                            bottomSheetDialog.dismiss()
                                        }
                                    } catch (ex: Throwable) {
                                        /* dismiss exception */
                                    }
                                    onBackPressed.invoke()
                                }
                            }

                            val cancel = bottomSheetView.findViewById<ImageView>(com.ixrovel.music.videoplayer.R.id.cancel_btm)
                            val offerNameTvBtm = bottomSheetView.findViewById<TextView>(com.ixrovel.music.videoplayer.R.id.offer_name_btm)
                            val offerTvBtm = bottomSheetView.findViewById<TextView>(com.ixrovel.music.videoplayer.R.id.offer_btm)

                            val showPriceTvBtm = bottomSheetView.findViewById<TextView>(com.ixrovel.music.videoplayer.R.id.show_price_btm)
                            // The strike price is drawn crossed out so it reads as the old price
                            // beside the one-time price.
                            showPriceTvBtm.paintFlags = showPriceTvBtm.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

                            val onetimePriceBtm = bottomSheetView.findViewById<TextView>(com.ixrovel.music.videoplayer.R.id.onetime_price_btm)
                            val savePercentTvBtm = bottomSheetView.findViewById<TextView>(com.ixrovel.music.videoplayer.R.id.save_percent_btm)

                            val groupShowPrice = bottomSheetView.findViewById<Group>(com.ixrovel.music.videoplayer.R.id.group_show_price)
                            val saveGroup = bottomSheetView.findViewById<Group>(com.ixrovel.music.videoplayer.R.id.save_grp)

                            val btnContinueBtm = bottomSheetView.findViewById<TextView>(com.ixrovel.music.videoplayer.R.id.btn_continue_btm)
                            val loaderBtm = bottomSheetView.findViewById<AppProgressWheel>(com.ixrovel.music.videoplayer.R.id.loader_btm)
                            val groupContent = bottomSheetView.findViewById<Group>(com.ixrovel.music.videoplayer.R.id.group_content)

                            loaderBtm?.stopSpinning()
                            loaderBtm?.visibility = View.GONE
                            groupContent?.visibility = View.VISIBLE

                            // Without remote-config data, no billing observers are set up, so
                            // bindPremiumViews never runs and the dialog is never opened.
                            val premiumPopupData: List<PremiumDataClass>? = RemotConfigUtils.getPremiumPopupData(activity)

                            var premiumData:PremiumDataClass?=null

                            if (premiumPopupData != null && premiumPopupData.size > 0) {

                                val application = activity.application
                                // The ViewModel is scoped to the activity, so repeated show calls
                                // on one activity get the same instance and add further observers
                                // to it.
                                billingViewModel = ViewModelProviders.of(activity, application?.let { BillingModelFactory(it) }).get(BillingViewModel::class.java)

                                // Only the first configured pack is offered in this popup
                                premiumData = premiumPopupData[0]

                                // subsType "true" sends the pack and its compare pack to the
                                // subscription list, while "false" sends them to the in-app list;
                                // any other value adds to neither. The compare pack is skipped
                                // when it is empty or the same id as the pack, so each list holds
                                // one or two ids.
                                if (premiumData.subsType?.equals("true", ignoreCase = true)!!) {
                                    subsPack.add(premiumData.packName!!)
                                    if (!TextUtils.isEmpty(premiumData.comparePackName)) {
                                        if (!subsPack.contains(premiumData.comparePackName!!)) {
                                            subsPack.add(premiumData.comparePackName!!)
                                        }
                                    }
                                }
                                if (premiumData.subsType?.equals("false", ignoreCase = true)!!) {
                                    packs.add(premiumData.packName!!)
                                    if (!TextUtils.isEmpty(premiumData.comparePackName)) {
                                        if (!packs.contains(premiumData.comparePackName!!)) {
                                            packs.add(premiumData.comparePackName!!)
                                        }
                                    }
                                }

                                // Both lists are handed to PackDataHolder and SubPackDataHolder
                                // before the observers are attached, and one of them is always
                                // empty.
                                PackDataHolder.setPacks(packs)
                                SubPackDataHolder.setSubPacks(subsPack)

                                // Purchase events carry their kind under "EVENT_NAME": RETRY logs
                                // a failed transaction and offers a retry sheet that buys the last
                                // selected SKU again, DONE completes the purchase, and PENDING
                                // shows the pending sheet. Any other name is ignored.
                                billingViewModel?.purchaseEvent?.observe(activity) { bundle ->
                                    val eventName = bundle?.getString("EVENT_NAME")

                                    when {
                                        eventName.equals("RETRY", ignoreCase = true) -> {
                                            if (ThemeUtils.isActivityAlive(activity)) {

                                                FirebaseAnalyticsUtils.logEvent(
                                                    activity,
                                                    "BTN_Transaction",
                                                    "Transaction_Status",
                                                    "Not_Done"
                                                )
                                                showRetryBottomSheet(activity)
                                                {
                                                    selectedSku?.let { sku ->
                                                        handlePurchase(sku)
                                                    }
                                                }
                                            }
                                        }
                                        eventName.equals("DONE", ignoreCase = true) -> {
                                            onPurchaseSuccess(activity)
                                        }
                                        eventName.equals("PENDING", ignoreCase = true) -> {
                                            if (ThemeUtils.isActivityAlive(activity)) {
                                                buildCongratsSheet(activity, 2)
                                            }
                                        }
                                    }
                                }

                                // Each in-app list update copies the pack's price into
                                // oneTimePrice and the compare pack's price into showPrice. Ids
                                // are compared with case here, unlike chooseSkuDetails. The sheet
                                // binds only once the pack itself has a price.
                                billingViewModel?.inAppSkuDetailsList?.observe(activity) { list ->
                                    inAppSkuDetails = list

                                    inAppSkuDetails?.forEach { details ->
                                        if (premiumData!!.packName?.equals(details.sku)!!) {
                                            premiumData!!.oneTimePrice = details.price
                                        }

                                        if (!TextUtils.isEmpty(premiumData!!.comparePackName)) {
                                            if (premiumData!!.comparePackName?.equals(details.sku)!!) {
                                                if (details.price != null) {
                                                    premiumData!!.showPrice = details.price
                                                }
                                            }
                                        }
                                    }



                                    // A list that lacks the main pack leaves oneTimePrice unset,
                                    // so nothing binds and the sheet stays closed.
                                    if (premiumData?.oneTimePrice != null) {
                                        bindPremiumViews(
                                            premiumData,
                                            groupShowPrice,
                                            saveGroup,
                                            savePercentTvBtm,
                                            onetimePriceBtm,
                                            showPriceTvBtm,
                                            loaderBtm,
                                            groupContent,
                                            offerNameTvBtm,
                                            offerTvBtm,
                                            bottomSheetDialog
                                        )
                                    }
                                }

                                // Same price mapping as the in-app observer but for the
                                // subscription list; whichever list first holds the main pack
                                // triggers the first bind.
                                billingViewModel?.subsSkuDetailsList?.observe(activity) { list ->

                                    subsSkuDetails = list

                                    subsSkuDetails?.forEach { details ->
                                        if (premiumData!!.packName?.equals(details.sku)!!) {
                                            premiumData!!.oneTimePrice = details.price
                                        }

                                        if (!TextUtils.isEmpty(premiumData!!.comparePackName)) {
                                            if (premiumData!!.comparePackName?.equals(details.sku)!!) {
                                                if (details.price != null) {
                                                    premiumData!!.showPrice = details.price
                                                }
                                            }
                                        }
                                    }


                                    if (premiumData?.oneTimePrice != null) {
                                        bindPremiumViews(
                                            premiumData,
                                            groupShowPrice,
                                            saveGroup,
                                            savePercentTvBtm,
                                            onetimePriceBtm,
                                            showPriceTvBtm,
                                            loaderBtm,
                                            groupContent,
                                            offerNameTvBtm,
                                            offerTvBtm,
                                            bottomSheetDialog
                                        )
                                    }
                                }

                            }


                            // Cancel clears the shared flag and dismisses while the activity is
                            // alive, clears the flag on failure too, and then always calls
                            // onBackPressed if it is given.
                            cancel?.setOnClickListener { view ->
                                try {
                                    if (ThemeUtils.isActivityAlive(activity)) {
                                        ThemeUtils.isNotificationPermissionShown = false
                                        bottomSheetDialog.dismiss()
                                    }
                                } catch (ex: Throwable) {
                                    ThemeUtils.isNotificationPermissionShown = false
                                    /* dismiss exception */
                                }

                                onBackPressed?.invoke()
                            }


                            // Bold style is applied first and the Poppins helpers run after it on
                            // the same views.
                            offerNameTvBtm.setTypeface(null, Typeface.BOLD)
                            offerTvBtm.setTypeface(null, Typeface.BOLD)

                            onetimePriceBtm.setTypeface(null, Typeface.BOLD)
                            btnContinueBtm.setTypeface(null, Typeface.BOLD)

                            setPoppinsMediumFonts(offerNameTvBtm, offerTvBtm, showPriceTvBtm, onetimePriceBtm, savePercentTvBtm)
                            setPoppinsMediumFonts(btnContinueBtm)

                            // Continue looks up and buys the configured pack, then clears the flag
                            // and dismisses. A missing subsType or packName throws at the non-null
                            // assertion before either step, and the sheet then stays open.
                            btnContinueBtm.setOnClickListener { view ->
                                try {
                                    chooseSkuDetails(premiumData?.subsType!!, premiumData?.packName!!, true)
                                    ThemeUtils.isNotificationPermissionShown = false
                                    bottomSheetDialog.dismiss()
                                } catch (ex: Throwable) { /* dismiss exception */
                                }
                            }
                        }

                    } catch (ex: Throwable) {
                    }
                }
            }
        } catch (ex: Throwable) {
        }
    }

}
