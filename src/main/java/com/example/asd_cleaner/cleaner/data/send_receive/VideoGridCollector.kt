/*
 * Turns the adapter's video items into player entries on the caller's dispatcher, then hands the
 * queue over and starts the player activity on Main. The loop keeps item order, so POS lines up
 * with the queue.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import android.content.Intent
import com.example.common_player.activity.CommonPlayerMainActivity
import com.velvodor.fenster.helper.ExoPlayerDataHolder
import com.velvodor.fenster.model.BaseFile
import com.velvodor.fenster.model.VideoFileInfo
import com.ixrovel.themelibrary.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Builds the player queue from the adapter's videos, then opens the player on the main thread.
internal suspend fun videoGridCollector(adapter: SendReceiveItemAdapter, positionInFiltered: Int) {
    val playQueue = ArrayList<VideoFileInfo>()
    // A null video list gives an empty queue, but the player is still started with POS.
    for (video in adapter.getVideoItems().orEmpty()) {
        val vf = VideoFileInfo()
        vf.createdTime = 0L
        vf.file_name = video.name
        vf.file_path = video.uri.toString()
        vf.isDirectory = false
        vf.uri = video.uri
        vf.setFindDuplicate(false)
        vf.fileInfo = BaseFile.FileInfo(0, 0, video.sizeLong, -1, 0, R.array.video)
        vf.increment()
        playQueue.add(vf)
    }
    withContext(Dispatchers.Main) {
        // If there is no activity, nothing is started and the queue that was built is dropped.
        if (adapter.activity != null) {
            val i = Intent(adapter.activity, CommonPlayerMainActivity::class.java)
            ExoPlayerDataHolder.q(playQueue)
            i.putExtra("POS", positionInFiltered)
            adapter.activity?.startActivity(i)
        }
    }
}
