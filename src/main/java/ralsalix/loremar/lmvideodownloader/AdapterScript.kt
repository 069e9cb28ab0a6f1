/*
 * A RecyclerView adapter that lists ScriptModel entries, where each entry's label is a media url,
 * and highlights one selected row. Each bind starts two background coroutines on the activity's
 * lifecycleScope. One reads and caches the remote content length, and the other checks the media
 * for an audio track. Their results are applied on the main thread only if the view's tag still
 * holds the same url, because a recycled view may have been rebound to another row. A click sends
 * the url, the extension, the formatted size and the raw size to itemCallback and moves the
 * selection.
 */
package ralsalix.loremar.lmvideodownloader

import android.media.MediaMetadataRetriever
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ralsalix.loremar.lmvideodownloader.databinding.ScriptTypeHelperBinding

class AdapterScript(
    private val scripts: List<ScriptModel>,
    val activity: FragmentActivity?,
    private val itemCallback: (String, String, String, Long) -> Unit
) : RecyclerView.Adapter<AdapterScript.ViewHolder>() {

    /**
     * Starts at 0, so the first row is highlighted until a click or setSelectedUrl changes it.
     */
    private var selectedPosition = 0
    /**
     * Keyed by url. It is read and written both from IO coroutines and from the main-thread click
     * handler, hence every access is synchronized.
     */
    private val contentSizes = HashMap<String, Int>()

    class ViewHolder(val binding: ScriptTypeHelperBinding) : RecyclerView.ViewHolder(binding.root)

    private fun loadFileSize(model: ScriptModel, file_size: TextView?) {
        // The tag is set before the launch so that a late result for an earlier binding of this
        // recycled TextView is dropped at the tag checks below.
        file_size?.tag = model.label
        activity?.lifecycleScope?.launch(Dispatchers.IO) {
            try {
                var contentLength = 0
                val url = model.label
                // Content lengths are cached per url to avoid reconnecting on every bind
                if (synchronized(contentSizes) { !contentSizes.containsKey(url) }) {
                    val urlObject =
                        FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as URLConnection
                    try {
                        urlObject.connect()
                        // URLConnection reports -1 when the length is unknown, and that value is
                        // cached as is.
                        contentLength = urlObject.contentLength
                    } finally {
                        (urlObject as? HttpURLConnection)?.disconnect()
                    }

                    synchronized(contentSizes) { contentSizes[url] = contentLength }
                } else
                    contentLength = synchronized(contentSizes) { contentSizes[url] } ?: 0

                withContext(Dispatchers.Main) {
                    if (file_size?.tag == url)
                        file_size?.text =
                            Formatter.formatFileSize(file_size?.context, contentLength.toLong())
                }

            } catch (e: Throwable) {
                withContext(Dispatchers.Main) {
                    if (file_size?.tag == model.label) file_size?.text = ""
                }
            }
        }
    }

    private fun isVideoHaveAudioTrack(path: String?, callback: (Boolean) -> Unit) {
        if (path?.length == 0) {
            callback(false)
        }

        activity?.lifecycleScope?.launch(Dispatchers.IO) {
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(path)
                // Anything other than "yes", including null, is treated as no audio track.
                val haveAudio: String? = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO)
                withContext(Dispatchers.Main){
                    callback(haveAudio == "yes")
                }
            } catch (e: Throwable) {
                withContext(Dispatchers.Main){
                    callback(false)
                }
            } finally {
                try {
                    // Errors from release are swallowed here so they do not escape the coroutine.
                    retriever.release()
                } catch (e: Throwable) {
                }
            }
        }
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val binding = holder.binding
        if (selectedPosition == position) {
            binding.rootView.setBackgroundResource(R.drawable.bg_video_script_selected)
            binding.primaryIcon.visibility = View.VISIBLE
        } else {
            binding.rootView.setBackgroundResource(R.drawable.bg_video_script)
            binding.primaryIcon.visibility = View.INVISIBLE
        }


        try {
            val label = scripts[position].label
            binding.secondaryIcon.tag = label
            // The same tag guard as in loadFileSize: the icon is changed only if this holder still
            // shows this label.
            isVideoHaveAudioTrack(label) { hasAudio ->
                if (binding.secondaryIcon.tag != label) return@isVideoHaveAudioTrack
                if (!hasAudio) {
                    binding.secondaryIcon.setImageDrawable(
                        activity?.let {
                            AppCompatResources.getDrawable(
                                it,
                                R.drawable.mute
                            )
                        }
                    )
                } else
                    binding.secondaryIcon.setImageDrawable(null)
            }
        } catch (t: Throwable) {
        }

        loadFileSize(scripts[position], binding.bodyText)

        binding.rootView.setOnClickListener { v ->
            try {
                // adapterPosition is read at click time rather than capturing position, since rows
                // may have moved after the bind. A stale position throws and is swallowed by the
                // catch.
                val model = scripts[holder.adapterPosition]
                val url = model.label
                // The size is 0 when the lookup has not finished or has failed.
                val size: Long = (synchronized(contentSizes) { contentSizes[url] } ?: 0).toLong()
                val size_text = Formatter.formatFileSize(v.context, size)
                val type = if (model.isAudio) "mp3" else "mp4"
                itemCallback(url, type, size_text, size)

                selectedPosition = holder.adapterPosition
                // Rebinding every row redraws the highlight. Size lookups are served from the
                // cache, but audio probes run again.
                notifyDataSetChanged()
            } catch (t: Throwable) {
            }
        }

        val model = scripts[position]
        if (model.quality.isEmpty())
            binding.titleText.text = "N/A"
        else {
            // For example, a numeric "720" is shown as "720P", while "720p" or an audio entry's
            // quality is shown unchanged.
            if (model.quality.contains("P", ignoreCase = true) || model.isAudio || !model.isNumericQuality) {
                binding.titleText.text = model.quality
            } else{
                var resolution = model.quality
                binding.titleText.text = "$resolution".plus("P")
            }
        }
    }

    override fun getItemCount(): Int {
        return scripts.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ScriptTypeHelperBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    fun setSelectedUrl(url: String?) {
        try {
            // indexOf yields -1 when no label matches, which leaves no row highlighted.
            selectedPosition = scripts.map { it.label }.indexOf(url ?: "")
            notifyDataSetChanged()
        } catch (t: Throwable) {
        }
    }
}
