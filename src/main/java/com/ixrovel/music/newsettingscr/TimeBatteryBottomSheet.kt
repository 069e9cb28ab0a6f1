/*
 * Shows a bottom sheet where the user turns three overlay items (remaining time, clock, battery)
 * on or off and picks where they sit and when they show. onViewCreated loads the saved values into
 * the fields, styles the sheet, then wires clicks. Each card or chip click changes only a field
 * and restyles the views from the fields. Nothing reaches preferences until saveSettings writes
 * every value, logs one analytics event, runs the listener and dismisses. The companion getters
 * read the two saved ints with the same defaults the sheet uses, so other code can read them
 * without opening the sheet.
 */
package com.ixrovel.music.newsettingscr

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixrovel.music.videoplayer.databinding.TimeBatteryBottomsheetBinding
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils

class TimeBatteryBottomSheet : BottomSheetDialogFragment() {

    private var _binding: TimeBatteryBottomsheetBinding? = null
    /**
     * The binding is only valid between onCreateView and onDestroyView; reading it outside that
     * span throws because _binding is null.
     */
    private val binding get() = _binding!!

    // Cached theme state
    private var isDark = false

    // Typeface captured in onViewCreated and reused for every chip
    private var typeface: Typeface? = null

    // Temp state
    private var remainTimeEnabled = false
    /**
     * These flags and ints are the only source of truth for the cards and chips while the sheet is
     * open, so dismissing without Save discards every change.
     */
    private var clockEnabled = false
    private var batteryEnabled = false
    private var position = 1   // 0=Top Right, 1=Top Left
    private var visibility = 1 // 0=Always, 1=With Controls

    // Callback when settings are changed
    private var listener: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = TimeBatteryBottomsheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    /** Release view references */
    override fun onDestroyView() {
        super.onDestroyView()
        // The typeface came from a view in this layout, so it is dropped with the binding;
        // onViewCreated takes it again from the new views.
        typeface = null
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // Clearing both the window background and the sheet's parent container lets the layout's
        // own background be the only one drawn.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        (view?.parent as? android.widget.FrameLayout)?.background = ColorDrawable(Color.TRANSPARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no context the method returns before any styling or listeners are set, leaving a
        // bare layout.
        val ctx = context ?: return

        // ── Determine dark mode ──
        isDark = SettingsBottomSheetThemeHelper.isDarkMode(ctx)

        // Cache the typeface before any styleChip() calls can occur.
        typeface = binding.chipPositionTopLeft.typeface

        // ── Apply bottom sheet theme ──
        SettingsBottomSheetThemeHelper.applyTheme(
            rootView = binding.root as NestedScrollView,
            dragHandle = binding.dragHandle,
            tvTitle = binding.tvTitle,
            tvSubtitle = binding.tvSubtitle,
            divider = binding.divider,
            isDark = isDark
        )

        // ── Close button ──
        binding.btnClose.setOnClickListener { dismiss() }

        // ── Style section labels ──
        binding.tvSectionVisibility.setTextColor(
            if (isDark) SettingsBottomSheetThemeHelper.darkTitleText
            else Color.parseColor("#52525B")
        )

        // ── Theme-aware switch tinting ──
        SettingsBottomSheetThemeHelper.applySwitchTheme(binding.switchTbRemaining, isDark)
        SettingsBottomSheetThemeHelper.applySwitchTheme(binding.switchTbClock, isDark)
        SettingsBottomSheetThemeHelper.applySwitchTheme(binding.switchTbBattery, isDark)

        // ── Load saved state ──
        remainTimeEnabled = AppThemePrefrences.readBooleanOrDefault(ctx, "REMAIN_TIME_ENABLE", false)
        // Missing keys give false for the three switches, while position and visibility fall back
        // to 1 through the companion getters.
        clockEnabled = AppThemePrefrences.readBooleanOrDefault(ctx, "CLOCK_ENABLE", false)
        batteryEnabled = AppThemePrefrences.readBooleanOrDefault(ctx, "BATTERY_ENABLE", false)
        position = getSavedPosition(ctx)
        visibility = getSavedVisibility(ctx)

        // ── Update card and chip states ──
        updateCards()
        // updateChips must follow the typeface capture above, because styleChip passes that cached
        // value to the theme helper.
        updateChips()

        // ── Click listeners — toggle on card click ──
        binding.cardTbRemaining.setOnClickListener { toggleRemainTime() }
        // A card click flips its flag and then restyles all three cards; the switch inside the
        // card is set from the flag rather than read from it.
        binding.cardTbClock.setOnClickListener { toggleClock() }
        binding.cardTbBattery.setOnClickListener { toggleBattery() }

        // The chips work as two single-choice groups: a tap sets the index, and updateChips
        // restyles all four so each group marks the matching chip.
        binding.chipPositionTopRight.setOnClickListener { setPositionTopRight() }
        binding.chipPositionTopLeft.setOnClickListener { setPositionTopLeft() }
        binding.chipVisibilityAlways.setOnClickListener { setVisibilityAlways() }
        binding.chipVisibilityWithControls.setOnClickListener { setVisibilityWithControls() }

        // Save is the only path that persists anything; the close button and a swipe both just
        // dismiss.
        binding.btnSave.setOnClickListener { saveSettings() }
    }

