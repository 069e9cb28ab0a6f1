package ralsalix.loremar.lmvideodownloader.downloaderapi

import androidx.annotation.Keep
import androidx.recyclerview.widget.DiffUtil

/**
 * One media item of a post as the download API returns it: its kind ("video", "photo", "gif"),
 * a thumbnail and the files it comes in.
 */
@Keep
data class ApiVideoModelItem(
    val result: String?,
    val thumb: String?,
    val type: String?,
    val variants: List<Variant?>?
) {
    companion object {
        fun diffCallback() = object : DiffUtil.ItemCallback<ApiVideoModelItem>() {
            override fun areItemsTheSame(oldItem: ApiVideoModelItem, newItem: ApiVideoModelItem): Boolean =
                oldItem.variants?.firstOrNull()?.url == newItem.variants?.firstOrNull()?.url

            override fun areContentsTheSame(oldItem: ApiVideoModelItem, newItem: ApiVideoModelItem): Boolean =
                oldItem == newItem
        }
    }
}
