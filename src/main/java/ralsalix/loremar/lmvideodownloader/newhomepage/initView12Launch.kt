/*
 * Opens VideoActivity for the download folder, passing the recent-download title as an extra, with
 * request code 80; any exception thrown while starting it is swallowed.
 */
package ralsalix.loremar.lmvideodownloader.newhomepage

import android.content.Intent
import app.Strings
import com.ixrovel.music.videoplayer.VideoActivity

private fun initView12Launch(fragment: NewHomePageFragment) {
    try {
        val activity = fragment.activity
        fragment.startActivityForResult(
            Intent(activity, VideoActivity::class.java).also {
                it.putExtra("Path", getDownloadPath(fragment))
                it.putExtra("Title", fragment.requireContext().resources?.getString(Strings.recent_download))
            }, 80
        )
    } catch (_: Exception) {
    }
}