    // ── Card toggles ──

    private fun toggleRemainTime() {
        remainTimeEnabled = !remainTimeEnabled
        updateCards()
    }

    private fun toggleClock() {
        clockEnabled = !clockEnabled
        updateCards()
    }

    private fun toggleBattery() {
        batteryEnabled = !batteryEnabled
        updateCards()
    }

    /**
     * All three cards are restyled on every call, even when only one flag changed, so each card
     * always matches its current flag.
     */
    private fun updateCards() {
        // Style each card based on switch state
        styleCard(
            binding.cardTbRemaining,
            binding.flIconTbRemaining,
            binding.ivIconTbRemaining,
            binding.tvTitleTbRemaining,
            binding.tvDescTbRemaining,
            binding.switchTbRemaining,
            remainTimeEnabled
        )

        styleCard(
            binding.cardTbClock,
            binding.flIconTbClock,
            binding.ivIconTbClock,
            binding.tvTitleTbClock,
            binding.tvDescTbClock,
            binding.switchTbClock,
            clockEnabled
        )

        styleCard(
            binding.cardTbBattery,
            binding.flIconTbBattery,
            binding.ivIconTbBattery,
            binding.tvTitleTbBattery,
            binding.tvDescTbBattery,
            binding.switchTbBattery,
            batteryEnabled
        )
    }

    /**
     * Helper to style a single toggle card.
     */
    private fun styleCard(
        card: ConstraintLayout,
        iconContainer: FrameLayout,
        icon: ImageView,
        title: TextView,
        desc: TextView,
        switch: SwitchCompat,
        isOn: Boolean
    ) {
        val ctx = card.context

        // The switch state is driven by isOn, so the switch follows the card state and never feeds
        // back into the flags.
        switch.isChecked = isOn

        // Theme-aware card background
        card.background = SettingsBottomSheetThemeHelper.createCardBackground(ctx, isOn, isDark)

        // Theme-aware icon background
        iconContainer.background = SettingsBottomSheetThemeHelper.createPillBackground(ctx, isOn, isDark)

        // Theme-aware text and icon colors
        if (isOn) {
            // The on and off branches give the title and description the same colours; only the
            // icon tint and the two backgrounds differ.
            icon.setColorFilter(Color.WHITE)
            title.setTextColor(
                if (isDark) SettingsBottomSheetThemeHelper.darkTitleText
                else SettingsBottomSheetThemeHelper.lightTitleText
            )
            desc.setTextColor(
                if (isDark) SettingsBottomSheetThemeHelper.darkSubtitleText
                else SettingsBottomSheetThemeHelper.lightSubtitleText
            )
        } else {
            icon.setColorFilter(
                if (isDark) SettingsBottomSheetThemeHelper.darkSecondaryIcon
                else SettingsBottomSheetThemeHelper.lightMutedText
            )
            title.setTextColor(
                if (isDark) SettingsBottomSheetThemeHelper.darkTitleText
                else SettingsBottomSheetThemeHelper.lightTitleText
            )
            desc.setTextColor(
                if (isDark) SettingsBottomSheetThemeHelper.darkSubtitleText
                else SettingsBottomSheetThemeHelper.lightSubtitleText
            )
        }
    }

