/*
 * Shows every player shortcut in a two-column grid where the user ticks which ones appear, then
 * stores the choice through PlayerShortcutManager. onViewCreated reads the stored ids once and
 * hands them to the nested adapter. From then on the adapter owns the working selection set, which
 * row taps and the reset button change. Nothing is written until Save, which pulls the set from
 * the adapter, persists it, logs its size, runs the save listener and dismisses. Locked and
 * always-enabled shortcuts are drawn as checked and cannot be toggled.
 */
package com.ixrovel.music.newsettingscr

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.common_player.shortcuts.PlayerShortcut
import com.example.common_player.shortcuts.PlayerShortcutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixrovel.music.videoplayer.R
import com.ixrovel.music.videoplayer.databinding.ItemPlayerShortcutLightBinding
import com.ixrovel.music.videoplayer.databinding.PlayerShortcutsBottomsheetBinding
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils

/**
 * Bottom sheet for choosing which player shortcuts are enabled.
 */
class PlayerShortcutsBottomSheet : BottomSheetDialogFragment() {

    /**
     * Backing field for the view binding, non-null only between onCreateView and onDestroyView.
     */
    private var _binding: PlayerShortcutsBottomsheetBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Created in onViewCreated and cleared in onDestroyView; the Reset and Save handlers reach it
     * through a null check.
     */
    private var adapter: LightShortcutsAdapter? = null
    /**
     * Kept only in this instance's fields, not in saved state, so a fragment recreated by the
     * system has no listener until it is set again.
     */
    private var saveListener: (() -> Unit)? = null

    companion object {
        fun newInstance(): PlayerShortcutsBottomSheet {
            return PlayerShortcutsBottomSheet()
        }
    }

