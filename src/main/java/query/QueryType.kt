/*
 * Lists query kinds; MediaDataLoader.loadInBackground runs a query for nine of them and returns
 * null for the rest.
 */
package query

enum class QueryType
{
    ALl_TRACK,
    PLAYLIST,PLAYLIST_DATA,
    ALBUMS,ALBUMS_DATA,
    ARTISTS, ARTISTS_DATA,
    RECENTLY_PLATED,
    GENERE, GENERE_DATA,
    FOLDERS, VIDEO_FOLDERS,
    IMAGE, IMAGE_ALBUMS,


    PODCASTS,
    MP3CONVERTER, NONE,
    COMMON_ARTISTS_DATA,
    TOP_TRACK, RECENT_ADD, LAST_ADDED
}
