/*
 * The filter sheet of the player screen: the filter cards of GetHDRFilterDataUseCase in a grid.
 * Free cards apply at once; the others need a premium user or HDR trial time left. The choice is
 * remembered (selected_filter) when "apply to all videos" is on in the player settings.
 */
package com.example.common_player.activity

import android.os.SystemClock
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.common_player.ExoPlayerImplement
import com.example.common_player.FilterAdapter
import com.example.common_player.FilterDataClass
import com.example.common_player.GetHDRFilterDataUseCase
import com.example.common_player.HdrTrialTimeStore
import com.example.common_player.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixrovel.customthemelib.themepreferences.utils.openPremiumScreen
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.ThemeUtils
import com.velvodor.fenster.VideoFilter
import com.velvodor.fenster.hdr.HDRSchedulerPref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** When the paid filter now on screen was switched on (elapsed time), 0 when none is on. */
private var paidFilterSince = 0L

/** Counts the time a paid filter was on against the HDR trial. */
fun settlePaidFilterTime() {
    if (paidFilterSince > 0L) {
        HdrTrialTimeStore.addUsedMs(SystemClock.elapsedRealtime() - paidFilterSince)
        HdrTrialTimeStore.saveIfStarted()
        paidFilterSince = 0L
    }
}

fun CommonPlayerMainActivity.showFilterSheet() {
    lifecycleScope.launch {
        val data = withContext(Dispatchers.Default) {
            runCatching { GetHDRFilterDataUseCase().createFilterData() }.getOrNull()
        } ?: return@launch
        if (isFinishing || isDestroyed) return@launch
        val cards = data.first
        val trialLeftMs = data.second ?: 0L
        val premium = ThemeUtils.isPremiumUser(this@showFilterSheet)
        val dialog = BottomSheetDialog(this@showFilterSheet)
        val grid = RecyclerView(this@showFilterSheet).apply {
            layoutManager = GridLayoutManager(context, 3)
            val pad = (12 * resources.displayMetrics.density).toInt()
            setPadding(pad, pad, pad, pad)
            clipToPadding = false
        }
        lateinit var adapter: FilterAdapter
        adapter = FilterAdapter(cards, videoFilter, trialLeftMs > 0L, false) { card: FilterDataClass, position: Int ->
            if (!card.isFree && !premium && trialLeftMs <= 0L) {
                Toast.makeText(this@showFilterSheet, R.string.player_filter_premium, Toast.LENGTH_SHORT).show()
                openPremiumScreen()
                return@FilterAdapter
            }
            adapter.setSelectedFilter(card.filter, position)
            applyVideoFilter(card.filter, paid = !card.isFree && !premium)
            dialog.dismiss()
        }
        grid.adapter = adapter
        dialog.setContentView(grid)
        dialog.show()
    }
}

/**
 * Shows [filter] on the playing video: a filter replacing another is swapped in place, turning
 * filters on or off reloads the video at the current position (ExoPlayer engine only; the Ijk
 * engine draws no filters).
 */
fun CommonPlayerMainActivity.applyVideoFilter(filter: VideoFilter, paid: Boolean) {
    settlePaidFilterTime()
    val previous = videoFilter
    videoFilter = filter
    if (paid && filter != VideoFilter.NONE) paidFilterSince = SystemClock.elapsedRealtime()
    onPaidFilterChanged(paid && filter != VideoFilter.NONE)
    HDRSchedulerPref.setLastUsedFilter(this, filter)
    if (playerConfig?.applyFilterToAll == true) {
        AppThemePrefrences.saveString(this, "selected_filter", filter.name)
    }
    val engine = playerListener as? ExoPlayerImplement ?: return
    if (previous != VideoFilter.NONE && filter != VideoFilter.NONE) {
        engine.applyFilterInPlace(filter)
    } else if (previous != filter) {
        restartAtCurrentPosition()
    }
}
