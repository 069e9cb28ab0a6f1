/*
 * Runs the premium purchase screen: it reads pack definitions from remote config on a background
 * coroutine, publishes their ids to the pack holders, and then observes the billing view model's
 * sku-detail LiveData to fill in prices, discounts and purchasability. The in-app and subs
 * handlers each count down `inAppPacks` or `subsPacks` as details arrive. The list is refreshed
 * only when that count reaches zero, and the default pack is applied only after both lists are
 * present. `selectedPack` and `selectedSkuDetails` are the shared selection state: the pack rows,
 * the trial switch and the continue button all write or read them before `launchPurchaseFlow`
 * runs. Purchase events then end in the success path, a retry sheet or a pending sheet.
 */
package com.ixrovel.music.paid.uifragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.velvodor.fenster.activity.MyApplication
import com.ixrovel.music.GenericWebViewActivity
import com.ixrovel.music.hamburger.BaseActivity
import com.ixrovel.music.paid.BillingUiListener
import com.ixrovel.music.paid.FreeTrialPackDataHolder
import com.ixrovel.music.paid.OnPurchasedNotifyListener
import com.ixrovel.music.paid.PackDataHolder
import com.ixrovel.music.paid.QueryPurchaseAsyTask
import com.ixrovel.music.paid.SubPackDataHolder
import com.ixrovel.music.paid.billingstorage.AugmentedSkuDetails
import com.ixrovel.music.paid.viewmodel.BillingModelFactory
import com.ixrovel.music.paid.viewmodel.BillingViewModel
import com.ixrovel.music.videoplayer.databinding.PremiumLayout13feb2024Binding
import com.ixrovel.themelibrary.EntryInterstitialSingletone
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.logThrowable
import com.ixrovel.themelibrary.paidDataClass.PremiumDataClass
import com.ixrovel.themelibrary.ui.AppProgressDialog
import es.dmoral.toasty.Toasty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.ixrovel.music.videoplayer.R as AppR
import ralsalix.loremar.lmvideodownloader.R as DownloaderR

/**
 * Acts as its own click listener for the screen's buttons, as the billing UI listener, and as the
 * pack adapter's row-click listener.
 */
