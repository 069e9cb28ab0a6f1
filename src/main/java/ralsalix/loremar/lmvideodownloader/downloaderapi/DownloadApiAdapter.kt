/*
 * Lists media items from an API response, keeps one download record per item and queues the
 * checked records for download. Binding a row creates its record in downloads, keyed by the item's
 * first variant URL, and getSize fills in the byte size from a background HTTP request. Tapping a
 * row's download button selects that row and passes the item and its record to callback.
 * updateDownloadInfo then points the record at the chosen variant and clears the selection.
 * downloadItems walks every record, enqueues the checked ones in DownloadQueuesNew and starts the
 * download service if it is not already running.
 */
package ralsalix.loremar.lmvideodownloader.downloaderapi

import android.content.Context
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.Keep
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.extension.loadVideoThumbnail
import com.ixrovel.themelibrary.hide
import com.ixrovel.themelibrary.show
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ralsalix.loremar.lmvideodownloader.LMvdApp
import ralsalix.loremar.lmvideodownloader.databinding.VideoModelItemApiBinding
import ralsalix.loremar.lmvideodownloader.download_feature.DownloadManager
import ralsalix.loremar.lmvideodownloader.download_feature.DownloadProgressVideo
import ralsalix.loremar.lmvideodownloader.download_feature.lists.DownloadQueuesNew
import ralsalix.loremar.lmvideodownloader.runSuspending
import ralsalix.loremar.lmvideodownloader.utils.Utils

