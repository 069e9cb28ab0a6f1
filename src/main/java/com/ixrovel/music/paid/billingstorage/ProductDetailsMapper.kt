/*
 * Reads Play Billing ProductDetails to get the price text, free-trial period and offer token that
 * the purchase screens need. One-time products use their single offer. Subscriptions prefer the
 * base plan, recognised by a null offerId, and fall back to the first offer. A free-trial offer is
 * the first offer that has any zero-priced phase.
 */
package com.ixrovel.music.paid.billingstorage

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails

object ProductDetailsMapper {

    private fun findBasePlanOffer(productDetails: ProductDetails): ProductDetails.SubscriptionOfferDetails? {
        return productDetails.subscriptionOfferDetails?.firstOrNull { it.offerId == null }
    }

    @JvmStatic
    fun getFormattedPrice(productDetails: ProductDetails): String? {
        if (productDetails.productType == BillingClient.ProductType.INAPP) {
            return productDetails.oneTimePurchaseOfferDetails?.formattedPrice
        }
        // A subscription with no offers ends up with a null baseOffer, so the price is null.
        val baseOffer = findBasePlanOffer(productDetails) ?: productDetails.subscriptionOfferDetails?.firstOrNull()
        return findRecurringPhase(baseOffer)?.formattedPrice
    }

    @JvmStatic
    fun getFreeTrialBillingPeriod(productDetails: ProductDetails): String {
        // Returns an empty string rather than null when there is no trial; the period is an ISO
        // 8601 duration such as P7D.
        val freeTrialOffer = findFreeTrialOffer(productDetails) ?: return ""
        val pricingPhases = freeTrialOffer.pricingPhases.pricingPhaseList
        return pricingPhases.firstOrNull { it.priceAmountMicros == 0L }?.billingPeriod ?: ""
    }

    @JvmStatic
    fun getOfferToken(productDetails: ProductDetails, preferFreeTrial: Boolean): String? {
        // Products without subscription offers, such as one-time products, get null here.
        val offerDetails = productDetails.subscriptionOfferDetails ?: return null
        if (preferFreeTrial) {
            val freeTrialOffer = findFreeTrialOffer(productDetails)
            if (freeTrialOffer != null) return freeTrialOffer.offerToken
        }
        val baseOffer = findBasePlanOffer(productDetails) ?: offerDetails.firstOrNull()
        return baseOffer?.offerToken
    }

    private fun findFreeTrialOffer(productDetails: ProductDetails): ProductDetails.SubscriptionOfferDetails? {
        return productDetails.subscriptionOfferDetails?.firstOrNull { offer ->
            offer.pricingPhases.pricingPhaseList.any { it.priceAmountMicros == 0L }
        }
    }

    /**
     * Prefers the last infinitely recurring phase, the ongoing price after any introductory
     * phases, and falls back to the last phase when no phase recurs forever.
     */
    private fun findRecurringPhase(offer: ProductDetails.SubscriptionOfferDetails?): ProductDetails.PricingPhase? {
        val phases = offer?.pricingPhases?.pricingPhaseList ?: return null
        return phases.lastOrNull {
            it.recurrenceMode == ProductDetails.RecurrenceMode.INFINITE_RECURRING
        } ?: phases.lastOrNull()
    }
}
