/*
 * Opens the player on a video queue the caller has already built, at the given position. It builds
 * nothing and does not switch threads itself.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import android.content.Intent
import com.example.common_player.activity.CommonPlayerMainActivity
import com.velvodor.fenster.helper.ExoPlayerDataHolder
import com.velvodor.fenster.model.VideoFileInfo

internal suspend fun videoBrowseLauncher(
    adapter: SendReceiveItemAdapter,
    playQueue: ArrayList<VideoFileInfo>,
    positionInFiltered: Int,
) {
    if (adapter.activity != null) {
        val i = Intent(adapter.activity, CommonPlayerMainActivity::class.java)
        ExoPlayerDataHolder.q(playQueue)
        // POS is read against playQueue, so the caller must keep the queue in the filtered list's
        // order.
        i.putExtra("POS", positionInFiltered)
        adapter.activity?.startActivity(i)
    }
}
