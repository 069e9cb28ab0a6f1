/*
 * Connects to Google Play Billing and keeps a local copy of the app's packs and purchases. The
 * store client is created and connected first; on a successful setup the product details for four
 * pack lists are queried and the app's existing purchases are fetched. Product details are kept in
 * an in-memory map and written to one of two local databases. Purchases, whether from the store
 * callback or from a query, pass through signature checking, storage, acknowledgement and
 * entitlement granting, which writes preference flags, clears ad holders and notifies the
 * listener. startDataSourceConnections must run before any method that touches the store client.
 */
package com.ixrovel.music.paid.billingrepo

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.LiveData
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryProductDetailsResult
import com.android.billingclient.api.QueryPurchasesParams
import com.velvodor.fenster.activity.MyApplication
import com.ixrovel.music.paid.BillingViewmodelListener
import com.ixrovel.music.paid.FreeTrialPackDataHolder
import com.ixrovel.music.paid.PackDataHolder
import com.ixrovel.music.paid.PrePackConstant
import com.ixrovel.music.paid.Security
import com.ixrovel.music.paid.SubPackDataHolder
import com.ixrovel.music.paid.billingstorage.AugmentedSkuDetails
import com.ixrovel.music.paid.billingstorage.Entitlement
import com.ixrovel.music.paid.billingstorage.FreeTrialPacksDatabase
import com.ixrovel.music.paid.billingstorage.LocalBillingDbjv
import com.ixrovel.music.paid.billingstorage.ProductDetailsMapper
import com.ixrovel.themelibrary.AdLoadedDataHolder
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.EntryInterstitialSingletone
import com.ixrovel.themelibrary.MusicTransitionInterstitialSingletone
import com.ixrovel.themelibrary.PlayerInterstitialSingeletone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * Works as a singleton through getInstance. Because it is both the purchases listener and the
 * connection state listener of the store client, store results come back into this object. Its own
 * launch calls run in a MainScope.
 */
