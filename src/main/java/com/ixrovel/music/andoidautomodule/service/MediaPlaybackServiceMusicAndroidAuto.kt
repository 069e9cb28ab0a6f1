/*
 * Publishes the device music library to media browser clients as a browsable tree and forwards
 * their controls to a bound MediaPlaybackService. onCreate starts library loads, watches their
 * LiveData and binds the service; on connection initSession adopts the service's media session, or
 * builds one, and routes its controls here. onLoadChildren serves the cached lists once
 * isDataReady is set. Play requests reach playSongList, which opens a list in the service,
 * rebuilds the session queue and publishes a playing state. currentBrowseId, set by browsing and
 * by each queue rebuild, picks the list a tapped track plays within.
 */
package com.ixrovel.music.andoidautomodule.service

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.os.ResultReceiver
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.media.MediaBrowserServiceCompat
import androidx.media3.common.Player
import com.ixrovel.music.MediaPlaybackService
import com.ixrovel.music.andoidautomodule.R
import com.ixrovel.music.andoidautomodule.service.view_model.MusicViewModel
import com.ixrovel.music.playlist.Playlist
import com.ixrovel.themelibrary.dataclass.AlbumModel
import com.ixrovel.themelibrary.dataclass.ArtistModel
import com.ixrovel.themelibrary.dataclass.GenreModel
import com.ixrovel.themelibrary.dataclass.MusicSongsList
import com.ixrovel.themelibrary.mediaplaylist.PlaylistViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.ixrovel.utils.ConstantStrings
import com.ixrovel.music.MusicUtils
import com.ixrovel.themelibrary.mediaplaylist.MediaStorePlaylistDatabase
import android.content.ContentUris
import kotlinx.coroutines.withContext
import query.QuerySelection
import query.QueryType

/**
 * The lists below are typed as Any, and each use site filters or casts entries to MusicSongsList,
 * Playlist, GenreModel, ArtistModel or AlbumModel, so entries of another type are skipped where
 * filtered and throw where cast.
 */
class MediaPlaybackServiceMusicAndroidAuto : MediaBrowserServiceCompat() {

    /**
     * Either the playback service's own session or one built by createMediaSession; onDestroy
     * releases it only when it differs from the service's session.
     */
    private var mediaSession: MediaSessionCompat? = null
    /**
     * Set in onServiceConnected and cleared on disconnect; every use goes through ?., so controls
     * and state reads quietly do nothing while it is null.
     */
    private var playbackService: MediaPlaybackService? = null
    private lateinit var musicViewModel: MusicViewModel

