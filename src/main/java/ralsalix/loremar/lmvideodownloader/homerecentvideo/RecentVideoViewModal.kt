/*
 * Loads the device's video files on the IO dispatcher and publishes them through LiveData for the
 * recent-downloads list. getRecentVideoFile queries RootHelper with the saved sort preference and
 * the Today and Yesterday labels, then re-sorts the result newest first. When the new-home flag is
 * on, it also adds file details from FileSpecUtils to the first five entries. The list, which may
 * be null, is emitted when the returned LiveData becomes active.
 */
package ralsalix.loremar.lmvideodownloader.homerecentvideo

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.velvodor.fenster.model.FileSpecUtils
import com.velvodor.fenster.model.RootHelper
import com.velvodor.fenster.model.VideoFileInfo
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeAppContextImpl
import java.io.File
import java.util.Calendar
import kotlinx.coroutines.Dispatchers

class RecentVideoViewModal(application: Application) : AndroidViewModel(application) {

    fun getRecentVideoFile(w: String?): LiveData<List<VideoFileInfo>> = liveData(Dispatchers.IO) {
        val sortAsc = AppThemePrefrences.getVideoFilterValue()

        val oldest = ThemeAppContextImpl.getAppContext()?.getString(com.ixrovel.themelibrary.R.string.label_Today)
        val yesterday = ThemeAppContextImpl.getAppContext()?.getString(com.ixrovel.themelibrary.R.string.label_Yesterday)

        var data = RootHelper.getVideoFilesList(
            getApplication(),
            w,
            com.ixrovel.themelibrary.R.array.video,
            true,
            false,
            false,
            true,
            false,
            0,
            sortAsc,
            oldest,
            yesterday,
            Calendar.getInstance()
        )

        if ((data?.size ?: 0) > 0) {
            // The lambda parameters are named in reverse order, so this sorts by createdTime
            // descending: a file created later comes first.
            data?.sortWith { o2, o1 -> o1.createdTime.compareTo(o2.createdTime) }

            if (RemotConfigUtils.isDownloaderNewHomeAb()) {
                // Only the first five entries, the rows the new home layout shows, are enriched.
                // Missing paths, deleted files and per-file errors are skipped so the remaining
                // entries are still processed.
                val targetSize = minOf(data.size, 5)
                for (i in 0 until targetSize) {
                    try {
                        val file = data[i] ?: continue
                        val filePath = file.file_path ?: continue
                        val f = File(filePath)
                        if (f.exists()) {
                            val fileInfo = FileSpecUtils.getInfo(f, com.ixrovel.themelibrary.R.array.video)
                            if (fileInfo != null) {
                                file.setFileInfo(fileInfo)
                            }
                        }
                    } catch (e: Throwable) {
                    }
                }
            }
        }

        emit(data)
    }
}
