/*
 * Callbacks for billing events: readiness, completed or pending purchases, premium activation and
 * purchase errors.
 */
package com.ixrovel.music.paid

import com.android.billingclient.api.Purchase

interface BillingViewmodelListener {
    fun onBillingReady()
    fun onPurchaseCompleted(purchase: Purchase)
    fun onPurchasePending(purchase: Purchase)
    fun onPremiumActivated()
    fun onPurchaseError()
}