open class BillingRepository(application: Application,
    var viewModelBillingListener: BillingViewmodelListener?) : PurchasesUpdatedListener,
    BillingClientStateListener, CoroutineScope {

    /**
     * MainScope pairs a SupervisorJob with the main dispatcher. connectToPlayBillingService
     * launches here, and its store call then switches to IO.
     */
    private val scope: CoroutineScope = MainScope()
    private val application: Application
    /**
     * Assigned only in setUpBillingClient. Any method that reads it before
     * startDataSourceConnections has run throws UninitializedPropertyAccessException.
     */
    private lateinit var playStoreBillingClient: BillingClient

    /**
     * Assigned by startDataSourceConnections or by whichever lazy LiveData getter below is read
     * first. Each of them guards with isInitialized, so the instance is fetched only when the
     * field is still unset.
     */
    private lateinit var localCacheBillingClient: LocalBillingDbjv
    private lateinit var freeTrialPacksDatabase: FreeTrialPacksDatabase
    /**
     * Holds the time of the last purchase update that was accepted. It is paired with the interval
     * below to drop repeated store callbacks.
     */
    private var lastPurchasesUpdateTime = 0L
    private val purchaseUpdateIntervalMillis = 1000L
    /**
     * Keyed by productId and filled by both product queries. It is written from store callbacks
     * and read in launchBillingFlow, so a cached entry lets a launch skip a new query.
     */
    private val productDetailsCache = java.util.concurrent.ConcurrentHashMap<String, ProductDetails>()
    /**
     * Holds the ids that were queried as free-trial packs. launchBillingFlow2 uses it to pick the
     * offer token for subscriptions. Ids are added here but never removed.
     */
    private val freeTrialProductIds = java.util.Collections.newSetFromMap(java.util.concurrent.ConcurrentHashMap<String, Boolean>())

    /**
     * Lazy, so the DAO query runs on the first read only, and every later read returns the same
     * LiveData.
     */
    open val localInAppSkuLiveData: LiveData<List<AugmentedSkuDetails>> by lazy {
        if (!::localCacheBillingClient.isInitialized) {
            localCacheBillingClient = LocalBillingDbjv.getInstance(application)
        }
        localCacheBillingClient.augmentedSkuDetailsDao().getInAppDetails()
    }
        /**
         * Reads in-app rows from the free-trial database, which is opened here if no other getter
         * has opened it yet.
         */
        open val freeTrialSkuLiveData: LiveData<List<AugmentedSkuDetails>> by lazy {
            if (!::freeTrialPacksDatabase.isInitialized) {
                freeTrialPacksDatabase = FreeTrialPacksDatabase.getDatabase(application)
            }
            freeTrialPacksDatabase.skuDetailsDao().getInAppDetails()
        }
        /**
         * Reads subscription rows from the free-trial database, opening it first when needed.
         */
        open val freeTrialInAppSkuLiveData: LiveData<List<AugmentedSkuDetails>> by lazy {
            if (!::freeTrialPacksDatabase.isInitialized) {
                freeTrialPacksDatabase = FreeTrialPacksDatabase.getDatabase(application)
            }
            freeTrialPacksDatabase.skuDetailsDao().getSubscriptions()
        }
        /**
         * Reads subscription rows from the main local database.
         */
        open val localInAppSkuDetailsLiveData: LiveData<List<AugmentedSkuDetails>> by lazy {
            if (!::localCacheBillingClient.isInitialized) {
                localCacheBillingClient = LocalBillingDbjv.getInstance(application)
            }
            localCacheBillingClient.augmentedSkuDetailsDao().getSubscriptions()
        }
        /**
         * Entitlement rows from the main local database, read lazily like the getters above.
         */
        private val entitlementsLiveData: LiveData<List<Entitlement>> by lazy {
            if (!::localCacheBillingClient.isInitialized) {
                localCacheBillingClient = LocalBillingDbjv.getInstance(application)
            }
            localCacheBillingClient.entitlementDao().getLiveData()
        }

        companion object {
            @Volatile
            private var INSTANCE: BillingRepository? = null

            /**
             * Uses double-checked locking on the volatile field. The listener argument only
             * matters on the first call; later calls return the existing instance, which keeps its
             * original listener unless viewModelBillingListener is reassigned.
             */
            fun getInstance(
                application: Application,
                billingUIListener: BillingViewmodelListener
            ): BillingRepository =
                INSTANCE ?: synchronized(this) {
                    INSTANCE ?: BillingRepository(application, billingUIListener)
                        .also { INSTANCE = it }
                }
        }

        init { this.application = application }

        /**
         * Delegates to scope, so an unqualified launch in this class runs on the main dispatcher.
         */
        override val coroutineContext: CoroutineContext get() = scope.coroutineContext

        /**
         * Enables pending purchases for one-time products and registers this object for purchase
         * updates. The connection result comes back in onBillingSetupFinished.
         */
        private fun setUpBillingClient() {
            playStoreBillingClient = BillingClient.newBuilder(application.applicationContext)
                .enablePendingPurchases(
                    PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()
                )
                .setListener(this)
                .build()
            connectToPlayBillingService()
        }

        /**
         * Security checks the purchase's original JSON against its signature with the public key.
         * processPurchases keeps only purchases that pass.
         */
        private fun isPurchaseSignatureValid(purchase: Purchase): Boolean {
            return Security.verifyPurchase(
                Security.getPublicKey(), purchase.originalJson, purchase.signature
            )
        }

        /**
         * If the service is disconnected, a reconnect starts and the method answers false. The
         * caller then fetches only the in-app purchases on this pass.
         */
        private fun isSubscriptionSupported2(): Boolean {
            val billingResult = playStoreBillingClient.isFeatureSupported(
                BillingClient.FeatureType.SUBSCRIPTIONS
            )
        return when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                connectToPlayBillingService()
                false
            }

            BillingClient.BillingResponseCode.OK -> true

            else -> {
                Log.w(
                    "BillingRepository", "isSubscriptionSupported() error: ${billingResult.debugMessage}"
                )
                false
            }
        }
    }

        /**
         * Reconnects at once. connectToPlayBillingService does nothing if the client is already
         * ready again.
         */
        override fun onBillingServiceDisconnected() {
            Log.d("BillingRepository", "onBillingServiceDisconnected")
            connectToPlayBillingService()
        }

        /**
         * Only an OK setup starts the product and purchase queries; these run with isRestore false
         * and any exception is swallowed. Every other code is logged and no retry is scheduled.
         */
        override fun onBillingSetupFinished(billingResult: BillingResult) {
            when (billingResult.responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                    try {
                        queryProductDetails()
                        queryPurchasesAsync(false)
                    } catch (e: Throwable) {
                    }
                }
                BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                    Log.d("BillingRepository", billingResult.debugMessage)
                }
                else -> {
                    Log.d("BillingRepository", billingResult.debugMessage)
                }
            }
        }

        /**
         * launchBillingFlow: Launch the billing flow. This will launch an external Activity for a result, so it
         * requires an Activity reference. Product details are queried first when they are not cached.
         */
        fun launchBillingFlow(
            activity: Activity, augmentedSkuDetails: AugmentedSkuDetails
        ) {
            // A cached ProductDetails launches at once. Otherwise a single-product query runs
            // first and the launch continues in onSingleProductDetailsQueried.
            val productId = augmentedSkuDetails.sku
            val productDetails = productDetailsCache[productId]
            if (productDetails != null) {
                launchBillingFlow2(activity, productDetails)
                return
            }
            // Uses the type stored on the row, and falls back to INAPP when that type is null.
            val productType = augmentedSkuDetails.type ?: BillingClient.ProductType.INAPP
            val product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId).setProductType(productType).build()
            val params = QueryProductDetailsParams.newBuilder()
                .setProductList(listOf(product)).build()
        // Only a synchronous throw from the query call is caught here. Failures reported in the
        // callback are handled by onSingleProductDetailsQueried.
        try {
            playStoreBillingClient.queryProductDetailsAsync(params) { result, resultList ->
                onSingleProductDetailsQueried(productId, activity, result, resultList)
            }
        } catch (e: Throwable) {
            Log.d("BillingRepository", "launchBillingFlow: ${e.message}")
        }
    }

        override fun onPurchasesUpdated(
        billingResult: BillingResult, purchases: MutableList<Purchase>?
        ) {
            // Updates arriving within the interval of the previous one are ignored.
            val now = System.currentTimeMillis()
            // For example, if one update is accepted at t=5000, an update at 5600 is dropped (600
            // < 1000), while one at 6000 is handled because 1000 is not below the interval.
            if (now - lastPurchasesUpdateTime < purchaseUpdateIntervalMillis) return
            lastPurchasesUpdateTime = now
            when (billingResult.responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                    purchases?.let {
                        // Duplicates are removed through toSet. Passing isPurchase true makes each
                        // PURCHASED item trigger onPremiumActivated, and isRestore false sends
                        // valid items through acknowledgement.
                        processPurchases(it.toSet(), false, true)
                    }
                }
                BillingClient.BillingResponseCode.USER_CANCELED -> {
                    viewModelBillingListener?.onPurchaseError()
                }
                BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                    Log.d("BillingRepository", billingResult.debugMessage)
                    // Owned items are fetched again with isRestore true, so they are granted
                    // without a new acknowledgement.
                    queryPurchasesAsync(true)
                }
                BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                    connectToPlayBillingService()
                }
                else -> {
                    Log.i("BillingRepository", billingResult.debugMessage)
                }
            }
        }

        /**
         * Must run before any query or launch. It creates the store client, starts connecting and
         * opens the main local database.
         */
        fun startDataSourceConnections() {
            Log.d("BillingRepository", "startDataSourceConnections")
            setUpBillingClient()
            localCacheBillingClient = LocalBillingDbjv.getInstance(application)
        }

        fun endDataSourceConnections() {
            playStoreBillingClient.endConnection()
            Log.d("BillingRepository", "endDataSourceConnections")
        }

    /**
     * Uses only the first returned entry. A non-OK code or an empty list stops the flow after
     * logging, so the listener hears nothing.
     */
    private fun onSingleProductDetailsQueried(
        productId: String,
        activity: Activity,
        billingResult: BillingResult,
        result: QueryProductDetailsResult
    ) {
        val productDetails = result.productDetailsList.firstOrNull()
        if (billingResult.responseCode != BillingResponseCode.OK || productDetails == null) {
            Log.d("BillingRepository", "launchBillingFlow: product $productId not available (${billingResult.responseCode}) ${billingResult.debugMessage}")
            return
        }
        productDetailsCache[productDetails.productId] = productDetails
        // The launch is posted to the main looper so that launchBillingFlow is called on the UI
        // thread and not on the store callback thread.
        Handler(Looper.getMainLooper()).post { launchIfActive(activity, productDetails) }
    }

    /**
     * The activity may have finished while the query was in flight. In that case nothing is
     * launched.
     */
    private fun launchIfActive(activity: Activity, productDetails: ProductDetails) {
        if (!activity.isFinishing && !activity.isDestroyed) launchBillingFlow2(activity, productDetails)
    }

    /**
     * Subscriptions need an offer token. ProductDetailsMapper picks it, using whether the id was
     * queried as a free-trial pack, and with no token the launch is abandoned. In-app products go
     * without a token.
     */
    fun launchBillingFlow2(activity: Activity, productDetails: ProductDetails) {
        val builder = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(productDetails)
        if (productDetails.productType == BillingClient.ProductType.SUBS) {
            val freeTrial = freeTrialProductIds.contains(productDetails.productId)
            val offerToken = ProductDetailsMapper.getOfferToken(productDetails, freeTrial)
            if (offerToken == null) {
                Log.d("BillingRepository", "launchBillingFlow: no subscription offer for ${productDetails.productId}")
                return
            }
            builder.setOfferToken(offerToken)
        }
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(listOf(builder.build())).build()
        // Only a failed start is logged here. The purchase outcome itself arrives later in
        // onPurchasesUpdated.
        val responseCode = playStoreBillingClient.launchBillingFlow(activity, billingFlowParams)
        if (responseCode.responseCode != BillingResponseCode.OK) {
            Log.d("BillingRepository", "launchBillingFlow: ${responseCode.responseCode} ${responseCode.debugMessage}")
        }
    }

    /**
     * On OK, every returned item is cached and then written on IO to the free-trial database or
     * the main one, chosen by freeTrial. Unfetched ids are only counted in the log. Other codes
     * are logged.
     */
    private fun onProductDetailsQueried(
        productType: String,
        freeTrial: Boolean,
        billingResult: BillingResult,
        productDetailsResult: com.android.billingclient.api.QueryProductDetailsResult
    ) {
        when (billingResult.responseCode) {
            BillingResponseCode.OK -> {
                val productDetailsList = productDetailsResult.productDetailsList
                val unfetched = productDetailsResult.unfetchedProductList
                if (unfetched.isNotEmpty()) {
                    Log.d("BillingRepository", "queryProductDetails: ${productDetailsResult.unfetchedProductList.size} product(s) not fetched for $productType")
                }
                productDetailsList.forEach { productDetailsCache[it.productId] = it }
                if (productDetailsList.isNotEmpty()) {
                    // This is a fresh scope for each call and is not tied to the class scope. Each
                    // insert has its own try, so one failing row does not stop the rest.
                    CoroutineScope(Job() + Dispatchers.IO).launch {
                        productDetailsList.forEach {
                            try {
                                if (freeTrial) {
                                    freeTrialPacksDatabase.skuDetailsDao().insert(it)
                                } else {
                                    localCacheBillingClient.augmentedSkuDetailsDao()?.insert(it)
                                }
                            } catch (e: Throwable) {
                            }
                        }
                    }
                }
            }

            else -> {
                Log.d("BillingRepository", billingResult.debugMessage)
                Log.d("BillingRepository", billingResult.responseCode.toString())
            }
        }
    }

    /**
     * Returns false for a null or empty list or a null id. For example, (["gas"], "gas") gives
     * true and (null, "gas") gives false.
     */
    private fun containsProduct(ids: List<String>?, productId: String?): Boolean =
        !ids.isNullOrEmpty() && productId != null && ids.contains(productId)

        /**
         * Queries the details of every pack in the pack lists; before the store connection is up it
         * connects first, and the query then runs when the setup finishes.
         */
        fun queryProductDetails() {
            // When the client is not ready, this only starts connecting. The queries are then
            // rerun from onBillingSetupFinished once setup reports OK.
            if (!playStoreBillingClient.isReady) {
                connectToPlayBillingService()
                return
            }
            // Four separate async queries: regular in-app, regular subscriptions, free-trial
            // in-app and free-trial subscriptions. Their callbacks may arrive in any order.
            queryProductDetailsAsyncInApp(BillingClient.ProductType.INAPP, PackDataHolder.getPacks(), false)
            queryProductDetailsAsyncInApp(BillingClient.ProductType.SUBS, SubPackDataHolder.getSubPacks(), false)
            queryProductDetailsAsyncInApp(BillingClient.ProductType.INAPP, FreeTrialPackDataHolder.getFreePacks(), true)
            queryProductDetailsAsyncInApp(BillingClient.ProductType.SUBS, FreeTrialPackDataHolder.getFreeSubPacks(), true)
        }

        fun queryProductDetailsAsyncInApp(
            productType: String, skusList: List<String>?, freeTrial: Boolean
        ) {
            // Blank ids are dropped and duplicates removed; ["a", " ", "a"] becomes ["a"]. A null
            // or empty result means no query is sent.
            val validSkus = skusList?.filter { !it.isBlank() }?.distinct()
            if (validSkus.isNullOrEmpty()) return

            // The ids are recorded before the query, so the offer choice in launchBillingFlow2
            // knows them even if the query fails.
            if (freeTrial) freeTrialProductIds.addAll(validSkus)

            val products = validSkus.map {
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(it).setProductType(productType).build()
            }
            val params = QueryProductDetailsParams.newBuilder().setProductList(products).build()
            playStoreBillingClient.queryProductDetailsAsync(params){ billingResult, productDetailsResult ->
                onProductDetailsQueried(productType, freeTrial, billingResult,productDetailsResult)
            }
        }

        /**
         * Starts a chain. The in-app purchases come first; onPurchasesQueried then adds the
         * subscription purchases when they are supported, and the combined set goes to
         * processPurchases.
         */
        fun queryPurchasesAsync(isRestore: Boolean) {
            Log.d("BillingRepository", "queryPurchasesAsync called")
            val purchasesResult = HashSet<com.android.billingclient.api.Purchase>()
            var responseCode = 0

            playStoreBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()){ billingResult, list->
                responseCode++

                onPurchasesQueried(
                    purchasesQueried = list,
                    purchasesResult = purchasesResult,
                    isRestore = isRestore,
                    billingResult = billingResult

                )
            }
        }

        /**
         * Each PURCHASED item first resets the YOYO_DONE and PYO_STATE preferences. On restore it
         * is granted directly; otherwise it is acknowledged and granted only when the
         * acknowledgement returns OK. The disburse flag limits onPurchaseCompleted to the first
         * item that gets that far in this call.
         */
        private fun acknowledgeNonConsumablePurchasesAsync(
            nonConsumables: List<com.android.billingclient.api.Purchase>, isRestore: Boolean
        ) {
            val client = CoroutineScope(Job() + Dispatchers.IO)
            var disburse = true
            client.launch {
                nonConsumables.forEach { purchase ->
                    val acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                    // Items in any other state are skipped here and get no preference changes.
                    if (purchase.purchaseState == com.android.billingclient.api.Purchase.PurchaseState.PURCHASED) {
                        AppThemePrefrences.putBoolean(MyApplication.getAppContext(),"YOYO_DONE",false)
                        AppThemePrefrences.putInt(MyApplication.getAppContext(), "PYO_STATE",0)
                        if(isRestore){
                            grantPurchaseEntitlements(purchase,true)
                            if(disburse){
                                disburse = false
                                CoroutineScope(Dispatchers.Main).launch {
                                    viewModelBillingListener?.onPurchaseCompleted(purchase)
                                }
                            }
                        }else{
                            // The grant and the listener call happen inside the acknowledgement
                            // callback, so they run after the store has answered.
                            playStoreBillingClient.acknowledgePurchase(acknowledgePurchaseParams){ billingResult ->
                                   if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                                       grantPurchaseEntitlements(purchase,false)
                                       if(disburse){
                                           disburse = false
                                           CoroutineScope(Dispatchers.Main).launch {
                                               viewModelBillingListener?.onPurchaseCompleted(purchase)
                                           }
                                       }
                                   }else{
                                       Log.d("BillingRepository", "acknowledgeNonConsumablePurchasesAsync response is " + billingResult.debugMessage)
                                   }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Launches in the class scope and switches to IO, where startConnection runs only if the
         * client is not ready. Exceptions are swallowed; the outcome reaches
         * onBillingSetupFinished or onBillingServiceDisconnected.
         */
        private fun connectToPlayBillingService(){
            launch {
                withContext(Dispatchers.IO){
                    try {
                        if(!playStoreBillingClient.isReady){
                            playStoreBillingClient.startConnection(this@BillingRepository)
                        }
                    } catch (e: Throwable) {
                    }
                }
            }
        }

        /**
         * Stores validly signed purchases and acknowledges them; pending and unspecified
         * purchases are reported to the listener.
         */
        private fun processPurchases(
            purchasesResult: Set<com.android.billingclient.api.Purchase?>, isRestore: Boolean, isPurchase: Boolean
        ) {
            // Sorts each purchase by state. PURCHASED items with a valid signature are kept. When
            // isPurchase is true, onPremiumActivated is called once for each PURCHASED item.
            // PENDING items call onPurchasePending and UNSPECIFIED_STATE items call
            // onBillingReady, each posted to the main thread after 10 ms. Null entries are
            // ignored.
            val validPurchases =HashSet<Purchase>(purchasesResult.size)
            purchasesResult.forEach { p->
                if (p != null && p.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    if (isPurchaseSignatureValid(p)) {
                        validPurchases.add(p)
                    }
                    if(isPurchase){
                        viewModelBillingListener?.onPremiumActivated()
                    }
                }
                else if(p != null && p.purchaseState == Purchase.PurchaseState.PENDING){
                    Handler(Looper.getMainLooper()).postDelayed({
                        notifyPurchased(p)
                    },10L)
                }else if(p != null && p.purchaseState ==Purchase.PurchaseState.UNSPECIFIED_STATE){
                    Handler(Looper.getMainLooper()).postDelayed({
                        notifyPurchasePending()
                    },10L)
                }
            }

            // The kept purchases are inserted on IO while acknowledgement starts at once, without
            // waiting for the insert.
            CoroutineScope(Job() + Dispatchers.IO).launch {
                localCacheBillingClient.purchaseDao()?.insertAll(*validPurchases.toTypedArray())
            }
            acknowledgeNonConsumablePurchasesAsync(ArrayList(validPurchases),isRestore)
        }

        /**
         * Forwards the purchase to the listener's onPurchasePending.
         */
        private fun notifyPurchased(p: com.android.billingclient.api.Purchase) {
            viewModelBillingListener?.onPurchasePending(p)
        }

        /**
         * Calls the listener's onBillingReady.
         */
        private fun notifyPurchasePending() {
            viewModelBillingListener?.onBillingReady()
        }

        /**
         * Merges the in-app list into the shared set. Without subscription support the set is
         * processed straight away; otherwise processing waits for the subscription query.
         */
        private fun onPurchasesQueried(
        purchasesQueried: List<com.android.billingclient.api.Purchase>,
        purchasesResult: HashSet<com.android.billingclient.api.Purchase>,
        isRestore: Boolean,
        billingResult: BillingResult
    ) {
        purchasesResult.addAll(purchasesQueried)
            if (isSubscriptionSupported2()) {
                playStoreBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()){ billingResult, list->
                    onSubscriptionPurchasesQueried(
                        purchasesResult = purchasesResult,
                        isRestore = isRestore,
                        billingResult = billingResult,
                        purchasesList = list
                    )
                }
            } else {
                processPurchases(purchasesResult, isRestore, false)
            }
        }

        /**
         * Adds the subscription purchases to the same set, so one processPurchases call sees both
         * kinds.
         */
        private fun onSubscriptionPurchasesQueried(
            purchasesResult: HashSet<com.android.billingclient.api.Purchase>,
            isRestore: Boolean,
            billingResult: BillingResult,
            purchasesList: List<com.android.billingclient.api.Purchase>
        ) {
            purchasesResult.addAll(purchasesList)
            processPurchases(purchasesResult, isRestore, false)
        }

        /**
         * Runs on IO. It deletes the stored purchase when its products include GameSku.gasSkuId
         * and otherwise does nothing.
         */
        fun disburseConsumableEntitlements(purchase: Purchase) {
            CoroutineScope(Job() + Dispatchers.IO).launch {
                Log.d("disburseConsumable", "disburseConsumableEntitlements")
                val productList = purchase.products
                if (containsProduct(productList, GameSku.gasSkuId)) {
                    localCacheBillingClient.purchaseDao()?.delete(purchase)
                }
            }
        }

        /**
         * A purchase with at least one product sets the access flags and marks its first product
         * as no longer purchasable. It writes the purchase's JSON, order id, token, state and time
         * to preferences, and state and YOYO_DONE to the app config map. It then clears the native
         * ad and the three interstitial holders. Finally the purchase row is deleted when the
         * local database exists.
         */
        private fun grantPurchaseEntitlements(purchase: com.android.billingclient.api.Purchase, isRestore: Boolean) {
            if(purchase.products.isNotEmpty()){
                AppThemePrefrences.putBoolean(MyApplication.getAppContext(),"PYO_ALL_ACCESS",true)
                AppThemePrefrences.purchased = true
                localCacheBillingClient.augmentedSkuDetailsDao()?.setCanPurchase(purchase.products[0],false)
                val appData = AppThemePrefrences.getAppConfig()
                appData["YOYO_DONE"] = true
                appData["PYO_STATE"] = purchase.purchaseState
                AppThemePrefrences.putBoolean(MyApplication.getAppContext(),"YOYO_DONE", true)
                AppThemePrefrences.putString(MyApplication.getAppContext(),"PYO_JSON_DATA", purchase.originalJson)
                AppThemePrefrences.putString(MyApplication.getAppContext(),"PYO_ORD", purchase.orderId)
                AppThemePrefrences.putString(MyApplication.getAppContext(),"PYO_TOKN", purchase.purchaseToken)
                AppThemePrefrences.putInt(MyApplication.getAppContext(),"PYO_STATE", purchase.purchaseState)
                AppThemePrefrences.putLong(MyApplication.getAppContext(),"PYO_TIME_STAMP", purchase.purchaseTime)
                AdLoadedDataHolder.reset(null)
                MyApplication.setUnifiedNativeAd(null)
                MusicTransitionInterstitialSingletone.getInstance().setInterstitialAd(null)
                PlayerInterstitialSingeletone.getInstance().setInterstitialAd(null)
                EntryInterstitialSingletone.getInstance().setInterstitialAd(null)
            }
            if (::localCacheBillingClient.isInitialized) {
                localCacheBillingClient.purchaseDao()?.delete(purchase)
            }
        }

        /**
         * Switches to IO and writes the entitlement through entitlementDao.
         */
        private suspend fun insert(entitlement: Entitlement?) {
            withContext(Dispatchers.IO) {
                localCacheBillingClient.entitlementDao().insert(entitlement)
            }
        }

        /**
         * gasSkuId is the fixed id checked by disburseConsumableEntitlements. The other values are
         * read from PrePackConstant the first time the object is accessed.
         */
        object GameSku{
        val gasSkuId = "gas"
        val primaryGameSku: String = PrePackConstant.getPrimarySku()
        private val secondaryGameSku: String = PrePackConstant.getSecondarySku()
        private val tertiaryGameSku: String = PrePackConstant.getTertiarySku()
        private val gameSkuList: List<String> = listOf(primaryGameSku)
        private val gameSkuPair: List<String> = listOf(secondaryGameSku, tertiaryGameSku )
        private val allGameSkus: List<String> = gameSkuPair
    }


}
