/*
 * Opens or closes the filter bottom sheet inside overlayFrame. If the sheet is visible, it slides
 * down and is hidden when the animation ends. Otherwise it is made visible, slid up and rebuilt:
 * overlayFrame is cleared, the back, select-first, apply-to-all and filter-enable rows are wired,
 * and a horizontal two-row grid with dots or a vertical staggered grid is chosen by
 * isFeedbackShown. A fresh FilterAdapter highlights the active filter and sends card taps to
 * applyFilterData. Either way, a native ad is loaded into the sheet when the caller's flag is set.
 */
package com.example.common_player.activity

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.example.common_player.FilterAdapter
import com.example.common_player.setupDotIndicator
import com.velvodor.fenster.loadSingleNativeAd
import com.velvodor.fenster.setUpNativeAd
import com.velvodor.fenster.nativead.NativeAdColor
import com.velvodor.fenster.nativead.showNativeAd
import com.ixrovel.customthemelib.themepreferences.utils.openPremiumScreen
import com.ixrovel.themelibrary.NativeAdType
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.ThemeUtils

import kotlin.jvm.internal.Ref

@SuppressLint("ClickableViewAccessibility")
internal fun CommonPlayerMainActivity.updateFilterBottomSheet(
    elapsed: Long,
    showAd: Ref.BooleanRef
) {
    // bookmarkList supplies the cards; without it no sheet is built and no ad is loaded.
    if (bookmarkList == null) return

    // Everything below runs only for a live activity, inside a try whose catch ignores any
    // exception, leaving the sheet in whatever state it had reached.
    if (ThemeUtils.isActivityAlive(this)) {
        try {

            // The player UI is reset only when both elapsed and currentPositionMs are positive; a
            // zero in either skips it.
            if (elapsed > 0 && currentPositionMs > 0) {
                resetPlayerUi()
            }

            // Bottom bar and controls are hidden and isAdDismissed is set on both branches, before
            // the sheet opens or closes.
            setBottomBarVisibility(View.GONE)
            controllerViewModel?.hideControls()
            this.isAdDismissed = true

            bottomSheetBinding.filterContent.visibility = View.VISIBLE
            bottomSheetBinding.filterHeader.visibility = View.GONE
            bottomSheetBinding.filterFooter.visibility = View.GONE
            // bottomSheetVisibility decides the direction: VISIBLE means the sheet is open and
            // this call closes it.
            if (activityBinding.viewModel?.bottomSheetVisibility?.get() == View.VISIBLE) {
                val slideDown =
                    AnimationUtils.loadAnimation(this, R.anim.push_down_out)
                slideDown.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {}
                    // Visibility becomes GONE only after the slide finishes, so the sheet stays
                    // drawn while it animates out.
                    override fun onAnimationEnd(animation: Animation?) {
                        activityBinding.viewModel?.bottomSheetVisibility?.set(
                            View.GONE
                        )
                    }

                    override fun onAnimationRepeat(animation: Animation?) {}
                })
                activityBinding.overlayFrame.startAnimation(slideDown)
            } else {
                // Visibility is set before the slide-up starts, so the overlay is shown while it
                // animates in.
                activityBinding.viewModel?.bottomSheetVisibility?.set(View.VISIBLE)
                val slideUp =
                    AnimationUtils.loadAnimation(this, R.anim.push_up_in)
                activityBinding.overlayFrame.startAnimation(slideUp)
                // Clearing overlayFrame detaches the previous sheet root, so the addView calls
                // below can attach bottomSheetBinding.root again without it already having a
                // parent.
                activityBinding.overlayFrame.removeAllViews()
                // Back closes the sheet with the same slide-down and end-of-animation hide as
                // above.
                bottomSheetBinding.backButton.setOnClickListener {
                    val slideDown =
                        AnimationUtils.loadAnimation(this, R.anim.push_down_out)
                    slideDown.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation?) {}
                        override fun onAnimationEnd(animation: Animation?) {
                            activityBinding.viewModel?.bottomSheetVisibility?.set(
                                View.GONE
                            )
                        }

                        override fun onAnimationRepeat(animation: Animation?) {}
                    })
                    activityBinding.overlayFrame.startAnimation(slideDown)
                }
                bottomSheetBinding.selectFirstButton.setOnClickListener {
                    // Applies the first bookmark at position 0 with false as the third argument,
                    // unlike card taps, and scrolls to the start; an empty list does nothing.
                    this.bookmarkList?.firstOrNull()?.let { firstFilter ->
                        applyFilterData(firstFilter, 0, false)
                        bottomSheetBinding.cardRv.smoothScrollToPosition(0)
                    }
                }
                if (this.isFeedbackShown) {
                    // Two horizontal rows scroll sideways, with the dots row tied to that
                    // scrolling; the grid hint is hidden.
                    bottomSheetBinding.cardRv.layoutManager = GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false)
                    bottomSheetBinding.cardRv.setupDotIndicator(bottomSheetBinding.llFilterDots)
                    bottomSheetBinding.filterDotsContainer.visibility = View.VISIBLE
                    bottomSheetBinding.gridHint.visibility = View.GONE
                } else {
                    // Two vertical staggered columns without dots, with the apply-to-all row moved
                    // down instead.
                    bottomSheetBinding.cardRv.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                    bottomSheetBinding.filterDotsContainer.visibility = View.GONE

                    val switchLayoutParams = bottomSheetBinding.applyToAllRow.layoutParams
                    if (switchLayoutParams is ViewGroup.MarginLayoutParams) {
                        // Push the row down by 16dp
                        val density = resources.displayMetrics.density
                        // Example: a density of 2.75 gives (16 * 2.75).toInt() = 44 px.
                        switchLayoutParams.topMargin = (16 * density).toInt()
                        bottomSheetBinding.applyToAllRow.layoutParams = switchLayoutParams
                    }
                }
                // The secondary filter is used whenever the controller is visible,
                // useSecondaryFilter is set or the screen is landscape; otherwise videoFilter is
                // used.
                val activeFilter =
                    if (CommonPlayerMainActivity.getControlsVisible(this) || useSecondaryFilter || isLandscape) secondaryFilter 
                    else videoFilter

                // Find which card index contains the active filter to highlight it
                val currentActiveIndex = bookmarkList?.indexOfFirst { it.filter == activeFilter }?.takeIf { it != -1 } ?: -1

                // Setup or Update Adapter
                if (currentActiveIndex != -1) {
                    // The index is -1 when no bookmark's filter equals the active one, and
                    // setSelectedFilter is then skipped.
                    filterAdapter?.setSelectedFilter(activeFilter, currentActiveIndex)
                }
                // Cards are flagged as instant premium when custom mode is on or playback has a
                // position, and the user is not premium. Example: isCustomEnabled false,
                // currentPositionMs 5000 and a non-premium user give true.
                val instantPremium = ((isCustomEnabled || currentPositionMs > 0) && !ThemeUtils.isPremiumUser(this))
                // A new adapter is built on every open, and each card tap calls applyFilterData
                // with that card and its position.
                filterAdapter = FilterAdapter(
                    this.bookmarkList!!,
                    activeFilter,
                    instantPremium,
                    isFeedbackShown
                ) { filterData, position -> applyFilterData(filterData, position) }
                bottomSheetBinding.cardRv.adapter = filterAdapter
                // Handle Premium Click
                bottomSheetBinding.switchApplyToAll.setOnTouchListener { v: View?, event: MotionEvent ->
                    if ((event.action == MotionEvent.ACTION_UP) && !bottomSheetBinding.switchApplyToAll.isChecked && !isCustomEnabled && !ThemeUtils.isPremiumUser(
                            this
                        )
                    ) {
                        // When a touch on the unchecked switch is released, custom mode is off and
                        // the user isn't premium, the premium screen opens. Returning true
                        // consumes the event so the switch stays off; all other events fall
                        // through as false.
                        openPremiumScreen()
                        return@setOnTouchListener true
                    }
                    false
                }
                // Tapping the row applies the same premium gate. Turning off an already checked
                // switch is never gated.
                bottomSheetBinding.applyToAllRow.setOnClickListener {
                    val isSwitchChecked = bottomSheetBinding.switchApplyToAll.isChecked
                    if (!isSwitchChecked && !isCustomEnabled && !ThemeUtils.isPremiumUser(this)) {
                        openPremiumScreen()
                    } else {
                        bottomSheetBinding.switchApplyToAll.toggle()
                    }
                }
                bottomSheetBinding.filterToggleRow.setOnClickListener {
                    // The row toggles the switch only while it is enabled, so a disabled switch
                    // can't be flipped through its row.
                    if (bottomSheetBinding.switchFilterEnable.isEnabled) {
                        bottomSheetBinding.switchFilterEnable.toggle()
                    }
                }
                // With the horizontal grid the sheet keeps its own layout params; otherwise its
                // height is set here.
                if (this.isFeedbackShown) {
                    activityBinding.overlayFrame.addView(bottomSheetBinding.root)
                } else {
                    // Uses the root's laid-out height, falling back to the display height when the
                    // root still measures 0.
                    val screenHeight = activityBinding.root.height.takeIf { it > 0 } ?: resources.displayMetrics.heightPixels
                    val density = resources.displayMetrics.density
                    val spanCount = this.gridSpanCount
                    // The target is gridSpanCount turned from dp to px and capped at 85% of the
                    // screen. Example: gridSpanCount 300, density 2.0 and a 1000 px screen give
                    // min(600, 850) = 600 px.
                    val targetHeightForScreen = (spanCount * density).toInt()
                    val maxScreenLimit = (screenHeight * 0.85f).toInt()
                    val finalHeight = minOf(targetHeightForScreen, maxScreenLimit)
                    activityBinding.overlayFrame.addView(bottomSheetBinding.root, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, finalHeight))
                }
            }

            // The ad step runs whether the sheet was opened or closed, but only when the caller's
            // flag is true.
            if (showAd.element) {
                val adUnitId = getString(R.string.native_ad_unit_id)
                // If allowed, the ad is loaded and then bound in the callback as a small dynamic
                // ad using the color palette. Otherwise setUpNativeAd loads and shows it in
                // one call.
                if (this.isNativeAdAllowed()) {
                    loadSingleNativeAd(adUnitId, this) { nativeAd ->
                        showNativeAd(
                            this,
                            NativeAdType.DYNAMIC_SMALL_NATIVE_AD,
                            bottomSheetBinding.nativeAdContainer,
                            nativeAd,
                            true,
                            null,
                            NativeAdColor.COLOR_PALETTE
                        )
                    }
                } else {
                    setUpNativeAd(
                        this,
                        bottomSheetBinding.nativeAdContainer,
                        adUnitId,
                        NativeAdType.DYNAMIC_SMALL_NATIVE_AD
                    )
                }
            }
        } catch (_: Exception){}
    }
}