    /**
     * The list last handed to the service by playSongList or read back from it by syncWithService;
     * updatePlaybackState and syncQueueIndex rebuild the session queue from it, and playTrackById
     * falls back to it for search and other contexts.
     */
    private var playNowQueue: ArrayList<Any> = ArrayList()
    /**
     * True only between onServiceConnected and onServiceDisconnected; bindToService itself does
     * not set it.
     */
    private var isServiceBound = false
    /**
     * Position of the current song in playNowQueue; the skip handlers move it within the queue's
     * bounds, and updateQueue overwrites it with the service's own queue position whenever the
     * service is bound.
     */
    private var playQueueIndex = 0
    /**
     * The whole library, filled by the songs observer; it backs the All Songs, album and artist
     * lists and is where playTrackById looks up every tapped track.
     */
    private var songsList = ArrayList<Any>()
    /**
     * Tracks of the playlist opened most recently; each loadPlaylistChildren callback replaces
     * them, so a tap inside a playlist plays within what that browse returned.
     */
    private var playlistTracks = ArrayList<Any>()
    private var artistList = ArrayList<Any>()
    private var albums = ArrayList<Any>()
    private var genreList = ArrayList<Any>()
    /**
     * Written by both the genreTracksData observer and loadGenreSongs, whichever ran last;
     * playTrackById plays from it for genre browses.
     */
    private var genreTracks = ArrayList<Any>()
    /**
     * Reused on every rebuild; updateQueue clears it before adding items, so each setQueue call
     * carries only the current list's songs.
     */
    private var queueItems = ArrayList<MediaSessionCompat.QueueItem>()
    private lateinit var playlistViewModel:PlaylistViewModel
    /**
     * Context of the last browse or playback, e.g. "album_" after browsing an album or
     * "search_rock" after a voice search; playTrackById chooses its play list from its prefix.
     */
    private var currentBrowseId: String = ""
    private var currentQueueContext: String = ""
    /**
     * Gate for onLoadChildren, flipped by checkAllLoaded from the LiveData observer callbacks.
     */
    private var isDataReady = false
    private var playlistList = ArrayList<Any>()
    /**
     * Read by updateQueue to mark the playing item and compared in updatePlaybackState to decide
     * whether the queue needs a rebuild.
     */
    private var lastPlaybackState = PlaybackStateCompat.STATE_NONE
    /**
     * Position reported in place of a player reading when the service is not bound.
     */
    private var lastPosition: Long = 0L
    /**
     * The one Player.Listener this class has registered; kept so it can be removed before a
     * replacement is added and in onDestroy.
     */
    private var listener: Player.Listener? = null
    /**
     * Registered with LocalBroadcastManager for "UPDATE_ACTION" in onCreate. Intents with a "sync"
     * or a "playState" extra both resync from the service; any other intent on that action is
     * reported as playing without asking the service.
     */
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when {
                intent?.hasExtra("sync") == true -> {
                    syncWithService()
                }
                intent?.hasExtra("playState") == true -> {
                    syncWithService()
                }
                else -> {
                    updatePlaybackState(PlaybackStateCompat.STATE_PLAYING)
                }
            }
        }
    }

    /**
     * Handles controls from session controllers; it is installed both on a session built here and
     * on the service's session in initSession. Several handlers swallow any Throwable, so a failed
     * service call leaves the published state as it was.
     */
    private val sessionCallback = object : MediaSessionCompat.Callback() {
        override fun onPlay() {
            // Without a bound service there is no player to resume, so playFromBrowser starts the
            // service with a "play" command instead.
            if (isServiceBound && playbackService != null) {
                try {
                    playbackService?.play()
                    // Position saved so updatePlaybackState can still report it if the service
                    // later goes away.
                    lastPosition = playbackService?.mediaPlayer?.currentPosition ?: 0L
                } catch (_: Throwable) { }
            } else {
                playFromBrowser()
            }
        }

        override fun onStop() {
            playbackService?.stop()
            updatePlaybackState(PlaybackStateCompat.STATE_STOPPED)
        }

        override fun onSkipToQueueItem(index: Long) {
            // Queue item ids are indexes into the list passed to updateQueue, so the id is handed
            // to the service as a queue position unchanged; e.g. tapping the item with id 3 plays
            // position 3.
            playbackService?.setQueuePosition(index.toInt())
            playQueueIndex = index.toInt()
            // Re-derives playQueueIndex from the service's current audio id and republishes the
            // queue.
            syncQueueIndex()
        }

        override fun onPause() {
            // The position is read before pausing. No state is published here; a paused state
            // reaches the session through the player listener's onPlayerStateChanged, when a
            // listener is attached.
            lastPosition = playbackService?.position() ?: 0L
            playbackService?.pause()
        }

        // The argument is a playback position, passed straight to seek and kept as lastPosition.
        override fun onSeekTo(index: Long) {
            try {
                playbackService?.seek(index)
                lastPosition = index
                // Reports STATE_STOPPED, not STATE_PAUSED, when the service is not playing after
                // the seek, so only play and shuffle are offered besides the library actions.
                updatePlaybackState(if (playbackService?.isPlaying() == true) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_STOPPED)
            } catch (_: Throwable) { }
        }

        override fun onSkipToNext() {
            try {
                playbackService?.gotoNext(true)
                // The local index only follows the service inside the known queue: with 5 items,
                // index 4 stays 4. The service's actual position is picked up by the next
                // updateQueue.
                if (playQueueIndex < queueItems.size - 1) playQueueIndex++
            } catch (_: Throwable) { }
        }

        override fun onSkipToPrevious() {
            try {
                playbackService?.prev()
                // Stops at 0; from index 0 the local index stays 0 whatever the service does.
                if (playQueueIndex > 0) playQueueIndex--
            } catch (_: Throwable) { }
        }

        // Passes custom commands to the base class unchanged.
        override fun onCommand(command: String?, extras: Bundle?, cb: ResultReceiver?) {
            super.onCommand(command, extras, cb)
        }

        override fun onPlayFromSearch(query: String?, extras: Bundle?) {
            handlePlayFromSearch(query)
        }

        override fun onPlayFromMediaId(mediaId: String?, extras: Bundle?) {
            handlePlayFromMediaId(mediaId)
        }
    }

    private val serviceConnectionCallback = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // The binder is cast to MediaPlaybackService.MyBinder. initSession runs before
            // notifyMetaChanged, so the session, its callback and the synced state are in place
            // when the service is asked to send its change notifications.
            playbackService = (service as MediaPlaybackService.MyBinder).getService()
            isServiceBound = true
            initSession()
            notifyMetaChanged()
        }

        // Only the references are dropped; mediaSession and sessionToken stay as they were, so
        // controls arriving now reach handlers whose service calls do nothing.
        override fun onServiceDisconnected(name: ComponentName?) {
            playbackService = null
            isServiceBound = false
        }
    }

    /**
     * Order matters: the view models must exist before fetchData and observeLiveData use them, and
     * the session token is set only once the bind in the last step connects.
     */
    override fun onCreate() {
        super.onCreate()
        musicViewModel = MusicViewModel()
        playlistViewModel = PlaylistViewModel(this@MediaPlaybackServiceMusicAndroidAuto.application)
        fetchData()
        observeLiveData()
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, IntentFilter("UPDATE_ACTION"))
        bindToService()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removed while playbackService still points at the player the listener was added to.
        listener?.let { playbackService?.mediaPlayer?.player?.removeListener(it) }
        listener = null
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver)
        // Releases only a session built here; the service's own session is left alone.
        if (playbackService?.mediaSession != mediaSession) mediaSession?.release()
        mediaSession = null
        // Unbinding is attempted only while bound, and a failure is ignored.
        if (isServiceBound) {
            try {
                unbindService(serviceConnectionCallback)
            } catch (_: Exception) { }
        }
    }

    /**
     * Every client, whatever its package or uid, gets the same root; its id must match the
     * "Croller" case in onLoadChildren and the id passed to notifyChildrenChanged in
     * checkAllLoaded.
     */
    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot {
        return BrowserRoot("Croller", null)
    }
    /**
     * Every call first resets currentBrowseId to "all_songs", so a parent id matching no case
     * leaves that value. Until isDataReady is set the browser gets an empty list; the root is then
     * sent again by checkAllLoaded.
     */
    override fun onLoadChildren(parentId: String,  result: Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        currentBrowseId = "all_songs"
        if (!isDataReady) {
            result.sendResult(ArrayList())
            return
        }

        // Gathers this call's items; the playlist and genre branches build their own lists instead
        // and send them from a callback.
        val items = ArrayList<MediaBrowserCompat.MediaItem>()

        try {
            // Fixed category ids are matched first and each returns after sending; prefixed ids
            // coming from item lists fall through to the second when.
            when (parentId) {
                "Croller" -> {
                    currentBrowseId = parentId
                    items.addAll(buildRootCategories())
                    result.sendResult(items)
                    return
                }
                "all_songs" -> {
                    currentBrowseId = parentId
                    // Detaching before sending is allowed, and the lists are built synchronously
                    // from cached data, so the result is sent within this call.
                    result.detach()
                    items.addAll(buildAllSongItems())
                    result.sendResult(items)
                    return
                }
                "artists" -> {
                    currentBrowseId = parentId
                    result.detach()
                    items.addAll(buildArtistItems())
                    result.sendResult(items)
                    return
                }
                "albums" -> {
                    currentBrowseId = parentId
                    result.detach()
                    items.addAll(buildAlbumItems())
                    result.sendResult(items)
                    return
                }
                "genres" -> {
                    currentBrowseId = parentId
                    result.detach()
                    items.addAll(buildGenreItems())
                    result.sendResult(items)
                    return
                }
                "playlists" -> {
                    currentBrowseId = parentId
                    result.detach()
                    items.addAll(buildPlaylistItems())
                    result.sendResult(items)
                    return
                }
            }
            when {
                // Only the prefix is stored, e.g. "artist_17" leaves "artist_", which
                // playTrackById matches with startsWith.
                parentId.startsWith("artist_") -> {
                    currentBrowseId = "artist_"
                    result.detach()
                    // A non-numeric suffix, e.g. "artist_x", gives null and an empty list is sent.
                    val artistId = parentId.removePrefix("artist_").toLongOrNull()
                    if (artistId != null) items.addAll(buildArtistSongs(artistId))
                    result.sendResult(items)
                }
                parentId.startsWith("album_") -> {
                    currentBrowseId = "album_"
                    result.detach()
                    val albumId = parentId.removePrefix("album_").toLongOrNull()
                    if (albumId != null) items.addAll(buildAlbumSongs(albumId))
                    result.sendResult(items)
                }
                parentId.startsWith("genre_") -> {
                    currentBrowseId = "genre_"
                    result.detach()
                    val genreId = parentId.removePrefix("genre_").toLongOrNull()
                    // loadGenreSongs sends the result later from its fetch callback.
                    if (genreId != null) loadGenreSongs(genreId, result)
                }
                parentId.startsWith("playlist_") -> {
                    currentBrowseId = "playlist_"
                    // The rest of the id is the playlist name, e.g. "playlist_Recently Played"
                    // gives "Recently Played", which loadPlaylistChildren maps to a built-in
                    // query.
                    val origin = parentId.removePrefix("playlist_").toString()
                    result.detach()
                    loadPlaylistChildren(origin, result)
                }
            }

        } catch (_: Exception) { }
    }

    /**
     * Called from onServiceConnected once playbackService has been set.
     */
    private fun initSession() {
        try {
            if (playbackService != null) {
                // The service's session is preferred, so controllers of it and of this browser act
                // on one session; createMediaSession is used only when the service exposes none.
                mediaSession = playbackService?.mediaSession ?: createMediaSession()
                mediaSession?.let { sessionToken = it.sessionToken }
                // setCallback replaces whatever callback the session had, so from here on all its
                // transport controls come to sessionCallback rather than to any callback installed
                // earlier.
                mediaSession?.setCallback(sessionCallback)
                // Publishes the service's current play state and queue right away.
                syncWithService()
            } else {
                mediaSession = createMediaSession()
                sessionToken = mediaSession?.sessionToken
            }
        } catch (err: Throwable) { }
    }

    private fun syncWithService() {
        // Nothing happens while unbound.
        val service = playbackService ?: return
        // Only playing or paused is derived here; a stopped or idle player is reported as paused.
        lastPlaybackState = if (service.isPlaying()) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED
        val currentIndex = service.getQueuePosition()
        playQueueIndex = currentIndex
        updatePlaybackState(lastPlaybackState)

        // The queue arrives through a callback; an empty queue leaves the previously published
        // queue and playNowQueue untouched.
        service.getQueueSongs { songs ->
            if (songs.isNotEmpty()) {
                val mediaQueue = songs.mapNotNull { song ->
                    if (song is MusicSongsList) toMediaItem(song) else null
                }
                // Copied, so later changes to the service's list do not alter playNowQueue.
                playNowQueue = ArrayList(songs)
                // currentBrowseId is passed as context, so the rebuild keeps the current browse
                // context.
                updateQueue(songs, currentIndex, currentBrowseId)
            }
        }
    }

    private fun syncQueueIndex() {
        try {
            // Returns when the stored index is out of range, e.g. -1 or an empty queue.
            if (playQueueIndex < 0 || playQueueIndex >= playNowQueue.size) return
            // Finds where the service's current audio id sits in playNowQueue; each entry is cast,
            // so a non-song entry throws and the method ends in the catch. If no song matches, the
            // index becomes -1, the queue is still published with nothing marked playing, and the
            // metadata stays as it was.
            val serviceIndex = playNowQueue.indexOfFirst {
                (it as MusicSongsList).id == playbackService?.getAudioId()
            }
            playQueueIndex = serviceIndex
            updateQueue(playNowQueue, serviceIndex, currentBrowseId)
        } catch (err: Throwable) { }
    }

    private fun updatePlaybackState(state: Int) {
        // Each call launches its own coroutine that waits 200 ms, so several quick calls all
        // apply, in the order their delays end. It runs on the main thread, the only one the
        // player may be read from. The state sent is the one passed in, not re-read from the player.
        CoroutineScope(Dispatchers.Main).launch {
            delay(200)
            try {
                // Read after the delay, so it is the state set by whichever earlier call finished
                // last, not the state at call time.
                val oldState = lastPlaybackState
                lastPlaybackState = state

                // Playing offers pause but not play, paused offers play, and stopped or none
                // offers only play and shuffle; any other state allows none of these. Every state
                // also offers play from media id or search and skip to queue item.
                val actions = when (state) {
                    PlaybackStateCompat.STATE_NONE,
                    PlaybackStateCompat.STATE_STOPPED -> PlaybackStateCompat.ACTION_PLAY or
                            PlaybackStateCompat.ACTION_SET_SHUFFLE_MODE

                    PlaybackStateCompat.STATE_PAUSED -> PlaybackStateCompat.ACTION_PLAY or
                            PlaybackStateCompat.ACTION_STOP or
                            PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
                            PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or
                            PlaybackStateCompat.ACTION_SEEK_TO or
                            PlaybackStateCompat.ACTION_SET_SHUFFLE_MODE

                    PlaybackStateCompat.STATE_PLAYING -> PlaybackStateCompat.ACTION_PAUSE or
                            PlaybackStateCompat.ACTION_STOP or
                            PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
                            PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or
                            PlaybackStateCompat.ACTION_SEEK_TO

                    else -> 0L
                }

                // Position comes from the service when bound, else lastPosition; speed is fixed at
                // 1.
                val stateBuilder = PlaybackStateCompat.Builder()
                    .setState(state, playbackService?.position() ?: lastPosition, 1f)
                    .setActions(actions or LIBRARY_ACTIONS)

                val playbackState = stateBuilder.build()

                // Only call setActive when actually needed
                if (mediaSession?.isActive == false) {
                    mediaSession?.isActive = true
                }

                mediaSession?.setPlaybackState(playbackState)

                // Only update queue if state actually changed
                if (oldState != state && playNowQueue.isNotEmpty()) {
                    updateQueue(playNowQueue, playQueueIndex, currentBrowseId)
                    // Re-registers the player listener; attachPlayerListener removes the previous
                    // one first, so repeated calls keep a single one registered.
                    attachPlayerListener()
                }

            } catch (_: Throwable) { }
        }
    }

    private fun updateMetadata(song: MusicSongsList) {
        // Art falls back to the bundled music_ic drawable as an android.resource URI.
        val artUri = song.thubnail ?: Uri.parse("android.resource://$packageName/${com.ixrovel.themelibrary.R.drawable.music_ic}")
        // Duration comes from the song, else from the player, else 0.
        val metadata = MediaMetadataCompat.Builder()
            .putString(MediaMetadataCompat.METADATA_KEY_TITLE, song.title)
            .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, song.artist)
            .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, song.album)
            .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, song.Duration?.toLong() ?: playbackService?.mediaPlayer?.duration ?: 0L)
            .putString(MediaMetadataCompat.METADATA_KEY_ART_URI, artUri.toString())
            .build()
        mediaSession?.setMetadata(metadata)
    }

    /**
     * Rebuilds the session queue from any list, keeping only MusicSongsList entries. Each queue
     * item id is the entry's index in the full list, so non-song entries leave gaps in the ids
     * rather than renumbering. It also replaces currentBrowseId with context; playTrackById passes
     * the browse id itself, so a later tap in the same list plays from that list again.
     */
    private fun updateQueue(queue: List<Any>, currentIndex: Int, context: String) {
        try {
            queueItems.clear()
            currentBrowseId = context

            // playQueueIndex follows the service when bound, but the playing mark and metadata
            // below use the currentIndex argument.
            playQueueIndex = playbackService?.getQueuePosition() ?: currentIndex

            queue.forEachIndexed { index, item ->
                if (item is MusicSongsList) {
                    // Marked only when this index is current and the last published state is
                    // playing; e.g. currentIndex 2 while playing gives item 2 the auto_play icon
                    // and every other item its own art. playSongList calls this before its playing
                    // state is published, so the mark appears on the rebuild that
                    // updatePlaybackState triggers once the state changes.
                    val isPlaying = (index == currentIndex) &&
                            (lastPlaybackState == PlaybackStateCompat.STATE_PLAYING)

                    val queueItem = MediaSessionCompat.QueueItem(
                        MediaDescriptionCompat.Builder()
                            .setMediaId("track_${item.id}")
                            .setTitle(item.title)
                            .setSubtitle(item.artist)
                            .setDescription(item.album)
                            .setIconUri(
                                if (isPlaying)
                                    Uri.parse("android.resource://$packageName/${R.drawable.auto_play}")
                                else
                                    item.thubnail ?: Uri.parse("android.resource://$packageName/${com.ixrovel.themelibrary.R.drawable.music_ic}")
                            )
                            .setExtras(Bundle().apply {
                                putLong("duration", item.Duration?.toLong() ?: 0L)
                                putString("data", item.filePath)
                                putString("context", context)
                                putLong("song_id", item.id ?: 0L)
                                putBoolean("is_playing", isPlaying)
                            })
                            .build(),
                        index.toLong()
                    )
                    queueItems.add(queueItem)
                }
            }

            // Published even when the list holds no songs.
            mediaSession?.setQueue(queueItems)

            // Metadata and queue title change only when the current entry is a song; a negative
            // currentIndex throws here and ends in the catch after the queue was already set.
            val currentSong = if (currentIndex < queue.size) queue[currentIndex] else null
            if (currentSong is MusicSongsList) {
                updateMetadata(currentSong)
                mediaSession?.setQueueTitle("Playing Queue")
            }

        } catch (err: Throwable) { }
    }

    private fun observeLiveData() {
        // Seven observers share one counter against a target of 5, so isDataReady is set by the
        // fifth delivery overall, from any mix of sources and in any order. observeForever must be
        // called on the main thread, which onCreate runs on.
        var observedCount = 0
        val totalSources = 5

        musicViewModel.songs.observeForever { list ->
            songsList = list ?: ArrayList()
            checkAllLoaded(++observedCount, totalSources)
        }
        musicViewModel.genreTracksData.observeForever { list ->
            genreTracks = list ?: ArrayList()
            checkAllLoaded(++observedCount, totalSources)
        }
        // Only counted; the playlist models themselves are not kept here.
        playlistViewModel.playlistModels.observeForever {
            checkAllLoaded(++observedCount, totalSources)
        }
        musicViewModel.artists.observeForever { list ->
            artistList = list ?: ArrayList()
            checkAllLoaded(++observedCount, totalSources)
        }
        musicViewModel.albums.observeForever { list ->
            albums = list ?: ArrayList()
            checkAllLoaded(++observedCount, totalSources)
        }
        musicViewModel.genres.observeForever { list ->
            genreList = list ?: ArrayList()
            checkAllLoaded(++observedCount, totalSources)
        }
        musicViewModel.playlists.observeForever { list ->
            // Playlist id -4 is left out of the playlists tab
            playlistList = list?.filterTo(ArrayList<Any>()) { (it as Playlist).id.toInt() != -4 } ?: ArrayList()
            checkAllLoaded(++observedCount, totalSources)
        }
        // Checked right after registering, by which time observers of LiveData that already held
        // values have received them; if albums or artists are still empty, a full refresh is
        // requested.
        if (albums.isEmpty() || artistList.isEmpty())
        {
            musicViewModel.refreshAllData(null,null,null)
        }
    }

    /**
     * Built-in names are matched after trimming surrounding space and run fixed queries; any other
     * name is read as a saved playlist. Every branch replaces playlistTracks with the songs it
     * fetched, and an empty result clears it and sends an empty list, so playTrackById later plays
     * within what was shown.
     */
    private fun loadPlaylistChildren(origin: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        val items = ArrayList<MediaBrowserCompat.MediaItem>()

        when {
            // The top-tracks query also applies the minimum-duration selection; the two recent
            // queries pass no selection.
            origin.trim() == "My Top Tracks" -> {
                musicViewModel.fetchInsideData(this, QuerySelection.minDurationSelection, ConstantStrings.songProjection, QueryType.TOP_TRACK, null, -3L) { fetch ->
                    if (fetch.isNotEmpty()) {
                        val songItems = ArrayList<MediaBrowserCompat.MediaItem>()
                        fetch.forEach { fetchSongsList ->
                            if (fetchSongsList is MusicSongsList) songItems.add(toMediaItem(fetchSongsList))
                        }
                        items.addAll(songItems)
                        playlistTracks.clear()
                        playlistTracks.addAll(fetch)
                        result.sendResult(items)
                    } else { playlistTracks.clear(); result.sendResult(ArrayList()) }
                }
            }
            origin.trim() == "Recently Played" -> {
                musicViewModel.fetchInsideData(this, "", ConstantStrings.songProjection, QueryType.RECENT_ADD, null, -2L) { fetch ->
                    if (fetch.isNotEmpty()) {
                        val songItems = ArrayList<MediaBrowserCompat.MediaItem>()
                        fetch.forEach { fetchSongsList ->
                            if (fetchSongsList is MusicSongsList) songItems.add(toMediaItem(fetchSongsList))
                        }
                        items.addAll(songItems)
                        playlistTracks.clear()
                        playlistTracks.addAll(fetch)
                        result.sendResult(items)
                    } else { playlistTracks.clear(); result.sendResult(ArrayList()) }
                }
            }
            origin.trim() == "Recently added" -> {
                musicViewModel.fetchInsideData(this, "", ConstantStrings.songProjection, QueryType.LAST_ADDED, null, -2L) { fetch ->
                    if (fetch.isNotEmpty()) {
                        val songItems = ArrayList<MediaBrowserCompat.MediaItem>()
                        fetch.forEach { fetchSongsList ->
                            if (fetchSongsList is MusicSongsList) songItems.add(toMediaItem(fetchSongsList))
                        }
                        items.addAll(songItems)
                        playlistTracks.clear()
                        playlistTracks.addAll(fetch)
                        result.sendResult(items)
                    } else { playlistTracks.clear(); result.sendResult(ArrayList()) }
                }
            }
            else -> {
                // Names outside the three built-ins come from the playlist database through
                // fetchPlaylistSongs.
                fetchPlaylistSongs(origin) { fetch ->
                    if (fetch.isNotEmpty()) {
                        val songItems = ArrayList<MediaBrowserCompat.MediaItem>()
                        fetch.forEach { fetchSongsList ->
                            if (fetchSongsList is MusicSongsList) songItems.add(toMediaItem(fetchSongsList))
                        }
                        items.addAll(songItems)
                        playlistTracks.clear()
                        playlistTracks.addAll(fetch)
                        result.sendResult(items)
                    } else { playlistTracks.clear(); result.sendResult(ArrayList()) }
                }
            }
        }
    }

    /**
     * The songs of a saved playlist, read from the playlist database on the IO dispatcher and
     * handed to onFetch on the main thread. The playlist's header row (song id 0) is skipped.
     */
    private fun fetchPlaylistSongs(playlistName: String, onFetch: (ArrayList<MusicSongsList>) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val songs = ArrayList<MusicSongsList>()
            try {
                MediaStorePlaylistDatabase.getInstance(application).playlistDao().getMediaByName(playlistName)
                    ?.filter { it.songId != 0L }
                    ?.forEach {
                        // Each row becomes a MusicSongsList whose art URI is built by appending
                        // albumId to MusicUtils.albumArtUri; the remaining fields are fixed nulls
                        // and 0.
                        songs.add(MusicSongsList(it.songId, it.artistName, null, it.trackName, it.path, it.albumId, null,
                            ContentUris.withAppendedId(MusicUtils.albumArtUri, it.albumId), 0))
                    }
            } catch (_: Exception) { }
            withContext(Dispatchers.Main) { onFetch(songs) }
        }
    }

    /**
     * Same shape as the playlist branches: genreTracks is replaced with the fetched songs so
     * playTrackById can play within this genre, and an empty fetch clears it and sends an empty
     * list.
     */
    private fun loadGenreSongs(genreId: Long, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        val items = ArrayList<MediaBrowserCompat.MediaItem>()

        musicViewModel.fetchInsideData(
            this,
            QuerySelection.minDurationSelection,
            ConstantStrings.songProjection,
            QueryType.GENERE_DATA,
            null,
            genreId
        ) { fetch ->
            if (fetch.isNotEmpty()) {
                val songItems = ArrayList<MediaBrowserCompat.MediaItem>()
                fetch.forEach { song ->
                    if (song is MusicSongsList) songItems.add(toMediaItem(song))
                }
                items.addAll(songItems)
                genreTracks.clear()
                genreTracks.addAll(fetch)
                result.sendResult(items)
            } else {
                genreTracks.clear()
                result.sendResult(ArrayList())
            }
        }
    }

    /**
     * Media ids take the form "track_<id>", which handlePlayFromMediaId routes to playTrackById
     * without touching currentBrowseId, so the list played depends on the last browse.
     */
    private fun toMediaItem(music: MusicSongsList): MediaBrowserCompat.MediaItem {
        val artUri = music.thubnail ?: Uri.parse("android.resource://$packageName/${com.ixrovel.themelibrary.R.drawable.music_ic}")
        return MediaBrowserCompat.MediaItem(
            MediaDescriptionCompat.Builder()
                .setMediaId("track_${music.id}")
                .setTitle(music.title)
                .setSubtitle(music.artist)
                .setDescription(music.album)
                .setIconUri(artUri)
                .setExtras(Bundle().apply {
                    putLong("duration", music.Duration?.toLong() ?: 0L)
                    putString("data", music.filePath)
                })
                .build(),
            MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
        )
    }

    /**
     * Used only for the All Songs list; the "track_all_" prefix makes handlePlayFromMediaId reset
     * currentBrowseId to "all_songs", so these tracks play within the whole library whatever was
     * browsed last.
     */
    private fun toMediaItemTrack(music: MusicSongsList): MediaBrowserCompat.MediaItem {
        val artUri = music.thubnail ?: Uri.parse("android.resource://$packageName/${com.ixrovel.themelibrary.R.drawable.music_ic}")
        return MediaBrowserCompat.MediaItem(
            MediaDescriptionCompat.Builder()
                .setMediaId("track_all_${music.id}")
                .setTitle(music.title)
                .setSubtitle(music.artist)
                .setDescription(music.album)
                .setIconUri(artUri)
                .setExtras(Bundle().apply {
                    putLong("duration", music.Duration?.toLong() ?: 0L)
                    putString("data", music.filePath)
                })
                .build(),
            MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
        )
    }

    private fun playTrackById(trackId: String)
    {
        // "track_all_" is stripped first, as it also starts with "track_"; both "track_all_15" and
        // "track_15" give 15, and a non-numeric rest gives null.
        val mediaId = if (trackId.startsWith("track_all_")) {
            trackId.removePrefix("track_all_").toLongOrNull()
        }  else {
            trackId.removePrefix("track_").toLongOrNull()
        }
        // Every track is looked up in the whole library first, even when the tap came from a
        // playlist or genre.
        val selectedSong = songsList.find {
            it is MusicSongsList && it.id == mediaId
        } as? MusicSongsList

        var targetList: List<Any>
        var targetIndex: Int

        if (selectedSong != null) {
            // The list to play is chosen from currentBrowseId, which onLoadChildren sets on each
            // browse and updateQueue overwrites with the source of the last playback, e.g.
            // "search_<query>". "track_all_" is tested first since it also starts with "track_".
            when {
                // Came from Album → play only album tracks
                currentBrowseId.startsWith("album_") -> {
                    // Keeps songsList order, so the album plays in library order.
                    targetList = songsList.filter {
                        it is MusicSongsList && it.albumId == selectedSong.albumId
                    }
                }
                // Came from Artist → play only artist tracks
                currentBrowseId.startsWith("artist_") -> {
                    targetList = songsList.filter {
                        it is MusicSongsList && it.artistId == selectedSong.artistId
                    }
                }
                // Came from My Top Tracks / Recently played / Recently Added → use playlistTracks
                currentBrowseId.startsWith("playlist_") -> {
                    // playlistTracks holds what the last playlist browse returned.
                    targetList = playlistTracks
                }
                // Came from Genre → use only that genre track
                currentBrowseId.startsWith("genre_") -> {
                    targetList = genreTracks
                }currentBrowseId.startsWith("track_all_") -> {
                targetList = songsList
            }
                currentBrowseId.startsWith("track_") -> {
                    targetList = songsList
                }
                currentBrowseId == "all_songs" -> {
                    targetList = songsList  // Only from all songs tab
                }
                else -> {
                    // search / other
                    targetList = if (playNowQueue.isNotEmpty()) playNowQueue else songsList
                }
            }

            // -1 when the song is not in the chosen list, e.g. a library song absent from the
            // current genreTracks; nothing plays then.
            targetIndex = targetList.indexOfFirst {
                it is MusicSongsList && it.id == mediaId
            }
            if (targetIndex >= 0) {
                playSongList(targetList, targetIndex, currentBrowseId)
            }
        }
        else if (currentBrowseId.startsWith("playlist_")) {
            targetList = playlistTracks
            targetIndex = targetList.indexOfFirst {
                it is MusicSongsList && it.id == mediaId
            }
            if (targetIndex >= 0) {
                playSongList(targetList, targetIndex, currentBrowseId)
            }
        }

    }

    /**
     * Ids with neither prefix, and null, are ignored.
     */
    private fun handlePlayFromMediaId(mediaId: String?) {
        when {
            mediaId?.startsWith("track_all_") == true -> {
                currentBrowseId = "all_songs"
                playTrackById(mediaId)
            }
            mediaId?.startsWith("track_") == true -> playTrackById(mediaId)
        }
    }

    //play from search inBuilt
    private fun handlePlayFromSearch(query: String?) {
        if (query == null) return

        // Whole, case-insensitive match on title, artist or album; e.g. query "rock" matches an
        // album named "Rock" but not "Rock Anthems".
        val matchedSongs = songsList.filterIsInstance<MusicSongsList>().filter {
            it.title?.equals(query, ignoreCase = true) == true ||
                    it.artist?.equals(query, ignoreCase = true) == true ||
                    it.album?.equals(query, ignoreCase = true) == true
        }

        if (matchedSongs.isNotEmpty()) {
            // Playback starts at the first match, and "search_<query>" becomes currentBrowseId,
            // which playTrackById treats as its search case, playing within playNowQueue.
            playSongList(matchedSongs, 0, "search_$query")
        }
    }

    private fun playSongList(songList: List<Any>, startIndex: Int, source: String) {
        try {
            // Stored first, so state updates and queue syncs use the new list even if the service
            // calls below fail.
            playNowQueue = ArrayList(songList)
            if (isServiceBound && playbackService != null) {
                // Bound path: the service opens the list at startIndex, the session queue is
                // rebuilt from the same list, then play starts and a playing state is published.
                playbackService?.open(songList, startIndex)
                updateQueue(songList, startIndex, source)
                playbackService?.play()
                updatePlaybackState(PlaybackStateCompat.STATE_PLAYING)
            } else {
                // Unbound path: playbackService is still null here, so attachPlayerListener adds
                // no listener. The intent carries only the command, start index and context id,
                // not the list itself.
                bindToService()
                attachPlayerListener()
                val intent = Intent(this@MediaPlaybackServiceMusicAndroidAuto, MediaPlaybackService::class.java).apply {
                    putExtra("command", "play")
                    putExtra("start_index", startIndex)
                    putExtra("context_id", source)
                }
                try {
                    startService(intent)
                    if (!isServiceBound) {
                        bindToService()
                    }
                    // Published at once, without waiting for the service to confirm playback.
                    updatePlaybackState(PlaybackStateCompat.STATE_PLAYING)
                } catch (err: Throwable) { }

            }
        } catch (err: Throwable) { }
    }

    private fun playFromBrowser() {
        // Used by onPlay when no service is bound; the intent carries only the "play" command.
        val intent = Intent(this, MediaPlaybackService::class.java).apply {
            putExtra("command", "play")
        }
        try {
            startService(intent)
            if (!isServiceBound) {
                bindToService()
            }
            updatePlaybackState(PlaybackStateCompat.STATE_PLAYING)
        } catch (err: Throwable) { }
    }
    private fun notifyMetaChanged() {
        try {
            // Runs only when connected; asks the service to send its meta-changed and
            // play-state-changed notifications.
            playbackService?.apply {
                notifyChange("com.android.music.metachanged")
                notifyChange("com.android.music.playstatechanged")
            }
        } catch (err: Throwable) { }
    }

    private fun attachPlayerListener() {
        // Removes the previous listener first, so at most one is registered; if the service or
        // player is null nothing is added, yet listener still holds the new object.
        listener?.let { playbackService?.mediaPlayer?.player?.removeListener(it) }

        listener = object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                // On STATE_ENDED, play state and queue are reread from the service.
                if (state == Player.STATE_ENDED) {
                    syncWithService()
                }
                // On STATE_READY the session shows playing or paused from the service's own flag.
                if (state == Player.STATE_READY)
                {
                    if(playbackService?.isPlaying() == true)
                    {
                        updatePlaybackState(PlaybackStateCompat.STATE_PLAYING)
                    }
                    else
                    {
                        updatePlaybackState(PlaybackStateCompat.STATE_PAUSED)

                    }
                }
            }

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                // Deprecated callback; only a ready player with playWhenReady off publishes
                // paused, and the ready-and-playing case does nothing here.
                if (playWhenReady && playbackState == Player.STATE_READY) {
                } else if (!playWhenReady && playbackState == Player.STATE_READY) {
                    updatePlaybackState(PlaybackStateCompat.STATE_PAUSED)
                }
            }
        }
        // Non-null, as listener was assigned just above.
        playbackService?.mediaPlayer?.player?.addListener(listener!!)
    }

    private fun fetchData() {
        // Starts the five library loads; results arrive through the LiveData that observeLiveData
        // watches, not through return values.
        musicViewModel.fetchAllSongsData(this, null, null)
        musicViewModel.fetchAllAlbumData(this, null)
        musicViewModel.fetchAllArtistData(this, null)
        musicViewModel.fetchAllGenreData(this, null)
        musicViewModel.fetchAllplaylistData(this,true, null)
    }

    /*Build the music library list tabs*/

    private fun buildPlaylistItems(): ArrayList<MediaBrowserCompat.MediaItem> {
        // Items carry the playlist name in their media id, so onLoadChildren resolves playlists by
        // name; two playlists with the same name share an id.
        val playlistItems = ArrayList<MediaBrowserCompat.MediaItem>()
        for (item in playlistList) {
            val playlist = item as Playlist
            // A negative song count leaves the subtitle empty; e.g. 12 gives "12 songs" and -1
            // gives "".
            val countText = if (playlist.songCount >= 0) "${playlist.songCount} songs" else ""
            playlistItems.add(MediaBrowserCompat.MediaItem(
                MediaDescriptionCompat.Builder()
                    .setMediaId("playlist_${playlist.name}")
                    .setTitle(playlist.name)
                    .setSubtitle(countText)
                    .setIconUri(Uri.parse("android.resource://$packageName/${com.ixrovel.music.R.drawable.playlist_place_holder}"))
                    .build(),
                MediaBrowserCompat.MediaItem.FLAG_BROWSABLE
            ))
        }
        return playlistItems
    }

    private fun buildGenreItems(): ArrayList<MediaBrowserCompat.MediaItem> {
        val genreItems = ArrayList<MediaBrowserCompat.MediaItem>()
        for (genre in genreList) {
            // Entries that are not GenreModel are skipped; ids take the form "genre_<id>", as
            // onLoadChildren expects.
            if (genre is GenreModel) {
                val countText = "${genre.songCount} songs"
                genreItems.add(MediaBrowserCompat.MediaItem(
                    MediaDescriptionCompat.Builder()
                        .setMediaId("genre_${genre.id}")
                        .setTitle(genre.name)
                        .setSubtitle(countText)
                        .setIconUri(Uri.parse("android.resource://$packageName/${com.ixrovel.themelibrary.R.drawable.genres_place_holder}"))
                        .build(),
                    MediaBrowserCompat.MediaItem.FLAG_BROWSABLE
                ))
            }
        }
        return genreItems
    }

    private fun buildAlbumSongs(albumId: Long): ArrayList<MediaBrowserCompat.MediaItem> {
        val songItems = ArrayList<MediaBrowserCompat.MediaItem>()
        // Scans the whole library in its order; the artist version below does the same by
        // artistId.
        for (song in songsList) {
            if (song is MusicSongsList && song.albumId == albumId) {
                songItems.add(toMediaItem(song))
            }
        }
        return songItems
    }

    private fun buildArtistSongs(artistId: Long): ArrayList<MediaBrowserCompat.MediaItem> {
        val songItems = ArrayList<MediaBrowserCompat.MediaItem>()
        for (song in songsList) {
            if (song is MusicSongsList && song.artistId == artistId) {
                songItems.add(toMediaItem(song))
            }
        }
        return songItems
    }

    private fun buildAllSongItems(): ArrayList<MediaBrowserCompat.MediaItem> {
        val songItems = ArrayList<MediaBrowserCompat.MediaItem>()

        // Uses toMediaItemTrack, so these ids carry the "track_all_" prefix.
        for (song in songsList) {
            if (song is MusicSongsList) {
                songItems.add(toMediaItemTrack(song))
            }
        }
        return songItems
    }


    private fun buildArtistItems(): ArrayList<MediaBrowserCompat.MediaItem> {
        val artistItems = ArrayList<MediaBrowserCompat.MediaItem>()
        for (artist in artistList) {
            if (artist is ArtistModel) {
                // Track count goes in the subtitle and album count in the description.
                val tracksText = "${artist.trackCount} tracks"
                val albumsText = "${artist.albumCount} albums"
                artistItems.add(MediaBrowserCompat.MediaItem(
                    MediaDescriptionCompat.Builder()
                        .setMediaId("artist_${artist.id}")
                        .setTitle(artist.name)
                        .setSubtitle(tracksText)
                        .setDescription(albumsText)
                        .setIconUri(Uri.parse("android.resource://$packageName/${com.ixrovel.music.R.drawable.artist_placeholder_small}"))
                        .build(),
                    MediaBrowserCompat.MediaItem.FLAG_BROWSABLE
                ))
            }
        }
        return artistItems
    }

    private fun buildAlbumItems(): ArrayList<MediaBrowserCompat.MediaItem> {
        val albumItems = ArrayList<MediaBrowserCompat.MediaItem>()

        for (album in albums) {
            if (album is AlbumModel) {

                // The album id goes in the media id; the subtitle holds the artist and the
                // description the song count.
                albumItems.add(MediaBrowserCompat.MediaItem(
                    MediaDescriptionCompat.Builder()
                        .setMediaId("album_${album.id}")
                        .setTitle(album.name)
                        .setSubtitle(album.artist)
                        .setDescription("${album.songCount} songs")
                        .setIconUri(Uri.parse("android.resource://$packageName/${com.ixrovel.themelibrary.R.drawable.album_place_holder}"))
                        .build(),
                    MediaBrowserCompat.MediaItem.FLAG_BROWSABLE
                ))
            }
        }
        return albumItems
    }

    private fun bindToService() {
        // Starting as well as binding means unbinding alone does not end the service. Each step
        // ignores its own exception, and isServiceBound is set only when onServiceConnected runs.
        val serviceIntent = Intent(this, MediaPlaybackService::class.java)
        try {
            startService(serviceIntent)
        } catch (_: Exception) { }
        try {
            bindService(serviceIntent, serviceConnectionCallback, Context.BIND_AUTO_CREATE)
        } catch (_: Exception) { }
    }

    /**
     * Once set, isDataReady stays true; loadedCount counts deliveries, not distinct sources. When
     * it is first set, browsers are told to reload the root, which they were sent empty until then.
     */
    private fun checkAllLoaded(loadedCount: Int, target: Int) {
        if (loadedCount >= target && !isDataReady) {
            isDataReady = true
            notifyChildrenChanged("Croller")
        }
    }


    private fun buildRootCategories(): ArrayList<MediaBrowserCompat.MediaItem> {
        // Five fixed categories whose ids match the fixed cases in onLoadChildren; subtitles show
        // the cached sizes at build time, e.g. 120 songs gives "120 songs", and the playlist count
        // leaves out the playlist filtered in observeLiveData.
        val categoryItems = ArrayList<MediaBrowserCompat.MediaItem>()
        categoryItems.add(buildCategoryItem(
            "all_songs",
            "All Songs",
            "${songsList.size} songs",
            R.drawable.auto_songs
        ))
        categoryItems.add(buildCategoryItem(
            "albums",
            "Albums",
            "${albums.size} albums",
            R.drawable.auto_album
        ))
        categoryItems.add(buildCategoryItem(
            "artists",
            "Artists",
            "${artistList.size} artists",
            R.drawable.auto_artist
        ))
        categoryItems.add(buildCategoryItem(
            "playlists",
            "Playlists",
            "${playlistList.size} playlists",
            R.drawable.auto_playlist
        ))
        categoryItems.add(buildCategoryItem(
            "genres",
            "Genres",
            "${genreList.size} genres",
            R.drawable.auto_genre
        ))
        return categoryItems
    }

    private fun buildCategoryItem(id: String, title: String, subtitle: String, iconRes: Int): MediaBrowserCompat.MediaItem {
        // The icon is referenced by an android.resource URI built from the package name and the
        // resource id.
        val description = MediaDescriptionCompat.Builder()
            .setMediaId(id)
            .setTitle(title)
            .setSubtitle(subtitle)
            .setIconUri(Uri.parse("android.resource://$packageName/$iconRes"))
            .build()

        return MediaBrowserCompat.MediaItem(
            description,
            MediaBrowserCompat.MediaItem.FLAG_BROWSABLE
        )
    }

    /**
     * Used when no session is available from the playback service. It starts active in STATE_NONE,
     * offers play, repeat, shuffle, play from media id or search and skip to queue item, and sends
     * its controls to sessionCallback.
     */
    private fun createMediaSession(): MediaSessionCompat {
        return MediaSessionCompat(this, "MusicServiceAutoSession").apply {
            setCallback(sessionCallback)
            setFlags(
                MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS or
                        MediaSessionCompat.FLAG_HANDLES_QUEUE_COMMANDS or
                        MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS
            )
            // Position comes from the service when bound, else 0.
            val state = PlaybackStateCompat.Builder()
                .setState(PlaybackStateCompat.STATE_NONE, playbackService?.position() ?: 0L, 1f)
                .setActions(
                    PlaybackStateCompat.ACTION_PLAY or
                            PlaybackStateCompat.ACTION_SET_REPEAT_MODE or
                            PlaybackStateCompat.ACTION_SET_SHUFFLE_MODE or
                            LIBRARY_ACTIONS
                ).build()

            setPlaybackState(state)
            isActive = true
        }
    }

    companion object {
        // Offered in every state, as sessionCallback handles them whenever it is set.
        private const val LIBRARY_ACTIONS = PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID or
                PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH or
                PlaybackStateCompat.ACTION_SKIP_TO_QUEUE_ITEM
    }

}
