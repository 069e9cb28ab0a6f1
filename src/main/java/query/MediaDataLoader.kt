/*
 * Runs one MediaStore audio query on a background thread and hands the resulting Cursor to the
 * loader framework. The constructor fixes the query kind, projection, selection and filter, and
 * optionally an item id, a sort order and a minimum duration. loadInBackground picks one query
 * method from the query kind, and each query method adds a non-empty filter to its URI as a
 * "filter" parameter. The last delivered cursor is kept in a field, delivered again on restart,
 * and closed when it is replaced or on reset. One ForceLoadContentObserver is registered on
 * several MediaStore URIs at start and removed on abandon or reset, so a provider change marks the
 * content as changed and leads to a new load.
 */
package query

import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.database.sqlite.SQLiteException
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import androidx.loader.content.AsyncTaskLoader
import androidx.loader.content.Loader
import com.ixrovel.themelibrary.doNothing
import com.ixrovel.themelibrary.logThrowable
import com.ixrovel.utils.ConstantStrings

class MediaDataLoader : AsyncTaskLoader<Cursor>
{
    /**
     * Last cursor delivered to the client; this loader owns it and closes it when a different
     * result replaces it or on reset.
     */
    private var cursor: Cursor? = null
    /**
     * A single instance is registered on all five URIs; its change notifications make the loader
     * reload while started.
     */
    private val contentObserver: Loader<Cursor>.ForceLoadContentObserver = ForceLoadContentObserver()
    /**
     * Guards registerObservers so that repeated onStartLoading calls register only once.
     */
    private var observerRegistered = false
    /**
     * Read only by queryAllTracks; the two longer constructors overwrite it, even with null.
     */
    private var sortOrder: String? = QuerySelection.titleSortOrder
    /**
     * Spliced as raw text into the duration clause of queryAllTracks, so it must be a numeric
     * literal; the default "0" keeps tracks whose duration is above zero.
     */
    private var musicDuration: String? = "0"
    private val projection: Array<String>?
    private val selection: String?
    private val queryType: QueryType?
    private val filter: String?
    private var dataId: Long = 0

    /**
     * Leaves dataId at 0, sortOrder at titleSortOrder and musicDuration at "0".
     */
    constructor(context: Context, projection: Array<String>?, selection: String?, queryType: QueryType?, filter: String?) : super(context)
    {
        this.projection = projection
        this.selection = selection
        this.queryType = queryType
        this.filter = filter
    }

    /**
     * Keeps musicDuration at "0".
     */
    constructor(context: Context, projection: Array<String>?, selection: String?, queryType: QueryType?, filter: String?, dataId: Long, sortOrder:String?) : super(context)
    {
        this.projection = projection
        this.selection = selection
        this.queryType = queryType
        this.filter = filter
        this.dataId = dataId
        this.sortOrder = sortOrder
    }

    constructor(context: Context, projection: Array<String>?, selection: String?, queryType: QueryType?, filter: String?, dataId: Long, sortOrder:String?,musicDuration:String?) : super(context)
    {
        this.projection = projection
        this.selection = selection
        this.queryType = queryType
        this.filter = filter
        this.dataId = dataId
        this.sortOrder = sortOrder
        this.musicDuration = musicDuration
    }


    // Copies the genres into a new cursor, adding the number of songs of each genre
    private fun buildGenreCursor(cursor: Cursor?): Cursor?
    {
        // Takes ownership of the input cursor and closes it on every non-null path; a null input
        // yields null, so a genre query that failed stays null.
        if (cursor == null)
        {
            return null
        }

        // The third column, "numsongs", is added here and holds the member count computed for each
        // genre below.
        val out = MatrixCursor(arrayOf(MediaStore.Audio.Genres._ID,
        MediaStore.Audio.Genres.NAME,
        "numsongs"))

        try {
            // A missing column throws, and the outer catch then returns the output while it is
            // still empty.
            val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Genres._ID)
            val nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Genres.NAME)

