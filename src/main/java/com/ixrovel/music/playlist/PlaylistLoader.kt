/*
 * Loads the playlist entries that screens show and copies MediaStore playlists into the app's own
 * playlist store. getPlaylists can put the default entries from defaultPlaylists first: a create
 * entry and three smart playlists, each counted by opening a loader cursor and closing it at once.
 * It then adds one Playlist per saved model, with a track count looked up by name.
 * syncPlaylistTracks reads playlists through queryPlaylists and their tracks through queryMembers,
 * then hands everything to MusicUtils.insertPlaylistModels in one batch. Both public entry points
 * catch their own failures: getPlaylists then returns null and syncPlaylistTracks returns false.
 */
package com.ixrovel.music.playlist

import android.content.Context
import android.database.Cursor
import android.provider.MediaStore
import android.provider.MediaStore.Audio.AudioColumns
import com.ixrovel.activity.PlaylistNameDataholder
import com.ixrovel.music.MusicUtils
import com.ixrovel.music.playlist.PlaylistUtils.PlaylistType
import com.ixrovel.music.playlist.playlisttrackloader.LastAddedLoader
import com.ixrovel.music.playlist.playlisttrackloader.TopTracksLoader
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.SmartPlaylistSheetHook
import com.ixrovel.themelibrary.mediaplaylist.MediaPlaylistDbModel
import com.ixrovel.themelibrary.mediaplaylist.MediaStorePlaylistDatabase
import query.QueryProjection
import query.QuerySelection

object PlaylistLoader {


    /**
     * Keeps a MediaStore playlist id next to its name, so members can be queried by id while the
     * synced rows are labelled by name.
     */
    class PlaylistDetail(val playlistId: Long,val name: String?)


    /**
     * Returns all MediaStore audio playlists, with no filter, sorted by name; syncPlaylistTracks
     * reads columns 0 and 1, so "_id" and "name" must stay first in the projection, and the caller
     * must close the cursor.
     */
    fun queryPlaylists(context: Context): Cursor? {

        val selection = null
        val selectionValues = null


        return context.contentResolver.query(
            MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
            arrayOf("_id", "name","_data"),
            selection,
            selectionValues,
            "name"
        )
    }

    /**
     * @param playlistId the id of the playlist
     * @return the track list for a playlist
     */
    private fun queryMembers(playlistId: Long,context: Context): Cursor? {

        val uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId)


