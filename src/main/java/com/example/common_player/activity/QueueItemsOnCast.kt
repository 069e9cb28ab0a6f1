/*
 * Records the queue in CastQueueHolder, then loads it remotely starting at item 0, position 0.
 */
package com.example.common_player.activity

import com.google.android.gms.cast.MediaQueueItem
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.velvodor.fenster.cromecast.CastQueueHolder
import org.json.JSONObject

internal fun CommonPlayerMainActivity.queueItemsOnCast(
    mediaQueueItemList: Array<MediaQueueItem>,
    client: RemoteMediaClient?
) {
    try {
        CastQueueHolder.setMediaQueueItems(mediaQueueItemList)
        // With a null client, only the holder is updated.
        client?.queueLoad(mediaQueueItemList, 0, 0, JSONObject())
    } catch (e: Exception) {
    }
}
