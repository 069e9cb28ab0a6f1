/*
 * Runs at activity creation. It first drops back to no filter when the config does not allow
 * filters, and syncs the active switch. It then takes one of three paths: it only sets state flags
 * when not initialized, it does normal creation when the promo was already shown or the controls
 * are hidden, and otherwise it shows the HDR promo once. Both resume paths call onResumeWork after
 * a delay.
 */
package com.example.common_player.activity

import android.os.Bundle
import com.example.common_player.hdr.HdrPromoDialog
import com.velvodor.fenster.VideoFilter
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.DelayUtils
import com.ixrovel.themelibrary.ThemeUtils

internal fun CommonPlayerMainActivity.runStartup(savedInstanceState: Bundle?) {
    if (videoFilter != VideoFilter.NONE) {
        // Comparing with true treats a missing config the same as disabled filters.
        if (CommonPlayerMainActivity.getConfig(this)?.isFilterEnabled() != true) {
            setCurrentFilter(VideoFilter.NONE)
            updateFilterIcon()
        }
    }

    if (CommonPlayerMainActivity.getActive(this)) {
        CommonPlayerMainActivity.getBottomSheetBinding(this).switchApplyToAll.isChecked = true
    }

    if (!isInitialized()) {
        CommonPlayerMainActivity.updateStateFlags(this, false, true)
    } else {
        // The promo branch needs all three: initialized, promo not yet shown and controls visible.
        if (isHdrPromoShown() || !CommonPlayerMainActivity.getControlsVisible(this)) {
            handleCreate(savedInstanceState)

            if (ThemeUtils.pendingResumeWork) {
                // The flag is cleared before scheduling, so a later startup does not queue
                // onResumeWork again.
                ThemeUtils.pendingResumeWork = false
                object : DelayUtils() {
                    override fun onDelayFinished() {
                        onResumeWork()
                    }
                }.startDelay(this, 500)
            }
        } else {
            // Recorded before the dialog appears, so it is stored even if neither callback runs.
            AppThemePrefrences.markHdrPromoShown(this)
            val promoDialog = HdrPromoDialog(
                this,
                onExploreClicked = {
                    object : DelayUtils() {
                        override fun onDelayFinished() {
                            // Playing state is also set on onPromoShown. Continue adds a 700 ms
                            // wait before resuming, against 500 ms on the other path.
                            CommonPlayerMainActivity.setPlayingState(this@runStartup, true)
                            onResumeWork()
                        }
                    }.startDelay(this@runStartup, 700)
                },
                onCloseClicked = {
                    CommonPlayerMainActivity.setPlayingState(this, true)
                }
            )
            promoDialog.show()
        }
    }
}
