/*
 * Shows duplicate files in a RecyclerView in two modes: collapsed, with one row per entry in
 * groups, and expanded, with one row per entry in the flat subItems list, where
 * positionInDuplicate picks a top, middle or bottom row layout. Selection lives on the model
 * objects themselves: groups carry isSelected and selectedItemsCount, and sub items carry
 * isSelected. The adapter's methods and holders change these before refreshing rows, and row taps
 * report through DuplicateItemsListener. In expanded mode a sub item is tied to its group by
 * groupNoInDuplicate, and taps keep a group's selected count below its size.
 */
package com.simplemobiletools.filemanager.pro.filterduplicate

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.simplemobiletools.commons.R
import com.simplemobiletools.commons.extensions.formatSize
import com.simplemobiletools.commons.helpers.getFilePlaceholderDrawables
import com.simplemobiletools.filemanager.pro.databinding.FilterDuplicateItemsBinding
import com.simplemobiletools.filemanager.pro.databinding.FilterDuplicateSubItemBottomBinding
import com.simplemobiletools.filemanager.pro.databinding.FilterDuplicateSubItemTopBinding
import com.simplemobiletools.filemanager.pro.databinding.FilterDuplicateSubItemsBinding
import com.simplemobiletools.filemanager.pro.models.ListItem
import java.util.Locale

/**
 * groups and subItems are stored as given and handed back by getGroups and getSubItems, so callers
 * share the same live lists and flags the rows are drawn from.
 */
