/*
 * The filters of the player screen: the Filters option loads the cards of GetHDRFilterDataUseCase
 * and opens the screen's filter sheet (updateFilterBottomSheet). Free cards apply at once; the
 * others need a premium user or HDR trial time left. The choice is remembered (selected_filter)
 * when "apply to all videos" is on in the player settings.
 */
package com.example.common_player.activity

import android.os.SystemClock
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.example.common_player.ExoPlayerImplement
import com.example.common_player.FilterDataClass
import com.example.common_player.GetHDRFilterDataUseCase
import com.example.common_player.HdrTrialTimeStore
import com.example.common_player.R
import com.ixrovel.customthemelib.themepreferences.utils.openPremiumScreen
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.velvodor.fenster.VideoFilter
import com.velvodor.fenster.hdr.HDRSchedulerPref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

/** When the paid filter now on screen was switched on (elapsed time), 0 when none is on. */
private var paidFilterSince = 0L

/** The card choice waiting to be applied (onFilterChangedDelayed); a newer tap cancels it. */
private var filterJob: Job? = null

/** Counts the time a paid filter was on against the HDR trial. */
fun settlePaidFilterTime() {
    if (paidFilterSince > 0L) {
        HdrTrialTimeStore.addUsedMs(SystemClock.elapsedRealtime() - paidFilterSince)
        HdrTrialTimeStore.saveIfStarted()
        paidFilterSince = 0L
    }
}

/** The Filters option: the cards are loaded off the main thread, then the sheet opens with its ad. */
fun CommonPlayerMainActivity.openFilterSheet() {
    lifecycleScope.launch {
        bookmarkList = withContext(Dispatchers.Default) {
            runCatching { GetHDRFilterDataUseCase().createFilterData() }.getOrNull()
        }?.first ?: return@launch
        updateFilterBottomSheet(0L, Ref.BooleanRef().apply { element = true })
    }
}

/** A card tap: a paid card needs a premium user or HDR trial time left, else the premium screen opens. */
@Suppress("UNUSED_PARAMETER")
fun CommonPlayerMainActivity.applyFilterData(card: FilterDataClass, position: Int, fromTap: Boolean = true) {
    if (!card.isFree && !ThemeUtils.isPremiumUser(this) &&
        HdrTrialTimeStore.getRemainingMs(RemotConfigUtils.getHdrFilterConfig()) <= 0L
    ) {
        Toast.makeText(this, R.string.player_filter_premium, Toast.LENGTH_SHORT).show()
        openPremiumScreen()
        return
    }
    filterJob?.cancel()
    val previous = videoFilter
    filterJob = lifecycleScope.launch { onFilterChangedDelayed(card.filter, previous) }
}

/** Makes [filter] the screen's filter: a paid card for a free user runs on the HDR trial. */
fun CommonPlayerMainActivity.applySelectedFilter(filter: VideoFilter) {
    settlePaidFilterTime()
    videoFilter = filter
    val paid = filter != VideoFilter.NONE && !ThemeUtils.isPremiumUser(this) &&
        bookmarkList?.firstOrNull { it.filter == filter }?.isFree == false
    if (paid) paidFilterSince = SystemClock.elapsedRealtime()
    onPaidFilterChanged(paid)
    if (playerConfig?.applyFilterToAll == true) {
        AppThemePrefrences.saveString(this, "selected_filter", filter.name)
    }
}

/**
 * Shows [filter] on the playing video at once: a filter replacing another is swapped in place,
 * turning filters on or off reloads the video at the current position (ExoPlayer engine only; the
 * Ijk engine draws no filters).
 */
fun CommonPlayerMainActivity.applyVideoFilter(filter: VideoFilter) {
    val previous = videoFilter
    applySelectedFilter(filter)
    HDRSchedulerPref.setLastUsedFilter(this, filter)
    val engine = playerListener as? ExoPlayerImplement ?: return
    if (previous != VideoFilter.NONE && filter != VideoFilter.NONE) {
        engine.applyFilterInPlace(filter)
    } else if (previous != filter) {
        restartAtCurrentPosition()
    }
}