class MakePurchaseFragment : Fragment(), View.OnClickListener,
    BillingUiListener, PremiumPackAdapter.OnItemClickListener
{
    // Switches between the free trial pack and the regular pack of the selected item
    private val checkedChangeHandler: (CompoundButton, Boolean?) -> Unit = { _, isChecked ->
        if (isChecked == true) {
            // Only packs that define a free trial id react to the switch being turned on. The sku
            // is looked up in the trial lists delivered by the trial LiveData. If that list has
            // not arrived or has no match, `selectedSkuDetails` keeps its previous value.
            if (selectedPack?.freeTrialPackId != null) {

                // The subType comparison ignores case. Any value other than "true", including
                // null, takes the in-app branch.
                if (selectedPack?.subType?.equals("true", true) == true)
                    subsSkuDetails?.let { findAugmentedSku(selectedPack?.freeTrialPackId!!, it, "subs") }
                else
                    inAppSkuDetails?.let {
                        findAugmentedSku(selectedPack?.freeTrialPackId!!, it, "inapp")
                    }
                binding?.upgradeButtonText?.setText(getString(R.string.continue_text))
                // The price is cut at its first dot, so "₹199.00" shows as "₹199". A price without
                // a dot is shown whole.
                binding?.pkgOfferText?.text = getString(
                    R.string.trial_then_price_per_pack,
                    selectedPack?.trialPeriod.toString(),
                    selectedPack?.price?.substringBefore(".").toString(),
                    selectedPack?.billingPeriod.toString()
                )
            }
        } else {
            // Turning the switch off goes back to the pack's regular id, looked up in the
            // non-trial sku lists.
            if (selectedPack?.packId != null) {
                if (selectedPack?.subType?.equals("true", true) == true) {
                    subsAugmentedSkuDetailsList?.let {
                        findAugmentedSku(selectedPack?.packId!!, it, "subs")
                    }
                } else if (::inAppAugmentedSkuDetailsList.isInitialized) {
                    findAugmentedSku(selectedPack?.packId!!, inAppAugmentedSkuDetailsList, "inapp")
                }
                binding?.upgradeButtonText?.setText(getString(R.string.continue_text))
                binding?.pkgOfferText?.context?.getString(
                    R.string.package_includes_trial,
                    selectedPack?.trialPeriod.toString()
                ).also { binding?.pkgOfferText?.text = it }
            }
        }
    }
    val logTag = "MakePurchaseFragment"
    // Trial sku lists. They are written only by `applySubsSkuDetails` / `applyInAppSkuDetails` and
    // read only by the trial switch handler.
    private var subsSkuDetails: List<AugmentedSkuDetails>? = null
    private var inAppSkuDetails: List<AugmentedSkuDetails>? = null

    // Pack whose row is selected. The switch handler reads it, so it must be set before the switch
    // is reset.
    private var selectedPack: PremiumDataClass? = null
    private lateinit var billingViewModel: BillingViewModel
    private var subsAugmentedSkuDetailsList: List<AugmentedSkuDetails>? = null
    // Holds the last non-null in-app delivery. `selectPack` reads it directly, so in-app selection
    // requires that a delivery has already arrived.
    private lateinit var inAppAugmentedSkuDetailsList: List<AugmentedSkuDetails>


    // Sku the purchase flow will use. Only `findAugmentedSku` assigns it, and a failed lookup
    // never clears it.
    private var selectedSkuDetails: AugmentedSkuDetails? = null
    private var borderDrawableRes = R.drawable.rectangle_border_premium
    private var progressDialog: AppProgressDialog? = null
    private var bottomSheetDialog: BottomSheetDialog? = null
    // Strips every non-digit, so decimals become part of the number: "₹1,299.00" gives 129900.
    // With org "₹99.00" (9900) and show "₹199.00" (19900), (19900−9900)·100/19900 uses integer
    // division and yields "50%". A price above the shown price gives a negative percentage.
    private fun calculateDiscountPercent(orgPrice: String?, showPrice: String?): String {
        try {
            val cleanedOrg = orgPrice?.replace(Regex("[^0-9]"), "")?.toInt() ?: 0
            val cleanedShow = showPrice?.replace(Regex("[^0-9]"), "")?.toInt() ?: 0

            // A missing, empty or zero value on either side gives an empty string instead of a
            // percentage.
            return if (cleanedOrg > 0 && cleanedShow > 0) {
                ((cleanedShow - cleanedOrg) * 100 / cleanedShow).toString() + "%"
            } else {
                ""
            }
        } catch (e: Throwable) {
            // Digit strings beyond the Int range make `toInt` throw, which also yields an empty
            // string.
            return ""
        }
    }

    var packAdapter: PremiumPackAdapter? = null
    var recyclerView: RecyclerView? = null
        private set
    // Set by any row click. The continue button uses it to decide between buying the default pack
    // and asking the user to choose.
    private var packSelected = false
    // Packs shown in the list. Packs whose sku cannot be purchased are removed from it once their
    // details arrive.
    val allPacks: ArrayList<PremiumDataClass> = arrayListOf()
    // Ids still waiting for sku details. The handlers remove each id as its detail arrives, so an
    // empty list means every expected detail has been delivered.
    val inAppPacks: ArrayList<String> = arrayListOf()
    val subsPacks: ArrayList<String> = arrayListOf()
    // Copies taken before the countdown lists shrink, so the holders receive the full id sets.
    private val subsPackHolderList: ArrayList<String> = arrayListOf()
    private val inAppPackHolderList: ArrayList<String> = arrayListOf()
    // Working list of pack definitions. After filtering it mirrors `allPacks`, and the price
    // setters write into its items.
    var dataList: ArrayList<PremiumDataClass>? = null
        private set
    // Number of delivered details whose `canPurchase` is false. Each handler resets its count on
    // every delivery.
    var inAppUnownedCount = 0
    var subsUnownedCount = 0

    private var binding: PremiumLayout13feb2024Binding? = null

    // Runs on the IO dispatcher before any billing observer is registered, so the id lists are
    // complete before the first sku delivery is handled.
    private fun loadPackData() {
        // The result is cast directly to `ArrayList`, so a non-list return type would throw here.
        dataList = RemotConfigUtils.getPremiumPackData(context, activity) as ArrayList<PremiumDataClass>?
        Log.d( "@jdoe", "list_size_json" + dataList?.size)
        dataList?.let { allPacks.addAll(it) }
        if (dataList!=null) {
            val listIterator = dataList?.listIterator()
            if (dataList?.size!! > 0) {
                // the first pack's flag decides whether all packs are dropped
                listIterator?.forEach {
                    // The check is case-sensitive against "false" and is repeated for every pack.
                    // When it matches, `allPacks` ends up empty.
                    if (dataList?.get(0)?.enabled.equals("false"))
                        allPacks.remove(it)
                }
            }
            // `dataList` is rebuilt from the filtered packs, so dropped packs publish no ids
            // below.
            dataList?.clear()
            dataList?.addAll(allPacks)
            Log.d("@jdoe", "list_size" + dataList?.size)
            val filterDataList: ArrayList<String> = arrayListOf()
            val promoDataList: ArrayList<String> = arrayListOf()
            // Each pack requires a non-null `comparePackId`, `packId` and `subType`, or the `!!`
            // throws.
            dataList?.forEach {
                val packKey: String = it.comparePackId!!
                val packVal: String = it.packId!!
                Log.d("@list_data", "$packKey pack $packVal")
                // A subType that is neither "true" nor "false" (ignoring case) puts the pack in
                // neither list.
                if (it.subType?.equals("true", true)!!) {
                    // `packId` is added even if it is already present, while a compare id is added
                    // only when absent.
                    subsPacks.add(it.packId!!)
                    if (!TextUtils.isEmpty(it.comparePackId)) {
                        if (!subsPacks.contains(it.comparePackId!!))
                            subsPacks.add(it.comparePackId!!)
                    }
                    if (!TextUtils.isEmpty(it.freeTrialPackId)) {
                        // A subs trial id is kept out of the subs trial list only if the in-app
                        // trial list already holds it. The in-app branch below does the mirror
                        // check against the subs trial list.
                        if (!promoDataList.contains(it.freeTrialPackId!!))
                            filterDataList.add(it.freeTrialPackId!!)
                    }
                }
                if (it.subType?.equals("false", true)!!) {
                    inAppPacks.add(it.packId!!)
                    if (!TextUtils.isEmpty(it.comparePackId)) {
                        if (!inAppPacks.contains(it.comparePackId!!))
                            inAppPacks.add(it.comparePackId!!)
                    }
                    if (!TextUtils.isEmpty(it.freeTrialPackId)) {
                        if (!filterDataList.contains(it.freeTrialPackId!!))
                            promoDataList.add(it.freeTrialPackId!!)
                    }
                }
            }
            // Copied before the sku handlers start removing ids from `inAppPacks` and `subsPacks`.
            inAppPackHolderList.addAll(inAppPacks)
            subsPackHolderList.addAll(subsPacks)
            PackDataHolder.setPacks(inAppPackHolderList)
            SubPackDataHolder.setSubPacks(subsPackHolderList)
            FreeTrialPackDataHolder.setPacks(filterDataList)
            FreeTrialPackDataHolder.setFreeTrialPacks(promoDataList)
            Log.d(
                "premium_pack", "$filterDataList \n" +
                    "filterDataList: $promoDataList"
            )

        }

    }

    // Resolves the sku for the chosen pack type. When `isClick` is true, it also starts the
    // purchase with whatever sku is then selected.
    private fun selectPack(subType: String, pack: String, isClick: Boolean) {

        if (subType.equals("true", true)) {
            findAugmentedSku(pack, subsAugmentedSkuDetailsList, "subs")
        } else {
            // Reads the lateinit in-app list directly, so it must not run with an in-app type
            // before the in-app details arrive.
            findAugmentedSku(pack, inAppAugmentedSkuDetailsList, "inapp")
        }
        if (isClick)
            selectedSkuDetails?.let { launchPurchaseFlow(it) }
    }

    private fun launchPurchaseFlow(skuDetails: AugmentedSkuDetails) {
        // Requires the fragment to be attached, because `activity` is cast without a null check.
        billingViewModel.makePurchase(activity as Activity, skuDetails)
        Log.d(logTag, "starting purchase flow for SkuDetail:\n $skuDetails")
    }

    // Only runs the success steps while the hosting activity is alive.
    private fun onPurchaseSuccess() {
        if (!ThemeUtils.isActivityAlive(activity)) {
            return
        }

        // Clears the stored interstitial wrapper and the application-level ad after a purchase.
        EntryInterstitialSingletone.getInstance().setAdWrapper(null)
        MyApplication.setAd(null)

        Toasty.success(
            requireActivity(),
            requireActivity().getString(R.string.purchased_success)
        ).show()

        requireActivity().setResult(Activity.RESULT_OK)
        // The no-argument `Handler` binds to the calling thread's looper, which is main because
        // this path comes from a LiveData observer. Finishing waits 300 ms.
        Handler().postDelayed({ finishAfterPurchase() }, 300)
    }

    private fun finishAfterPurchase() {
        openHomeActivity()
        activity?.finish()
    }

    private fun openHomeActivity() {
        // Skips navigation if the activity is gone, but `finishAfterPurchase` still calls `finish`
        // afterwards.
        if (!ThemeUtils.isActivityAlive(activity)) return

        val intent = Intent(context, BaseActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK

        startActivity(intent)
    }

    private fun postDelayedOpenHome() {
        // Used only by the pending sheet's OK button when the condition is not 2.
        Handler().postDelayed({ openHomeWithTransition() }, 200)
    }

    private fun openHomeWithTransition() {
        if (!ThemeUtils.isActivityAlive(activity)) return

        // The activity finishes before home is started. `startActivity` still goes through this
        // fragment, followed by scale animations for the transition.
        activity?.finish()

        val intent = Intent(activity, BaseActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK

        startActivity(intent)
        activity?.overridePendingTransition(
            R.anim.scale_to_center,
            R.anim.scaleup
        )
    }


    // Runs only after both sku lists have arrived and only when there are more than two packs. It
    // selects adapter index 2, the same row highlighted by `selectDefaultPack`. The pack at that
    // index must be non-null.
    private fun updateDefaultPackUi() {
        if (allPacks.size > 2) {
            val defaultPack = packAdapter?.packList?.get(2)
            binding?.upgradeButtonText?.setText(getString(R.string.continue_text))
            selectPack(defaultPack?.subType!!, defaultPack.packId!!, false)
            // Set before the switch reset below, because that reset can fire the switch handler,
            // which reads `selectedPack`.
            selectedPack = defaultPack
            if (!TextUtils.isEmpty(defaultPack?.trialText)) {
                binding?.freeTrialLayout?.visibility = View.VISIBLE
                // If the switch was on, turning it off makes the handler reselect the regular pack
                // id.
                binding?.onOffSwitch?.isChecked = false
                binding?.pkgOfferText?.context?.getString(
                    R.string.package_includes_trial,
                    defaultPack?.trialPeriod.toString()
                ).also { binding?.pkgOfferText?.text = it }
            } else {
                binding?.freeTrialLayout?.visibility = View.GONE
            }
            binding?.continueButtonLayout?.visibility = View.VISIBLE
        }
    }

    private fun showOptionalView() {
        try {
            // The tag is shown only on an India network. Any exception from the check leaves it
            // hidden.
            if (ThemeUtils.isIndiaNetwork(context))
                binding?.tagText?.visibility = View.VISIBLE
        } catch (_: Exception) {
        }
    }


    private fun dismissDialog() {
        // Skipped once the activity is no longer alive.
        if (progressDialog != null && ThemeUtils.isActivityAlive(activity)) progressDialog?.dismiss()
    }

    // Picks the first sku detail of the given type whose sku equals the pack
    private fun findAugmentedSku(
        sku: String,
        mSubAugmentedSkuDetailsList: List<AugmentedSkuDetails>?,
        type: String
    ) {

        // The first detail whose type and sku both match, ignoring case, wins. A null list or no
        // match leaves `selectedSkuDetails` untouched.
        mSubAugmentedSkuDetailsList?.forEach {
            if (it.type.equals(type, true) && it.sku.equals(sku, true)) {
                selectedSkuDetails = it
                return
            }
        }
    }

    private fun selectDefaultPack() {
        // Highlights index 2 on the adapter right after it is created, before any pack list has
        // been delivered to it.
        packAdapter?.selectPosition(2)
    }

    // A row click only selects; it never purchases. The order matters: the adapter highlight, then
    // the sku lookup, then `selectedPack`, then the switch reset. The switch handler reads the new
    // pack.
    override fun onPackClick(pack: String, position: Int, subType: String, pm: PremiumDataClass?) {
        packSelected = true
        binding?.upgradeButtonText?.setText(getString(R.string.continue_text))
        packAdapter?.selectPosition(position)
        selectPack(subType, pack, false)
        selectedPack = pm
        if (!TextUtils.isEmpty(pm?.trialText)) {
            binding?.freeTrialLayout?.visibility = View.VISIBLE
            binding?.onOffSwitch?.isChecked = false
            binding?.pkgOfferText?.context?.getString(
                R.string.package_includes_trial,
                pm?.trialPeriod.toString()
            ).also { binding?.pkgOfferText?.text = it }
        } else {
            binding?.freeTrialLayout?.visibility = View.GONE
        }
        binding?.continueButtonLayout?.visibility = View.VISIBLE
    }


    // The OK button retries with the last `selectedSkuDetails`. If none is set, it only closes the
    // sheet.
    fun showRetrySheet(activity: Activity) {
        val customLayout = activity.layoutInflater.inflate(R.layout.premium_retry_bs, null)
        val bottomSheetDialog = BottomSheetDialog(activity)
        bottomSheetDialog.setContentView(customLayout)
        bottomSheetDialog.show()

        val bsCancelImageView = bottomSheetDialog.findViewById<ImageView>(R.id.bs_cancel)
        val cancel = bottomSheetDialog.findViewById<View>(AppR.id.cancel)
        cancel?.setOnClickListener { v: View? ->
            bottomSheetDialog.dismiss()
        }
        bsCancelImageView?.setOnClickListener { v: View? ->
            bottomSheetDialog.dismiss()
        }
        // The sheet can also be dismissed by tapping outside it, which starts no retry.
        bottomSheetDialog.setCanceledOnTouchOutside(true)

        val sheetOkButton = bottomSheetDialog.findViewById<Button>(DownloaderR.id.ok)
        sheetOkButton?.setOnClickListener { v: View? ->

            bottomSheetDialog.dismiss()
            selectedSkuDetails?.let { launchPurchaseFlow(it) }

        }
    }


    override fun onClick(v: View?) {
        // Only the continue layout, restore text, terms text and cross image get this listener in
        // `onCreateView`.
        when (v?.id) {
            AppR.id.img_cross -> {
                activity?.onBackPressed()
            }
            AppR.id.btn_continue -> {
                // A resolved sku always takes priority: a purchase starts whether it came from a
                // click or from the default pack.
                if (selectedSkuDetails != null) {
                    launchPurchaseFlow(selectedSkuDetails!!)
                    FirebaseAnalyticsUtils.sendEvent(
                        context,
                        "BTN_Upgrade_Package",
                        "Pack",
                        "mParameterValue"
                    )
                } else if (!packSelected) {
                    if (allPacks.size > 2) {
                        val defaultPackSub = allPacks[2].packId
                        val subType = allPacks[2].subType
                        if (subType != null && defaultPackSub != null)
                            selectPack(subType, defaultPackSub, true)
                    }
                } else {
                    // This point is reached when a row was clicked but its sku could not be
                    // resolved.
                    context?.let { Toasty.error(it, it.getString(R.string.select_premium_option)).show() }
                }
            }
            AppR.id.tv_terms_of_use -> {
                // The web page opens only when `isGameThemeEnabled` is true. Otherwise the offline
                // bottom sheet is shown.
                if (ThemeUtils.isGameThemeEnabled()) {
                    startActivity(
                        Intent(
                            activity,
                            GenericWebViewActivity::class.java
                        ).putExtra("URL", "https://pp.example/")
                    )
                } else {
                    ThemeUtils.showOfflineBottomSheet(activity)
                }

            }
            AppR.id.tv_restore -> {
                try {
                    if (ThemeUtils.isGameThemeEnabled()) {
                        FirebaseAnalyticsUtils.sendEvent(
                            context, "Restore_Purchase_PremiumScreen",
                            "Restore_Purchase", "Restore_Purchase"
                        )
                        // The host activity must implement `OnPurchasedNotifyListener`. A failed
                        // cast, or a missing activity, throws into the catch below, which logs it.
                        QueryPurchaseAsyTask(
                            requireActivity(),
                            (activity as OnPurchasedNotifyListener?)!!
                        )
                    } else {
                        ThemeUtils.showOfflineBottomSheet(activity)
                    }
                } catch (e: Exception) {
                    logThrowable(Throwable(" Error in Query purchases", e))
                }
            }
            AppR.id.backButton -> {
                activity?.finish()
            }
            AppR.id.countine_with_ad -> {
                FirebaseAnalyticsUtils.sendEvent(
                    context,
                    "BTN_Upgrade_Package",
                    "Pack",
                    "Conitnue_With_Ads"
                )
                // Closes the screen without buying after recording the analytics event.
                activity?.finish()
            }
        }
    }

    private fun showDialog() {
        // `requireActivity` throws if the fragment is detached, so this must run while it is
        // attached.
        if (ThemeUtils.isActivityAlive(requireActivity())) {
            progressDialog = AppProgressDialog(activity)
            progressDialog?.apply {
                // The user can cancel the dialog. Otherwise it is closed only when the subs list
                // completes in `handleSubsAugmentedSkuDetails`.
                setCanceledOnTouchOutside(true)
                setCancelable(true)
            }
            progressDialog?.show()
        }
    }

    // Condition 2 is the pending case: it replaces the message and makes OK only close the sheet.
    // Any other value makes OK navigate home after 200 ms.
    fun showPendingSheet(activity: Activity, condition: Int) {
        // The dialog is stored in a field, so each call replaces the reference to the previous
        // sheet.
        bottomSheetDialog = BottomSheetDialog(activity)

        // inflate bottom sheet view
        val view: View = activity.layoutInflater.inflate(R.layout.premium_congrates_bs, null)
        bottomSheetDialog?.setContentView(view)
        if (ThemeUtils.isActivityAlive(activity))
            // The sheet is built even when the activity is not alive, but it is shown only when
            // the activity is.
            bottomSheetDialog?.show()

        val okButton = bottomSheetDialog?.findViewById<Button>(DownloaderR.id.ok)

        if (condition == 2) {
            view.findViewById<TextView>(AppR.id.message)
                .setText(getString(R.string.pending_pack_text))
            okButton?.text = context?.resources?.getString(R.string.ok)
        }


        val bsCancelImageView = bottomSheetDialog?.findViewById<ImageView>(DownloaderR.id.bs_cancel)
        bsCancelImageView?.setOnClickListener { v: View? ->
            if (bottomSheetDialog?.isShowing == true)
                bottomSheetDialog?.dismiss()
        }
        bottomSheetDialog?.setOnDismissListener {
        }

        okButton?.setOnClickListener { v: View? ->
            bottomSheetDialog?.dismiss()
            if (condition != 2)
                postDelayedOpenHome()
        }
    }

    private fun applyInAppSkuDetails(list: List<AugmentedSkuDetails>?) {
        // Feeds the trial switch. These deliveries do not touch the countdown lists or the pack
        // list.
        inAppSkuDetails = list
    }

    private fun applySubsSkuDetails(list: List<AugmentedSkuDetails>?) {
        subsSkuDetails = list
    }

    // Event names are compared ignoring case. A null bundle or any other name does nothing.
    private fun onPurchaseEvent(it: Bundle?) {
        val eventName = it?.getString("EVENT_NAME")

        when {
            eventName.equals("RETRY", ignoreCase = true) -> {
                FirebaseAnalyticsUtils.sendEvent(
                    context, "BTN_Transaction",
                    "Transaction_Status", "Not_Done"
                )
                showRetrySheet(requireActivity())
            }

            eventName.equals("DONE", ignoreCase = true) -> {
                // The success handling runs before analytics. It returns early without finishing
                // if the activity is gone.
                onPurchaseSuccess()
                FirebaseAnalyticsUtils.sendEvent(
                    context, "BTN_Transaction",
                    "Transaction_Status", "Done"
                )
            }

            eventName.equals("PENDING", ignoreCase = true) -> {
                FirebaseAnalyticsUtils.sendEvent(
                    context, "BTN_Transaction",
                    "Transaction_Status", "Not_Done"
                )
                showPendingSheet(requireActivity(), 2)
            }
        }
    }

    private fun handleInAppAugmentedSkuDetails(list: List<AugmentedSkuDetails>?) {
        // Reset before the null check, so a null delivery leaves the count at zero.
        inAppUnownedCount = 0

        if (list == null) {
            return
        }

        inAppAugmentedSkuDetailsList = list

        // remove matching inapp packs and count unowned
        inAppAugmentedSkuDetailsList.forEach {
            // Each detail removes one occurrence of its sku. For example, with `inAppPacks` = [a,
            // b], a delivery with [a] leaves [b] and the method stops there. A later delivery with
            // [a, b] empties the list and fills in prices.
            if (inAppPacks.contains(it.sku)) {
                inAppPacks.remove(it.sku)
            }
            if (!it.canPurchase) {
                inAppUnownedCount++
            }
        }

        // all inapp packs have sku details
        if (inAppPacks.size == 0) {

            // update prices and discount of the packs
            dataList?.let { dataList ->
                inAppAugmentedSkuDetailsList.forEach { detail ->
                    dataList.forEach { pack ->

                        if (pack.packId?.equals(detail.sku)!!) {
                            // Prices are written into the `dataList` items, which `allPacks` also
                            // references because it was filled with the same objects.
                            pack.setPackPrice(detail.price)
                        }

                        if (!TextUtils.isEmpty(pack.comparePackId)) {
                            if (pack.comparePackId?.equals(detail.sku)!! && detail.price != null) {
                                pack.setComparePrice(detail.price)
                            }
                        }

                        // The discount uses the price just set above and the pack's show price,
                        // and is recalculated for every detail in the loop.
                        if (!TextUtils.isEmpty(pack.offerText)
                            && !TextUtils.isEmpty(pack.price)
                            && !TextUtils.isEmpty(pack.showPrice)
                        ) {
                            try {
                                val discounted =
                                    calculateDiscountPercent(pack.price, pack.showPrice)
                                pack.setDiscount(discounted)
                            } catch (_: Exception) {
                            }
                        }

                        if (!detail.canPurchase) {
                            if (pack.packId?.equals(detail.sku)!!) {
                                // Removal is from `allPacks` while the loop walks `dataList`, so
                                // removing a pack does not disturb the iteration.
                                allPacks.remove(pack)
                            }
                        }
                    }
                }
            }

            packAdapter?.updateList(allPacks)
            // Whichever list completes second applies the default pack. The in-app handler does
            // not close the progress dialog; the subs handler does.
            if (subsAugmentedSkuDetailsList != null) {
                updateDefaultPackUi()
            }
        }


    }

    // Unlike the in-app handler, it returns before resetting its count on null and computes no
    // discount.
    private fun handleSubsAugmentedSkuDetails(list: List<AugmentedSkuDetails>?) {
        if (list == null) {
            return
        }

        Log.d(
            logTag,
            "subsSkuDetailsListLiveData ${list.size}"
        )

        subsUnownedCount = 0
        // Later deliveries replace the list, and they keep removing from `subsPacks`, which never
        // grows back.
        subsAugmentedSkuDetailsList = list

        // remove matching subs packs and count unowned
        subsAugmentedSkuDetailsList!!.forEach {
            if (subsPacks.contains(it.sku)) {
                subsPacks.remove(it.sku)
            }
            if (!it.canPurchase) {
                subsUnownedCount++
            }
        }

        // all subs packs have sku details
        if (subsPacks.size == 0) {

            dataList?.let { dataList ->
                subsAugmentedSkuDetailsList!!.forEach { detail ->
                    dataList.forEach { pack ->

                        if (pack.packId?.equals(detail.sku)!!) {
                            pack.setPackPrice(detail.price)
                        }

                        if (!TextUtils.isEmpty(pack.comparePackId)) {
                            if (pack.comparePackId?.equals(detail.sku)!! && detail.price != null) {
                                pack.setComparePrice(detail.price)
                            }
                        }

                        if (!detail.canPurchase) {
                            if (pack.packId?.equals(detail.sku)!!) {
                                allPacks.remove(pack)
                            }
                        }
                    }
                }
            }

            packAdapter?.updateList(allPacks)
            // The progress dialog shown in `onViewCreated` closes here, once every expected subs
            // id has a detail.
            dismissDialog()

            if (::inAppAugmentedSkuDetailsList.isInitialized) {
                updateDefaultPackUi()
            }
        }


    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = PremiumLayout13feb2024Binding.inflate(inflater, container, false)
        val rootView = binding?.root
        recyclerView = binding?.packRecyclerView
        // Nested scrolling is turned off so the list scrolls with its parent rather than on its
        // own.
        recyclerView?.isNestedScrollingEnabled = false
        binding?.continueButtonLayout?.setOnClickListener(this)
        binding?.restoreText?.setOnClickListener(this)
        binding?.termsOfUseText?.setOnClickListener(this)
        binding?.crossImage?.setOnClickListener(this)

        if (ThemeUtils.isSpecialThemeActivity(requireActivity())) {
            borderDrawableRes = R.drawable.rectangle_border_premium
        }

        // The switch handler is attached here, so switch changes made before sku details arrive
        // already go through it.
        binding?.onOffSwitch?.setOnCheckedChangeListener(checkedChangeHandler)
        showOptionalView()
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Every later use of `binding` is null-safe, so callbacks arriving after the view is
        // destroyed change nothing.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The scope is not tied to the fragment's lifecycle. The main-thread block checks
        // `context` so that it does nothing once the fragment is detached.
        CoroutineScope(Dispatchers.IO).launch {

            val imageUrl = RemotConfigUtils.getPremiumCoverImage(context)
            // The pack lists must be filled before the observers below are registered, and this
            // call completes before the switch to main.
            loadPackData()
            withContext(Dispatchers.Main) {
                if (context != null) {

                    if (TextUtils.isEmpty(imageUrl)) {
                        // An empty cover URL falls back to the bundled default image.
                        binding?.premiumCoverImage?.setImageResource(AppR.drawable.video_player_pro_default)
                    } else {
                        val coverImage = binding?.premiumCoverImage
                        if (coverImage != null) {
                            Glide.with(requireContext())
                                .load(Uri.parse(imageUrl))
                                .i0(AppR.drawable.video_player_pro_default)
                                .c0()
                                .into(coverImage)
                        }
                    }

                    // Created with a null list. Rows appear only when a handler calls
                    // `updateList`.
                    packAdapter = PremiumPackAdapter(
                        requireContext(),
                        null,
                        this@MakePurchaseFragment
                    )

                    recyclerView?.layoutManager = LinearLayoutManager(
                        context,
                        LinearLayoutManager.VERTICAL,
                        false
                    )
                    recyclerView?.adapter = packAdapter

                    selectDefaultPack()

                    val factory = requireActivity().application?.let { BillingModelFactory(it) }
                    // The view model is scoped to this fragment, so it is recreated with the
                    // fragment.
                    billingViewModel = ViewModelProviders
                        .of(this@MakePurchaseFragment, factory)
                        .get(BillingViewModel::class.java)

                    billingViewModel.purchaseEventLiveData.observe(viewLifecycleOwner) {
                        onPurchaseEvent(it)
                    }


                    // Shown before the sku observers are registered, so a delivered sku list can
                    // complete and close it.
                    showDialog()

                    // Registering an observer on LiveData that already holds a value delivers that
                    // value right away.
                    billingViewModel.inAppSkuDetailsListLiveData.observe(viewLifecycleOwner) {
                        handleInAppAugmentedSkuDetails(it)
                    }

                    billingViewModel.subsSkuDetailsListLiveData.observe(viewLifecycleOwner) {
                        handleSubsAugmentedSkuDetails(it)
                    }

                    billingViewModel.inAppTrialSkuDetailsLiveData.observe(viewLifecycleOwner) {
                        applyInAppSkuDetails(it)
                    }

                    billingViewModel.subsTrialSkuDetailsLiveData.observe(viewLifecycleOwner) {
                        applySubsSkuDetails(it)
                    }
                }
            }

        }
    }

    companion object {

    }
}
