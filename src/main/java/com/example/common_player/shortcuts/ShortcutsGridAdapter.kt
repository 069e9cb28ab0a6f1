/*
 * Shows every shortcut as a grid tile and lets the user toggle the optional ones. Selection lives
 * only in selectedIds; each toggle redraws that one tile and reports the full set through
 * onSelectionChanged, so the caller decides when to store it, for example with
 * PlayerShortcutManager.setEnabledIds.
 */
package com.example.common_player.shortcuts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.example.common_player.R

class ShortcutsGridAdapter(
    private val items: List<PlayerShortcut> = PlayerShortcut.values().toList(),
    initialSelectedIds: Set<String>,
    private val onSelectionChanged: ((Set<String>) -> Unit)? = null
) : RecyclerView.Adapter<ShortcutsGridAdapter.ShortcutViewHolder>() {

    /**
     * Default ids are added at the start so they count as selected even when the caller's set
     * lacks them.
     */
    private val selectedIds: MutableSet<String> =
        initialSelectedIds.toMutableSet().apply { addAll(PlayerShortcutManager.defaultShortcutIds) }

    override fun getItemCount(): Int = items.size

    /**
     * Returns a new set, so callers cannot change the adapter's internal selection.
     */
    fun getSelectedIds(): Set<String> =
        (selectedIds + PlayerShortcutManager.defaultShortcutIds).toSet()

    override fun onBindViewHolder(holder: ShortcutViewHolder, position: Int) {
        val shortcut = items[position]
        // Mandatory and default tiles are always drawn as selected, whatever selectedIds holds.
        val isAlwaysOn = shortcut.isMandatory ||
            PlayerShortcutManager.defaultShortcutIds.contains(shortcut.id)
        val isSelected = isAlwaysOn || selectedIds.contains(shortcut.id)

        holder.icon.setImageResource(shortcut.iconRes)
        holder.title.setText(shortcut.titleRes)

        if (isSelected) {
            holder.root.setBackgroundResource(R.drawable.bg_shortcut_item_selected)
            holder.checkedIcon.setImageResource(R.drawable.ic_shortcut_checked)
        } else {
            holder.root.setBackgroundResource(R.drawable.bg_shortcut_item_unselected)
            holder.checkedIcon.setImageResource(R.drawable.sort_checkbox_unselected1)
        }

        holder.root.isClickable = true
        holder.root.isFocusable = true
        holder.root.setOnClickListener { onItemClick(holder, this, it) }
    }

    private fun onItemClick(holder: ShortcutViewHolder, adapter: ShortcutsGridAdapter, view: View) {
        // The position is read at click time rather than captured at bind time, because the holder
        // may have been rebound or moved since; a holder that is no longer bound is ignored.
        val pos = holder.bindingAdapterPosition
        if (pos == RecyclerView.NO_POSITION) return
        val shortcut = adapter.items[pos]
        // Always-on tiles only show a toast and leave the selection unchanged.
        if (shortcut.isMandatory || PlayerShortcutManager.defaultShortcutIds.contains(shortcut.id)) {
            Toast.makeText(
                holder.root.context,
                holder.root.context.getString(R.string.not_editable),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        if (adapter.selectedIds.contains(shortcut.id)) {
            adapter.selectedIds.remove(shortcut.id)
        } else {
            adapter.selectedIds.add(shortcut.id)
        }
        // Only the clicked tile is rebound, and it is rebound before the listener sees the new
        // set.
        adapter.notifyItemChanged(pos)
        adapter.onSelectionChanged?.invoke(adapter.getSelectedIds())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShortcutViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_shortcut_grid, parent, false)
        return ShortcutViewHolder(view)
    }

    class ShortcutViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val root: View = itemView.findViewById(R.id.shortcut_item_root)
        val icon: ImageView = itemView.findViewById(R.id.iv_shortcut_icon)
        val title: TextView = itemView.findViewById(R.id.tv_shortcut_title)
        val checkedIcon: ImageView = itemView.findViewById(R.id.iv_shortcut_checked)
    }
}
