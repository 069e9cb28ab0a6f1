/*
 * Connects the billing repository to the UI. On construction it registers itself as the
 * repository's listener, starts the repository's connections and takes the repository's LiveData
 * streams for the UI to observe. A purchase starts through makePurchase, which remembers the
 * chosen product. The repository then calls back here, and each callback either logs analytics for
 * that product or posts a Bundle event whose EVENT_NAME is DONE, PENDING or RETRY. onCleared tears
 * the connections down and detaches the listener.
 */
package com.ixrovel.music.paid.viewmodel

import android.app.Activity
import android.app.Application
import android.os.Bundle

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.android.billingclient.api.Purchase
import com.example.game_lib.logPurchaseEvent
import com.ixrovel.music.paid.BillingViewmodelListener
import com.ixrovel.music.paid.billingrepo.BillingRepository
import com.ixrovel.music.paid.billingstorage.AugmentedSkuDetails
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.ThemeAppContextImpl

import java.math.BigDecimal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

class BillingViewModel(application: Application) : AndroidViewModel(application), BillingViewmodelListener {

    /**
     * Product from the most recent makePurchase call, read by onPremiumActivated for
     * analytics. It stays null, and analytics are skipped, when no flow was launched from this
     * instance.
     */
    private var skuDetails : AugmentedSkuDetails? = null
    private val TAG = "BillingViewModel"

    /**
     * Coroutine Job for Billing Viewmodel.
     */
    private val scope: CoroutineScope = CoroutineScope(Job() + Dispatchers.Default)

    /**
     * Billing Repository for billing api.
     */
    private val repository: BillingRepository = BillingRepository.getInstance(application, this)

    /**
     * Data
     */
    val inAppSkuDetailsList: LiveData<List<AugmentedSkuDetails>>
    val subsSkuDetailsList: LiveData<List<AugmentedSkuDetails>>
    val inAppTrialSkuDetailsLiveData: LiveData<List<AugmentedSkuDetails>>
    val subsTrialSkuDetailsLiveData: LiveData<List<AugmentedSkuDetails>>



    /**
     * Channel for purchase outcomes. Observers read the EVENT_NAME key, and only DONE also carries
     * PACK_TYPE.
     */
    val purchaseEvent :MutableLiveData<Bundle> = MutableLiveData()

    /**
     * Get livedata event as an instance of bundle
     * we can pass custom values in bundle
     */

    fun getEventLiveData() : MutableLiveData<Bundle>{
        return purchaseEvent
    }

    /**
     * Returns the run of non-digits before the number, so "$1,299.00" gives "$". A null or empty
     * price, or one that starts with a digit, gives null.
     */
    private fun extractCurrencySymbol(price: String?): String? {
        return runCatching {
            if (price.isNullOrEmpty()) return null
            Regex("""^([^0-9]+)([\d.,]+)""")
                .find(price)?.groupValues?.get(1)
        }.getOrNull()
    }

    // Extract numeric value for FB/analytics usage
    private fun parsePrice(price: String?): BigDecimal? {
        // Takes the digits after the leading non-digit prefix and strips commas, so "$1,299.00"
        // gives "1,299.00" and then 1299.00. Any parse failure yields null instead of throwing.
        return try {
            if (price.isNullOrBlank()) {
                null
            } else {
                val match =
                    Regex("""^[^0-9]+([\d.,]+)""").find(price) ?: return null
                val numberPart = match.groupValues[1]
                // A comma after the last dot is the decimal mark, as in "1.299,00" or "12,99".
                val lastComma = numberPart.lastIndexOf(',')
                val lastDot = numberPart.lastIndexOf('.')
                if (lastComma > lastDot && (lastDot >= 0 || numberPart.length - lastComma - 1 != 3)) {
                    numberPart.replace(".", "").replace(',', '.').toBigDecimal()
                } else {
                    numberPart.replace(",", "").toBigDecimal()
                }
            }
        } catch (e: Exception) {
            null
        }
    }


