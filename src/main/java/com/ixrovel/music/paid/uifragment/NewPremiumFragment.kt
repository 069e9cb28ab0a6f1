/*
 * Shows the video player's premium purchase screen. It loads pack entries from remote config on
 * the IO dispatcher, splits their product ids into subscription and in-app lists, publishes those
 * lists to the pack data holders, and then creates the billing view model. Back on the main thread
 * it observes the in-app and subscription details, copies store prices onto the entries once every
 * expected id has arrived, and rebuilds the adapter list. Purchase events lead to a retry sheet, a
 * pending sheet, or the success path, which clears cached ads, sets the activity result and
 * finishes the activity. The continue button looks up the chosen product's details and starts the
 * billing flow, keeping those details so a retry can reuse them.
 */
package com.ixrovel.music.paid.uifragment

import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.velvodor.fenster.activity.MyApplication
import com.valvivia.premium.PremiumFragment
import com.valvivia.premium.ProductAdapter
import android.content.Context
import com.valvivia.premium.ProductItems
import com.valvivia.premium.ProjectType
import com.ixrovel.music.GenericWebViewActivity
import com.ixrovel.music.LtoActivity
import com.ixrovel.music.PremiumPackScreenNot
import com.ixrovel.music.showRetryBottomSheet
import com.ixrovel.music.hamburger.BaseActivity
import com.ixrovel.music.paid.FreeTrialPackDataHolder
import com.ixrovel.music.paid.OnPurchasedNotifyListener
import com.ixrovel.music.paid.PackDataHolder
import com.ixrovel.music.paid.QueryPurchaseAsyTask
import com.ixrovel.music.paid.SubPackDataHolder
import com.ixrovel.music.paid.billingstorage.AugmentedSkuDetails
import com.ixrovel.music.paid.viewmodel.BillingModelFactory
import com.ixrovel.music.paid.viewmodel.BillingViewModel
import com.ixrovel.themelibrary.AdLoadedDataHolder
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.EntryInterstitialSingletone
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.FullScreenNativeAdUtils
import com.ixrovel.themelibrary.InterstitialAdAsBackFillContainer
import com.ixrovel.themelibrary.logThrowable
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.paidDataClass.PremiumDataClass
import es.dmoral.toasty.Toasty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NewPremiumFragment : PremiumFragment() {

    companion object {
        /**
         * Puts the layout type in the arguments bundle under the "layoutType" key, so Android
         * keeps it when it recreates the fragment.
         */
        fun newInstance(layoutType: Int): NewPremiumFragment {
            val fragment = NewPremiumFragment()
            val args = Bundle()
            args.putInt("layoutType", layoutType)
            fragment.arguments = args
            return fragment
        }
    }
    
    private var bottomSheetDialog: BottomSheetDialog? = null
    /**
     * Subscription details from the latest non-null emission. It is null until the first one
     * arrives, so a subscription purchase does nothing before then.
     */
    private var mSubAugmentedSkuDetailsList: List<AugmentedSkuDetails>? = null
    /**
     * Details of the most recently started purchase, which retryPurchase launches again when the
     * retry sheet asks for it.
     */
    private var selectedDetails: AugmentedSkuDetails? = null
    /**
     * Set on each non-null in-app emission and read when an in-app product is purchased.
     */
    private lateinit var mInAppAugmentedSkuDetailsList: List<AugmentedSkuDetails>
    /**
     * Set when the limited-time badge opens LtoActivity, so the next onStart republishes the pack
     * lists and queries purchases again.
     */
    private var shouldRefresh = false
    private lateinit var billingViewModel: BillingViewModel
    /**
     * Remote pack entries. After processPurchases it holds only the kept entries, and the
     * observers write prices and offer dates into these same objects.
     */
    var dataList: ArrayList<PremiumDataClass> = ArrayList()
    /**
     * The entries actually listed. The observers remove an entry once its product id maps to
     * details that cannot be purchased.
     */
    private var premiumDataClassItems: ArrayList<PremiumDataClass> = ArrayList()
    /**
     * Ids the observers expect. Prices are applied only after every id here has appeared in an
     * emission.
     */
    private var subsSkus = ArrayList<String>()
    private var inAppSkus = ArrayList<String>()
    /**
     * Copies of the expected ids that are published to PackDataHolder and SubPackDataHolder.
     */
    private var packList = ArrayList<String>()
    private var subsPackList = ArrayList<String>()
    /**
     * Counts of details marked not purchasable. Each emission resets its count to zero before
     * counting again.
     */
    private var subsCount: Int = 0
    private var inAppCount: Int = 0
    /**
     * Both free trial lists start empty and are filled by processPurchases.
     */
    private val subsFreeTrialdList: ArrayList<String> by lazy {
        createSubsFreeTrialList()
    }
    private val inAppFreeTrialList: ArrayList<String> by lazy {
        createInAppFreeTrialList()
    }

    private fun createInAppFreeTrialList(): ArrayList<String> {
        return ArrayList()
    }

    private fun createSubsFreeTrialList(): ArrayList<String> {
        return ArrayList()
    }

    override fun getProjectType(): ProjectType = ProjectType.VIDEO_PLAYER

    override fun showMoreMenu(view: View) {
    }

    /**
     * Builds the product list. Remote data and processPurchases run on IO and create the view
     * model, then the observers are attached on Main because LiveData observation needs the main
     * thread. The observers are tied to viewLifecycleOwner, so they stop when the view is
     * destroyed.
     */
    override fun setupProductList(recyclerView: RecyclerView, mPaidAdapter: ProductAdapter) {
        setUserCountText("100M ")

        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val remoteData = RemotConfigUtils.getPremiumPackData(context, activity)
                // Any remote value that is not an ArrayList becomes an empty list, so
                // processPurchases finds no ids and no products are listed.
                dataList = if (remoteData is ArrayList<*>) remoteData as ArrayList<PremiumDataClass> else ArrayList()
                // This must run before the observers attach, because they compare each emission
                // against the id lists it fills.
                processPurchases()

                // The view model is scoped to this fragment and built by a factory that receives
                // the Application.
                val appSafeInstance: Application = requireActivity().application
                billingViewModel = ViewModelProvider(
                    this@NewPremiumFragment,
                    BillingModelFactory(appSafeInstance)
                ).get(BillingViewModel::class.java)
            } catch (e: Throwable) {
            }

            // Switch back to the main thread to attach the observers
            withContext(Dispatchers.Main) {
                billingViewModel.inAppSkuDetailsList.observe(
                    viewLifecycleOwner
                ) { inAppAugmentedSkuDetails ->
                    inAppCount = 0
                    // A null emission returns right after the count reset and leaves the earlier
                    // details in place.
                    mInAppAugmentedSkuDetailsList = inAppAugmentedSkuDetails ?: return@observe
                    // Each arriving sku is struck from a copy of the expected ids, and an empty
                    // copy means all have arrived. For example, if expected ids are [a, b] and the
                    // details hold only [a], then [b] remains and nothing is updated until b is
                    // delivered.
                    val inAppSkuList: MutableList<String?> = ArrayList<String?>(
                        inAppSkus
                    )
                    for (augmentedSkuDetails in mInAppAugmentedSkuDetailsList) {
                        inAppSkuList.remove(augmentedSkuDetails.sku)
                        if (!augmentedSkuDetails.canPurchase) {
                            inAppCount++
                        }
                    }
                    if (inAppSkuList.isEmpty()) {
                        // Checks every entry against every details item, so an entry takes both
                        // its own price and its offer product's price.
                        for (dc in dataList) {
                            for (details in mInAppAugmentedSkuDetailsList) {
                                if ((dc.productId == details.sku)) {
                                    dc.price = details.price
                                }
                                if ((!TextUtils.isEmpty(dc.offerProductId) && dc.offerProductId == details.sku)) {
                                    dc.offerPrice = details.price
                                }

                                // The offer end date is computed only when offer text, month and
                                // day are all present.
                                if (!TextUtils.isEmpty(dc.offerText) && !TextUtils.isEmpty(dc.offerEndMonth) && !TextUtils.isEmpty(
                                        dc.offerEndDay
                                    )
                                ) {
                                    try {
                                        // A month or day that is not numeric throws
                                        // NumberFormatException, which is caught here, so
                                        // offerEndDate keeps its old value.
                                        dc.offerEndDate = formatOfferDate(
                                            dc.offerEndMonth,
                                            dc.offerEndDay
                                        )
                                    } catch (e: Exception) {
                                    }
                                }
                                // Removes from the display list only, so dataList can keep being
                                // iterated safely.
                                if ((!details.canPurchase && dc.productId == details.sku)) {
                                    premiumDataClassItems.remove(dc)
                                }
                            }
                        }
                        updateProductList(mPaidAdapter)
                    }
                }

                billingViewModel.purchaseEvent.observe(
                    viewLifecycleOwner
                ) { b: Bundle? ->
                    Log.d("sdfd", "setupRecyclerview: ")
                    // A null bundle gives a null status, and the null-safe equals then matches
                    // none of the three branches.
                    val status = b?.getString("EVENT_NAME")
                    if (status.equals("RETRY", ignoreCase = true)) {
                        if (ThemeUtils.isActivityAlive(activity)) {
                            FirebaseAnalyticsUtils.logEventWithParam(
                                context,
                                "BTN_Transaction",
                                "Transaction_Status",
                                "Not_Done"
                            )
                            // The sheet's action calls retryPurchase, which relaunches
                            // selectedDetails.
                            showRetryBottomSheet(requireActivity()) { retryPurchase() }
                        }
                    } else if (status.equals("DONE", ignoreCase = true)) {
                        onPurchaseSuccess()
                        FirebaseAnalyticsUtils.logEventWithParam(
                            context,
                            "BTN_Transaction",
                            "Transaction_Status",
                            "Done"
                        )
                    } else if (status.equals("PENDING", ignoreCase = true)) {
                        if (ThemeUtils.isActivityAlive(activity)) {
                            FirebaseAnalyticsUtils.logEventWithParam(
                                context,
                                "BTN_Transaction",
                                "Transaction_Status",
                                "Not_Done"
                            )
                            // Flag 2 shows the pending text, and its OK button only dismisses
                            // without restarting.
                            showPendingBottomSheet(requireActivity(), 2)
                        }
                    }
                }

                // Works the same way as the in-app observer but for subscriptions, except that it
                // sets no offer end date.
                billingViewModel.subsSkuDetailsList
                    .observe(viewLifecycleOwner) { details ->
                        subsCount = 0
                        if (details == null) {
                            return@observe
                        }
                        mSubAugmentedSkuDetailsList = details
                        val subsSkuList: MutableList<String?> =
                            ArrayList<String?>(subsSkus)
                        mSubAugmentedSkuDetailsList?.let {
                            for (augmentedSkuDetails in it) {
                                subsSkuList.remove(augmentedSkuDetails.sku)
                                if (!augmentedSkuDetails.canPurchase) {
                                    subsCount++
                                }
                            }
                        }
                        if (subsSkuList.isEmpty()) {
                            for (dc in dataList) {
                                mSubAugmentedSkuDetailsList?.let {
                                    for (skuDetails in it) {
                                        if ((dc.productId == skuDetails.sku)) {
                                            dc.price = skuDetails.price
                                        }
                                        if ((!TextUtils.isEmpty(dc.offerProductId) && dc.offerProductId == skuDetails.sku)) {
                                            dc.offerPrice = skuDetails.price
                                        }
                                        if (!skuDetails.canPurchase) {
                                            if ((dc.productId == skuDetails.sku)) {
                                                premiumDataClassItems.remove(dc)
                                            }
                                        }
                                    }
                                }
                            }
                            updateProductList(mPaidAdapter)
                        }
                    }
            }
        }
    }

    /**
     * Does nothing when no purchase has been started yet.
     */
    private fun retryPurchase() {
        selectedDetails?.let { launchBillingFlow(it) }
    }

    /**
     * Returns early if the activity is gone. Otherwise it drops every cached interstitial and
     * native ad so none is shown after purchase, and it sets the preference flags that report the
     * premium change.
     */
    private fun onPurchaseSuccess() {
        if (!ThemeUtils.isActivityAlive(activity)) {
            return
        }

        // Clear all ad caches and flags
        EntryInterstitialSingletone.getInstance().setInterstitial(null)
        MyApplication.setInterstitialAd(null)
        AppThemePrefrences.purchaseCompleted = true
        AppThemePrefrences.premiumStatusChanged = true
        AdLoadedDataHolder.setNativeAdList(null)
        InterstitialAdAsBackFillContainer.setBackFillAd(null)
        FullScreenNativeAdUtils.setNativeAd(null)

        // Show success toast
        Toasty.success(
            requireActivity(),
            requireActivity().getString(com.ixrovel.themelibrary.R.string.purchased_success)
        ).show()

        // Set result and finish after a short delay
        requireActivity().setResult(Activity.RESULT_OK)
        // The no-argument Handler uses the current thread's looper, which is main here.
        // themeChanged finishes the activity 300 ms later, after RESULT_OK has been set.
        Handler().postDelayed({ themeChanged() }, 300)
    }

    /**
     * Opens the playback notification through ThemeUtils, then finishes the hosting activity.
     */
    private fun themeChanged() {
        ThemeUtils.openPlaybackNotification(activity)
        activity?.finish()
    }

    private fun scheduleRestart() {
        // Restarts the app 200 ms after the call.
        Handler().postDelayed({ restartApp() }, 200)
    }

    /**
     * Finishes this activity and starts BaseActivity with clear-top and clear-task flags, using
     * the scale animations for the transition.
     */
    private fun restartApp() {
        if (!ThemeUtils.isActivityAlive(activity)) {
            return
        }

        activity?.finish()
        val si = Intent(activity, BaseActivity::class.java)
        si.flags =
            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(si)
        activity?.overridePendingTransition(
            com.ixrovel.themelibrary.R.anim.scale_to_center,
            com.ixrovel.themelibrary.R.anim.scaleup
        )
    }

    /**
     * Builds a new dialog on every call and replaces the stored reference, so dismissBottomSheet
     * and the OK handler act on the latest sheet only.
     */
    fun showPendingBottomSheet(activity: Activity, pending_purchasedFlag: Int) {
        bottomSheetDialog = BottomSheetDialog(activity)

        val sheetView = activity.layoutInflater.inflate(
            com.ixrovel.themelibrary.R.layout.premium_congrates_bs,
            null
        )

        bottomSheetDialog?.setContentView(sheetView)
        // The dialog is shown only for a live activity, but its listeners are attached either way.
        if (ThemeUtils.isActivityAlive(activity))
            bottomSheetDialog?.show()

        val btnOk = bottomSheetDialog?.findViewById<Button>(com.ixrovel.themelibrary.R.id.ok)

        // Any flag other than 2 keeps the message and button text from the layout.
        if (pending_purchasedFlag == 2) {
            sheetView.findViewById<TextView>(com.ixrovel.themelibrary.R.id.message)
                .setText(getString(com.ixrovel.themelibrary.R.string.pending_pack_text))

            btnOk?.text = context?.resources?.getString(com.ixrovel.themelibrary.R.string.ok)
        }
        // Uses the cancel icon id from a different resource package than the rest of the sheet.
        bottomSheetDialog?.findViewById<ImageView>(ralsalix.loremar.lmvideodownloader.R.id.bs_cancel)
            ?.setOnClickListener { view: View ->
                dismissBottomSheet(view)
            }


        bottomSheetDialog?.setOnDismissListener { dialogInterface: DialogInterface? ->
            onBottomSheetDismissed(dialogInterface)
        }


        // OK dismisses the sheet and, unless the flag is 2, schedules an app restart.
        btnOk?.setOnClickListener { view: View ->
            onBottomSheetButtonClick(pending_purchasedFlag, view)
        }
    }

    /**
     * Delegates to the activity's back handling only when the host is a PremiumPackScreenNot. Any
     * other host ignores the close button.
     */
    override fun dismissCloseButton(view: View) {
        (activity as? PremiumPackScreenNot)?.handleBackPress()
    }

    /**
     * Does nothing when no product is selected. Otherwise the product's subType decides between
     * the subscription and in-app lookups.
     */
    override fun performContinuePurchase(view: View) {
        (getSelectedProduct())?.let { purchaseSku(it.subType, it.productId) }
    }


    /**
     * With the game theme enabled it opens GenericWebViewActivity with a URL extra. Otherwise it
     * shows the offline sheet. runCatching discards any exception.
     */
    override fun openSubscriptionFlow() {
        runCatching {
            if (ThemeUtils.isGameThemeEnabled()) {
                val intent = Intent(activity, GenericWebViewActivity::class.java)
                intent.putExtra("URL", "https://pp.example/")
                startActivity(intent)
            } else {
                ThemeUtils.showOfflineBottomSheet(activity)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The flag is cleared first so each LTO visit triggers only one refresh.
        if (shouldRefresh) {
            shouldRefresh = false
            updatePackDataHolders()
            lifecycleScope.launch(Dispatchers.IO) {

                // Waits 2 s before querying purchases. Because the coroutine runs in
                // lifecycleScope, it is cancelled if the fragment is destroyed first.
                delay(2000)
                withContext(Dispatchers.Main) {
                    // Guards against setup having failed before the view model was assigned.
                    if (::billingViewModel.isInitialized) {
                        billingViewModel.queryPurchases()
                    }
                }
            }
        }
    }

    /**
     * Hides the badge when remote config disables it. Otherwise the badge is made visible only
     * when the game theme is on, ads are not disabled for the user, and LTO data has an end date
     * still in the future. The checks run on IO, and the view work switches to Main.
     */
    override fun playLtoAnimation(lottie: LottieAnimationView) {
        if (!RemotConfigUtils.isLtoBundleBadgeEnabled(context)) {
            lottie.visibility = View.GONE
            return
        }

        CoroutineScope(Dispatchers.IO).launch {
            if (!ThemeUtils.isGameThemeEnabled()) {
                return@launch
            }

            val ltoData = RemotConfigUtils.getLtoPremiumData(context)
            val ltoAnim = com.valvivia.premium.R.raw.lto_lottie

            // For example, an end date that parses to a time at or before now returns here, and
            // the badge keeps whatever visibility it had.
            if (ThemeUtils.isAdsDisabledForUser(context) || ltoData == null || TextUtils.isEmpty(
                    ltoData.offerEndDate
                )
                || LtoActivity.parseDateToMillis(
                    ltoData.offerEndDate!!
                ) <= System.currentTimeMillis()
            ) {
                return@launch
            }

            withContext(Dispatchers.Main) {
                try {
                    lottie.visibility = View.VISIBLE
                    lottie.setAnimation(ltoAnim)
                    // A click opens LtoActivity and sets shouldRefresh, so onStart refreshes
                    // purchases when the user returns.
                    lottie.setOnClickListener(View.OnClickListener { view: View? ->
                        if (ThemeUtils.isGameThemeEnabled()) {
                            if (ThemeUtils.isActivityAlive(activity)) {
                                LtoActivity.launchForClick(activity)
                                shouldRefresh = true
                            }
                        } else {
                            ThemeUtils.showOfflineBottomSheet(activity)
                        }
                    })
                } catch (t: Throwable) {
                    //do nothing
                }
            }
        }
    }

    /**
     * Restores purchases by building a QueryPurchaseAsyTask with the activity as its listener. If
     * the host does not implement OnPurchasedNotifyListener, the cast throws and the error is
     * logged rather than raised.
     */
    override fun onPopupConfirmed() {
        try {
            if (ThemeUtils.isGameThemeEnabled()) {
                FirebaseAnalyticsUtils.logEventWithParam(
                    context,
                    "Restore_Purchase_PremiumScreen",
                    "Restore_Purchase",
                    "Restore_Purchase"
                )
                val listener = activity as OnPurchasedNotifyListener
                QueryPurchaseAsyTask(requireActivity(), listener)
            } else {
                ThemeUtils.showOfflineBottomSheet(activity)
            }
        } catch (th: Throwable) {
            logThrowable(Throwable(" Error in Query purchases", th))
        }
    }

    /**
     * Copies the remote entries into the display list and filters them. It then refills dataList
     * from the kept entries and sorts each product id into the subscription or in-app list by
     * subType: "true" or "false", ignoring case. Any other subType value puts the entry in neither
     * list. Offer ids are added only if they are not already present.
     */
    private fun processPurchases() {

        premiumDataClassItems.addAll(dataList)
        if (dataList.size > 0) {
            for (dc in dataList) {
                if (dataList[0].enabled.equals("false")) {
                    premiumDataClassItems.remove(dc)
                }
            }
        }

        // dataList is refilled here so the observers iterate only the kept entries.
        dataList.clear()
        dataList.addAll(premiumDataClassItems)
        for (pdc in dataList) {
            when {
                pdc.subType.equals("true", ignoreCase = true) -> {
                    subsSkus.add(pdc.productId ?: "")
                    if (!TextUtils.isEmpty(pdc.offerProductId)) {
                        if (!subsSkus.contains(pdc.offerProductId!!)) subsSkus.add(pdc.offerProductId!!)
                    }
                    if (!TextUtils.isEmpty(pdc.freeTrialPackId)) {
                        if (!subsFreeTrialdList.contains(pdc.freeTrialPackId!!)) {
                            inAppFreeTrialList.add(pdc.freeTrialPackId!!)
                        }
                    }
                }
                pdc.subType.equals("false", ignoreCase = true) -> {
                    inAppSkus.add(pdc.productId ?: "")
                    if (!TextUtils.isEmpty(pdc.offerProductId)) {
                        if (!inAppSkus.contains(pdc.offerProductId!!)) inAppSkus.add(pdc.offerProductId ?: "")

                    }
                    if (!TextUtils.isEmpty(pdc.freeTrialPackId)) {
                        if (!inAppFreeTrialList.contains(pdc.freeTrialPackId!!)) {
                            subsFreeTrialdList.add(pdc.freeTrialPackId ?: "")
                        }
                    }
                }
            }
        }
        // Appends to the published lists, then pushes them to the data holders.
        packList.addAll(inAppSkus)
        subsPackList.addAll(subsSkus)
        updatePackDataHolders()
    }

    /**
     * Maps each displayed entry to a ProductItems, submits the list, and preselects the first
     * item, which also drives the continue button text. An empty list disables the continue
     * button.
     */
    private fun updateProductList(productAdapter: ProductAdapter) {
        updateAppName()
        val productList: MutableList<ProductItems> = ArrayList()
        for (pdc in premiumDataClassItems) {
            productList.add(pdc.toProductItem(requireContext())) }
        // Product selected by default
        productList.firstOrNull()?.select = true
        productAdapter.submitList(productList)
        if (productList.size > 0) {
            // The layout manager is sized by product count only when there is at least one
            // product.
            setLayoutMangerType(productList.size)
        }
        productList.firstOrNull()?.let { updateContinueButton(it) }
        if (productList.isNotEmpty())
            enableContinueButton()
        else
            disableContinueButton()
        updateDescription(productList)
    }

    /**
     * Publishes the current id lists to the static holders. It runs after processPurchases and
     * again on each refresh in onStart.
     */
    private fun updatePackDataHolders() {
        PackDataHolder.setPacks(packList)
        SubPackDataHolder.setSubPacks(subsPackList)
        FreeTrialPackDataHolder.setFreePacks(inAppFreeTrialList)
        FreeTrialPackDataHolder.setFreeSubPacks(subsFreeTrialdList)
    }

    /**
     * Searches the details for the first item whose type and sku match, ignoring case. It records
     * that item for retry and starts billing. A null list or no match does nothing.
     */
    private fun findAndPurchase(
        pack: String?,
        mSubAugmentedSkuDetailsList: List<AugmentedSkuDetails>?,
        skuType: String
    ) {
        if (mSubAugmentedSkuDetailsList == null) return
        for (augmentedSkuDetails in mSubAugmentedSkuDetailsList) {
            if (augmentedSkuDetails.type.equals(skuType, ignoreCase = true)) {
                if (augmentedSkuDetails.sku.equals(pack, ignoreCase = true)) {
                    selectedDetails = augmentedSkuDetails
                    launchBillingFlow(augmentedSkuDetails)
                    return
                }
            }
        }
    }

    /**
     * Only a subType of "true", in any case, uses subscriptions. Anything else, including null, is
     * looked up as in-app.
     */
    private fun purchaseSku(subType: String?, pack: String?) {
        if (subType.equals("true", ignoreCase = true)) {
            findAndPurchase(pack, mSubAugmentedSkuDetailsList, "subs")
        } else {
            findAndPurchase(pack, mInAppAugmentedSkuDetailsList, "inapp")
        }
    }

    private fun launchBillingFlow(item: AugmentedSkuDetails) {
        if (::billingViewModel.isInitialized) {
            // makePurchase needs an Activity, so the host is cast to one.
            billingViewModel.makePurchase(activity as Activity, item)
        }
    }

    private fun dismissBottomSheet(view: View) {
        if (bottomSheetDialog?.isShowing == true) bottomSheetDialog?.dismiss()
    }

    private fun onBottomSheetDismissed(dialogInterface: DialogInterface?) {
        // No action needed on dismiss
    }

    /**
     * Always dismisses the sheet first. Flag 2, the pending case, skips the restart.
     */
    private fun onBottomSheetButtonClick(pending_purchasedFlag: Int, view: View) {
        bottomSheetDialog?.dismiss()
        if (pending_purchasedFlag != 2) scheduleRestart()
    }


    /**
     * End of the offer on the given month and day of the current year, in the
     * "yyyy-MM-dd HH:mm:ss" form that LtoActivity.parseDateToMillis reads.
     */
    private fun formatOfferDate(month: String?, day: String?): String {
        // For example, month " 3" and day "7" trim and format to "yyyy-03-07 23:59:59", with the
        // current year in place of yyyy. A null month or day throws at the non-null assertion.
        val year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR)
        return String.format(java.util.Locale.US, "%04d-%02d-%02d 23:59:59", year, month!!.trim().toInt(), day!!.trim().toInt())
    }

    /**
     * Builds an unselected item. The price prefers showPrice, then price, then an empty string,
     * and offerName is passed twice: once as it is and once defaulted to empty.
     */
    private fun PremiumDataClass.toProductItem(context: Context): ProductItems = ProductItems(
        packName ?: "",
        false,
        offerName,
        showPrice ?: price ?: "",
        offerName ?: "",
        subtitle ?: "",
        trialText ?: "",
        productId ?: "",
        save ?: "",
        subType ?: "",
        offerDays ?: ""
    )
}