class DownloadApiAdapter(
    private val tag: String?,
    private val callback: (ApiVideoModelItem?, Download?) -> Unit
) :
    BaseAdapter<ApiVideoModelItem>(ApiVideoModelItem.diffCallback()) {
    /**
     * Adapter position of the expanded row, or -1 when no row is expanded. onBindHolder uses it
     * for the stroke and arrow state, and updateDownloadInfo uses it to find the record to
     * rewrite.
     */
    private var selectedPosition = -1
    /**
     * Makes the single-result auto-click happen once per adapter instance. Without it, every
     * rebind of the lone row would toggle its selection again.
     */
    private var autoClickPending = true
    /**
     * Maps each item's first variant URL to its download record. The key can be null when an item
     * has no variants.
     */
    private var downloads: HashMap<String?, Download?> = HashMap()

    /**
     * Mutable record for one queued file. size holds a byte count as text and stays empty until
     * getSize measures it. isSelected mirrors the row's checkbox.
     */
    @Keep
    data class Download(
        var url: String? = null,
        var size: String? = null,
        var type: String? = null,
        var thumbnail: String? = null,
        var name: String? = null,
        var isSelected: Boolean = true,
        var fileType: String? = null,
        var quality: String? = null
    )


    override fun onBindHolder(holder: BaseHolder, position: Int) {
        if (holder !is DownloadApiHolder) return
        val item = getItem(position)
        try {
            val binding = holder.binding
            // highlight the selected item

            if (selectedPosition == position) {
                binding.imageThumbnail.strokeWidth =
                    ThemeUtils.dpToPx(3f, holder.context)
                binding.dropdown.rotation = 180f
            } else {
                binding.imageThumbnail.strokeWidth = 0f
                binding.dropdown.rotation = 0f
            }
            // The first variant's URL is the key for all of this row's state, even after
            // updateDownloadInfo switches the record to another variant.
            val url = item.variants?.firstOrNull()?.url

            // A row with no record yet shows as checked, so new items start out selected.
            binding.checkBox.isChecked = downloads[url]?.isSelected ?: true
            binding.imageGray.visibility =
                if (binding.checkBox.isChecked.not()) View.VISIBLE else View.GONE
            val type = item.type
            // Photo rows hide the download button and so cannot be expanded, but they are still
            // enqueued if left checked.
            if (type != null && type.equals("photo", ignoreCase = true)) {
                binding.qualityView.hide()
            } else {
                binding.qualityView.show()
            }

            binding.checkBox.setOnClickListener {
                onCheckChanged(url, holder)
            }
            // The record is built only on the first bind. Later binds reuse it, which keeps the
            // user's checkbox choice and the chosen variant and quality.
            if (!downloads.containsKey(url)) {
                binding.quality.text =
                    item.variants?.firstOrNull()?.quality ?: holder.itemView.context.getString(
                        R.string.n_a
                    )
                val download = Download()
                download.url = item.variants?.firstOrNull()?.url
                download.quality = item.variants?.firstOrNull()?.quality
                download.name = item.type + "_" + position + "_" + System.currentTimeMillis()
                // Mapping example: "video" in any case gives mp4, a type containing lowercase
                // "gif" such as "animated_gif" also gives mp4, and "photo" gives png. The contains
                // check is case-sensitive.
                download.type = if (item.type.equals("video", true)) {
                    "mp4"
                } else
                    if (item.type?.contains("gif") == true) "mp4" else "png"
                // An empty size marks the record as unmeasured, so getSize will fetch it.
                download.size = ""
                download.isSelected = binding.checkBox.isChecked
                download.fileType = if (item.type.equals("video", true)) {
                    "Video"
                } else
                    if (item.type?.contains("gif") == true) "Video" else "Image"
                downloads[url] = download
            } else {
                val download = downloads[url]
                binding.quality.text =
                    download?.quality ?: holder.itemView.context.getString(R.string.n_a)
            }
            // Called on every bind, but the network request is made only while the stored size is
            // empty.
            getSize(url, binding.size)
            binding.qualityView.setOnClickListener {
                onItemClick(position, holder, it)
            }
            if (item.thumb.isNullOrEmpty()) {
                binding.imageThumbnail.loadVideoThumbnail(item.variants?.lastOrNull()?.url)
            } else {
                binding.imageThumbnail.loadVideoThumbnail(item.thumb)
            }
            // a single result is expanded automatically once
            if (itemCount == 1) {
                if (autoClickPending) {
                    autoClickPending = false
                    // performClick goes through onItemClick, so the lone item is selected and
                    // reported through callback.
                    binding.qualityView.performClick()
                }
            }
        } catch (ignore: Throwable) {
        }

    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        // inflate the binding through its static inflate(LayoutInflater, ViewGroup, boolean)
        val binding = VideoModelItemApiBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DownloadApiHolder(binding)
    }


    /**
     * Works as a toggle. Tapping the expanded row collapses it and sends callback(null, null).
     * Tapping any other row expands it and sends that item with its record. The old and new
     * positions are both refreshed so their highlight and arrow update.
     */
    private fun onItemClick(position: Int, holder: BaseHolder, view: View) {
        val prev = selectedPosition
        if (prev == position) {
            callback(null, null)

            val oldIndex = selectedPosition
            selectedPosition = -1
            notifyItemChanged(oldIndex)
            notifyItemChanged(holder.adapterPosition)
        } else {
            // Uses the holder's current adapter position rather than the position captured at bind
            // time, so the click targets the row as it is now placed.
            val first = getItem(holder.adapterPosition)
            val second =
                downloads[first?.variants?.firstOrNull()?.url]
            callback(first, second)
            val oldIndex = selectedPosition
            selectedPosition = holder.adapterPosition
            notifyItemChanged(oldIndex)
            notifyItemChanged(holder.adapterPosition)
        }
    }

    /**
     * DownloadManager.prepare runs before the intent is built. The queued video's fields are
     * passed as extras, and any failure is discarded by runCatching.
     */
    private fun startDownload(v: DownloadProgressVideo) {
        runSuspending {
            runCatching {
                DownloadManager.resetFlags()
                val intent = LMvdApp.getInstance().downloadIntent
                intent.putExtra("link", v.link)
                intent.putExtra("name", v.name)
                intent.putExtra("type", v.type)
                intent.putExtra("size", v.size)
                intent.putExtra("page", v.page)
                intent.putExtra("chunked", v.chunked)
                intent.putExtra("website", v.website)

                LMvdApp.getInstance().startService(intent)
            }
        }
    }

    /**
     * A cached size is parsed back with toInt. Otherwise the connection's contentLength is stored
     * on a copy of the record, so later binds skip the request. URLConnection reports -1 when the
     * length is unknown.
     */
    private fun getSize(
        url: String?,
        textView: TextView
    ) {
        textView.tag = url
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val checkUrl = url ?: return@launch
                val isExist = !downloads[checkUrl]?.size.isNullOrEmpty()
                val size = if (isExist) downloads[checkUrl]?.size?.toInt() else {
                    val level = URL(checkUrl).openConnection().apply { connect() }
                    val es = try {
                        level.contentLength
                    } finally {
                        (level as? HttpURLConnection)?.disconnect()
                    }
                    downloads[checkUrl] = downloads[checkUrl]?.copy()?.also {
                        it.size = es.toString()
                    }
                    es
                } ?: 0

                // The label is set on the main thread because the measurement runs on
                // Dispatchers.IO.
                withContext(Dispatchers.Main) {
                    try {
                        if (textView.tag == url) {
                            textView.text = Formatter.formatFileSize(textView.context, size.toLong())
                        }
                    } catch (ignore: Throwable) {
                    }
                }
            } catch (ignore: Throwable) {
            }
        }
    }

    /**
     * Runs after the click has already toggled the checkbox, so isChecked is the new state. A copy
     * replaces the stored record, and the full rebind updates the gray overlay.
     */
    private fun onCheckChanged(url: String?, holder: BaseHolder) {
        try {
            downloads[url] = downloads[url]?.copy()?.apply {
                isSelected = ((holder as DownloadApiHolder).binding.checkBox.isChecked)
            }
        } catch (ignore: Throwable) {
        }
        notifyDataSetChanged()
    }

    private fun allSelected(
        boolean: Boolean
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                downloads.entries.forEach {
                    try {
                        it.value?.isSelected = boolean
                        downloads[it.key] = it.value
                    } catch (ignore: Throwable) {
                    }
                }
            } catch (ignore: Throwable) {
            }
            withContext(Dispatchers.Main) {
                try {
                    notifyDataSetChanged()
                } catch (ignore: Throwable) {
                }
            }
        }
    }

    /**
     * Names are normally set during binding; count numbers only records that lack one, for example
     * "Video_1_<millis>". callback runs on the IO thread.
     */
    fun downloadItems(context: Context?, callback: (Boolean) -> Unit) {
        val records = downloads.values.toList()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val dqn = DownloadQueuesNew.load(context)
                var count = 0
                records.forEach {
                    if (it?.isSelected == true) {
                        if (it.name.isNullOrEmpty()) {
                            it.name = it.fileType + "_" + (++count) + "_" + System.currentTimeMillis()
                        }
                        dqn.add(
                            it.size,
                            it.type,
                            it.url,
                            it.name,
                            "",
                            false,
                            "",
                            it.thumbnail,
                            it.fileType
                        )
                    }
                }
                // topVideo is still null when no record was checked, so nothing was queued and
                // callback receives false.
                if (dqn.topVideo == null) {
                    callback(false)
                } else {
                    callback(true)
                    dqn.save(context)
                    // The service is started with the queue's top entry only when DownloadManager
                    // is not already running.
                    if (!Utils.isServiceRunning(DownloadManager::class.java, context)) {
                        startDownload(dqn.topVideo)
                    }
                }
            } catch (ignore: Throwable) {
            }
        }
    }

    /**
     * Does nothing when no row is expanded. The record is copied, its url is replaced with urlItem
     * and its quality is taken from the variant whose URL matches. quality becomes null when no
     * variant matches.
     */
    fun updateDownloadInfo(urlItem: String, sizeOf: Long) {
        if (selectedPosition == -1) return
        val variant = getItem(selectedPosition).variants?.firstOrNull()
        val tmp = downloads[variant?.url]
        var newDown: Download? = null
        if (tmp != null) {
            newDown = tmp.copy()
            newDown.url = urlItem
            try {
                newDown.quality =
                    getItem(selectedPosition).variants?.firstOrNull { it?.url == urlItem }?.quality
            } catch (ignore: Throwable) {
            }
            try {
                newDown.size = sizeOf.toString()
            } catch (ignore: Throwable) {
            }
        }
        // The copy is stored under the first variant's URL, not under urlItem, so onBindHolder
        // still finds it. If no record existed, null is stored under that key.
        downloads[variant?.url] = newDown
        selectedPosition = -1
        notifyDataSetChanged()
    }
}
