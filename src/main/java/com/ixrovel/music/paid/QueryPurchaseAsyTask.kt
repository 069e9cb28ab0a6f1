/*
 * Connects to Google Play Billing, reads the user's existing one-time and subscription purchases,
 * and turns any purchased item into premium access by writing preference flags and clearing cached
 * ads. Construction builds the client and starts the connection. A successful setup runs
 * QueryPurchaseRestore, which chains an INAPP query, an optional SUBS query and a background
 * processPurchases pass. processPurchases grants premium, acknowledges unacknowledged purchases
 * and records pending states, while QueryPurchaseTask is a second path that also warns about a
 * pending state. The context and the listener are held weakly and are told of results only when
 * premium was found.
 */
package com.ixrovel.music.paid

import android.content.Context
import android.os.AsyncTask
import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams
import com.velvodor.fenster.activity.MyApplication
import com.ixrovel.themelibrary.AdLoadedDataHolder
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.EntryInterstitialSingletone
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.FullScreenNativeAdUtils
import com.ixrovel.themelibrary.InterstitialAdAsBackFillContainer
import com.ixrovel.themelibrary.MusicTransitionInterstitialSingletone
import com.ixrovel.themelibrary.PlayerInterstitialSingeletone
import com.ixrovel.themelibrary.R
import es.dmoral.toasty.Toasty
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class QueryPurchaseAsyTask(mContext: Context, onPurchasedNotifyListener: OnPurchasedNotifyListener) : BillingClientStateListener,
    PurchasesUpdatedListener {

    /**
     * Held weakly so this object doesn't keep the context alive; get() may return null, which
     * initBillingClient and QueryPurchaseTask check before use.
     */
    val contextRef = WeakReference(mContext)
    /**
     * Held weakly like the context, so notifications are silently dropped once the listener has
     * been collected.
     */
    private val listenerRef = WeakReference(onPurchasedNotifyListener)
    /**
     * Assigned only in initBillingClient while the context is still present; every later method
     * reads it, and reading it unassigned throws UninitializedPropertyAccessException.
     */
    private lateinit var playStoreBillingClient: BillingClient


    /**
     * Restore flow started from onBillingSetupFinished: each execute runs one INAPP query, then a
     * SUBS query if supported, then one processing pass over the combined list.
     */
    inner class QueryPurchaseRestore {

        /**
         * Applies the restored purchases in the background and notifies the listener
         */
        private fun processPurchaseForRestore(purchases: List<Purchase>) {
            // processPurchases runs off the main thread, and onPostExecute then reaches the
            // listener only with true, so a restore that finds nothing sends no callback.
            object : AsyncTask<Void, Void, Boolean>() {
                override fun doInBackground(vararg params: Void?): Boolean {
                    return processPurchases(purchases)
                }

                override fun onPostExecute(result: Boolean) {
                    super.onPostExecute(result)
                    if (result) {
                        listenerRef.get()?.notifyPurchased(result)
                    }
                }
            }.execute()
        }

        /**
         * Query in-app purchases
         */
        private fun queryInAppPurchases() {
            // Accumulator shared by the INAPP and SUBS callbacks, so the final processing pass
            // sees both product types together.
            val inAppPurchases = arrayListOf<Purchase>()
            playStoreBillingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build()
            ) { billingResult, purchases ->
                onInAppPurchasesResult(inAppPurchases, this@QueryPurchaseAsyTask, this, billingResult, purchases)
            }
        }

        private fun onInAppPurchasesResult(inAppPurchases: ArrayList<Purchase>, task: QueryPurchaseAsyTask, restore: QueryPurchaseRestore, billingResult: BillingResult, purchases: MutableList<Purchase>) {
            if (purchases.isNotEmpty()) {
                inAppPurchases.addAll(purchases)
            }

            // When subscriptions are unsupported or the service has just disconnected, the SUBS
            // query is skipped and only the in-app purchases are processed.
            if (task.isSubscriptionSupportedNow()) {
                task.playStoreBillingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()
                ) { subBillingResult, subsPurchases ->
                    onSubsPurchasesResult(inAppPurchases, restore, subBillingResult, subsPurchases)
                }
            } else {
                restore.processPurchaseForRestore(inAppPurchases)
            }
        }

        private fun onSubsPurchasesResult(inAppPurchases: ArrayList<Purchase>, restore: QueryPurchaseRestore, subBillingResult: BillingResult, subsPurchases: MutableList<Purchase>) {
            // Example: two in-app purchases plus one subscription give a three-item list to
            // processPurchaseForRestore.
            inAppPurchases.addAll(subsPurchases)
            restore.processPurchaseForRestore(inAppPurchases)
        }

        fun execute() {
            // The coroutine only starts the asynchronous query and then ends; the results arrive
            // later through the billing client's callbacks.
            CoroutineScope(Dispatchers.IO).launch {
                queryInAppPurchases()
            }
        }
    }

    /**
     * Building the client here means the connection attempt, and through onBillingSetupFinished
     * the restore flow, begins as soon as an instance is created.
     */
    init {
        initBillingClient()
    }

    /**
     * Query in-app and subscription purchases
     */
    fun queryPurchasesAsync(): List<Purchase> {
        // Filled by the two query callbacks; the method returns this same list object to its
        // caller.
        val purchases = arrayListOf<Purchase>()

        playStoreBillingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
        ) { _, result ->
            purchases.addAll(result)
        }

        if (isSubscriptionSupportedNow()) {
            playStoreBillingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
            ) { _, result ->
                purchases.addAll(result)
            }
        }

        return purchases
    }

    /**
     * Acknowledge purchase and grant premium once acknowledged
     */
    private fun acknowledgePurchase(purchase: Purchase) {
        val ack = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()

        // Premium is granted again when the acknowledgment returns OK; the grant writes the same
        // keys from the same purchase, so repeating it leaves the same values.
        playStoreBillingClient.acknowledgePurchase(ack) { billingResult ->
            onAcknowledgeResult(this@QueryPurchaseAsyTask, purchase, billingResult)
        }
    }

    /**
     * Start billing connection if not already started
     */
    private fun startConnectionIfNeeded(): Boolean {
        // Returns true when a connection attempt was started and false when the client was already
        // ready; completion is reported to onBillingSetupFinished.
        if (!playStoreBillingClient.isReady) {
            playStoreBillingClient.startConnection(this)
            return true
        }
        return false
    }

    /**
     * Grant premium access and update preferences/cache
     */
    private fun grantPremium(purchase: Purchase) {
        // Preferences are written through MyApplication's context, not contextRef, so this step
        // doesn't depend on the weakly held context.
        val context = MyApplication.getAppContext()

        // Premium is recorded both through preference writes and in the in-memory flags and config
        // map.
        AppThemePrefrences.putBoolean(context, "PYO_ALL_ACCESS", true)
        AppThemePrefrences.isAdsDisable = true
        AppThemePrefrences.isPremium = true

        AppThemePrefrences.getAppConfig()["YOYO_DONE"] = true

        AppThemePrefrences.getAppConfig()["PYO_STATE"] = purchase.purchaseState

        AppThemePrefrences.putBoolean(context, "YOYO_DONE", true)
        AppThemePrefrences.putString(context, "PYO_JSON_DATA", purchase.originalJson)
        AppThemePrefrences.putString(context, "PYO_ORD", purchase.orderId)
        AppThemePrefrences.putString(context, "PYO_TOKN", purchase.purchaseToken)
        AppThemePrefrences.putInt(context, "PYO_STATE", purchase.purchaseState)
        AppThemePrefrences.putLong(context, "PYO_TIME_STAMP", purchase.purchaseTime)

        // The preferences are already written before this block, so an exception while dropping
        // cached ads is swallowed without undoing the grant.
        try {
            AdLoadedDataHolder.setLastInterstitialAdAttempted(null)
            MyApplication.setUnifiedNativeAd(null)

            MusicTransitionInterstitialSingletone.getMusicTransitionInterstitialSingletone()
                .setInterstitialAd(null)

            PlayerInterstitialSingeletone.getPlayerInterstitialSingeletone()
                .setInterstitialAd(null)

            EntryInterstitialSingletone.getInstance().interstitialAd = null
            InterstitialAdAsBackFillContainer.interstitialAd = null
            FullScreenNativeAdUtils.unifiedNativeAd = null
        } catch (_: Exception) {
        }
    }

    private fun onAcknowledgeResult(
        task: QueryPurchaseAsyTask,
        purchase: Purchase,
        billingResult: BillingResult
    ) {
        // Any other response code leaves the grant made earlier by processPurchases as it is, and
        // nothing is retried.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            task.grantPremium(purchase)
        }
    }

    /**
     * Initialize BillingClient instance
     */
    private fun initBillingClient() {
        // If the context was already collected, no client is built and no connection starts.
        if (contextRef.get() != null) {
            // Pending purchases are enabled for one-time products, and this object receives
            // purchase updates as the listener.
            playStoreBillingClient = BillingClient.newBuilder(contextRef.get()!!)
                .enablePendingPurchases(
                    PendingPurchasesParams.newBuilder()
                        .enableOneTimeProducts()
                        .build()
                )
                .setListener(this)
                .build()
            startConnectionIfNeeded()
        }
    }

    /**
     * Check if subscriptions are supported, reconnecting if the service is disconnected
     */
    private fun isSubscriptionSupportedNow(): Boolean {
        val result = playStoreBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)

        // A null result counts as unsupported. A disconnect starts a reconnect but still answers
        // false, so the current pass goes without subscriptions.
        return when (result?.responseCode) {
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                startConnectionIfNeeded()
                false
            }
            BillingClient.BillingResponseCode.OK -> true
            else -> false
        }
    }

    /**
     * Process purchases and return true if any premium was granted
     */
    private fun processPurchases(purchasesResult: List<Purchase>?): Boolean {
        var hasPremium = false

        // Only PURCHASED and PENDING are handled; other states and a null list leave hasPremium
        // false. Example: [PURCHASED unacknowledged, PENDING] grants premium, starts one
        // acknowledgment, then overwrites PYO_STATE with the pending state and returns true, while
        // the reverse order leaves PYO_STATE as purchased.
        purchasesResult?.forEach { purchase ->
            when (purchase?.purchaseState) {
                Purchase.PurchaseState.PURCHASED -> {
                    grantPremium(purchase)

                    // Acknowledgment is asynchronous, and this method doesn't wait for it before
                    // returning.
                    if (!purchase.isAcknowledged) {
                        acknowledgePurchase(purchase)
                    }

                    hasPremium = true
                }

                Purchase.PurchaseState.PENDING -> {
                    AppThemePrefrences.putInt(
                        MyApplication.getAppContext(),
                        "PYO_STATE",
                        purchase.purchaseState
                    )
                }
            }
        }

        return hasPremium
    }

    override fun onPurchasesUpdated(
        p0: BillingResult,
        p1: MutableList<Purchase>?
    ) {
        // Purchase updates are only logged with their count; nothing is granted here.
        Log.d("@DEV ","onPurchasesUpdated - ${p1?.size}")
    }

    /**
     * Async task to query purchases asynchronously
     */
    inner class QueryPurchaseTask :
        AsyncTask<Void, Void, List<Purchase>?>() {

        /**
         * Both fields are set in doInBackground and read in onPostExecute, which the AsyncTask
         * runs in that order.
         */
        private var hasNewPurchases: Boolean = false
        /**
         * Stays 0 when the app context is null, so no pending warning is shown.
         */
        private var pendingState: Int = 0

        override fun doInBackground(vararg params: Void?): List<Purchase>? {
            val purchases = queryPurchasesAsync()
            hasNewPurchases = processPurchases(purchases)

            // The state is read back from preferences, so it may come from an earlier processing
            // pass and not only this one.
            if (MyApplication.getAppContext() != null) {
                pendingState = AppThemePrefrences.getInt(
                    MyApplication.getAppContext(),
                    "PYO_STATE"
                )
            }

            return purchases
        }

        override fun onPostExecute(result: List<Purchase>?) {
            super.onPostExecute(result)

            // Any exception while notifying, showing the toast or logging is swallowed.
            try {
                // Notify UI if new purchase found
                if (hasNewPurchases) {
                    listenerRef.get()?.notifyPurchased(hasNewPurchases)
                }

                // Show toast for pending purchases
                if (pendingState == Purchase.PurchaseState.PENDING && contextRef.get() != null) {
                    contextRef.get()?.let {
                        Toasty.warning(
                            it,
                            it.getString(R.string.transaction_pending_complete_on_play)
                        ).show()
                    }

                    // The analytics event is logged only together with the pending warning.
                    FirebaseAnalyticsUtils.logSelectItemWithKey(
                        contextRef.get(),
                        "PREMIUM",
                        "PREMIUM_KEY",
                        "PENDING"
                    )
                }

            } catch (_: Exception) {
            }
        }
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // Only a successful setup starts the restore; a failed setup does nothing further.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            QueryPurchaseRestore().execute()
        }
    }

    /**
     * No reconnect happens here; the only later reconnect attempt is in isSubscriptionSupportedNow
     * when it sees SERVICE_DISCONNECTED.
     */
    override fun onBillingServiceDisconnected() {
        // ignore
    }
}
