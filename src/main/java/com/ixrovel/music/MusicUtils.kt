/*
 * Keeps one MediaPlaybackService shared by every music screen and builds the requests the screens
 * send to it, to MediaStore and to the app's playlist database. bindToService starts and binds the
 * service; ServiceBinder copies the bound instance into the static service fields through
 * attachService before forwarding to the caller's callback, and connectionMap remembers each
 * binding so unbindFromService can find it again. The play and queue helpers reach the service
 * through withService, which uses the bound instance at once or binds only long enough to run one
 * action. The query helpers turn MediaStore cursors into arrays of audio ids that feed those play
 * helpers. Playlist, delete, write-access and ringtone helpers run work on CoroutineThread or
 * start system screens, whose results come back through the REQUEST_ codes below.
 */
package com.ixrovel.music

import android.app.Activity
import android.app.AlertDialog
import android.content.ComponentName
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.content.Intent
import android.content.ServiceConnection
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.provider.MediaStore
import android.provider.Settings
import android.text.format.DateFormat
import android.view.SubMenu
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.google.android.gms.cast.framework.CastSession
import com.ixrovel.activity.RenamePlaylistAboveQ
import com.ixrovel.intrface.PlaylistItemClickListener
import com.ixrovel.model.NowPlayingQueueModel
import com.ixrovel.privatefolder.MusicModel
import com.ixrovel.themelibrary.CoroutineThread
import com.ixrovel.themelibrary.IMovedFilelistener
import com.ixrovel.themelibrary.ThemeAppContextImpl
import com.ixrovel.themelibrary.mediaplaylist.MediaPlaylistDbModel
import com.ixrovel.themelibrary.mediaplaylist.MediaStorePlaylistDatabase
import com.ixrovel.trash.MoveMusicInTrash
import com.ixrovel.utils.AppUtils
import com.ixrovel.utils.NowPlayingCursor
import java.io.File
import java.util.Calendar
import java.util.Formatter
import java.util.Locale

/**
 * Shared helpers of the music screens: binding to MediaPlaybackService, building play queues from
 * MediaStore, the user's playlists, delete and trash requests, ringtones and time formatting.
 */
class MusicUtils {

    interface Defs

    /**
     * Told when songs were added to a playlist, so the screen can reload its playlists.
     */
    interface UpdatePlaylistListener {
        /**
         * The default forwards to refreshPlaylistFragments, so an implementer can override either
         * method; with neither overridden, the call does nothing.
         */
        fun onPlaylistUpdated() {
            refreshPlaylistFragments()
        }

        fun refreshPlaylistFragments() {}
    }

    /**
     * wrappedContext is the exact wrapper instance used as the key in connectionMap;
     * ContextWrapper keeps Object's identity equality, so only a token holding that same instance
     * can find its binding.
     */
    class ServiceToken(@JvmField val wrappedContext: ContextWrapper)

    /**
     * Connection that every bind in this class goes through; it stores the service in the static
     * fields first, so the caller's own onServiceConnected already sees sService set.
     */
    private class ServiceBinder(private val callback: ServiceConnection?) : ServiceConnection {
        /**
         * A binder that is not a MediaPlaybackService.MyBinder leaves the static fields as they
         * were, but the caller's callback is still told of the connection.
         */
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            (service as? MediaPlaybackService.MyBinder)?.let { attachService(it.service) }
            callback?.onServiceConnected(className, service)
        }

