/*
 * Stores the media queue in the shared cast holder, then loads it on the remote client.
 */
package com.example.common_player.activity

import com.google.android.gms.cast.MediaQueueItem
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.velvodor.fenster.cromecast.CastQueueHolder
import org.json.JSONObject
import kotlin.jvm.internal.Ref

private fun CommonPlayerMainActivity.loadCastQueue(mediaItems: Array<MediaQueueItem>,remoteMediaClient : Ref.ObjectRef<RemoteMediaClient>) {
    try {
        CastQueueHolder.setMediaQueueItems(mediaItems)
        // Playback starts at the first item from position 0. Exceptions from either step are
        // swallowed.
        remoteMediaClient.element?.queueLoad(mediaItems, 0, 0, JSONObject())
    } catch (e: Exception) {
        // Cast failures are ignored
    }
}