    /**
     * Callback run after the selection has been persisted, just before the sheet dismisses.
     */
    fun setSaveListener(listener: () -> Unit) {
        saveListener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = PlayerShortcutsBottomsheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the adapter and binding so the fragment keeps no references to the destroyed
        // views.
        adapter = null
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // Clears the dialog window background so only the layout's own background is visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        view?.parent?.let { parent ->
            if (parent is FrameLayout) {
                parent.background = ColorDrawable(Color.TRANSPARENT)
                // The sheet's container is only reachable as the view's parent once the dialog is
                // shown. Forcing STATE_EXPANDED opens the sheet at full height, and skipCollapsed
                // makes a downward drag hide it instead of stopping at the collapsed height.
                val behavior = BottomSheetBehavior.from(parent)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.skipCollapsed = true
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the fragment is detached, no adapter or listeners are set up.
        val ctx = context ?: return
        val isDark = SettingsBottomSheetThemeHelper.isDarkMode(ctx)

        SettingsBottomSheetThemeHelper.applyTheme(
            rootView = binding.root,
            dragHandle = binding.dragHandle,
            tvTitle = binding.tvTitle,
            tvSubtitle = binding.tvSubtitle,
            divider = binding.divider,
            btnReset = binding.btnReset as? androidx.appcompat.widget.AppCompatButton,
            isDark = isDark
        )

        binding.btnClose.setOnClickListener {
            dismiss()
        }

        // Read once, so changes made elsewhere while the sheet is open are not reflected.
        val enabledShortcuts = PlayerShortcutManager.getEnabledShortcutIds(ctx)

        // One row per PlayerShortcut constant, in declaration order.
        adapter = LightShortcutsAdapter(
            items = PlayerShortcut.values().toList(),
            initialSelectedIds = enabledShortcuts,
            isDark = isDark
        )

        binding.rvShortcuts.layoutManager = GridLayoutManager(ctx, 2)
        binding.rvShortcuts.adapter = adapter

        // Reset only changes the adapter's in-memory selection; it is stored only if Save is
        // pressed afterwards.
        binding.btnReset.setOnClickListener {
            adapter?.selectAll()
        }

        // Closing or dismissing the sheet any other way discards edits, so this is the only path
        // that writes. The count is logged as text, for example 5 selected shortcuts log "5".
        binding.btnSave.setOnClickListener {
            val activity = context ?: return@setOnClickListener
            val selected = adapter?.getSelectedIds() ?: return@setOnClickListener
            PlayerShortcutManager.setEnabledShortcutIds(activity, selected)
            FirebaseAnalyticsUtils.logEvent(activity, "SideMenu_Me_Settings", "Player_Shortcuts", selected.size.toString())
            saveListener?.invoke()
            dismiss()
        }
    }

    /**
     * Holds the working selection for the grid and draws each shortcut as a bordered chip with a
     * check mark when selected.
     */
    private class LightShortcutsAdapter(
        private val items: List<PlayerShortcut>,
        initialSelectedIds: Set<String>,
        private val isDark: Boolean
    ) : RecyclerView.Adapter<LightShortcutsAdapter.ViewHolder>() {
        /**
         * Starts as the stored ids plus the always-enabled ids, so the latter are present even if
         * storage lacks them; duplicates collapse because this is a set.
         */
        private val selectedIds = mutableSetOf<String>().apply {
            addAll(initialSelectedIds)
            addAll(PlayerShortcutManager.getAlwaysEnabledIds())
        }

        class ViewHolder(val binding: ItemPlayerShortcutLightBinding) :
            RecyclerView.ViewHolder(binding.root)

        override fun getItemCount(): Int = items.size

        /**
         * Returns a new set, a snapshot the caller can keep while later taps change selectedIds.
         * The always-enabled ids are added again, so they are included in the result.
         */
        fun getSelectedIds(): Set<String> =
            (selectedIds + PlayerShortcutManager.getAlwaysEnabledIds()).toSet()

        /**
         * Stroke is 1.5dp when selected and 1dp otherwise, truncated to whole pixels. At density
         * 2.0 that gives 3px and 2px. At density 0.75 the unselected 0.75px truncates to 0 and is
         * raised to 1px.
         */
        private fun createItemBackground(context: Context, isSelected: Boolean): GradientDrawable {
            val density = context.resources.displayMetrics.density
            val strokeWidthDp = if (isSelected) 1.5f else 1f
            val strokeWidthPx = (strokeWidthDp * density).toInt().coerceAtLeast(1)

            return GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                // Corners are 14dp.
                cornerRadius = 14f * density
                setColor(
                    if (isDark) SettingsBottomSheetThemeHelper.darkChipFill
                    else Color.parseColor("#F8F9FB")
                )
                // Selected chips use the accent color at alpha 77 of 255, about 30% opacity.
                // Unselected light chips use a grey at alpha 161, about 63% opacity.
                setStroke(
                    strokeWidthPx,
                    if (isSelected)
                        ColorUtils.setAlphaComponent(SettingsBottomSheetThemeHelper.accentColor, 77)
                    else if (isDark)
                        SettingsBottomSheetThemeHelper.darkChipStroke
                    else
                        ColorUtils.setAlphaComponent(Color.parseColor("#D7D9DF"), 161)
                )
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = ItemPlayerShortcutLightBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return ViewHolder(binding)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]
            val isPermanentlyLocked = item.isLocked
            val isAlwaysEnabled = PlayerShortcutManager.getAlwaysEnabledIds().contains(item.id)
            // A row shows as checked when the shortcut is locked, always enabled or in
            // selectedIds. The first two cases do not depend on the set, so they stay checked even
            // after selectAll or a tap.
            val isSelected = isPermanentlyLocked || isAlwaysEnabled || selectedIds.contains(item.id)
            val ctx = holder.itemView.context

            holder.binding.tvShortcutTitle.text = item.title
            holder.binding.ivShortcutIcon.setImageResource(getIconRes(item))

            holder.binding.shortcutContainer.background =
                createItemBackground(ctx, isSelected)

            val titleColor = if (isDark)
                SettingsBottomSheetThemeHelper.darkTitleText
            else
                Color.parseColor("#18181B")

            val iconTint = if (isDark)
                Color.WHITE
            else
                Color.parseColor("#18181B")

            holder.binding.tvShortcutTitle.setTextColor(titleColor)
            holder.binding.ivShortcutIcon.setColorFilter(iconTint, PorterDuff.Mode.SRC_IN)

            holder.binding.ivShortcutChecked.visibility =
                if (isSelected) View.VISIBLE else View.GONE

            // Reads bindingAdapterPosition at tap time rather than the position captured at bind
            // time, because the holder may have moved since then. NO_POSITION means it is not
            // bound to a valid item.
            holder.binding.shortcutContainer.setOnClickListener {
                val pos = holder.bindingAdapterPosition
                if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
                val shortcut = items[pos]
                // Locked and always-enabled shortcuts show a not-editable toast and leave the
                // selection unchanged.
                if (shortcut.isLocked || PlayerShortcutManager.getAlwaysEnabledIds().contains(shortcut.id)) {
                    Toast.makeText(
                        holder.itemView.context,
                        holder.itemView.context.getString(com.example.common_player.R.string.not_editable),
                        Toast.LENGTH_SHORT
                    ).show()
                    return@setOnClickListener
                }
                if (selectedIds.contains(shortcut.id)) {
                    selectedIds.remove(shortcut.id)
                } else {
                    selectedIds.add(shortcut.id)
                }
                // Rebinds just this row so its border and check mark follow the new state.
                notifyItemChanged(pos)
            }
        }

        /**
         * Some shortcuts take a drawable from this module instead of the enum's own iconRes. The
         * when has no else branch, so a new PlayerShortcut constant will not compile here until it
         * gets a branch.
         */
        private fun getIconRes(item: PlayerShortcut): Int {
            return when (item) {
                PlayerShortcut.ROTATE -> item.iconRes
                PlayerShortcut.POPUP_PLAYER -> item.iconRes
                PlayerShortcut.TRIM -> item.iconRes
                PlayerShortcut.FILTERS -> R.drawable.hdr_new_svg
                PlayerShortcut.SPEED -> item.iconRes
                PlayerShortcut.BG_PLAY -> R.drawable.bg_play_svg
                PlayerShortcut.SCREENSHOT -> item.iconRes
                PlayerShortcut.EQUALIZER -> R.drawable.equalizer_svg_new
                PlayerShortcut.REPEAT -> item.iconRes
                PlayerShortcut.LOCK -> R.drawable.lock_new_svg
                PlayerShortcut.MUTE -> R.drawable.mute_svg
                PlayerShortcut.SKIP_10S -> item.iconRes
                PlayerShortcut.FIT_SCREEN -> R.drawable.fit_screen_svg
                PlayerShortcut.SUBTITLE -> R.drawable.cc_svg
                PlayerShortcut.AUDIO_TRACK -> R.drawable.audio_track_svg
                PlayerShortcut.PLAYLIST -> R.drawable.playlist_svg
            }
        }

        /**
         * Replaces the selection with every isSelectable shortcut plus the always-enabled ones.
         * Shortcuts that are neither end up unselected. notifyDataSetChanged redraws every row,
         * since any of them may change.
         */
        fun selectAll() {
            selectedIds.clear()
            selectedIds.addAll(items.filter { it.isSelectable }.map { it.id })
            selectedIds.addAll(PlayerShortcutManager.getAlwaysEnabledIds())
            notifyDataSetChanged()
        }
    }
}
