/*
 * Shows one cross-promo creative inside a caller-supplied container. showPromo clears the
 * container, picks an eligible promo on the IO dispatcher, then builds and attaches its view on
 * the main thread, reporting the outcome through onResult. A generation counter serves as an
 * invalidation token: each showPromo and dispose increments it, and a pending load renders only if
 * its captured token still matches and the slot is not disposed. dispose cannot be undone, so any
 * later showPromo reports false at once.
 */
package com.zenlalin.adsengine.cp_ads

import android.content.Context
import android.util.Log
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.zenlalin.adsengine.cp_ads.model.CpLayoutSize
import com.zenlalin.adsengine.cp_ads.model.CpPromo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CrossPromoSlot(
    internal val context: Context,
    internal val container: ViewGroup,
    val slotId: String,
    val targetSize: CpLayoutSize = CpLayoutSize.AUTO,
    internal val allowLargeCreative: Boolean = true,
    private val remoteConfig: FirebaseRemoteConfig? = null,
    internal val analytics: FirebaseAnalytics? = null
) {
    companion object {
        private const val TAG = "CpAdsEngine"
    }
    /**
     * Invalidation token. Each increment makes every in-flight load started earlier see a mismatch
     * and drop its result.
     */
    internal var generation = 0
    /**
     * Set only by dispose and never reset, so a disposed slot stays unusable.
     */
    internal var isDisposed = false
    /**
     * The promo picked for display, or null while a load is pending, after dispose, or when
     * nothing was eligible.
     */
    internal var visiblePromo: CpPromo? = null

    /**
     * A second call returns at once, so the token is incremented only by the first.
     */
    fun dispose() {
        if (isDisposed) return
        Log.d(TAG, "[$slotId] dispose() called. Invalidation token incremented from $generation to ${generation + 1}")
        isDisposed = true
        // Any pending showPromo coroutine sees the new value at its next check and reports false
        // instead of rendering.
        generation++
        visiblePromo = null
        container.removeAllViews()
        container.isVisible = false
    }

    fun isOnline(): Boolean = CrossPromoManager.isOnline(context)

    /**
     * onResult gets true only when a view was attached. It is called on the caller's thread for a
     * disposed slot and on the main thread otherwise.
     */
    fun showPromo(reason: String = "fallback", onResult: ((Boolean) -> Unit)? = null) {
        if (isDisposed) {
            Log.w(TAG, "[$slotId] showPromo called but slot is already disposed")
            onResult?.invoke(false)
            return
        }

        // With two quick calls, the first captures 1 and the second 2. When the first load
        // finishes, generation is 2, so 1 != 2 and that load is discarded.
        generation++
        val myToken = generation
        Log.d(TAG, "[$slotId] showPromo initiated (token=$myToken, reason=$reason, allowLarge=$allowLargeCreative)")

        // Hide the old creative right away so that nothing stale shows while the new pick is
        // loading.
        container.removeAllViews()
        container.isVisible = false
        visiblePromo = null

        // Asynchronously run IO/eligibility filtering
        CoroutineScope(Dispatchers.IO).launch {
            val promo = CrossPromoManager.pickEligiblePromoAsync(context, slotId, remoteConfig)

            withContext(Dispatchers.Main) {
                // dispose or a newer showPromo may have run during the IO work.
                if (isDisposed || myToken != generation) {
                    Log.d(TAG, "[$slotId] Discarding promo render: slot disposed or token expired ($myToken != $generation)")
                    onResult?.invoke(false)
                    return@withContext
                }

                if (promo == null) {
                    Log.w(TAG, "[$slotId] No promo available to display. Container hidden.")
                    container.removeAllViews()
                    container.isVisible = false
                    onResult?.invoke(false)
                    return@withContext
                }

                visiblePromo = promo
                Log.d(TAG, "[$slotId] Rendering promo '${promo.appName}' (${promo.packageName}) into container")

                val view = CrossPromoManager.createPromoView(
                    context = context,
                    promo = promo,
                    slotId = slotId,
                    reason = reason,
                    targetSize = targetSize,
                    allowLarge = allowLargeCreative,
                    analytics = analytics
                )

                // Checked again after createPromoView, before the container is changed.
                if (isDisposed || myToken != generation) {
                    Log.d(TAG, "[$slotId] Discarding inflated view: slot disposed or token expired ($myToken != $generation)")
                    container.removeAllViews()
                    onResult?.invoke(false)
                    return@withContext
                }

                // Clearing first leaves the container with exactly one promo view.
                container.removeAllViews()
                container.addView(view)
                container.isVisible = true
                Log.d(TAG, "[$slotId] Promo view added to container successfully")
                onResult?.invoke(true)
            }
        }
    }
}
