/*
 * Hosts the subtitle customisation panel in a transparent bottom sheet. When the view is created,
 * the saved SubtitleStyle is loaded off the main thread, then a SubtitleCustomizePanel is built on
 * the binding with that style, the dark-mode flag and the view lifecycle scope. The panel reports
 * back through its Listener: a save logs an analytics event and dismisses the sheet, and a close
 * only dismisses it.
 */
package com.ixrovel.music.newsettingscr

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import com.example.common_player.databinding.LayoutSubtitleCustomizePanelBinding
import com.example.common_player.subtitle.SubtitleCustomizePanel
import com.example.common_player.subtitle.SubtitleStyle
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SubtitleCustomizeBottomSheet : BottomSheetDialogFragment() {

    /**
     * Both the binding and the panel live only as long as the fragment's view.
     */
    private var binding: LayoutSubtitleCustomizePanelBinding? = null
    private var panel: SubtitleCustomizePanel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LayoutSubtitleCustomizePanelBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        // The picker is dismissed and the panel dropped before super runs and the binding is
        // cleared, so the panel is released while its views still exist.
        panel?.dismissColorPicker()
        panel = null
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        (view?.parent as? FrameLayout)?.background = ColorDrawable(Color.TRANSPARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Captured on the main thread before launching, so the IO block reads no fragment state.
        val appContext = view.context.applicationContext
        val isDark = SettingsBottomSheetThemeHelper.isDarkMode(view.context)
        val lifecycleOwner = viewLifecycleOwner

        // This scope is cancelled when the view is destroyed, which ends a load that is still
        // running.
        lifecycleOwner.lifecycleScope.launch {
            val initial = withContext(Dispatchers.IO) { SubtitleStyle.load(appContext!!) }
            // The binding is read again after the load; if the view was torn down meanwhile, no
            // panel is created.
            val currentBinding = binding ?: return@launch
            panel = SubtitleCustomizePanel(
                binding = currentBinding,
                isDark = isDark,
                initial = initial,
                scope = lifecycleOwner.lifecycleScope,
                listener = object : SubtitleCustomizePanel.Listener {
                    override fun onStyleSaved(style: SubtitleStyle) {
                        // When the fragment has no context the event is skipped, but the dismiss
                        // below is still attempted.
                        context?.let { ctx ->
                            FirebaseAnalyticsUtils.logEventWithParam(
                                ctx,
                                "SideMenu_Me_Settings",
                                "Subtitle_Customize",
                                "size_${style.fontSize.toInt()}_style_${style.styleIndex}_align_${style.alignment}"
                            )
                        }
                        // The isAdded check skips dismissing a sheet that is already detached;
                        // dismissAllowingStateLoss also works after the host's state is saved.
                        if (isAdded) dismissAllowingStateLoss()
                    }
                    override fun onClose() {
                        if (isAdded) dismissAllowingStateLoss()
                    }
                }
            )
        }
    }

    companion object {
        fun newInstance(): SubtitleCustomizeBottomSheet = SubtitleCustomizeBottomSheet()
    }
}
