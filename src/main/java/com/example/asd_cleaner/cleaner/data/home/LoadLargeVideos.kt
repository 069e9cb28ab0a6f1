/*
 * Reads the stored video filter, then on the main thread shows the videos in a SendReceiveFragment
 * set to mode 1 and adds it to the fragment_content container.
 */
package com.example.asd_cleaner.cleaner.data.home

import com.example.asd_cleaner.R
import com.example.asd_cleaner.cleaner.data.send_receive.SendReceiveFragment
import com.example.asd_cleaner.cleaner.utils.PreferencesManager
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadLargeVideos(
    activity: WhatsAppCleanerActivity,
    videos: ArrayList<*>
) {

    // Falls back to 1 when filter_video was never saved.
    val filterType = PreferencesManager.getInt(activity, "filter_video", 1)

    // Only the fragment work is switched to Main; the preference read stays on the caller's
    // dispatcher.
    withContext(Dispatchers.Main){
        showLargeVideos(activity, videos, filterType)
    }
}


private fun showLargeVideos(activity: WhatsAppCleanerActivity,videos: ArrayList<*>, sorting: Int) {
    // The second argument keeps its default value
    val fragment = SendReceiveFragment.newInstance(1)
    fragment.setItems(videos,sorting)
    fragment.setMode(1)
    activity.addFragment(R.id.fragment_content, fragment)
}
