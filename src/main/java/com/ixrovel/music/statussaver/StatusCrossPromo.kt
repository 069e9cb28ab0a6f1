/*
 * Fetches eligible cross promos off the main thread and fills the ads_native container of a status
 * screen with either a native ad or a cross-promo view. It also builds and binds cross-promo cards
 * for a RecyclerView. The native ad and the cross promo each live in their own tagged FrameLayout
 * inside that container. Each frame is created on first use and found again by tag, so repeated
 * calls reuse it. Showing the native ad clears the promo frame, and showing a promo hides the
 * native frame. View work must run on the UI thread, and both loaders deliver their results there.
 */
package com.ixrovel.music.statussaver

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.velvodor.fenster.nativead.NativeAdColor
import com.velvodor.fenster.nativead.NativeAdUtils
import com.zenlalin.adsengine.cp_ads.CrossPromoManager
import com.zenlalin.adsengine.cp_ads.model.CpLayoutSize
import com.zenlalin.adsengine.cp_ads.model.CpPromo
import com.ixrovel.themelibrary.NativeAdType
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.RemotConfigUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object StatusCrossPromo {

    /**
     * Loads eligible promos on a background thread and hands them to [onReady] on the UI thread,
     * but only when at least one promo exists and the activity is still alive.
     */
    fun loadPromosAsync(activity: Activity, onReady: (List<CpPromo>) -> Unit) {
        // The raw Thread is tied to no lifecycle, so the finishing/destroyed check before onReady
        // is what keeps the callback away from a dead activity.
        Thread {
            val promos = try {
                CrossPromoManager.getEligiblePromos(activity)
            } catch (_: Throwable) {
                // Any Throwable from the lookup is treated like having no promos, so onReady is
                // never called for it.
                emptyList()
            }
            if (promos.isEmpty()) return@Thread
            activity.runOnUiThread {
                if (!activity.isFinishing && !activity.isDestroyed) {
                    onReady(promos)
                }
            }
        }.start()
    }

    /**
     * Coroutine version of loadPromosAsync. The lookup runs on Dispatchers.IO and the rest resumes
     * in the scope's context, so cancelling the scope drops the callback. reason is used only in
     * the log lines.
     */
    fun loadPromos(
        activity: Activity,
        scope: LifecycleCoroutineScope,
        reason: String,
        onReady: (List<CpPromo>) -> Unit
    ) {
        scope.launch {
            val promos = withContext(Dispatchers.IO) {
                try {
                    CrossPromoManager.getEligiblePromos(activity)
                } catch (_: Throwable) {
                    emptyList()
                }
            }
            if (promos.isEmpty()) {
                Log.d(TAG, "Status saver: no cross promos to show ($reason)")
                return@launch
            }
            Log.d(TAG, "Status saver: showing ${promos.size} cross promos ($reason)")
            onReady(promos)
        }
    }

    /**
     * Returns true when the native ad was shown in the ZRP frame.
     */
    fun showNativeAd(root: View?, activity: Activity, nativeAd: NativeAd?): Boolean {
        // Returns false without touching views when either argument is null, when remote config
        // does not report legacy ads as disabled, or when that check throws.
        if (root == null || nativeAd == null) return false
        try {
            if (!RemotConfigUtils.isLegacyAdDisabled(activity)) return false
        } catch (_: Throwable) { return false }
        val nativeContainer = root.findViewById<ViewGroup>(R.id.ads_native) ?: return false
        return try {
            // The promo frame is emptied and hidden first, so the native ad does not show beside a
            // promo.
            clearCpFrame(root)

            val placeholder = nativeContainer.findViewById<View>(R.id.ad_view)
            placeholder?.visibility = View.GONE

            var zrpFrame = nativeContainer.findViewWithTag<FrameLayout>(
                TAG_STATUS_NATIVE_ZRP_FRAME
            )
            // The frame is built once and found by tag afterwards. At density 2.75 the margin is
            // (10*2.75).toInt() = 27 px on the left, top and right, with none at the bottom.
            if (zrpFrame == null) {
                zrpFrame = FrameLayout(activity)
                zrpFrame.tag = TAG_STATUS_NATIVE_ZRP_FRAME
                val dp = activity.resources.displayMetrics.density
                val margin = (10 * dp).toInt()
                val lp = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                lp.setMargins(margin, margin, margin, 0)
                nativeContainer.addView(zrpFrame, lp)
            }

            nativeContainer.visibility = View.VISIBLE
            zrpFrame.visibility = View.VISIBLE

            // A failed FragmentActivity cast passes null here. Any throw from rendering is logged
            // and reported as false.
            NativeAdUtils.createNativeAdView(
                activity as? FragmentActivity,
                NativeAdType.DYNAMIC_BIG_NATIVE_AD_FULL,
                zrpFrame,
                nativeAd,
                null,
                NativeAdColor.ROTATE
            )
            true
        } catch (t: Throwable) {
            Log.e("CpAdsEngine", "Status saver: zrp dynamic native error", t)
            false
        }
    }

    fun showCrossPromo(
        root: View?, activity: Activity, promos: List<CpPromo>?, reason: String
    ) {
        // A null root or a null or empty list leaves the views untouched.
        if (root == null || promos.isNullOrEmpty()) return

        val nativeContainer = root.findViewById<ViewGroup>(R.id.ads_native) ?: return

        try {
            // Hide the placeholder
            val placeholder = nativeContainer.findViewById<View>(R.id.ad_view)
            if (placeholder != null) {
                placeholder.visibility = View.GONE
            }

            // CP promos use their own frame, separate from the ZRP frame
            var cpFrame = nativeContainer.findViewWithTag<FrameLayout>(
                TAG_STATUS_CP_ZRP_FRAME
            )
            if (cpFrame == null) {
                cpFrame = FrameLayout(activity)
                cpFrame.tag = TAG_STATUS_CP_ZRP_FRAME
                val dp = activity.resources.displayMetrics.density
                val margin = (10 * dp).toInt()
                val lp = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                lp.setMargins(margin, margin, margin, 0)
                nativeContainer.addView(cpFrame, lp)
            }
            nativeContainer.visibility = View.VISIBLE
            cpFrame.visibility = View.VISIBLE

            // Keep real ZRP frame hidden while CP is shown.
            hideZrpFrame(root)

            // An existing promo view is kept, so repeated calls neither swap nor stack promos.
            // clearCpFrame empties the frame so that a later call adds a new one.
            if (cpFrame.childCount > 0) return

            // The reason "offline" maps to the offline source; every other reason counts as
            // failed.
            val source = if (reason == "offline") "status_zrp_offline" else "status_zrp_failed"
            // Falls back to the first promo when the manager picks none.
            val promo = CrossPromoManager.nextPromo(activity, promos) ?: promos[0]
            val promoView = CrossPromoManager.createPromoView(
                activity, promo, source, reason, CpLayoutSize.LARGE
            )
            cpFrame.addView(promoView, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ))

        } catch (t: Throwable) {
            Log.e("CpAdsEngine", "Status saver: zrp cross promo error", t)
        }
    }
    /**
     * Only hides the native-ad frame. Its ad view stays attached, so showNativeAd can make it
     * visible again.
     */
    fun hideZrpFrame(root: View?) {
        if (root == null) return
        val nativeContainer = root.findViewById<ViewGroup>(R.id.ads_native) ?: return
        val zrpFrame = nativeContainer.findViewWithTag<View>(
            TAG_STATUS_NATIVE_ZRP_FRAME
        )
        zrpFrame?.visibility = View.GONE
    }

    /**
     * Removes the promo view as well as hiding the frame, which lets the next showCrossPromo build
     * a fresh one.
     */
    fun clearCpFrame(root: View?) {
        if (root == null) return
        val nativeContainer = root.findViewById<ViewGroup>(R.id.ads_native) ?: return
        val cpFrame = nativeContainer.findViewWithTag<FrameLayout>(TAG_STATUS_CP_ZRP_FRAME)
        if (cpFrame != null) {
            cpFrame.removeAllViews()
            cpFrame.visibility = View.GONE
        }
    }

    /**
     * ViewHolder for a cross-promo card in a status grid/list.
     */
    class Holder(val container: FrameLayout) : RecyclerView.ViewHolder(container) {
        /**
         * Package of the promo bound to this holder, compared in bindPromo to skip rebuilding the
         * same card.
         */
        var packageName: String? = null
    }

    /**
     * Builds the card container in code. An 8 dp margin at density 3 gives 24 px at the sides and
     * 12 px above and below.
     */
    fun createHolder(parent: ViewGroup): Holder {
        val container = FrameLayout(parent.context)
        val margin = (8 * parent.resources.displayMetrics.density).toInt()
        val lp = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
        lp.setMargins(margin, margin / 2, margin, margin / 2)
        container.layoutParams = lp
        return Holder(container)
    }

    /**
     * Binds one promo per item, picked by [slot] so consecutive cards show different promos
     * when several are available.
     */
    fun bindPromo(
        holder: Holder,
        activity: Activity,
        promos: List<CpPromo>?,
        slot: Int,
        reason: String
    ) {
        if (promos.isNullOrEmpty()) {
            return
        }
        // Picks promos round-robin by slot: with 3 promos, slot 4 gives index 1. Negative slots
        // are clamped to 0.
        val promo = promos[slot.coerceAtLeast(0) % promos.size]
        // When a recycled holder already shows this promo, nothing is rebuilt.
        if (holder.container.childCount > 0 && holder.packageName == promo.packageName) {
            return
        }
        try {
            val source = if (reason == "offline") "status_grid_offline" else "status_grid_failed"
            val promoView = CrossPromoManager.createPromoView(
                activity, promo, source, reason, CpLayoutSize.MEDIUM
            )
            holder.container.removeAllViews()
            holder.container.addView(
                promoView,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
            )
            holder.packageName = promo.packageName
        } catch (_: Throwable) {
            // On any failure the card is emptied and packageName is reset, so the next bind
            // rebuilds it instead of skipping it.
            holder.container.removeAllViews()
            holder.packageName = null
        }
    }

    private const val TAG = "CpAdsEngine"
    private const val TAG_STATUS_NATIVE_ZRP_FRAME = "status_native_zrp_frame"
    // Tag of the CP frame, separate from the ZRP frame
    private const val TAG_STATUS_CP_ZRP_FRAME = "status_cp_zrp_frame"
}
