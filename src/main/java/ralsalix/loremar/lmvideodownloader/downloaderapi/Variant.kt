package ralsalix.loremar.lmvideodownloader.downloaderapi

import androidx.annotation.Keep
import androidx.recyclerview.widget.DiffUtil

@Keep
data class Variant(
    val bitrate: Int?,
    val content_type: String?,
    val url: String?,
    val quality: String?
) {
    // Part of the content type before the "/"; "N/A" when it has none
    val type: String
        get() = try {
            // With no "/", indexOf gives -1 and subSequence throws; a null content_type yields
            // "N/A".
            content_type?.subSequence(0, content_type.indexOf("/"))?.toString() ?: "N/A"
        } catch (e: Throwable) {
            "N/A"
        }

    companion object {
        val DIFF = object :
            DiffUtil.ItemCallback<Variant>() {
            override fun areItemsTheSame(oldItem: Variant, newItem: Variant): Boolean {
                // Full equality here means any changed field counts as a new item, not an update.
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: Variant, newItem: Variant): Boolean {
                return oldItem == newItem
            }
        }
    }
}
