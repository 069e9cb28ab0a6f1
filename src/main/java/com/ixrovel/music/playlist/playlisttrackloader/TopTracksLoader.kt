/*
 * Builds the recently played and top tracks lists from a private preference file holding two keys
 * per song: count_<id> with its play count and time_<id> with its last play time. recordPlay
 * writes both keys. history reads back one key family, and the two id functions rank those ids in
 * descending order, keeping at most 100. loadCursor then asks MediaStore for exactly those ids and
 * passes the ranked ids to SortedCursor together with the result.
 */
package com.ixrovel.music.playlist.playlisttrackloader

import android.content.Context
import android.database.Cursor
import android.provider.MediaStore
import query.QueryProjection

/**
 * Loads the "Recently played" and "Top tracks" playlists from the play history that
 * MediaPlaybackService records through [recordPlay]: the songs in the order of their last play, or
 * of how often they were played.
 */
class TopTracksLoader(private val context: Context?, private val queryType: QueryType) {

    enum class QueryType {
        TopTracks, RecentSongs
    }

    fun loadCursor(): Cursor? {
        // A null context and an empty history both give null rather than a cursor with no rows.
        val ctx = context ?: return null
        val ids = if (queryType == QueryType.TopTracks) topTrackIds(ctx) else recentIds(ctx)
        // Stops before an empty "IN ()" list, which is not valid SQL.
        if (ids.isEmpty()) return null
        // There is one placeholder per id: ids [7, 3] give "_id IN (?,?)" with the arguments "7"
        // and "3".
        val where = MediaStore.Audio.Media._ID + " IN (" + ids.joinToString(",") { "?" } + ")"
        val cursor = ctx.contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, QueryProjection.trackProjection,
            where, ids.map { it.toString() }.toTypedArray(), null) ?: return null
        return SortedCursor(cursor, ids, MediaStore.Audio.Media._ID, null)
    }

    /**
     * This is the same as loadCursor, and each call queries again.
     */
    fun getCursor(): Cursor? = loadCursor()

    companion object {
        private const val PREFS = "music_play_history"
        private const val MAX_SONGS = 100

        /**
         * Counts one more play of the song and makes it the most recently played.
         */
        @JvmStatic
        fun recordPlay(context: Context, songId: Long) {
            // Negative ids are not recorded.
            if (songId < 0) return
            val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            // The count is read and written back plus one, so a first play stores 1; the time is
            // overwritten with now.
            prefs.edit()
                .putInt("count_$songId", prefs.getInt("count_$songId", 0) + 1)
                .putLong("time_$songId", System.currentTimeMillis())
                .apply()
        }

        private fun history(context: Context, prefix: String): List<Pair<Long, Long>> {
            val all = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).all
            // Keys with another prefix, or whose remainder is not a number, are skipped. Counts
            // are Int and times are Long, and both pass the Number cast.
            return all.mapNotNull { (key, value) ->
                if (!key.startsWith(prefix)) return@mapNotNull null
                val id = key.removePrefix(prefix).toLongOrNull() ?: return@mapNotNull null
                id to (value as Number).toLong()
            }
        }

        // For example, counts {5: 3, 9: 7} give [9, 5].
        private fun topTrackIds(context: Context): LongArray =
            history(context, "count_").sortedByDescending { it.second }.take(MAX_SONGS).map { it.first }.toLongArray()

        private fun recentIds(context: Context): LongArray =
            history(context, "time_").sortedByDescending { it.second }.take(MAX_SONGS).map { it.first }.toLongArray()

        @JvmStatic
        fun getTopTracksCursor(context: Context?): Cursor? = TopTracksLoader(context, QueryType.TopTracks).loadCursor()

        @JvmStatic
        fun getRecentlyPlayedCursor(context: Context?): Cursor? = TopTracksLoader(context, QueryType.RecentSongs).loadCursor()
    }
}
