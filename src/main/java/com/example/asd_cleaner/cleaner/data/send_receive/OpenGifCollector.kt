package com.example.asd_cleaner.cleaner.data.send_receive

import android.content.Intent
import com.example.asd_cleaner.cleaner.data.MediaItem
import com.example.common_player.activity.CommonPlayerMainActivity
import com.velvodor.fenster.helper.ExoPlayerDataHolder
import com.velvodor.fenster.model.BaseFile
import com.velvodor.fenster.model.VideoFileInfo
import com.ixrovel.themelibrary.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Builds the player queue from the gifs, then opens the player on the main thread at the given position.
internal suspend fun openGifCollector(
    gifs: List<MediaItem.Gif>,
    adapter: SendReceiveItemAdapter,
    positionInFiltered: Int,
) {
    // The queue is built on the caller's dispatcher, and only the launch switches to Main.
    val playQueue = ArrayList<VideoFileInfo>()
    for (gif in gifs) {
        val vf = VideoFileInfo()
        vf.createdTime = 0L
        vf.file_name = gif.name
        vf.file_path = gif.uri.toString()
        vf.isDirectory = false
        vf.uri = gif.uri
        vf.setFindDuplicate(false)
        vf.fileInfo = BaseFile.FileInfo(0, 0, gif.sizeLong, -1, 0, R.array.video)
        vf.increment()
        playQueue.add(vf)
    }

    withContext(Dispatchers.Main) {
        if (adapter.activity != null) {
            val i = Intent(adapter.activity, CommonPlayerMainActivity::class.java)
            // The queue goes through the holder rather than the Intent, and is set before the
            // player starts.
            ExoPlayerDataHolder.q(playQueue)
            // POS indexes playQueue, so gifs must be in the same order as the filtered list.
            i.putExtra("POS", positionInFiltered)
            adapter.activity?.startActivity(i)
        }
    }
}