            // Checking cancellation on each row lets a cancelled load stop early and return only
            // the rows built so far.
            while (cursor.moveToNext() && !isLoadInBackgroundCanceled)
            {
                val id = cursor.getLong(idColumn)
                val name = cursor.getString(nameColumn)

                var count = 0

                try {
                    // One extra provider query per genre counts its members; with 20 genres this
                    // loop issues 20 queries.
                    val contentUri = MediaStore.Audio.Genres.Members.getContentUri("external", id)
                    context.contentResolver.query(contentUri, arrayOf(MediaStore.Audio.Media._ID), null, null, null)?.use { it ->
                        count = it.count
                    }
                } catch (e: Exception) { e.printStackTrace() }

                // A genre whose count query failed still gets a row, with a count of 0.
                out.addRow(arrayOf<Any?>(id, name, count))

            }
        }
        catch (e: Exception)
        {
            e.printStackTrace()
            cursor.close()
            return out
        }
        finally
        {
            cursor.close()
        }

        return out
    }

    /**
     * Lists the tracks of album dataId that have a non-empty title; it ignores the projection and
     * selection passed to the constructor and uses ConstantStrings.songProjection instead.
     */
    private fun queryAlbumTracks(): Cursor?
    {
        // For dataId 7 this builds "title != '' AND album_id=7".
        var selection = StringBuilder()
                .append(MediaStore.Audio.AudioColumns.TITLE + " != ''")
                .append(" AND " + MediaStore.Audio.AudioColumns.ALBUM_ID + "=" + dataId)

        // Orders by track number and breaks ties by title key.
        val sortOrder = StringBuilder()
                .append(MediaStore.Audio.AudioColumns.TRACK)
                .append(", ")
                .append(MediaStore.Audio.AudioColumns.TITLE_KEY)
                .toString()

        var uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        if (!TextUtils.isEmpty(filter)) {
            uri = uri.buildUpon()
                .appendQueryParameter("filter", Uri.encode(filter))
                .build()
        }
        // Any exception is logged and turned into a null result.
        return try {
            context.contentResolver.query(
                uri,
                ConstantStrings.songProjection,
                selection.toString(),
                null,
                sortOrder
            )
        } catch (e: Exception) {

            Log.e("Error ", e.toString())
            null
        }
    }

    /**
     * Lists artists with the caller's projection and selection, sorted by artist key; any
     * Throwable, including errors, is swallowed and gives null.
     */
    private fun queryArtists(): Cursor?
    {
        var uri: Uri = MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI
        if (!TextUtils.isEmpty(filter))
        {
            uri = uri.buildUpon()
                .appendQueryParameter("filter", Uri.encode(filter))
                .build()
        }
        try {
            return context.contentResolver.query(uri, projection, selection, null, MediaStore.Audio.Artists.ARTIST_KEY)
        } catch (e: Throwable) {
        }
        return null
    }

    /**
     * Queries genres in up to three attempts, each tried only after the previous one threw, and
     * passes whichever cursor results to buildGenreCursor.
     */
    private fun queryGenres(): Cursor? {
        var rawCursor : Cursor? = null
            // The first attempt uses the caller's selection.
            try {
                var uri = MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI
                if (!TextUtils.isEmpty(filter))
                {
                    uri = uri.buildUpon()
                        .appendQueryParameter("filter", Uri.encode(filter))
                        .build()
                }
                rawCursor = context.contentResolver.query(uri, projection, selection, null, QuerySelection.nameSortOrder)
            }
            catch (e: Exception) {
                // The second attempt replaces the caller's selection with "_id !=0".
                try {
                    var uri = MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI
                    if (!TextUtils.isEmpty(filter))
                    {
                        uri = uri.buildUpon()
                            .appendQueryParameter("filter", Uri.encode(filter))
                            .build()
                    }
                    rawCursor = context.contentResolver.query(uri, projection, nonZeroIdSelection, null, QuerySelection.nameSortOrder)
                }
                catch (e: Exception)
                {
                    (("getAllGenreList" + e.message).doNothing())
                    // The last attempt drops the selection entirely; if it also fails, rawCursor
                    // stays null and the method returns null.
                    rawCursor = queryGenresWithoutFilter()
                }

            }
        return buildGenreCursor(rawCursor)
    }

    /**
     * Still applies the filter parameter and omits only the selection; an exception gives null.
     */
    private fun queryGenresWithoutFilter() : Cursor? {
        try {
            var uri = MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI
            if (!TextUtils.isEmpty(filter))
            {
                uri = uri.buildUpon()
                    .appendQueryParameter("filter", Uri.encode(filter))
                    .build()
            }
            return context.contentResolver.query(
                uri
                ,projection
                ,null
                ,null
                ,QuerySelection.nameSortOrder)
        } catch (e : Exception)
        {
            (("getAllGenreListWithNoFilter " + e.message).doNothing())
        }
        return null
    }

    /**
     * Exceptions are not caught here and propagate out of loadInBackground.
     */
    private fun queryPlaylists(): Cursor?
    {
        var uri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI
        if (!TextUtils.isEmpty(filter))
        {
            uri = uri.buildUpon()
                .appendQueryParameter("filter", Uri.encode(filter))
                .build()
        }
        return context.contentResolver.query(uri, projection, selection, null, MediaStore.Audio.Playlists.NAME)
    }

    private fun queryAllTracks(): Cursor?
    {
        try
        {
            var uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            if (!TextUtils.isEmpty(filter))
            {
                uri = uri.buildUpon()
                    .appendQueryParameter("filter", Uri.encode(filter))
                    .build()
            }

            // With selection "title != ''" and musicDuration "0", this yields "title != '' AND
            // duration > 0".
            val modifiedSelection = "$selection AND ${MediaStore.Audio.AudioColumns.DURATION} > $musicDuration"

            // This is the only query that uses the sortOrder field.
            return context.contentResolver.query(uri, projection, modifiedSelection, null, sortOrder)
        }
        catch (e: SQLiteException)
        {
            ("ERROR getAllTrack" + e.message).doNothing()
        }
        catch (e: Exception)
        {
            e.logThrowable()
        }

        return null
    }

    /**
     * Lists tracks with a non-empty title, limited to artist dataId when it is positive, sorted by
     * title; the caller's selection is not used, and exceptions propagate.
     */
    private fun queryArtistTracks(): Cursor?
    {
        val selection: StringBuilder = StringBuilder()
        selection.append(MediaStore.Audio.AudioColumns.TITLE + " != ''")

        // A dataId of 0 or below lists every titled track; a dataId of 42 adds " AND
        // artist_id=42".
        if (dataId > 0)
        {
            selection.append(" AND " + MediaStore.Audio.AudioColumns.ARTIST_ID + "=" + dataId)
        }

        var uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        if (!TextUtils.isEmpty(filter))
        {
            uri = uri.buildUpon()
                .appendQueryParameter("filter", Uri.encode(filter))
                .build()
        }

        return context.contentResolver.query(uri, projection, selection.toString(), null, QuerySelection.titleSortOrder)
    }

    /**
     * Uses the same artist clause as queryArtistTracks, restricted to items flagged as music, with
     * a fixed projection and title-key order.
     */
    private fun queryArtistMusicTracks(): Cursor?
    {
        val selection = StringBuilder()
        selection.append(MediaStore.Audio.AudioColumns.TITLE + " != ''")

        if (dataId > 0)
        {
            selection.append(" AND " + MediaStore.Audio.AudioColumns.ARTIST_ID + "=" + dataId)
        }

        // For dataId 42 the selection becomes "title != '' AND artist_id=42 AND is_music=1".
        selection.append(" AND ${MediaStore.Audio.AudioColumns.IS_MUSIC}=1")

        var uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        if (!TextUtils.isEmpty(filter))
        {
            uri = uri.buildUpon()
                .appendQueryParameter("filter", Uri.encode(filter))
                .build()
        }

        return context.contentResolver.query(uri, ConstantStrings.songProjection, selection.toString(), null, MediaStore.Audio.Media.TITLE_KEY)
    }

    /**
     * Queries the members of genre dataId with the caller's projection and selection; any
     * exception gives null.
     */
    private fun queryGenreMembers(): Cursor?
    {
        try
        {
            val contentUri = MediaStore.Audio.Genres.Members.getContentUri("external", dataId)
            var uri = contentUri
            if (!TextUtils.isEmpty(filter))
            {
                uri = uri.buildUpon()
                    .appendQueryParameter("filter", Uri.encode(filter))
                    .build()
            }

            return context.contentResolver.query(uri, projection, selection, null, QuerySelection.titleSortOrder)
        }
        catch (e: Exception)
        {
            return null
        }
    }

    /**
     * Queries the members of playlist dataId in play order with the fixed
     * playlistMemberProjection; exceptions propagate.
     */
    private fun queryPlaylistMembers(): Cursor?
    {
        val contentUri = MediaStore.Audio.Playlists.Members.getContentUri("external", dataId)
        var uri = contentUri
        if (!TextUtils.isEmpty(filter))
        {
            uri = uri.buildUpon()
                .appendQueryParameter("filter", Uri.encode(filter))
                .build()
        }
        return context.contentResolver.query(uri, QueryProjection.playlistMemberProjection, selection, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER)
    }
    private fun registerObservers() {

        // The flag makes this idempotent, because onStartLoading calls it on every start. Image
        // and video URIs are watched without descendants, and the three audio URIs with them.
        if (!observerRegistered)
        {
            context.contentResolver.apply {

                // Changes under the image, video and audio URIs mark this loader's content as
                // changed and trigger a reload.
                registerContentObserver(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    false , contentObserver
                )

                registerContentObserver(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    true , contentObserver
                )

                registerContentObserver(
                    MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI,
                    true , contentObserver
                )

                registerContentObserver(
                    MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                    true , contentObserver
                )

                registerContentObserver(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    false , contentObserver
                )

                observerRegistered = true
            }
        }
    }

    /**
     * Acts only after a registration, so repeated abandon and reset calls do nothing more.
     */
    private fun unregisterObservers()
    {
        if (observerRegistered) {
            observerRegistered = false
            // One call removes the observer from all URIs.
            context.contentResolver.unregisterContentObserver(contentObserver)
        }
    }

    /**
     * Abandoning keeps the cached cursor but stops observing changes.
     */
    override fun onAbandon() {
        super.onAbandon()
        unregisterObservers()
    }

    /**
     * Cancels any running load, closes the cached cursor and stops observing; the next start then
     * loads afresh, because cursor is null.
     */
    override fun onReset() {
        super.onReset()
        onStopLoading()
        cursor?.close()
        cursor = null
        unregisterObservers()
    }

    /**
     * Gives a started client the cached cursor at once, then reloads when the content changed
     * while stopped or when nothing is cached.
     */
    override fun onStartLoading() {

        if (cursor != null)
        {
            deliverResult(cursor)
        }

        if (takeContentChanged() || cursor == null)
        {
            forceLoad()
        }

        registerObservers()
    }

    /**
     * Stopping only cancels the running load; the cached cursor and the observers are kept.
     */
    override fun onStopLoading()
    {
        cancelLoad()
    }

    /**
     * Swaps in the new cursor and closes the old one only after super.deliverResult. For example,
     * with A cached and B arriving while started, cursor becomes B, B is delivered, and then A is
     * closed; delivering A again closes nothing.
     */
    override fun deliverResult(data: Cursor?) {
        if (!isReset && isStarted)
        {
            val old = cursor
            cursor = data
            super.deliverResult(data)
            if (old != null && old !== data) old.close()
        }
        else if (data !== cursor)
        {
            // A result that arrives while stopped or reset is discarded and closed, unless it is
            // the cached cursor itself.
            data?.close()
        }
    }

    override fun onCanceled(data: Cursor?) {
        // A cancelled load's result is never delivered, so it is closed here.
        data?.close()
    }

    /**
     * A null queryType returns null before any query runs; constants without a branch, such as
     * ALBUMS, NONE or IMAGE, also yield null.
     */
    override fun loadInBackground(): Cursor?
    {

        return when (queryType ?: return null)
        {
            QueryType.ALl_TRACK -> queryAllTracks()
            QueryType.ARTISTS -> queryArtists()
            QueryType.ARTISTS_DATA -> queryArtistTracks()

            QueryType.GENERE -> queryGenres()
            QueryType.GENERE_DATA -> queryGenreMembers()
            QueryType.PLAYLIST_DATA -> queryPlaylistMembers()
            QueryType.ALBUMS_DATA -> queryAlbumTracks()

            QueryType.COMMON_ARTISTS_DATA -> queryArtistMusicTracks()
            QueryType.PLAYLIST -> queryPlaylists()
            else -> null
        }
    }

    companion object
    {
        // Selection for the second attempt in queryGenres; it has the same text as
        // QuerySelection.nonZeroIdSelection.
        private var nonZeroIdSelection = MediaStore.Audio.Genres._ID + " !=0"
    }
}