    // ── Position toggles ──

    private fun setPositionTopRight() {
        position = 0
        updateChips()
    }

    private fun setPositionTopLeft() {
        position = 1
        updateChips()
    }

    // ── Visibility toggles ──

    private fun setVisibilityAlways() {
        visibility = 0
        updateChips()
    }

    private fun setVisibilityWithControls() {
        visibility = 1
        updateChips()
    }

    private fun updateChips() {
        // Each chip is selected only when its index matches. For example, a saved visibility of 2
        // leaves both visibility chips unselected.
        styleChip(binding.chipPositionTopRight, position == 0)
        styleChip(binding.chipPositionTopLeft, position == 1)
        styleChip(binding.chipVisibilityAlways, visibility == 0)
        styleChip(binding.chipVisibilityWithControls, visibility == 1)
    }

    private fun styleChip(chip: TextView, isSelected: Boolean) {
        // The value is null if this runs before onViewCreated captures it or after onDestroyView
        // clears it, and it is passed on unchanged.
        val chipTypeface = typeface
        SettingsBottomSheetThemeHelper.applyChipTheme(chip, isSelected, isDark, chipTypeface)
    }

    // ── Save ──

    private fun saveSettings() {
        // Without a context nothing is saved, no event is sent and the sheet stays open.
        val ctx = context ?: return

        AppThemePrefrences.saveBoolean(ctx, "REMAIN_TIME_ENABLE", remainTimeEnabled)
        AppThemePrefrences.saveBoolean(ctx, "CLOCK_ENABLE", clockEnabled)
        AppThemePrefrences.saveBoolean(ctx, "BATTERY_ENABLE", batteryEnabled)
        // BATTERY_TIME is derived and is true when the clock or the battery is on. For example,
        // with clock off and battery on it is saved as true, while remaining time alone leaves it
        // false.
        AppThemePrefrences.saveBoolean(ctx, "BATTERY_TIME", clockEnabled || batteryEnabled)
        AppThemePrefrences.saveInt(ctx, "TIME_BATTERY_POSITION", position)
        AppThemePrefrences.saveInt(ctx, "TIME_BATTERY_VISIBILITY", visibility)

        // With all three on, position 1 and visibility 1, the label is
        // "Remain_On_Clock_On_Battery_On_TopLeft_WithControls"; any position other than 0 reads as
        // TopLeft.
        FirebaseAnalyticsUtils.sendEventAnalytics(
            ctx,
            "Sidemenu_Me_Settings",
            "Time_Battery",
            "Remain_" + (if (remainTimeEnabled) "On" else "Off") +
                    "_Clock_" + (if (clockEnabled) "On" else "Off") +
                    "_Battery_" + (if (batteryEnabled) "On" else "Off") +
                    (if (position == 0) "_TopRight" else "_TopLeft") +
                    (if (visibility == 0) "_Always" else "_WithControls")
        )

        // The listener runs after every value is written, so it can read the new settings, and it
        // runs before dismiss.
        listener?.invoke()
        dismiss()
    }

    /**
     * The callback is kept only in this instance's field, so a sheet made by newInstance has none
     * until this is called.
     */
    fun setListener(listener: () -> Unit) {
        this.listener = listener
    }

    companion object {
        fun newInstance() = TimeBatteryBottomSheet()

        /** Returns saved position: 0=Top Right, 1=Top Left (default) */
        fun getSavedPosition(ctx: Context): Int =
            AppThemePrefrences.readIntOrDefault(ctx, "TIME_BATTERY_POSITION", 1)

        /** Returns saved visibility: 0=Always, 1=With Controls (default) */
        fun getSavedVisibility(ctx: Context): Int =
            AppThemePrefrences.readIntOrDefault(ctx, "TIME_BATTERY_VISIBILITY", 1)
    }
}
