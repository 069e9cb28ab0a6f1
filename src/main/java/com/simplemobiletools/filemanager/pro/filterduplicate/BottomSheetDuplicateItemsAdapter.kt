/*
 * Binds a list of ListItem duplicates into bottom-sheet rows showing the name, parent folder,
 * size, a check box and a Glide thumbnail, and tracks which rows are checked. A click on a row
 * flips that item's isSelected flag, updates selectedCount and reports every flag change to the
 * DuplicateItemSelected listener with its position. The items list is the caller's own instance,
 * so flags set here are seen there. The selection limit only holds if selectedCount matches the
 * number of checked items.
 */
package com.simplemobiletools.filemanager.pro.filterduplicate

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
import com.velvodor.fenster.ChromeCastUtils
import com.simplemobiletools.commons.R
import com.simplemobiletools.commons.helpers.getFilePlaceholderDrawables
import com.simplemobiletools.filemanager.pro.databinding.LayoutBottomsheetFilterDuplicateBinding
import com.simplemobiletools.filemanager.pro.models.ListItem

class BottomSheetDuplicateItemsAdapter(
    context: Activity?,
    folders: ArrayList<ListItem>?,
    val listener: DuplicateItemSelected?
) :
    RecyclerView.Adapter<BottomSheetDuplicateItemsAdapter.VH>() {

    inner class VH(val binding: LayoutBottomsheetFilterDuplicateBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Toggles the clicked item. A checked item is unchecked and the count drops. An unchecked
         * item is checked and the count grows, unless that would leave no item unchecked; then the
         * first checked item is released and the count stays the same. Example with three items:
         * at count 1, checking another gives count 2. Checking the third then gives 3 >= 3, so the
         * first checked item is unchecked and the count remains 2.
         */
        private fun handleItemClick(view: View) {
            val itemList = items ?: return
            // Bails out when the holder is no longer bound (position -1) or the list has shrunk
            // below that position.
            val currentPosition = absoluteAdapterPosition.takeIf { it >= 0 && it < itemList.size } ?: return
            val selectedItem = itemList[currentPosition]

            if (selectedItem.isSelected) {
                selectedItem.isSelected = false
                selectedCount -= 1
                binding.duplicateCheckbox.isChecked = false
                listener?.onItemSelected(currentPosition, false)
            } else {
                // keep at least one item unselected: free the first selected one instead of growing the count
                val shouldDeselectFirst = selectedCount + 1 >= itemList.size
                if (shouldDeselectFirst) {
                    val indexToDeselect = itemList.indexOfFirst { it.isSelected }
                    // Nothing to release (e.g. a single-item list): leave the item unchecked.
                    if (indexToDeselect == -1) return
                    itemList[indexToDeselect].isSelected = false
                    listener?.onItemSelected(indexToDeselect, false)
                    // Rebinds the released row so its check box shows the cleared flag.
                    notifyItemChanged(indexToDeselect)
                } else {
                    selectedCount += 1
                }

                selectedItem.isSelected = true
                binding.duplicateCheckbox.isChecked = true
                listener?.onItemSelected(currentPosition, true)
                notifyItemChanged(currentPosition)
            }
        }

        init {
            binding.root.setOnClickListener { handleItemClick(it) }
        }
    }


    /**
     * Same list instance the caller passed in; isSelected flags are written straight into its
     * elements.
     */
    var items: ArrayList<ListItem>? = folders
    private var activity: Activity? = context
    private lateinit var fileDrawable: Drawable

    init {
        // Fallback icon used when the file extension has no entry in iconsByExtension.
        activity?.let { fileDrawable = it.resources.getDrawable(R.drawable.ic_file_generic) }
    }

    /**
     * Looked up by the lowercased text after the last dot of the file name; an empty map when
     * there is no activity.
     */
    private var iconsByExtension: Map<String, Drawable> = activity?.let { getFilePlaceholderDrawables(it) }.orEmpty()
    var selectedCount: Int = 0

    /**
     * Multiplies by the integer part of the screen density, or by 0 without an activity, so 12 dp
     * becomes 36 at density 3.0.
     */
    private fun dpToPx(dp: Int) = dp * (activity?.resources?.displayMetrics?.density?.toInt() ?: 0)

    override fun getItemCount() = items?.size ?: 0

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.binding.duplicateName.text = items?.get(position)?.name

        // For /storage/Music/a.mp3 the chain keeps /storage/Music and then Music after the last
        // slash. A bare name without separators stays whole, and a null path gives an empty
        // string.
        val item = items?.get(position)
        // name of the folder that holds the item
        val path = item?.path
            ?.trimEnd('/', '\\')
            ?.substringBeforeLast('/')
            ?.substringAfterLast('\\')
            ?.substringAfterLast('/')
            ?: ""
        holder.binding.duplicatePath.text = "$path  |  ${item?.let { ChromeCastUtils.formatFileSize(it.size) }}"
        holder.binding.duplicatePath.isSelected = true

        holder.binding.duplicateCheckbox.isChecked = items?.get(position)?.isSelected ?: false

        // photo.JPG looks up jpg. A name without a dot is used whole and lowercased as the key,
        // and any miss falls back to fileDrawable.
        val drawable = iconsByExtension[items?.get(position)?.name.orEmpty()
            .substringAfterLast(".").lowercase()] ?: if (::fileDrawable.isInitialized) fileDrawable else null

        val roundCornersRadius = dpToPx(12)
        // Rounded corners are applied only for a positive radius, which is never the case without
        // an activity, since dpToPx then returns 0.
        val requestOptions = if (roundCornersRadius > 0) {
            RequestOptions()
                .placeholder(drawable)
                .transform(
                    CenterCrop(), RoundedCorners(dpToPx(12))
                )
        } else {
            RequestOptions()
                .placeholder(drawable)
                .transform(CenterCrop())
        }

        val model: Any? = items?.get(position)?.audioImageUri ?: items?.get(position)?.path
        // Glide is not started for a destroyed or missing activity.
        activity?.takeIf { !it.isDestroyed }?.let {
            Glide.with(it)
                .load(model)
                .apply(requestOptions)
                .into(holder.binding.imageDuplicate)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        // Inflated without attaching to the parent; RecyclerView attaches the row itself.
        return LayoutBottomsheetFilterDuplicateBinding.inflate(LayoutInflater.from(parent.context), parent, false).run {
            VH(this)
        }

    }
}
