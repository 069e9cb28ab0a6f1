/*
 * Lets the user pick one of four resume-playback modes, stored as an integer under the
 * "RESUME_PLAY" preference. onViewCreated loads and normalizes the stored value into resumeOption.
 * Each card tap replaces that value and redraws all four cards through updateSelection. Save
 * writes the value, logs a text label, runs the listener and dismisses, while closing without
 * saving leaves the preference untouched. Card styling reads isDark, which onViewCreated sets
 * before the first updateSelection call.
 */
package com.ixrovel.music.newsettingscr

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixrovel.music.videoplayer.R
import com.ixrovel.music.videoplayer.databinding.ResumePlaybackBottomsheetBinding
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils

class ResumePlaybackBottomSheet : BottomSheetDialogFragment() {

    private var _binding: ResumePlaybackBottomsheetBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Kept only in memory, not in saved state, so a recreated fragment needs it set again.
     */
    private var onResumeListener: (() -> Unit)? = null
    /**
     * Option codes: 1 resumes all videos, 4 is the longer-videos card, 2 is ask every time and 3
     * is never. 2 is the default.
     */
    private var resumeOption: Int = 2
    /**
     * Read by updateOptionCard on every redraw.
     */
    private var isDark: Boolean = false

    companion object {
        fun newInstance(): ResumePlaybackBottomSheet = ResumePlaybackBottomSheet()
    }

    fun setOnResumeListener(listener: () -> Unit) {
        this.onResumeListener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = ResumePlaybackBottomsheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed views are not retained.
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // Clears the dialog window and sheet container backgrounds so only the layout's own
        // background is visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        view?.parent?.let { parent ->
            if (parent is FrameLayout) {
                parent.background = ColorDrawable(Color.TRANSPARENT)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the fragment is detached, no state is loaded and no listeners are set.
        val ctx = context ?: return
        isDark = SettingsBottomSheetThemeHelper.isDarkMode(ctx)

        SettingsBottomSheetThemeHelper.applyTheme(
            rootView = binding.root,
            dragHandle = binding.dragHandle,
            tvTitle = binding.tvTitle,
            tvSubtitle = binding.tvSubtitle,
            divider = null,
            btnReset = null,
            isDark = isDark
        )

        binding.btnClose.setOnClickListener { dismiss() }

        // A stored 0 maps to option 1; anything outside 1..4 falls back to 2
        val saved = AppThemePrefrences.readIntOrDefault(ctx, "RESUME_PLAY", 2)
        resumeOption = if (saved == 0) 1 else saved
        if (resumeOption !in listOf(1, 2, 3, 4)) resumeOption = 2
        // Draws the initial state so the stored option appears selected when the sheet opens.
        updateSelection(resumeOption)

        // Each card only changes the in-memory choice and redraws; the code each one sets is
        // listed at resumeOption.
        binding.cardResumeAllVideos.setOnClickListener {
            resumeOption = 1
            updateSelection(1)
        }

        binding.cardResumeLongerVideos.setOnClickListener {
            resumeOption = 4
            updateSelection(4)
        }

        binding.cardResumeAskEveryTime.setOnClickListener {
            resumeOption = 2
            updateSelection(2)
        }

        binding.cardResumeNever.setOnClickListener {
            resumeOption = 3
            updateSelection(3)
        }

        binding.btnSave.setOnClickListener {
            val activity = context ?: return@setOnClickListener
            AppThemePrefrences.saveInt(activity, "RESUME_PLAY", resumeOption)
            // The label goes only to analytics. The stored value is the integer, so rewording a
            // label does not change the preference.
            val selectedOption = when (resumeOption) {
                1 -> "Resume for all videos"
                4 -> "Resume videos longer more than 1 minute"
                2 -> "Resume videos longer more than 5 minutes"
                3 -> "Resume never"
                else -> "Resume videos longer more than 5 minutes"
            }
            FirebaseAnalyticsUtils.logEvent(activity, "Sidemenu_Me_Settings", "Resume_Video", selectedOption)
            onResumeListener?.invoke()
            dismiss()
        }
    }

    /**
     * Redraws all four cards, each compared against a different code, so for any value from 1 to 4
     * exactly one card is selected. For example, option 4 selects only the longer-videos card. A
     * value of 0 also selects the all-videos card.
     */
    private fun updateSelection(option: Int) {
        updateOptionCard(
            card = binding.cardResumeAllVideos,
            iconFrame = binding.flIconAllVideos,
            icon = binding.ivIconAllVideos,
            radio = binding.ivRadioAllVideos,
            title = binding.tvTitleAllVideos,
            desc = binding.tvDescAllVideos,
            isSelected = (option == 1 || option == 0)
        )
        updateOptionCard(
            card = binding.cardResumeLongerVideos,
            iconFrame = binding.flIconLongerVideos,
            icon = binding.ivIconLongerVideos,
            radio = binding.ivRadioLongerVideos,
            title = binding.tvTitleLongerVideos,
            desc = binding.tvDescLongerVideos,
            isSelected = (option == 4)
        )
        updateOptionCard(
            card = binding.cardResumeAskEveryTime,
            iconFrame = binding.flIconAskEveryTime,
            icon = binding.ivIconAskEveryTime,
            radio = binding.ivRadioAskEveryTime,
            title = binding.tvTitleAskEveryTime,
            desc = binding.tvDescAskEveryTime,
            isSelected = (option == 2)
        )
        updateOptionCard(
            card = binding.cardResumeNever,
            iconFrame = binding.flIconNever,
            icon = binding.ivIconNever,
            radio = binding.ivRadioNever,
            title = binding.tvTitleNever,
            desc = binding.tvDescNever,
            isSelected = (option == 3)
        )
    }

    /**
     * Selection changes the card and icon-frame backgrounds, the icon tint (white when selected, a
     * muted color otherwise) and the radio image. Title and description colors depend only on the
     * theme, so they match in both branches.
     */
    private fun updateOptionCard(
        card: ConstraintLayout,
        iconFrame: FrameLayout,
        icon: ImageView,
        radio: ImageView,
        title: TextView,
        desc: TextView,
        isSelected: Boolean
    ) {
        val ctx = card.context

        card.background = SettingsBottomSheetThemeHelper.createCardBackground(ctx, isSelected, isDark)
        iconFrame.background = SettingsBottomSheetThemeHelper.createPillBackground(ctx, isSelected, isDark)

        if (isSelected) {
            icon.setColorFilter(Color.WHITE)
            title.setTextColor(
                if (isDark) SettingsBottomSheetThemeHelper.darkTitleText
                else SettingsBottomSheetThemeHelper.lightTitleText
            )
            desc.setTextColor(
                if (isDark) SettingsBottomSheetThemeHelper.darkSubtitleText
                else SettingsBottomSheetThemeHelper.lightSubtitleText
            )
            radio.setImageResource(R.drawable.ic_radio_selected)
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
            radio.setImageResource(R.drawable.ic_radio_unselected)
        }
    }
}
