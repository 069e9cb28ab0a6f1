/*
 * Launches VideoActivity for the download path, titled with the recent-download string, and waits
 * for its result under request code 80. If the fragment is not attached, requireContext throws,
 * the exception is swallowed, and nothing opens.
 */
package ralsalix.loremar.lmvideodownloader.newhomepage

import android.content.Intent
import com.ixrovel.music.videoplayer.VideoActivity

internal suspend fun openRecentVideos(fragment: NewHomePageFragment) {
    try {
        val intent =
            Intent(fragment.activity, VideoActivity::class.java).apply {
                putExtra("Path", fragment.downloadPath)
                val resources = fragment.requireContext().resources
                putExtra("Title", resources?.getString(com.ixrovel.themelibrary.R.string.recent_download))
            }
        // The result comes back to this fragment's onActivityResult under request code 80.
        fragment.startActivityForResult(intent, 80)
    } catch (_: Exception) {
    }
}
