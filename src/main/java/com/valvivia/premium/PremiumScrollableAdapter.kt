/*
 * Shows premium features in a RecyclerView, using one row layout for the whole list, picked from
 * layoutType. onCreateViewHolder inflates that layout and wraps it in PremiumScrollableHolder, and
 * onBindViewHolder tells the layouts apart by the binding's class. The two item layouts show each
 * item's icon and name. The wrap-four and wrap-five layouts fill five fixed message rows whose
 * texts and icons depend only on projectType. Items arrive through ListAdapter, which diffs them
 * with ScrollableItem.diffCallback.
 */
package com.valvivia.premium

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.valvivia.premium.databinding.ScrollableItemView2Binding
import com.valvivia.premium.databinding.ScrollableItemViewBinding
import com.valvivia.premium.databinding.ScrollableWrapFiveBinding
import com.valvivia.premium.databinding.ScrollableWrapFourBinding

class PremiumScrollableAdapter(
    private val layoutType: Int,
    private val projectType: ProjectType,
) : ListAdapter<ScrollableItem, PremiumScrollableHolder>(
    ScrollableItem.diffCallback
) {

    /**
     * Each branch returns, so at most one applies to a given row.
     */
    override fun onBindViewHolder(holder: PremiumScrollableHolder, position: Int) {
        // The holder keeps only the base ViewBinding type, which is why the concrete class is
        // checked below.
        val mBinding = holder.binding
        val context = holder.itemView.context
        // The item layouts bind straight from the item at this position.
        if (mBinding is ScrollableItemViewBinding) {
            val item = getItem(position)
            mBinding.icon.setImageResource(item.resId)
            mBinding.title.setText(item.name)
            return
        }

        // Binds the same way as the first layout, but needs its own branch because the generated
        // binding classes are distinct types.
        if (mBinding is ScrollableItemView2Binding) {
            val item = getItem(position)
            mBinding.icon.setImageResource(item.resId)
            mBinding.title.setText(item.name)
            return
        }
        // Wrap-four never reads the item or the position, so every row shows the same five
        // entries. Icons go on the start side, following text direction, at intrinsic size, and
        // the zeros leave the top, end and bottom sides empty.
        if (mBinding is ScrollableWrapFourBinding) {
            // Only VIDEO_PLAYER and FILE_MANGER set the rows. For any other project type the texts
            // and icons stay as the layout defines them.
            if (projectType == ProjectType.VIDEO_PLAYER) {
                // msg 2
                mBinding.msg2.apply {
                    text = context.getString(R.string.all_video_formats)
                    setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.premium_video_outline, 0, 0, 0)
                }
                // msg 1
                mBinding.msg1.apply {
                    text = context.getString(R.string.no_ads)
                    setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.premium_ads_off, 0, 0, 0)
                }
                // msg 3
                mBinding.msg3.apply {
                    text = context.getString(R.string.premium_themes)
                    setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.premium_outline_theme, 0, 0, 0)
                }
                // msg 4
                mBinding.msg4.apply {
                    text = context.getString(R.string.ai_subtitle)
                    setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.premium_lyrics_outline, 0, 0, 0)
                }
                // msg 5
                mBinding.msg5.apply {
                    text = context.getString(R.string.downloader_for_p)
                    setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.premium_download, 0, 0, 0)
                }
            } else if (projectType == ProjectType.FILE_MANGER) {
                // msg 5
                mBinding.msg5.apply {
                    text = context.getString(R.string.cleaner)
                    setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.cleaner_p, 0, 0, 0)
                }

                // msg 1
                mBinding.msg1.apply {
                    text = context.getString(R.string.no_ads)
                    setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.premium_ads_off, 0, 0, 0)
                }

                // msg 2
                mBinding.msg2.apply {
                    text = context.getString(R.string.manage_all_files)
                    setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.premium_file_outline, 0, 0, 0)
                }

                // msg 3
                mBinding.msg3.apply {
                    text = context.getString(R.string.scan_doc_p)
                    setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.premium_scan, 0, 0, 0)
                }

                // msg 4
                mBinding.msg4.apply {
                    text = context.getString(R.string.notes_p)
                    setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.premium_note, 0, 0, 0)
                }
            }
            return
        }
        // Wrap-five fills the same five rows with a partly different feature set for each project
        // type. It also ignores the item, so every submitted item renders identically.
        if (mBinding is ScrollableWrapFiveBinding) {
            if (projectType == ProjectType.VIDEO_PLAYER) {
                // msg 1
                mBinding.msg1.apply {
                    text = context.getString(R.string.all_video_formats)
                    setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.premium_video_outline, 0, 0, 0)
                }

                // msg 2
                mBinding.msg2.apply {
                    text = context.getString(R.string.no_ads)
                    setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.premium_ads_off, 0, 0, 0)
                }

                // msg 3
                mBinding.msg3.apply {
                    text = context.getString(R.string.premium_themes)
                    setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.premium_outline_theme, 0, 0, 0)
                }

                // msg 4
                mBinding.msg4.apply {
                    text = context.getString(R.string.lyrics)
                    setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.premium_lyrics_outline, 0, 0, 0)
                }

                // msg 5
                mBinding.msg5.apply {
                    text = context.getString(R.string.crop_photos)
                    setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.premium_crop, 0, 0, 0)
                }
            } else if (projectType == ProjectType.FILE_MANGER) {
                // msg 1
                mBinding.msg1.apply {
                    text = context.getString(R.string.all_file_formats_supported)
                    setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.premium_file_outline, 0, 0, 0)
                }

                // msg 2
                mBinding.msg2.apply {
                    text = context.getString(R.string.no_ads)
                    setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.premium_ads_off, 0, 0, 0)
                }

                // msg 3
                mBinding.msg3.apply {
                    text = context.getString(R.string.downloader_for_p)
                    setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.premium_download, 0, 0, 0)
                }

                // msg 4
                mBinding.msg4.apply {
                    text = context.getString(R.string.scan_doc_p)
                    setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.premium_scan, 0, 0, 0)
                }

                // msg 5
                mBinding.msg5.apply {
                    text = context.getString(R.string.notes_p)
                    setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.premium_note, 0, 0, 0)
                }
            }
            return
        }
    }

    /**
     * viewType is ignored, so all rows share the layout picked from layoutType. The checks run in
     * order and the first true one wins. Wrap two and wrap three share the second item layout, and
     * a layoutType matching none falls back to the first item layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PremiumScrollableHolder {
        return when {
            isWrapOne(layoutType) -> {
                // attachToRoot is false because RecyclerView attaches the row view itself.
                val binding = ScrollableItemViewBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                PremiumScrollableHolder(binding)
            }

            isWrapTwo(layoutType) || isWrapThree(layoutType) -> {
                val binding = ScrollableItemView2Binding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                PremiumScrollableHolder(binding)
            }

            isWrapFour(layoutType) -> {
                val binding = ScrollableWrapFourBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                PremiumScrollableHolder(binding)
            }

            isWrapFive(layoutType) -> {
                val binding = ScrollableWrapFiveBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                PremiumScrollableHolder(binding)
            }

            else -> {
                val binding = ScrollableItemViewBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                PremiumScrollableHolder(binding)
            }
        }
    }
}