        /**
         * Only forwards the event; the static fields keep the service until detachService or
         * attachService(null) clears them.
         */
        override fun onServiceDisconnected(className: ComponentName) {
            callback?.onServiceDisconnected(className)
        }
    }

    companion object {
        /** The bound playback service; the three fields always hold the same instance. */
        @JvmField
        var sService: MediaPlaybackService? = null

        @JvmField
        var service: MediaPlaybackService? = null

        @JvmField
        var playbackService: MediaPlaybackService? = null

        /**
         * This alias and the two below read sService and write through attachService, so assigning
         * any of them keeps sService, service and playbackService in step.
         */
        var mService: MediaPlaybackService?
            get() = sService
            set(value) = attachService(value)

        var musicService: MediaPlaybackService?
            get() = sService
            set(value) = attachService(value)

        var mediaPlaybackService: MediaPlaybackService?
            get() = sService
            set(value) = attachService(value)

        /**
         * Appending an album id to this uri gives that album's art; getArtwork and loadAlbumArt
         * build their per-album uris from it.
         */
        @JvmField
        val albumArtUri: Uri = Uri.parse("content://media/external/audio/albumart")

        @JvmField
        val artworkUri: Uri = albumArtUri

        /**
         * First entry of the playlist picker; the listener receives this exact string when that
         * entry is chosen, so it tells it apart from a playlist name by comparing with this
         * constant.
         */
        const val CREATE_PLAYLIST = "Create Playlist"
        /**
         * Request codes for the results of the create-playlist screen, the delete request, the
         * write request and the write-settings screen; onActivityResult tells them apart by these
         * values.
         */
        const val REQUEST_CREATE_PLAYLIST = 4
        const val REQUEST_DELETE = 20108
        const val REQUEST_WRITE = 20118
        const val REQUEST_WRITE_SETTINGS = 543

        /**
         * One entry per successful bind, keyed by the wrapper created for it; entries are removed
         * only by unbindFromService.
         */
        private val connectionMap = HashMap<Context, ServiceBinder>()
        /**
         * timeBuilder and timeFormatter are shared by every makeTimeString call; the formatter
         * appends into timeBuilder, which is why each call clears it first.
         */
        private val timeBuilder = StringBuilder()
        private val timeFormatter = Formatter(timeBuilder, Locale.getDefault())

        /**
         * Writes one value into all three fields, which keeps the rule that they hold the same
         * instance.
         */
        @JvmStatic
        fun attachService(playback: MediaPlaybackService?) {
            sService = playback
            service = playback
            playbackService = playback
        }

        /**
         * Clears the fields only when playback is the instance now attached, so a service instance
         * going away cannot erase a newer one that was attached since.
         */
        @JvmStatic
        fun detachService(playback: MediaPlaybackService) {
            if (sService === playback) attachService(null)
        }

        // ---- service binding ----

        @JvmStatic
        @JvmOverloads
        fun bindToService(context: Context?, callback: ServiceConnection? = null): ServiceToken? {
            // Without a context nothing is started or bound and the caller gets no token.
            if (context == null) return null
            // An activity embedded in a parent activity binds through its parent; any other
            // context is used as it is.
            val realActivity = (context as? Activity)?.parent ?: context
            val wrapper = ContextWrapper(realActivity)
            // The bind below passes flags 0, which does not create the service, so it is started
            // here first to make sure there is an instance to bind to.
            wrapper.startService(Intent(wrapper, MediaPlaybackService::class.java))
            val binder = ServiceBinder(callback)
            // bindService returns true only when the bind was accepted; only then is the binding
            // recorded and a token handed out.
            if (wrapper.bindService(Intent().setClass(wrapper, MediaPlaybackService::class.java), binder, 0)) {
                connectionMap[wrapper] = binder
                return ServiceToken(wrapper)
            }
            // A refused bind leaves connectionMap unchanged, and the caller has nothing to unbind.
            return null
        }

        @JvmStatic
        fun unbindFromService(token: ServiceToken?) {
            if (token == null) return
            // A token that was already unbound, or never recorded, finds no entry and the call
            // ends here, so a second call with the same token does nothing.
            val binder = connectionMap.remove(token.wrappedContext) ?: return
            // Any exception from unbindService is swallowed; the entry has already been removed
            // from connectionMap either way.
            try {
                token.wrappedContext.unbindService(binder)
            } catch (ignored: Exception) {
            }
        }

        /**
         * Drops every binding made for this context.
         */
        @JvmStatic
        fun unbindFromService(context: Context?) {
            if (context == null) return
            // Uses the same parent-or-self rule as bindToService, so it matches the base contexts
            // that bindToService wrapped.
            val realActivity = (context as? Activity)?.parent ?: context
            // The matching keys are copied into a list first, because each unbind below removes
            // its key from connectionMap and iterating the live key set would fail.
            val wrappers = connectionMap.keys.filter { (it as ContextWrapper).baseContext === realActivity }
            // A new token around the existing key finds its entry, since lookup compares the
            // wrapper instance itself.
            for (w in wrappers) unbindFromService(ServiceToken(w as ContextWrapper))
        }

        /**
         * Runs action right away when a service is bound; otherwise binds for this one action.
         * With no bound service and a null context the action is dropped without notice.
         */
        private fun withService(context: Context?, action: (MediaPlaybackService) -> Unit) {
            val s = sService
            if (s != null) {
                action(s)
                return
            }
            if (context == null) return
            // The callback below reads token to unbind itself, so the variable is declared first
            // and then assigned from bindToService's result.
            var token: ServiceToken? = null
            token = bindToService(context, object : ServiceConnection {
                // ServiceBinder has already stored this service in sService before this runs, so
                // it stays reachable through sService after the temporary binding is released.
                override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
                    (binder as? MediaPlaybackService.MyBinder)?.service?.let(action)
                    unbindFromService(token)
                }

                override fun onServiceDisconnected(name: ComponentName?) {}
            })
        }

        // ---- playing ----

        @JvmStatic
        @JvmOverloads
        fun playAll(context: Context?, list: LongArray?, position: Int, forceShuffle: Boolean = false) {
            // A null or empty list shows an error toast, when a context is given, and never
            // reaches the service.
            if (list == null || list.isEmpty()) {
                context?.let { Toast.makeText(it, R.string.something_went_wrong, Toast.LENGTH_SHORT).show() }
                return
            }
            // When the service is not yet bound, this block runs later, once the temporary binding
            // connects.
            withService(context) { s ->
                if (forceShuffle) s.setShuffleMode(MediaPlaybackService.SHUFFLE_NORMAL)
                // Skips reopening when the service already holds an equal queue at this position
                // on this track. Example: service holding [5, 8, 9] at position 1 playing 8, and a
                // call with [5, 8, 9] and 1, only calls play().
                if (position >= 0 && s.getQueuePosition() == position && position < list.size
                    && s.getAudioId() == list[position] && list.contentEquals(s.getQueue())
                ) {
                    s.play()
                    return@withService
                }
                // A shuffled start passes -1 instead of the position; otherwise a negative
                // position is raised to 0, so position -3 opens the queue at its first track.
                s.open(list, if (forceShuffle) -1 else maxOf(position, 0))
                s.play()
            }
        }

        @JvmStatic
        fun playAll(context: Context?, cursor: Cursor?, position: Int) {
            // The cursor overloads turn the cursor into ids with getSongListForCursor; a null or
            // closed cursor gives an empty array, which ends in the error toast.
            playAll(context, getSongListForCursor(cursor), position, false)
        }

        @JvmStatic
        @JvmOverloads
        fun playFromCursor(context: Context?, cursor: Cursor?, position: Int, shuffle: Boolean = false) {
            playAll(context, getSongListForCursor(cursor), position, shuffle)
        }

        @JvmStatic
        fun playCursor(context: Context?, cursor: Cursor?, position: Int) = playFromCursor(context, cursor, position)

        @JvmStatic
        fun playAllFromCursor(context: Context?, cursor: Cursor?, position: Int) = playFromCursor(context, cursor, position)

        @JvmStatic
        fun playSongs(context: Context?, list: LongArray?, position: Int, shuffle: Boolean) =
            playAll(context, list, position, shuffle)

        @JvmStatic
        fun playSongList(context: Context?, list: LongArray?, position: Int) = playAll(context, list, position)

        @JvmStatic
        fun startPlayback(context: Context?, list: LongArray?, position: Int) = playAll(context, list, position)

        @JvmStatic
        fun shuffleAll(context: Context?, list: LongArray?, position: Int) = playAll(context, list, position, true)

        @JvmStatic
        fun shuffleAll(context: Context?, cursor: Cursor?, position: Int) =
            playAll(context, getSongListForCursor(cursor), position, true)

        /**
         * Puts the tracks right after the current one. The toast is shown as soon as the request
         * is made; when the service is not bound yet, the enqueue itself happens later.
         */
        @JvmStatic
        fun playNext(context: Context?, list: LongArray?) {
            if (list == null || list.isEmpty()) return
            withService(context) { it.enqueue(list, MediaPlaybackService.NEXT) }
            context?.let { toastTracksAdded(it, list.size) }
        }

        @JvmStatic
        fun playSongsNext(context: Context?, list: LongArray?) = playNext(context, list)

        /**
         * Same as playNext, but the tracks go to the end of the queue.
         */
        @JvmStatic
        fun addToQueue(context: Context?, list: LongArray?) {
            if (list == null || list.isEmpty()) return
            withService(context) { it.enqueue(list, MediaPlaybackService.LAST) }
            context?.let { toastTracksAdded(it, list.size) }
        }

        @JvmStatic
        fun addSongsToQueue(context: Context?, list: LongArray?) = addToQueue(context, list)

        @JvmStatic
        fun addToCurrentPlaylist(context: Context?, list: LongArray?) = addToQueue(context, list)

        /**
         * The count is passed both as the plural quantity and as the format argument, so 1 and 12
         * pick different plural forms and show their number.
         */
        private fun toastTracksAdded(context: Context, count: Int) {
            Toast.makeText(context, context.resources.getQuantityString(R.plurals.NNNtrackstoplaylist, count, count), Toast.LENGTH_SHORT).show()
        }

        /**
         * The genre helpers start at position 0 of the genre's member list; an empty genre ends in
         * the error toast of playAll.
         */
        @JvmStatic
        fun playGenre(context: Context?, genreId: Long) = playAll(context, getSongListForGenre(context, genreId), 0)

        @JvmStatic
        fun shuffleGenre(context: Context?, genreId: Long) = playAll(context, getSongListForGenre(context, genreId), 0, true)

        @JvmStatic
        fun playGenreNext(context: Context?, genreId: Long) = playNext(context, getSongListForGenre(context, genreId))

        /**
         * Turns shuffle on in the service, so the next queue starts on a random track.
         */
        @JvmStatic
        fun prepareShufflePlay() {
            sService?.setShuffleMode(MediaPlaybackService.SHUFFLE_NORMAL)
        }

        @JvmStatic
        fun togglePartyShuffle() {
            // Any mode other than SHUFFLE_NONE counts as on and is switched to SHUFFLE_NONE;
            // SHUFFLE_NONE becomes SHUFFLE_NORMAL. Nothing happens when no service is bound.
            val s = sService ?: return
            s.setShuffleMode(if (s.getShuffleMode() == MediaPlaybackService.SHUFFLE_NONE) MediaPlaybackService.SHUFFLE_NORMAL else MediaPlaybackService.SHUFFLE_NONE)
        }

        @JvmStatic
        fun pauseLocalPlayback(context: Context?) {
            // Acts only on an already bound service; it does not bind one.
            sService?.pause()
        }

        @JvmStatic
        fun pauseMusic(context: Context?) = pauseLocalPlayback(context)

        @JvmStatic
        fun stopLocalPlayback(context: Context?) {
            sService?.stop()
        }

        /**
         * Calls the service's stopPlayback, whereas stopLocalPlayback calls its stop.
         */
        @JvmStatic
        fun stopPlayback(context: Context?) {
            sService?.stopPlayback()
        }

        /**
         * Reports the change of the queue to the screens, so they refresh their now-playing views.
         */
        @JvmStatic
        fun updateNowPlaying(context: Context?) {
            // Only a bound service is told; this does not bind one.
            sService?.notifyChange(MediaPlaybackService.META_CHANGED)
        }

        /**
         * Called when the now-playing queue is empty: loads the saved queue into the service.
         */
        @JvmStatic
        fun onEmptyQueue(context: Context?) {
            // Binds temporarily when needed, so the saved queue is loaded even when no screen
            // holds a binding.
            withService(context) { it.reloadQueue() }
        }

        /**
         * Opens queue at position in the service without playing it, unless the service already
         * holds it.
         */
        @JvmStatic
        fun restoreQueue(context: Context?, queue: LongArray?, position: Int) {
            // Needs an already bound service and does nothing without one; a null or empty queue
            // makes the service reload its saved queue instead.
            val s = sService ?: return
            if (queue == null || queue.isEmpty()) {
                s.reloadQueue()
                return
            }
            // The queues are compared by content, so a queue with the same ids in the same order
            // is left alone even when position differs. Example: service holding [1, 2, 3] at
            // position 0 stays at 0 after restoreQueue([1, 2, 3], 2).
            if (!queue.contentEquals(s.getQueue())) {
                s.open(queue, position)
            }
        }

        /**
         * The queue that the service saved last, or null when none was saved.
         */
        @JvmStatic
        fun getNowPlayingQueueModel(context: Context?): NowPlayingQueueModel? {
            // Reads the "Music" preferences file; the queue is stored as comma-separated ids, and
            // a missing or unparseable queue gives null.
            if (context == null) return null
            val prefs = context.getSharedPreferences("Music", Context.MODE_PRIVATE)
            val list = parseQueue(prefs.getString("queue", ""))
            if (list.isEmpty()) return null
            val model = NowPlayingQueueModel()
            model.songList = list
            // curpos is stored as an Int and widened to the model's Long; the other fields fall
            // back to 0, null or the NONE modes when their keys are missing.
            model.position = prefs.getInt("curpos", 0).toLong()
            model.seekPos = prefs.getLong("seekpos", 0)
            model.repeatMode = prefs.getInt("repeatmode", MediaPlaybackService.REPEAT_NONE)
            model.shuffleMode = prefs.getInt("shufflemode", MediaPlaybackService.SHUFFLE_NONE)
            model.songName = prefs.getString("songName", null)
            // queueId is read from the "albumId" key.
            model.queueId = prefs.getLong("albumId", 0)
            model.path = prefs.getString("path", null)
            model.duration = prefs.getLong("duration", 0)
            return model
        }

        @JvmStatic
        fun parseQueue(queue: String?): LongArray {
            // Null or empty gives an empty array. Pieces that are not whole numbers are dropped,
            // and there is no trimming: "12,,x,40" gives [12, 40] and "12, 40" gives [12].
            if (queue.isNullOrEmpty()) return LongArray(0)
            return queue.split(',').mapNotNull { it.toLongOrNull() }.toLongArray()
        }

        /**
         * Columns of the cursor that queryNowPlaying hands to NowPlayingCursor.
         */
        @JvmField
        val nowPlayingColumns = arrayOf(
            MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ARTIST_ID,
            MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ALBUM_ID
        )

        @JvmStatic
        fun queryNowPlaying(context: Context?): Cursor? {
            // Without a bound service there is no queue to show, so the caller gets null.
            val s = sService ?: return null
            return NowPlayingCursor(context, s, nowPlayingColumns)
        }

        @JvmStatic
        fun getNowPlayingCursor(context: Context?): Cursor? = queryNowPlaying(context)

        // ---- queries ----

        @JvmStatic
        @JvmOverloads
        fun query(context: Context?, uri: Uri?, projection: Array<String>?, selection: String?,
                  selectionArgs: Array<String>?, sortOrder: String?, limit: Int = 0): Cursor? {
            // A null context or uri, and a provider throwing UnsupportedOperationException or
            // SecurityException, all give null, so callers treat null as no rows.
            if (context == null || uri == null) return null
            return try {
                val resolver: ContentResolver = context.contentResolver
                // A positive limit is added as a "limit" query parameter, e.g. limit 20 gives the
                // uri with ?limit=20; 0 or less leaves the uri unchanged.
                val target = if (limit > 0) uri.buildUpon().appendQueryParameter("limit", "$limit").build() else uri
                resolver.query(target, projection, selection, selectionArgs, sortOrder)
            } catch (ex: UnsupportedOperationException) {
                null
            } catch (ex: SecurityException) {
                null
            }
        }

        @JvmStatic
        fun getSongListForCursor(cursor: Cursor?): LongArray {
            // A null or closed cursor gives an empty array.
            if (cursor == null || cursor.isClosed) return LongArray(0)
            val len = cursor.count
            val list = LongArray(len)
            // Playlist member rows carry the track in AUDIO_ID, while their _ID is the member
            // row's own id, so AUDIO_ID is tried first and _ID is used for other cursors; when
            // neither column exists the exception reaches the caller.
            val colidx = try {
                cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members.AUDIO_ID)
            } catch (ex: IllegalArgumentException) {
                cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)
            }
            // The caller's cursor position is saved and restored, so a list adapter reading the
            // same cursor keeps its place.
            val old = cursor.position
            cursor.moveToFirst()
            // Reads count rows from the first; a cursor with 0 rows gives an empty array.
            for (i in 0 until len) {
                list[i] = cursor.getLong(colidx)
                cursor.moveToNext()
            }
            cursor.moveToPosition(old)
            return list
        }

        @JvmStatic
        fun songListForCursor(cursor: Cursor?): LongArray = getSongListForCursor(cursor)

        @JvmStatic
        fun getSongIdsFromCursor(cursor: Cursor?): LongArray = getSongListForCursor(cursor)

        /**
         * Projects only _ID and closes the cursor after reading; a failed query gives an empty
         * array.
         */
        private fun idsFor(context: Context?, uri: Uri, selection: String, args: Array<String>?, order: String?): LongArray {
            val c = query(context, uri, arrayOf(MediaStore.Audio.Media._ID), selection, args, order) ?: return LongArray(0)
            c.use { return getSongListForCursor(it) }
        }

        /**
         * IS_MUSIC=1 leaves out audio not marked as music; the album's ids come in track number
         * order.
         */
        @JvmStatic
        fun getSongListForAlbum(context: Context?, albumId: Long): LongArray =
            idsFor(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Audio.Media.ALBUM_ID + "=? AND " + MediaStore.Audio.Media.IS_MUSIC + "=1",
                arrayOf(albumId.toString()), MediaStore.Audio.Media.TRACK)

        /**
         * Ordered by album key and then track, so each album's songs stay together and in track
         * order.
         */
        @JvmStatic
        fun getSongListForArtist(context: Context?, artistId: Long): LongArray =
            idsFor(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Audio.Media.ARTIST_ID + "=? AND " + MediaStore.Audio.Media.IS_MUSIC + "=1",
                arrayOf(artistId.toString()), MediaStore.Audio.Media.ALBUM_KEY + "," + MediaStore.Audio.Media.TRACK)

        /**
         * Despite its name, returns the artist's songs through getSongListForArtist.
         */
        @JvmStatic
        fun getSongListForId(context: Context?, artistId: Long): LongArray = getSongListForArtist(context, artistId)

        /**
         * Reads the members of one genre; IS_MUSIC=1 is the only filter, so there are no selection
         * arguments.
         */
        @JvmStatic
        fun getSongListForGenre(context: Context?, genreId: Long): LongArray =
            idsFor(context, MediaStore.Audio.Genres.Members.getContentUri("external", genreId),
                MediaStore.Audio.Media.IS_MUSIC + "=1", null, MediaStore.Audio.Media.DEFAULT_SORT_ORDER)

        /**
         * Returns every column of the album's songs; the caller owns the cursor and must close it.
         */
        @JvmStatic
        fun getSongCursorForAlbum(context: Context?, albumId: Long): Cursor? =
            query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Audio.Media.ALBUM_ID + "=? AND " + MediaStore.Audio.Media.IS_MUSIC + "=1",
                arrayOf(albumId.toString()), MediaStore.Audio.Media.TRACK)

        /**
         * Sorted by title, unlike getSongListForArtist, which orders by album and track.
         */
        @JvmStatic
        fun getSongCursorForArtist(context: Context?, artistId: Long): Cursor? =
            query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Audio.Media.ARTIST_ID + "=? AND " + MediaStore.Audio.Media.IS_MUSIC + "=1",
                arrayOf(artistId.toString()), MediaStore.Audio.Media.TITLE)

        /**
         * The MediaStore uri of an audio file, or null when MediaStore does not know it.
         */
        @JvmStatic
        fun getAudioUri(context: Context?, file: File): Uri? {
            // Matches the stored DATA path exactly against the file's absolute path; the first
            // matching row's id is used.
            val c = query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Audio.Media._ID),
                MediaStore.Audio.Media.DATA + "=?", arrayOf(file.absolutePath), null) ?: return null
            c.use {
                if (it.moveToFirst()) {
                    return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, it.getLong(0))
                }
            }
            return null
        }

        @JvmStatic
        fun getAlbumArtUri(): Uri = albumArtUri

        @JvmStatic
        fun getArtworkUri(): Uri = albumArtUri

        @JvmStatic
        fun getmFETCHArtworkUri(): Uri = albumArtUri

        @JvmStatic
        fun getArtwork(context: Context?, songId: Long, albumId: Long, allowDefault: Boolean): Bitmap? {
            if (context != null && albumId >= 0) {
                try {
                    // Once the album stream opens, its decode result is returned as it is, null
                    // included, without trying the song's art.
                    context.contentResolver.openInputStream(ContentUris.withAppendedId(albumArtUri, albumId))?.use {
                        return BitmapFactory.decodeStream(it)
                    }
                } catch (ignored: Exception) {
                }
            }
            if (context != null && songId >= 0) {
                try {
                    context.contentResolver.openFileDescriptor(Uri.parse("content://media/external/audio/media/$songId/albumart"), "r")?.use {
                        return BitmapFactory.decodeFileDescriptor(it.fileDescriptor)
                    }
                } catch (ignored: Exception) {
                }
            }
            return if (allowDefault) BitmapFactory.decodeResource(context?.resources, R.drawable.ic_inbox_thumb_music) else null
        }

        /**
         * Shows the album's art in view; cache keeps the uri of each album shown, so a view that
         * already shows an album is not loaded again.
         */
        @JvmStatic
        fun loadAlbumArt(context: Context?, view: ImageView?, albumId: Long, cache: MutableMap<Any?, Any?>?) {
            // Does nothing for a finishing or destroyed activity, since Glide refuses to start a
            // load for a destroyed activity.
            if (context == null || view == null) return
            if (context is Activity && (context.isFinishing || context.isDestroyed)) return
            val uri = ContentUris.withAppendedId(albumArtUri, albumId)
            // The cache is keyed by view: the same uri again is skipped, and a different album is
            // recorded before loading. The placeholder and the error image are both the music
            // thumbnail.
            if (cache != null && cache[view] == uri) return
            cache?.put(view, uri)
            Glide.with(context).load(uri).placeholder(R.drawable.ic_inbox_thumb_music)
                .error(R.drawable.ic_inbox_thumb_music).into(view)
        }

        // ---- time ----

        /**
         * "3:05" for 185 seconds and "1:02:05" from one hour on.
         */
        @JvmStatic
        fun makeTimeString(context: Context?, secs: Long): String {
            // Clears the shared builder because the formatter appends to it; negative seconds are
            // shown as 0:00.
            timeBuilder.setLength(0)
            val s = if (secs < 0) 0 else secs
            // 3599 seconds gives "59:59" and 3600 gives "1:00:00".
            return if (s >= 3600) {
                timeFormatter.format("%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60).toString()
            } else {
                timeFormatter.format("%d:%02d", s / 60, s % 60).toString()
            }
        }

        @JvmStatic
        fun formatTime(context: Context?, secs: Long): String = makeTimeString(context, secs)

        @JvmStatic
        fun formatDuration(context: Context?, secs: Int): String = makeTimeString(context, secs.toLong())

        /**
         * Day, month and year with two-digit day and month, e.g. 05/03/2021.
         */
        @JvmStatic
        fun formatDate(calendar: Calendar): String = DateFormat.format("dd/MM/yyyy", calendar).toString()

        // ---- playlists of the app ----

        private fun playlistDb(context: Context?) = MediaStorePlaylistDatabase.getDatabase((context ?: ThemeAppContextImpl.getAppContext())!!)

        /**
         * playlistDb uses the application context when context is null; the dao is called on the
         * calling thread.
         */
        @JvmStatic
        fun getPlaylistModels(context: Context?): List<MediaPlaylistDbModel> = playlistDb(context).mediaPlaylistDao().getPlaylists()

        @JvmStatic
        fun getAllPlaylists(context: Context?): List<MediaPlaylistDbModel> = getPlaylistModels(context)

        /**
         * Returns a new ArrayList holding the dao's names.
         */
        @JvmStatic
        fun getPlaylistNames(context: Context?): List<String> = ArrayList(playlistDb(context).mediaPlaylistDao().getPlaylistNames())

        /**
         * A null list is ignored; a copy of the list is handed to the dao.
         */
        @JvmStatic
        fun insertPlaylistModels(context: Context?, list: List<MediaPlaylistDbModel>?) {
            if (list == null) return
            playlistDb(context).mediaPlaylistDao().insertAllIgnore(ArrayList(list))
        }

        @JvmStatic
        fun insertMediaPlaylists(context: Context?, list: List<MediaPlaylistDbModel>?) = insertPlaylistModels(context, list)

        @JvmStatic
        fun addToPlaylist(context: Context?, model: MediaPlaylistDbModel?) {
            // A context that is not a FragmentActivity reaches AddToPlaylistDatabase1 as null.
            AddToPlaylistDatabase1(context as? androidx.fragment.app.FragmentActivity, model).execute()
        }

        @JvmStatic
        fun addToMediaPlaylist(context: Context?, model: MediaPlaylistDbModel?) = addToPlaylist(context, model)

        @JvmStatic
        fun addToPlaylist(context: Context?, model: MediaPlaylistDbModel?, listener: UpdatePlaylistListener?) {
            // Runs AddToPlaylistDatabase2 with the listener and the model.
            AddToPlaylistDatabase2(listener, model).execute()
        }

        @JvmStatic
        fun addItemToPlaylist(context: Context?, model: MediaPlaylistDbModel?, listener: UpdatePlaylistListener?) =
            addToPlaylist(context, model, listener)

        @JvmStatic
        fun createMediaPlaylist(context: Context?, model: MediaPlaylistDbModel?, listener: UpdatePlaylistListener?) =
            addToPlaylist(context, model, listener)

        @JvmStatic
        fun addSongsToPlaylist(context: Context?, playlistName: String?, list: List<MediaPlaylistDbModel>?, listener: UpdatePlaylistListener?) {
            // An empty or null name, or a null list, does nothing; an empty list still runs the
            // insert task.
            if (playlistName.isNullOrEmpty() || list == null) return
            AddToPlaylistDatabase3(context as? androidx.fragment.app.FragmentActivity, playlistName, list, listener).execute()
        }

        /**
         * Adds the songs given by MediaStore id to the named playlist.
         */
        @JvmStatic
        fun addSongsToPlaylist(context: Context?, playlistName: String?, songIds: ArrayList<Long>?, listener: UpdatePlaylistListener?) {
            // Looks the songs up in MediaStore in the background, then hands the built models to
            // the list overload on the main thread.
            if (context == null || playlistName.isNullOrEmpty() || songIds.isNullOrEmpty()) return
            object : CoroutineThread() {
                /**
                 * Filled in doInBackground and read only in onPostExecute, which runs after it.
                 */
                val models = ArrayList<MediaPlaylistDbModel>()
                override fun doInBackground() {
                    // At most 500 bound ids a query, under the database's variable limit.
                    songIds.chunked(500).forEach { ids ->
                        val where = MediaStore.Audio.Media._ID + " IN (" + ids.joinToString(",") { "?" } + ")"
                        // No sort order is given, and an id that MediaStore does not know produces
                        // no row, so models can be fewer than songIds.
                        query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                            arrayOf(MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ARTIST,
                                MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA),
                            where, ids.map { it.toString() }.toTypedArray(), null)?.use {
                            while (it.moveToNext()) {
                                // Indexes 0 to 4 follow the projection above: id, album id,
                                // artist, title, path. A missing artist becomes "unknown"; each
                                // model carries playlistName.
                                models.add(MediaPlaylistDbModel(it.getLong(0), it.getLong(1), it.getString(2) ?: "unknown",
                                    it.getString(3), it.getString(4), playlistName))
                            }
                        }
                    }
                }

                override fun onPostExecute() {
                    // Even when no song was found, models is a non-null list, so the list overload
                    // still runs.
                    addSongsToPlaylist(context, playlistName, models, listener)
                }
            }.execute()
        }

        @JvmStatic
        fun addSongsToNewPlaylist(context: Context?, playlistName: String?, list: List<MediaPlaylistDbModel>?, listener: UpdatePlaylistListener?) =
            addSongsToPlaylist(context, playlistName, list, listener)

        @JvmStatic
        fun addListToPlaylist(context: Context?, playlistName: String?, list: List<MediaPlaylistDbModel>?, listener: UpdatePlaylistListener?) =
            addSongsToPlaylist(context, playlistName, list, listener)

        /**
         * Lists "Create Playlist" and the user's playlists; the chosen name goes to listener with
         * type.
         */
        @JvmStatic
        fun showPlaylistPicker(context: Context?, listener: PlaylistItemClickListener?, type: Int) {
            // Only an Activity can show the dialog; any other context does nothing.
            val activity = context as? Activity ?: return
            object : CoroutineThread() {
                var names: List<String> = emptyList()
                override fun doInBackground() {
                    // A failure reading the names leaves only the "Create Playlist" entry in the
                    // dialog.
                    names = try {
                        getPlaylistNames(activity)
                    } catch (e: Exception) {
                        emptyList()
                    }
                }

                override fun onPostExecute() {
                    // The dialog is not shown once the activity is finishing, since the names
                    // arrive after the background work.
                    if (activity.isFinishing) return
                    // "Create Playlist" is always item 0, followed by the names as the dao returns
                    // them.
                    val items = (listOf(CREATE_PLAYLIST) + names).toTypedArray()
                    AlertDialog.Builder(activity)
                        .setTitle(R.string.add_to_playlist)
                        .setItems(items) { dialog, which ->
                            dialog.dismiss()
                            // The listener gets the chosen entry's text and the caller's type
                            // unchanged.
                            listener?.onPlaylistItemClick(items[which], type)
                        }
                        .setNegativeButton(R.string.cancel, null)
                        .show()
                }
            }.execute()
        }

        @JvmStatic
        fun showPlaylistChooser(context: Context?, listener: PlaylistItemClickListener?, type: Int) = showPlaylistPicker(context, listener, type)

        @JvmStatic
        fun showAddToPlaylistDialog(context: Context?, listener: PlaylistItemClickListener?, type: Int) = showPlaylistPicker(context, listener, type)

        @JvmStatic
        fun showPlaylistDialog(context: Context?, listener: PlaylistItemClickListener?, type: Int) = showPlaylistPicker(context, listener, type)

        @JvmStatic
        fun addToPlaylist(context: Context?, listener: PlaylistItemClickListener?, type: Int) = showPlaylistPicker(context, listener, type)

        /**
         * Opens the playlist name screen; the name comes back to onActivityResult with request
         * code 4 in the "mp3_playListName" extra.
         */
        @JvmStatic
        fun showCreatePlaylistDialog(context: Context?) {
            // Only an Activity can receive the result, so any other context does nothing.
            val activity = context as? Activity ?: return
            activity.startActivityForResult(Intent(activity, RenamePlaylistAboveQ::class.java), REQUEST_CREATE_PLAYLIST)
        }

        @JvmStatic
        fun openCreatePlaylist(context: Context?) = showCreatePlaylistDialog(context)

        @JvmStatic
        fun createNewPlaylist(context: Context?) = showCreatePlaylistDialog(context)

        @JvmStatic
        fun showCreatePlaylist(context: Context?) = showCreatePlaylistDialog(context)

        @JvmStatic
        fun createPlaylist(context: Context?) = showCreatePlaylistDialog(context)

        // ---- MediaStore playlists ----

        /**
         * Adds one item per MediaStore playlist to sub; the item's intent carries the playlist id
         * in the "playlist" extra.
         */
        @JvmStatic
        fun makePlaylistMenu(context: Context?, sub: SubMenu?) {
            // The submenu is cleared even when the query then fails, which leaves it empty.
            if (sub == null) return
            sub.clear()
            // Only playlists with a non-empty name are listed, sorted by name.
            val c = query(context, MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME),
                MediaStore.Audio.Playlists.NAME + " != ''", null, MediaStore.Audio.Playlists.NAME) ?: return
            c.use {
                while (it.moveToNext()) {
                    val intent = Intent().putExtra("playlist", it.getLong(0))
                    // Every item shares group 1 and id 3, so the menu handler tells playlists
                    // apart by the "playlist" extra of the item's intent.
                    sub.add(1, 3, 0, it.getString(1)).intent = intent
                }
            }
        }

        @JvmStatic
        fun addToPlaylist(context: Context?, ids: LongArray?, playlistId: Long) {
            // Nothing happens, not even a toast, for a null context or a null or empty id array.
            if (context == null || ids == null || ids.isEmpty()) return
            val uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId)
            var base = 0
            // The current member count is the base for the new play orders, so new members follow
            // the existing ones: with 4 members, adding 2 tracks gives play orders 4 and 5.
            query(context, uri, arrayOf("count(*)"), null, null, null)?.use {
                if (it.moveToFirst()) base = it.getInt(0)
            }
            val values = Array(ids.size) { i ->
                ContentValues().apply {
                    put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, base + i)
                    put(MediaStore.Audio.Playlists.Members.AUDIO_ID, ids[i])
                }
            }
            // A failed insert counts as 0 tracks, and the toast then reports 0.
            val added = try {
                context.contentResolver.bulkInsert(uri, values)
            } catch (e: Exception) {
                0
            }
            Toast.makeText(context, context.resources.getQuantityString(R.plurals.NNNtrackstoplaylist, added, added), Toast.LENGTH_SHORT).show()
        }

        @JvmStatic
        fun removeSongsFromPlaylist(context: Context?, playlistId: Long, songIds: LongArray?): Int {
            // Returns the number of member rows deleted; a null context or a null or empty array
            // gives 0.
            if (context == null || songIds == null || songIds.isEmpty()) return 0
            val uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId)
            return try {
                // At most 500 bound ids a delete, under the database's variable limit.
                songIds.toList().chunked(500).sumOf { ids ->
                    val where = MediaStore.Audio.Playlists.Members.AUDIO_ID + " IN (" + ids.joinToString(",") { "?" } + ")"
                    context.contentResolver.delete(uri, where, ids.map { it.toString() }.toTypedArray())
                }
            } catch (e: Exception) {
                0
            }
        }

        @JvmStatic
        fun removeSongFromPlaylist(context: Context?, playlistId: Long, songId: Long): Int =
            removeSongsFromPlaylist(context, playlistId, longArrayOf(songId))

        @JvmStatic
        fun removeFromPlaylist(context: Context?, playlistId: Long, songIds: LongArray?): Int =
            removeSongsFromPlaylist(context, playlistId, songIds)

        // ---- delete, trash, write access ----

        /**
         * From Android 11 on, asks the user to delete the tracks (result 20108); before that,
         * deletes the rows and files directly.
         */
        @JvmStatic
        fun deleteTracks(context: Context?, list: LongArray?) {
            if (context == null || list == null || list.isEmpty()) return
            // Only an Activity can show the system delete prompt; on Android 11 and later with
            // another context, the direct path below is taken.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && context is Activity) {
                requestDeleteTracks(context, list)
                return
            }
            val resolver = context.contentResolver
            try {
                // At most 500 bound ids a query, under the database's variable limit.
                for (ids in list.toList().chunked(500)) {
                    val where = MediaStore.Audio.Media._ID + " IN (" + ids.joinToString(",") { "?" } + ")"
                    val args = ids.map { it.toString() }.toTypedArray()
                    // Paths are read before the rows are deleted, because the rows are where the
                    // paths come from; each chunk deletes its files and then its rows.
                    resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Audio.Media.DATA), where, args, null)?.use {
                        while (it.moveToNext()) {
                            it.getString(0)?.let { path -> File(path).delete() }
                        }
                    }
                    resolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, where, args)
                }
                // Runs after all chunks, and only when a service is bound.
                for (id in list) sService?.removeTrack(id)
            } catch (e: Exception) {
                // On failure the chunks already done stay deleted, and no change notice is sent.
                Toast.makeText(context, R.string.something_went_wrong, Toast.LENGTH_SHORT).show()
                return
            }
            // Notifies the root media uri, so observers of the audio uris under it re-query.
            resolver.notifyChange(Uri.parse("content://media"), null)
        }

        @JvmStatic
        fun deleteTracksForR(context: Context?, list: LongArray?) = deleteTracks(context, list)

        private fun uris(list: LongArray) = list.map { ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, it) }

        @JvmStatic
        fun requestDeleteTracks(context: Context?, list: LongArray?) {
            // Does nothing before Android 11; the system deletes the items itself if the user
            // agrees, and the answer comes back to onActivityResult.
            val activity = context as? Activity ?: return
            if (list == null || list.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return
            // Any failure building or launching the request is swallowed, and the user sees no
            // prompt.
            try {
                val sender = MediaStore.createDeleteRequest(activity.contentResolver, uris(list)).intentSender
                activity.startIntentSenderForResult(sender, REQUEST_DELETE, null, 0, 0, 0, null)
            } catch (e: Exception) {
            }
        }

        /**
         * Asks the user for write access to the tracks (result 20118), which moving them to trash
         * or to the private folder needs from Android 11 on.
         */
        @JvmStatic
        fun requestWritePermission(context: Context?, list: LongArray?) {
            val activity = context as? Activity ?: return
            if (list == null || list.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return
            try {
                // Only asks for access; nothing is moved here, the caller acts on the result. A
                // failure is swallowed like in requestDeleteTracks.
                val sender = MediaStore.createWriteRequest(activity.contentResolver, uris(list)).intentSender
                activity.startIntentSenderForResult(sender, REQUEST_WRITE, null, 0, 0, 0, null)
            } catch (e: Exception) {
            }
        }

        @JvmStatic
        fun requestMediaWriteAccess(context: Context?, list: LongArray?) = requestWritePermission(context, list)

        @JvmStatic
        fun requestDeletePermission(context: Context?, list: LongArray?) = requestWritePermission(context, list)

        @JvmStatic
        fun requestTrash(context: Context?, list: LongArray?) = requestWritePermission(context, list)

        @JvmStatic
        fun requestMoveToTrash(context: Context?, list: LongArray?) = requestWritePermission(context, list)

        @JvmStatic
        fun requestTrashSongs(context: Context?, list: LongArray?) = requestWritePermission(context, list)

        @JvmStatic
        fun trashSongs(context: Context?, list: LongArray?) = requestWritePermission(context, list)

        /**
         * Moves the songs into the app's trash and tells listener when done.
         */
        @JvmStatic
        fun moveSongsToTrash(context: Context?, list: ArrayList<MusicModel>?, listener: IMovedFilelistener?) {
            // Needs a FragmentActivity; any other context or a null or empty list does nothing.
            val activity = context as? androidx.fragment.app.FragmentActivity ?: return
            if (list == null || list.isEmpty()) return
            // The move task is always started from the main thread, whichever thread calls this
            // method.
            activity.runOnUiThread { MoveMusicInTrash(activity, listener, list).execute() }
        }

        @JvmStatic
        fun moveToTrash(context: Context?, list: ArrayList<MusicModel>?, listener: IMovedFilelistener?) = moveSongsToTrash(context, list, listener)

        /**
         * Deletes the audio files of the folder: from Android 11 on through a delete request
         * (result 20108).
         */
        @JvmStatic
        fun deleteFolder(context: Context?, path: String?) {
            if (path == null) return
            // A context that is not a FragmentActivity reaches DeleteAudioFolderAboveQ1 as null.
            DeleteAudioFolderAboveQ1(context as? androidx.fragment.app.FragmentActivity, path).execute()
        }

        /**
         * Acts on all songs of a folder: 1 plays them, 2 shuffles them, 3 plays them next and 4
         * adds them to the queue.
         */
        @JvmStatic
        fun performFolderAction(context: Context?, path: String?, action: Int) {
            if (path == null) return
            // LIKE "path/%" takes files under the folder and NOT LIKE "path/%/%" leaves out
            // subfolders: for /music, /music/a.mp3 is taken and /music/live/b.mp3 is not. A % or _
            // in the path acts as a wildcard.
            val list = idsFor(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Audio.Media.DATA + " LIKE ? AND " + MediaStore.Audio.Media.DATA + " NOT LIKE ?",
                arrayOf("$path/%", "$path/%/%"), MediaStore.Audio.Media.TITLE)
            // Any other action value does nothing; an empty folder gives the error toast for 1 and
            // 2, and no toast for 3 and 4.
            when (action) {
                1 -> playAll(context, list, 0)
                2 -> playAll(context, list, 0, true)
                3 -> playNext(context, list)
                4 -> addToQueue(context, list)
            }
        }

        // ---- other ----

        /**
         * Makes the track the phone's ringtone; without write-settings access it opens that
         * setting first (result 543).
         */
        @JvmStatic
        fun setRingtone(context: Context?, id: Long) {
            if (context == null) return
            // From Android 6 on, writing the ringtone setting needs the write-settings permission;
            // without it the settings screen opens and the ringtone is not set, so the caller must
            // call again after the user allows it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(context)) {
                val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + context.packageName))
                // An activity gets the result under code 543; any other context needs
                // FLAG_ACTIVITY_NEW_TASK to start an activity.
                if (context is Activity) context.startActivityForResult(intent, REQUEST_WRITE_SETTINGS) else context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                return
            }
            val uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id)
            try {
                // Stores the track's content uri string in the RINGTONE setting.
                Settings.System.putString(context.contentResolver, Settings.System.RINGTONE, uri.toString())
                Toast.makeText(context, R.string.ringtone_set, Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                Toast.makeText(context, R.string.something_went_wrong, Toast.LENGTH_SHORT).show()
            }
        }

        @JvmStatic
        fun shareMultipleFiles(context: Context?, paths: ArrayList<String?>?, mimeType: String?) {
            val activity = context as? Activity ?: return
            if (paths.isNullOrEmpty()) return
            // Null paths are dropped before the lookup and null uris after it, so the share may
            // carry fewer files than paths.
            val uris = ArrayList(AppUtils.getFileUris(activity, ArrayList(paths.filterNotNull())).filterNotNull())
            // The read grant lets the receiving app open the shared uris.
            val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
                .setType(mimeType)
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)))
        }

        /**
         * Asks whether the music should play on the cast device; yes runs onCast.
         */
        @JvmStatic
        fun showCastPrompt(activity: Activity?, onCast: View.OnClickListener?, session: CastSession?, onDismiss: DialogInterface.OnDismissListener?) {
            if (activity == null || activity.isFinishing) return
            // Falls back to the generic cast device string when the session or its device name is
            // missing.
            val device = session?.castDevice?.friendlyName ?: activity.getString(R.string.chromecast)
            AlertDialog.Builder(activity)
                .setTitle(device)
                .setMessage(R.string.cast_txt_1)
                .setPositiveButton(R.string.yes) { _, _ -> onCast?.onClick(null) }
                .setNegativeButton(R.string.cancel, null)
                .setOnDismissListener(onDismiss)
                .show()
        }

        @JvmStatic
        fun showCastControllerDialog(activity: Activity?, onCast: View.OnClickListener?, session: CastSession?, onDismiss: DialogInterface.OnDismissListener?) =
            showCastPrompt(activity, onCast, session, onDismiss)

        @JvmStatic
        fun displayDatabaseError(activity: Activity?) {
            // Nothing is shown for a null or finishing activity.
            if (activity == null || activity.isFinishing) return
            Toast.makeText(activity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show()
        }
    }
}
