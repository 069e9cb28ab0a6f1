/*
 * Fills one home-page slot with a cross promo. The eligible promos are fetched in the caller's
 * context. Then, on the main thread, the slot is filled with one promo, or cleared and hidden when
 * there are none. Any exception in either step is swallowed by runCatching, and a failed fetch
 * counts as an empty list.
 */
package ralsalix.loremar.lmvideodownloader.newhomepage

import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.velvodor.fenster.activity.MyApplication
import com.zenlalin.adsengine.cp_ads.CrossPromoManager
import com.zenlalin.adsengine.cp_ads.model.CpLayoutSize
import com.ixrovel.themelibrary.ThemeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the eligible cross promos and shows one in [layout] on the main thread;
 * the promo index is offset by the slot [position].
 */
internal suspend fun showHomeCrossPromo(
    activity: FragmentActivity,
    fragment: NewHomePageFragment,
    position: Int,
    source: String,
    layout: FrameLayout,
) {
  val promos = runCatching {
    CrossPromoManager.getEligiblePromos(activity)
  }.getOrDefault(emptyList())
  withContext(Dispatchers.Main) {
    runCatching {
      // The fragment, its binding or the activity may be gone by the time the fetch returns, so
      // the layout is left untouched in that case.
      if (!fragment.isAdded || !fragment.hasBinding() || !ThemeUtils.isActivityAlive(activity)) {
        return@runCatching
      }
      // The top slot is left alone while MyApplication.getHomeAd() returns an ad, unless the
      // source is offline.
      if (position == 0 && source != "offline") {
        val promoActive = MyApplication.getHomeAd() != null
        if (promoActive) return@runCatching
      }
      if (promos.isEmpty()) {
        Log.d("CpAdsEngine", "VD home: no cross promos to show ($source)")
        layout.removeAllViews()
        layout.visibility = View.GONE
        return@runCatching
      }

      // Adding position gives each slot a different promo. For example, base index 4, position 1
      // and 3 promos give (4+1)%3 = 2.
      val promoIndex = (fragment.getCrossPromoIndexOf(activity) + position) % promos.size
      val promo = promos[promoIndex]
      val size = if (position == 0) CpLayoutSize.LARGE else CpLayoutSize.MEDIUM
      val adType = buildString {
        // For example, slot 1 with a non-offline source gives vd_home_middle_failed.
        append(if (position == 0) "vd_home_top_" else "vd_home_middle_")
        append(if (source != "offline") "failed" else "offline")
      }
      val promoView = CrossPromoManager.createPromoView(
        activity,
        promo,
        adType,
        source,
        size,
      )
      layout.removeAllViews()
      layout.addView(promoView, FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.WRAP_CONTENT,
      ))
      layout.visibility = View.VISIBLE
      // Only the top slot reports its visibility back to the fragment.
      if (position == 0) {
        fragment.setCrossPromoVisible(true)
      }
    }
  }
}