    /**
     * The product is recorded before launching so that the later onPremiumActivated callback knows
     * what was bought.
     */
    fun makePurchase(activity: Activity, augmentedSkuDetails: AugmentedSkuDetails) {
        skuDetails = augmentedSkuDetails
        repository.launchBillingFlow(activity, augmentedSkuDetails)
    }

    /**
     * Asks the store again for the purchases the user holds; the result comes back like a purchase.
     */
    fun queryPurchases() {
        repository.queryPurchasesAsync(true)
    }

    /**
     * Asks the store again for the details of the packs in the pack lists.
     */
    fun queryProductDetails() {
        repository.queryProductDetails()
    }


    /**
     * Registers this instance as the listener again before restarting the connections.
     */
    fun reconnect() {
        repository.viewModelBillingListener = this
        repository.startDataSourceConnections()
    }

    override fun onBillingReady() {

    }

    override fun onPremiumActivated() {
        // Any failure here is swallowed, including a null app context hitting the !! below, so
        // analytics never make this callback throw.
        try {
            val currencySymbol = extractCurrencySymbol(skuDetails?.price)
            val price = parsePrice(skuDetails?.price)
            // Nothing is logged unless both the currency symbol and the number parsed.
            if (price != null && currencySymbol != null) {
                FirebaseAnalyticsUtils.trackEventArrays(
                    ThemeAppContextImpl.getContext(), "iap_purchased",
                    arrayOf("item_id", "price", "currency"),
                    arrayOf("${skuDetails?.sku ?: ""}", "$price","$currencySymbol"))


                logPurchaseEvent(ThemeAppContextImpl.getContext()!!, currencySymbol, price, Bundle().apply {
                    putString("fb_content_id",  skuDetails?.sku)
                    putString("custom_value", price.toString())
                    putString("currency",  currencySymbol)
                })
            }
        }catch (ex :Throwable){

        }
    }

    /**
     * Setting value directly requires this callback to run on the main thread. The first product
     * id becomes PACK_TYPE, and a purchase with no products posts nothing.
     */
    override fun onPurchaseCompleted(purchase: Purchase) {
        if (purchase.products.size > 0) {
            val bundle = Bundle()
            bundle.putString("EVENT_NAME", "DONE")
            bundle.putString("PACK_TYPE", purchase.products[0])
            purchaseEvent.value = bundle
        }
    }
    override fun onPurchasePending(purchase: Purchase) {
        // Carries no product id, unlike the DONE event.
        Bundle().apply {
            this.putString("EVENT_NAME", "PENDING")
        }.run {
            this@BillingViewModel.purchaseEvent.value = this
        }
    }

    override fun onPurchaseError() {
        val bundle = Bundle()
        bundle.putString("EVENT_NAME", "RETRY")
        purchaseEvent.value = bundle
    }



    override fun onCleared() {
        super.onCleared()
        // Ending the connections and cancelling the scope share one guard, so a throw from the
        // first skips the cancel.
        try {
            repository.endDataSourceConnections()
            scope.cancel()
        }catch (ex:Throwable){

        }
        // Sits outside the try so the listener is always reset to null, even if teardown throws.
        repository.viewModelBillingListener = null
    }
    /* Init */
    init {
        // Runs after scope and repository exist, because property initialisers and init blocks run
        // in declaration order. The four LiveData fields are bound once here, and their getters
        // return these same instances for the ViewModel's lifetime.
        repository.viewModelBillingListener = this
        repository.startDataSourceConnections()
        inAppSkuDetailsList = repository.localInAppSkuLiveData
        subsSkuDetailsList = repository.localInAppSkuDetailsLiveData
        inAppTrialSkuDetailsLiveData = repository.freeTrialSkuLiveData
        subsTrialSkuDetailsLiveData = repository.freeTrialInAppSkuLiveData
    }
}