class FilterDuplicateAdapter(
    private val activity: Activity,
    private val groups: ArrayList<FilterDuplicateGroupDataClass>,
    private val listener: DuplicateItemsListener,
    private var selectable: Boolean,
    private var expanded: Boolean,
    private var subItems: ArrayList<ListItem>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun getGroups(): ArrayList<FilterDuplicateGroupDataClass> {
        return groups
    }

    fun getSubItems(): ArrayList<ListItem>? {
        return subItems
    }

    fun isExpanded(): Boolean {
        return expanded
    }

    fun isSelectable(): Boolean {
        return selectable
    }
    /**
     * Only group flags change here; selectedItemsCount and sub item flags are left alone, and no
     * listener callback fires.
     */
    fun selectAllGroups() {
        groups.forEach {
            it.isSelected = true
        }
        notifyDataSetChanged()
    }

    // Selects every item except the first one of each group
    fun  selectAllItems(){
        // Items with positionInDuplicate 0 are set to unselected rather than skipped, so an
        // earlier selection of a first item is cleared.
        subItems?.forEach {
            it.isSelected = it.positionInDuplicate != 0

        }
        // The count matches the selection above only when each group has exactly one position-0
        // item in subItems. A group of 3 gets a count of 2, matching its items at positions 1 and
        // 2.
        groups.forEach {
            it.selectedItemsCount = it.listOfItems.size-1

        }
        notifyDataSetChanged()

    }
    /**
     * Only stores the flag and does not refresh any rows; within this adapter the flag is read
     * only by isSelectable.
     */
    fun setSelectable(isSelectable: Boolean) {
        this.selectable = isSelectable
    }

    /**
     * Resets both levels at once, so every selectedItemsCount goes back to 0 together with the
     * item flags it counts.
     */
    fun clearSelection() {
        groups.forEach {
            it.isSelected = false
            it.selectedItemsCount = 0
        }
        subItems?.forEach {
            it.isSelected = false
        }
        notifyDataSetChanged()
    }

    /**
     * Group flags only; sub item flags and selectedItemsCount keep their values.
     */
    fun deselectAllGroups(){
        groups.forEach {
            it.isSelected = false
        }
        notifyDataSetChanged()
    }

    /**
     * Zeroing the counts along with the flags lets the per-group limit in the sub item click
     * handlers start from scratch.
     */
    fun deselectAllItems(){
        subItems?.forEach {
            it.isSelected = false
        }
        groups.forEach {
            it.selectedItemsCount = 0
        }
        notifyDataSetChanged()
    }

    companion object {
        /**
         * TYPE_GROUP is used only while collapsed; the other three are the expanded row layouts
         * chosen in getItemViewType.
         */
        private const val TYPE_GROUP = 0
        private const val TYPE_SUB_ITEM = 1
        private const val TYPE_TOP_ITEM = 2
        private const val TYPE_BOTTOM_ITEM = 3
    }

    /**
     * Fallback image when iconMap has no entry for a file's extension.
     */
    private val genericIcon = activity.resources.getDrawable(R.drawable.ic_file_generic)
    /**
     * Expanded mode counts subItems, falling back to 0 when it is null; collapsed mode counts
     * groups.
     */
    override fun getItemCount(): Int {
        return if (expanded) {
            subItems?.size ?: 0
        } else {
            groups.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        if (expanded){
            // A null or empty list or an out-of-range position still yields a valid type instead
            // of throwing.
            return if (subItems.isNullOrEmpty() || position >= subItems!!.size){
                return TYPE_SUB_ITEM
            } else {
                // positionInDuplicate 0, 1 and 2 choose the top, middle and bottom row layouts. Any other
                // value is drawn as a middle row.
                when(subItems!![position].positionInDuplicate){
                    0 -> TYPE_TOP_ITEM
                    1 -> TYPE_SUB_ITEM
                    2 -> TYPE_BOTTOM_ITEM
                    else -> TYPE_SUB_ITEM
                }
            }
        } else {
            return TYPE_GROUP
        }
    }

    /**
     * Keyed by lowercase extension; every bind looks up its file's extension here.
     */
    private var iconMap : HashMap<String, Drawable> = getFilePlaceholderDrawables(activity)

    /**
     * Group holders index groups and the other holders index subItems, so the view type must match
     * the current mode. When subItems is null, a sub item holder is left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is GroupViewHolder -> holder.bind(groups[position])
            is SubItemViewHolder -> subItems?.let { holder.bind(it[position]) }
            is TopItemViewHolder -> subItems?.let { holder.bind(it[position]) }
            is BottomItemViewHolder -> subItems?.let { holder.bind(it[position]) }
        }
    }

    /**
     * Each view type gets its own binding class; any other value throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_GROUP -> {
                val binding = FilterDuplicateItemsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                GroupViewHolder(binding)
            }

            TYPE_SUB_ITEM -> {
                val binding = FilterDuplicateSubItemsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                SubItemViewHolder(binding)
            }

            TYPE_TOP_ITEM -> {
                val binding = FilterDuplicateSubItemTopBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                TopItemViewHolder(binding)
            }

            TYPE_BOTTOM_ITEM -> {
                val binding =
                    FilterDuplicateSubItemBottomBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                BottomItemViewHolder(binding)
            }

            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    /**
     * A full refresh is needed because the item count and every view type change with the mode.
     */
    fun collapse() {
        expanded = false
        notifyDataSetChanged()
    }

    /**
     * Expanding switches the data source to subItems; if it is null the list shows no rows.
     */
    fun expand() {
        expanded = true
        notifyDataSetChanged()
    }

    fun getActivity(): Activity {
        return activity
    }

    fun getListener(): DuplicateItemsListener {
        return listener
    }


    /**
     * Collapsed row for one group. Tapping the row toggles the group's selection, and tapping the
     * view-all card reports the group to the listener.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    inner class GroupViewHolder(private val binding: FilterDuplicateItemsBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            binding.viewAllCard.setOnClickListener { onExpandClick(this@FilterDuplicateAdapter, this, it) }
            binding.root.setOnClickListener { onGroupClick(this, this@FilterDuplicateAdapter, it) }
        }

        private fun onGroupClick(holder: GroupViewHolder, adapter: FilterDuplicateAdapter, view: View) {
            val pos = holder.adapterPosition
            // adapterPosition is -1 (RecyclerView.NO_POSITION) while the holder has no settled
            // position, so such taps are dropped.
            if (pos < 0 || pos >= adapter.getGroups().size) return
            // The flag is toggled before the callback is chosen. A newly selected group reports
            // onItemChecked and a deselected one reports onItemUnchecked.
            adapter.getGroups()[pos].isSelected = !adapter.getGroups()[pos].isSelected
            if (adapter.getGroups()[pos].isSelected){
                adapter.getListener().onItemChecked(pos)
            } else {
                adapter.getListener().onItemUnchecked(pos)
            }
            // Only this row is redrawn, so its checkbox shows the flag flipped above.
            adapter.notifyItemChanged(pos)
        }

        private fun onExpandClick(
            adapter: FilterDuplicateAdapter,
            holder: GroupViewHolder,
            view: View
        ) {
            // Nothing here changes expanded; the listener gets the group position and decides what
            // follows.
            adapter.getListener().onItemLongClicked(holder.adapterPosition)
        }

        /**
         * The first file stands for the whole group, so listOfItems must not be empty. For
         * "Trip.JPG" the label is the similar-photos string, because the extension is lowercased
         * before matching, and the size line reads like "2.1 MB | JPG".
         */
        fun bind(listItem: FilterDuplicateGroupDataClass) {
            binding.duplicateItemCount.text =
                listItem.listOfItems.size.toString()
            binding.duplicateItemName.text = listItem.listOfItems[0].name
            binding.filetype.text = getSimilarLabel(listItem.listOfItems[0].name)
            val extension = formatExtensionUpper(listItem.listOfItems[0].name)
            binding.duplicateItemSize.text =
                listItem.listOfItems[0].size.formatSize() + " | " + extension
            // Both branches set the checkbox because recycled views keep the previous row's state.
            if (listItem.isSelected){
                binding.selectItem.isChecked = true
            } else {
                binding.selectItem.isChecked = false
            }
            // Any exception while picking the icon or starting the load is swallowed, so the text
            // fields set above stay bound.
            try {
                // With no dot, substringAfterLast returns the whole name, so "README" looks up
                // "readme" and usually falls back to genericIcon.
                val drawable = iconMap["${listItem.listOfItems[0].name.substringAfterLast(".").lowercase(Locale.ROOT)}"] ?: genericIcon
                // The icon serves as both placeholder and error image; the 16 dp corner radius is
                // converted through dpToPx.
                val requestOptions = RequestOptions().placeholder(drawable).error(drawable)
                    .transform(CenterCrop(),RoundedCorners(dpToPx(16)))

                // A stored album art URI is preferred; the file path is loaded only when it is
                // null.
                val previewItem = listItem.listOfItems[0].audioImageUri ?: listItem.listOfItems[0].path
                // Glide rejects a destroyed activity, so the load is skipped in that case and the
                // image view keeps whatever it last held.
                if (!activity.isDestroyed) {  // Check if the activity is not destroyed
                    Glide.with(activity)
                        .load(previewItem)
                        .apply(requestOptions)
                        .into(binding.duplicateItemImage)
                }
            } catch (ignored: Exception) {
            }

        }
    }

    /**
     * Middle row of an expanded group. Its click logic matches TopItemViewHolder and
     * BottomItemViewHolder.
     */
    inner class SubItemViewHolder(private val binding: FilterDuplicateSubItemsBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener { handleItemClick(this@FilterDuplicateAdapter, this, it) }
        }

        private fun handleItemClick(adapter: FilterDuplicateAdapter, holder: SubItemViewHolder, it: View) {
            if (adapter.getSubItems().isNullOrEmpty()) return
            // Drops taps while the holder has no position (-1) or when the list has shrunk below
            // it.
            if (holder.adapterPosition < 0 || holder.adapterPosition >= adapter.getSubItems()!!.size) return

            val subItem = adapter.getSubItems()!![holder.adapterPosition]
            // groupNoInDuplicate ties a flat sub item back to its entry in groups. selectedItemsCount must
            // change in step with every isSelected flip on that group's items, or the limit below
            // drifts.
            val group = adapter.getGroups()[subItem.groupNoInDuplicate]

            // Deselecting is always allowed. Deselecting reports onItemDeleted and selecting reports
            // onItemOpened, so listeners must expect that pairing.
            if (subItem.isSelected) {
                subItem.isSelected = !subItem.isSelected
                // The count drops together with the flag so the limit below stays in step with
                // what is checked.
                group.selectedItemsCount = group.selectedItemsCount - 1
                // Callbacks get the flat subItems position, not the index inside the group.
                adapter.getListener().onItemDeleted(holder.adapterPosition)
                adapter.notifyItemChanged(holder.adapterPosition)
            } else {
                // Taps always leave at least one file per group unselected. With 3 files and 1
                // already selected, 1 + 1 < 3 lets a second be selected. A third tap finds 2 + 1 <
                // 3 false and returns with no flag change, callback or redraw.
                if (group.selectedItemsCount + 1 < group.listOfItems.size){
                    subItem.isSelected = !subItem.isSelected
                    group.selectedItemsCount = group.selectedItemsCount + 1
                    adapter.getListener().onItemOpened(holder.adapterPosition)
                    adapter.notifyItemChanged(holder.adapterPosition)
                } else {
                    return
                }
            }
        }

        fun bind(listItem: ListItem) {
            // Labels are built by concatenation with "- " here, while the top and bottom rows pass
            // the value into format strings.
            binding.name.text = activity.getString(com.ixrovel.themelibrary.R.string.name) +"- "+ listItem.name
            binding.size.text =activity.getString(com.ixrovel.themelibrary.R.string.size) + "- "+listItem.size.formatSize()
            // The checkbox is set both ways for recycled views, as in the group row.
            if (listItem.isSelected){
                binding.selectSubItem.isChecked = true
            } else {
                binding.selectSubItem.isChecked = false
            }
            try {
                val drawable = iconMap["${listItem.name.substringAfterLast(".").lowercase(Locale.ROOT)}"] ?: genericIcon
                val requestOptions = RequestOptions().placeholder(drawable).error(drawable)
                    .transform(CenterCrop(),RoundedCorners(dpToPx(16)))

                // The album art URI is used when present and the file path otherwise, as in the
                // group row.
                val previewItem = listItem.audioImageUri ?: listItem.path
                if (!activity.isDestroyed) {  // Check if the activity is not destroyed
                    Glide.with(activity)
                        .load(previewItem)
                        .apply(requestOptions)
                        .into(binding.image)
                }
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * First row of a group (positionInDuplicate 0). Its selection rules match SubItemViewHolder,
     * so the first file can also be selected by tap.
     */
    inner class TopItemViewHolder(private val binding: FilterDuplicateSubItemTopBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener { handleItemClick(this@FilterDuplicateAdapter, this, it) }
        }

        private fun handleItemClick(adapter: FilterDuplicateAdapter, holder: TopItemViewHolder, it: View) {
            if (adapter.getSubItems().isNullOrEmpty()) return
            if (holder.adapterPosition < 0 || holder.adapterPosition >= adapter.getSubItems()!!.size) return

            val subItem = adapter.getSubItems()!![holder.adapterPosition]
            val group = adapter.getGroups()[subItem.groupNoInDuplicate]

            if (subItem.isSelected) {
                subItem.isSelected = !subItem.isSelected
                group.selectedItemsCount = group.selectedItemsCount - 1
                adapter.getListener().onItemDeleted(holder.adapterPosition)
                adapter.notifyItemChanged(holder.adapterPosition)
            } else {
                // Same limit as the middle row: a selection is refused if it would leave no file
                // of the group unselected.
                if (group.selectedItemsCount + 1 < group.listOfItems.size){
                    subItem.isSelected = !subItem.isSelected
                    group.selectedItemsCount = group.selectedItemsCount + 1
                    adapter.getListener().onItemOpened(holder.adapterPosition)
                    adapter.notifyItemChanged(holder.adapterPosition)
                } else {
                    return
                }
            }

        }

        fun bind(listItem: ListItem) {
            // Name and size are passed as format arguments to the label strings.
            binding.duplicateSubItemTopName.text = activity.getString(com.ixrovel.themelibrary.R.string.duplicate_name_label,listItem.name)
            binding.duplicateSubItemTopSize.text = activity.getString(com.ixrovel.themelibrary.R.string.duplicate_size_label,listItem.size.formatSize())
            if (listItem.isSelected){
                binding.selectSubItemTop.isChecked = true
            } else {
                binding.selectSubItemTop.isChecked = false
            }
            try {
                val drawable = iconMap["${listItem.name.substringAfterLast(".").lowercase(Locale.ROOT)}"] ?: genericIcon
                val requestOptions = RequestOptions().placeholder(drawable).error(drawable)
                    .transform(CenterCrop(),RoundedCorners(dpToPx(16)))

                val previewItem = listItem.audioImageUri ?: listItem.path
                if (!activity.isDestroyed) {  // Check if the activity is not destroyed
                    Glide.with(activity)
                        .load(previewItem)
                        .apply(requestOptions)
                        .into(binding.duplicateSubItemTopImage)

                }
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Last-row layout (positionInDuplicate 2), with the same selection rules as the other sub item
     * rows.
     */
    inner class BottomItemViewHolder(private val binding: FilterDuplicateSubItemBottomBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener { handleItemClick(this@FilterDuplicateAdapter, this, it) }
        }

        private fun handleItemClick(adapter: FilterDuplicateAdapter, holder: BottomItemViewHolder, it: View) {
            if (adapter.getSubItems().isNullOrEmpty()) return
            if (holder.adapterPosition < 0 || holder.adapterPosition >= adapter.getSubItems()!!.size) return

            val subItem = adapter.getSubItems()!![holder.adapterPosition]
            val group = adapter.getGroups()[subItem.groupNoInDuplicate]
            if (subItem.isSelected) {
                subItem.isSelected = !subItem.isSelected
                group.selectedItemsCount = group.selectedItemsCount - 1
                adapter.getListener().onItemDeleted(holder.adapterPosition)
                adapter.notifyItemChanged(holder.adapterPosition)
            } else {
                // Same limit as SubItemViewHolder: with 2 files and 1 selected, 1 + 1 < 2 is false
                // and the tap is ignored.
                if (group.selectedItemsCount + 1 < group.listOfItems.size){
                    subItem.isSelected = !subItem.isSelected
                    group.selectedItemsCount = group.selectedItemsCount + 1
                    adapter.getListener().onItemOpened(holder.adapterPosition)
                    adapter.notifyItemChanged(holder.adapterPosition)
                } else {
                    return
                }
            }
        }

        fun bind(listItem: ListItem) {
            // Uses the same label format strings as the top row.
            binding.duplicateSubItemBottomName.text = activity.getString(com.ixrovel.themelibrary.R.string.duplicate_name_label,listItem.name)
            binding.duplicateSubItemBottomSize.text = activity.getString(com.ixrovel.themelibrary.R.string.duplicate_size_label,listItem.size.formatSize())
            if (listItem.isSelected){
                binding.selectSubItemBottom.isChecked = true
            } else {
                binding.selectSubItemBottom.isChecked = false
            }
            try {
                val drawable = iconMap["${listItem.name.substringAfterLast(".").lowercase(Locale.ROOT)}"] ?: genericIcon
                val requestOptions = RequestOptions().placeholder(drawable).error(drawable)
                    .transform(CenterCrop(),RoundedCorners(dpToPx(16)))

                val previewItem = listItem.audioImageUri ?: listItem.path
                if (!activity.isDestroyed) {  // Check if the activity is not destroyed
                    Glide.with(activity)
                        .load(previewItem)
                        .apply(requestOptions)
                        .into(binding.duplicateSubItemBottomImage)
                }
            } catch (ignored: Exception) {
            }
        }
    }
    /**
     * Matching ignores case, and names without a dot map to "", which falls through to the
     * similar-files label. For example, "clip.MKV" yields the similar-videos string.
     */
    private fun getSimilarLabel(fileName: String): String {
        val similarLabel = when (fileName.substringAfterLast(".", "").lowercase(Locale.ROOT)) {
            "jpg", "jpeg", "png", "gif", "bmp", "webp", "heif", "heic" -> activity.getString(com.ixrovel.themelibrary.R.string.similar_photos)
            "mp4", "avi", "mkv", "mov", "webm", "flv", "3gp" -> activity.getString(com.ixrovel.themelibrary.R.string.similar_videos)
            "aac", "wav", "ogg", "m4a", "mp3", "flac", "opus" -> activity.getString(com.ixrovel.themelibrary.R.string.similar_audios)
            else -> activity.getString(com.ixrovel.themelibrary.R.string.similar_files)
        }
        return similarLabel
    }

    /**
     * Truncates toward zero, so 16 dp at density 2.75 gives 44 px.
     */
    private fun dpToPx(dp: Int): Int {
        val density = activity.resources.displayMetrics.density
        return (dp * density).toInt()
    }

    /**
     * Returns "" for names without a dot. "backup.tar.gz" gives "GZ", since only the last dot
     * counts.
     */
    private fun formatExtensionUpper(fileName: String): String {
        val extension = fileName.substringAfterLast(".", "").uppercase(Locale.ROOT)
        return extension
    }

}