        // Members come back in play order, and the shared minimum-duration selection drops short
        // tracks before they reach the sync; the projection must include every column that
        // syncPlaylistTracks reads with getColumnIndexOrThrow.
        val c = context.contentResolver.query(uri, QueryProjection.playlistMemberProjection, QuerySelection.minDurationSelection, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER)
        return c
    }

    /**
     * @param context The calling [android.content.Context]
     * @param defaultIncluded If true, the default playlists will be included
     * @return The saved playlists, preceded by the default ones if requested,
     * or null if loading failed
     */
    fun getPlaylists(context: Context, defaultIncluded: Boolean): List<Playlist?>? {
      // Any exception, whether from hook preparation, the database or the cast below, makes the
      // whole result null, never a partial list.
      try {
          SmartPlaylistSheetHook.Registry.prepareHookSheet(context)

          val playlists = ArrayList<Playlist>()

          // Defaults are built only when requested, which is what makes the !! on the addAll below
          // hold.
          val defaultPlaylists = if (defaultIncluded) defaultPlaylists(context) else null
          playlists.clear()
          if (defaultIncluded) {
              playlists.addAll(defaultPlaylists!!)
          }

          val list = MusicUtils.getPlaylistModels(context)
          val playlistNames = MusicUtils.getPlaylistNames(context)
          // Names are published only when the model list is non-null, and the cast assumes
          // getPlaylistNames returns an ArrayList.
          if(list != null)  PlaylistNameDataholder.playlistNames = playlistNames as ArrayList<String>

          // A null or empty model list leaves only the default entries, or an empty list when they
          // were not requested.
          if (list != null && list.size > 0) {
              val songs = ArrayList<Playlist>()
              for (i in list.indices) {
                  val  name = list[i]!!.playlistName
                  val  thumbnail = list[i]!!.playlistThumbnail
                  val  playlistName = name
                  val  playlistThumbnail = thumbnail

                  // The count is looked up by playlist name, not by any id.
                  val trackListDbList = MediaStorePlaylistDatabase.getDatabase(context).playlistDao().getPlaylistTrackCount(playlistName)
                  // the stored count includes the playlist's own header row
                  if (trackListDbList > 0) {
                      // For example, a stored count of 5 shows as 4 tracks, and a count of 1 shows
                      // as 0; a count of 0 skips this branch and is used unchanged.
                      val tracksSize = trackListDbList - 1
                      songs.add(Playlist(87, playlistName, tracksSize, playlistThumbnail))
                  }
                  else{
                      songs.add(Playlist(87, playlistName, trackListDbList, playlistThumbnail))
                  }
              }
              playlists.addAll(songs)
          }
          return playlists
      }catch (e:Exception){
          return null
      }
    }

    /**
     * @param context The calling [android.content.Context]
     * @return The create entry and the smart playlists with their track counts
     */

    private fun defaultPlaylists(context: Context): ArrayList<Playlist> {
        val res = context.resources
        val playlists = ArrayList<Playlist>()

        // Always the first entry when defaults are included, with a zero count and no thumbnail.
        playlists.add(Playlist(-4L, context.getString(R.string.create_Playlist), 0,null))

        // Only the row count is needed, so the cursor is closed at once; a null cursor or a thrown
        // exception counts as 0 and does not abort the list.
        val lastAddedCount = try {
            val lastAddedCursor = LastAddedLoader.queryLastAdded(context)
            val count = lastAddedCursor?.count ?: 0
            lastAddedCursor?.close()
            count
        } catch (ignored: Exception) {
            0
        }

        // Added LastAdded playlist
        playlists.add(
            Playlist(
                PlaylistType.LastAdded.id,
                res.getString(PlaylistType.LastAdded.titleResId),
                lastAddedCount,null
            )
        )

        // Same counting pattern as Last Added, applied to the recently played cursor.
        val recentlyPlayedCount = try {
            val recentlyPlayedCursor = TopTracksLoader.getRecentlyPlayedCursor(context)
            val count = recentlyPlayedCursor?.count ?: 0
            recentlyPlayedCursor?.close()
            count
        } catch (ignored: Exception) {
            0
        }

        // Added RecentlyPlayed playlist
        playlists.add(
            Playlist(
                PlaylistType.RecentlyPlayed.id,
                res.getString(PlaylistType.RecentlyPlayed.titleResId),
                recentlyPlayedCount,null
            )
        )

        // Same counting pattern again, for the top tracks cursor.
        val topTracksCount = try {
            val topTracksCursor = TopTracksLoader.getTopTracksCursor(context)
            val count = topTracksCursor?.count ?: 0
            topTracksCursor?.close()
            count
        } catch (ignored: Exception) {
            0
        }

        // Added TopTracks playlist
        playlists.add(Playlist(PlaylistType.TopTracks.id, res.getString(PlaylistType.TopTracks.titleResId), topTracksCount,null))

        // The resulting order is the create entry, Last Added, Recently Played, then Top Tracks.
        return playlists
    }



    /**
     * Returns true whenever no Throwable escapes, including when there are no playlists to copy.
     */
    fun syncPlaylistTracks(context: Context) : Boolean{
        try {
            val playlistCursor = queryPlaylists(context)
            // A null or empty cursor, or one that cannot move to its first row, skips the copy but
            // still returns true.
            if (playlistCursor != null && playlistCursor.count > 0 && playlistCursor.moveToFirst()) {
                val selectedPlaylists = ArrayList<PlaylistDetail>()
                val playlistNameList = ArrayList<String?>()
                // keep only the first playlist of each name
                do {
                    val metaid = playlistCursor.getLong(0)
                    val metatitle = playlistCursor.getString(1)
                    // A null name is matched like any other, so only the first null-named playlist
                    // is kept.
                    if (!playlistNameList.contains(metatitle)) {
                        selectedPlaylists.add(PlaylistDetail(metaid, metatitle))
                        playlistNameList.add(metatitle)
                    }
                } while (playlistCursor.moveToNext())

                if (selectedPlaylists.isNotEmpty()) {

                    val syncList = ArrayList<MediaPlaylistDbModel>()
                    for (i in selectedPlaylists.indices) {
                        val listId = selectedPlaylists[i].playlistId
                        val listName = selectedPlaylists[i].name
                        // An entry with zero ids and empty strings, carrying only the playlist
                        // name, is queued before that playlist's member rows.
                        var x = MediaPlaylistDbModel(0, 0, "", "", "", "", listName)

                        syncList.add(x)
                        val cursor = queryMembers(listId,context)
                        // If the member query returns null, only the name-only entry is queued for
                        // that playlist.
                        while (cursor != null && cursor.moveToNext()) {
                            var title = cursor.getString(cursor.getColumnIndexOrThrow(AudioColumns.TITLE))
                            var artist = cursor.getString(cursor.getColumnIndexOrThrow(AudioColumns.ARTIST))

                            // A null artist and MediaStore's "<unknown>" placeholder are both
                            // stored as "unknown".
                            if (artist == null || artist == "<unknown>") {
                                artist = "unknown"
                            }
                            val audioId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members.AUDIO_ID))
                            val albumId = cursor.getLong(cursor.getColumnIndexOrThrow(AudioColumns.ALBUM_ID))
                            val data = cursor.getString(cursor.getColumnIndexOrThrow(AudioColumns.DATA))
                            val x = MediaPlaylistDbModel(audioId, albumId, artist, title, data, listName)
                            syncList.add(x)
                        }
                        cursor?.close()
                    }
                    if(syncList.isNotEmpty()) {
                        // All playlists are written in one call, after every member cursor has
                        // been read and closed.
                        MusicUtils.insertPlaylistModels(context, syncList)
                    }
                }
            }
            playlistCursor?.close()
            return true
        }
        catch (
            e: Throwable
        ){
            // This catches Throwable, so errors as well as exceptions are reported as false.
            return false
        }
    }


}
