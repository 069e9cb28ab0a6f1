package ralsalix.loremar.lmvideodownloader.homerecentvideo

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import com.velvodor.fenster.model.VideoFileInfo

/**
 * A recent download is the same row when its file path is the same.
 */
class RecentDownloadedDiffUtil : DiffUtil.ItemCallback<VideoFileInfo>() {
    override fun areItemsTheSame(oldItem: VideoFileInfo, newItem: VideoFileInfo): Boolean =
        oldItem.file_path == newItem.file_path

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: VideoFileInfo, newItem: VideoFileInfo): Boolean =
        oldItem.file_path == newItem.file_path && oldItem.file_name == newItem.file_name && oldItem.createdTime == newItem.createdTime
}
