/*
 * A looping carousel of avatar items for a RecyclerView, where each adapter position is a
 * "virtual" position that maps back to an item by taking it modulo the list size. The selection is
 * stored as one virtual position. Binding uses that selection to pick which copy is enlarged and
 * ringed. Tapping another copy moves the selection, refreshes both rows and reports the change.
 * Tapping the selected custom avatar, or its edit badge, reports an edit request instead. A new
 * image path is written into the first custom item and every row is rebound.
 */
package com.ixrovel.music.myactivity

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixrovel.music.videoplayer.R

/**
 * selectedPosition holds a virtual adapter position, not an item index, and both callbacks may be
 * null, in which case taps only change the selection.
 */
class ProfileAvatarAdapter(
    val items: List<AvatarItem>,
    private var selectedPosition: Int,
    private val onAvatarSelected: ((Int, AvatarItem) -> Unit)?,
    private val onEditClicked: ((Int, AvatarItem) -> Unit)?,
) : RecyclerView.Adapter<ProfileAvatarAdapter.ViewHolder>() {

    /**
     * Adapts an OnAvatarClickListener: onAvatarClick receives selection changes and
     * onCustomAvatarClick receives edit requests.
     */
    constructor(
        items: List<AvatarItem>,
        selectedPosition: Int,
        listener: OnAvatarClickListener,
    ) : this(items, selectedPosition, { pos, item -> listener.onAvatarClick(pos, item) }, { pos, item -> listener.onCustomAvatarClick(pos, item) })



    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val selectedRing: View = itemView.findViewById(R.id.view_selected_ring)
        val avatarImage: ImageView = itemView.findViewById(R.id.iv_avatar)
        val editBadge: FrameLayout = itemView.findViewById(R.id.fl_edit_badge)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_profile_avatar_picker,
                parent,
                false
            )
        )
    }

    /**
     * Targets the first custom item, not the current selection, and does nothing when there is
     * none; with 4 items and the custom one at index 2 it selects and scrolls to 500 * 4 + 2 =
     * 2002.
     */
    fun scrollToSelected(recyclerView: RecyclerView?) {
        val targetPos = items.indexOfFirst { it.isCustom() }
        if (targetPos != -1) {
            val virtualPos = toVirtualPosition(targetPos)
            setSelectedPosition(virtualPos)
            recyclerView?.scrollToPosition(virtualPos)
        }
    }

    /**
     * Refreshes both the old and new rows so the old one loses its enlarged style; a repeated
     * position is ignored and any exception from the notify calls is swallowed.
     */
    fun setSelectedPosition(position: Int) {
        val previousSelected: Int = selectedPosition
        if (position != previousSelected) {
            selectedPosition = position
            try {

                notifyItemChanged(previousSelected)
                notifyItemChanged(selectedPosition)
            } catch (e: Throwable) {
            }
        }
    }

    /**
     * Changes the first custom item, whatever is selected, and rebinds everything because that
     * item appears at one position in every repeated block.
     */
    fun updateSelectedPath(newPath: String?) {
        val index = items.indexOfFirst { it.isCustom() }
        if (index != -1) {
            items[index].updateImagePath(newPath)
            notifyDataSetChanged()
        }
    }

    fun setCustomImagePath(newPath: String?) = updateSelectedPath(newPath)

    fun setSelectedImage(newPath: String?) = updateSelectedPath(newPath)

    fun setSelectedAvatar(newPath: String?) = updateSelectedPath(newPath)

    fun refreshSelection(recyclerView: RecyclerView?) = scrollToSelected(recyclerView)

    /**
     * Only flips each item's own selected flag, matched by identity; selectedPosition and the
     * views are untouched, and passing null clears every flag.
     */
    fun clearSelection(keep: AvatarItem?) = items.forEach { it.setSelected(it === keep) }

    // The list is repeated so the carousel can scroll endlessly in both directions
    override fun getItemCount(): Int{
        // With 5 items this gives 5000 positions, and an empty list gives none.
        return if (items.isEmpty()) 0 else items.size * 1000
    }

    // Maps an item index to the matching position in the middle of the repeated range
    fun toVirtualPosition(targetIndex: Int): Int {
        if (items.isEmpty()) return 0
        val size = items.size
        val middleBlock = 500
        // Block 500 of 1000 leaves 500 copies on each side; with 3 items, index 4 wraps to 1 and
        // maps to 1501.
        return middleBlock * size + (targetIndex % size)
    }

    fun getMappedPosition(targetIndex: Int): Int = toVirtualPosition(targetIndex)

    fun getSelectedItem(): AvatarItem? {
        if (items.isEmpty()) return null
        // Reduces the virtual position back to an item index, e.g. 2002 % 4 = 2.
        val pos = selectedPosition % items.size
        return if (pos in items.indices) items[pos] else null
    }

    /**
     * Returns the virtual position, so callers needing the item should use getSelectedItem.
     */
    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (items.isEmpty()) return
        val context: Context = holder.itemView.context
        var ctx: Context? = context
        // Walks ContextWrapper layers until an Activity is found, so binding is skipped and no
        // image load starts while the hosting activity is finishing or destroyed.
        while (ctx != null && ctx !is Activity && ctx is ContextWrapper) {
            ctx = ctx.baseContext
        }
        val act = ctx as? Activity
        if (act != null && (act.isFinishing || act.isDestroyed)) return
        val realPos = position % items.size
        val item: AvatarItem = items[realPos]
        // Compares virtual positions, so other copies of the selected item in other blocks are
        // drawn as unselected.
        val isSelected: Boolean = position == selectedPosition

        if (item.isCustom()) {
            val path = item.imagePath()
            // A custom item with no path shows the placeholder directly; a real path also shows it
            // while loading and if loading fails.
            if (path.isNullOrEmpty()) {
                Glide.with(context)
                    .load(com.ixrovel.themelibrary.R.drawable.profile_placeholder)
                    .circleCrop()
                    .into(holder.avatarImage)
            } else {
                Glide.with(context)
                    .load(item.imagePath())
                    .circleCrop()
                    .placeholder(com.ixrovel.themelibrary.R.drawable.profile_placeholder)
                    .error(com.ixrovel.themelibrary.R.drawable.profile_placeholder)
                    .into(holder.avatarImage)
            }
        } else {
            Glide.with(context)
                .load(item.drawableRes())
                .circleCrop()
                .into(holder.avatarImage)
        }

        // Selected rows are enlarged and opaque and get the edit badge only when custom;
        // unselected rows shrink and fade, and INVISIBLE keeps the ring's layout space.
        if (isSelected) {
            holder.itemView.scaleX = 1.18f
            holder.itemView.scaleY = 1.18f
            holder.itemView.alpha = 1.0f
            holder.selectedRing.visibility = View.VISIBLE
            holder.editBadge.visibility = if (item.isCustom()) View.VISIBLE else View.GONE
        } else {
            holder.itemView.scaleX = 0.82f
            holder.itemView.scaleY = 0.82f
            holder.itemView.alpha = 0.45f
            holder.selectedRing.visibility = View.INVISIBLE
            holder.editBadge.visibility = View.GONE
        }

        holder.itemView.setOnClickListener {
            // Reads the position at tap time because rows are recycled, while item is the one
            // captured at bind time.
            val currentPos = holder.adapterPosition
            if (currentPos == RecyclerView.NO_POSITION) return@setOnClickListener
            // Tapping the already-selected copy only asks for an edit, and only for a custom item.
            if (currentPos == selectedPosition) {
                if (item.isCustom()) {
                    onEditClicked?.invoke(currentPos, item)
                }
            } else {
                // State is updated and both rows are notified before the callback, which receives
                // the virtual position.
                val previousSelected: Int = selectedPosition
                selectedPosition = currentPos
                try {

                    notifyItemChanged(previousSelected)
                    notifyItemChanged(selectedPosition)
                } catch (e: Throwable) {
                }
                onAvatarSelected?.invoke(selectedPosition, item)
            }
        }

        // The badge is only visible on the selected custom copy, so its tap reports that copy's
        // position.
        holder.editBadge.setOnClickListener {
            val currentPos = holder.adapterPosition
            if (currentPos != RecyclerView.NO_POSITION) {
                onEditClicked?.invoke(currentPos, item)
            }
        }
    }

    companion object
}
