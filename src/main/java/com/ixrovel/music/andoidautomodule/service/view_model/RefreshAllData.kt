/*
 * Reloads every library section of a MusicViewModel with one filter.
 */
package com.ixrovel.music.andoidautomodule.service.view_model

import android.content.Context

/**
 * A null songsOrder falls back to model.sortOrder. A null count becomes 0 for artists and 2
 * elsewhere. An empty filter reaches the playlist fetch as null. Any exception silently skips the
 * remaining fetches.
 */
fun refreshAllData(songsOrder: String?, model: MusicViewModel, context: Context, filter: String, count: Int?) {
    try {
        if(songsOrder != null)
            model.fetchAllSongsData(context,songsOrder,filter)
        else model.fetchAllSongsData(context,model.sortOrder,filter)
        model.fetchAllArtistData(context,filter,count?:0)
        model.fetchAllAlbumData(context,filter,count?:2)
        model.fetchAllGenreData(context,filter,count?:2)
        model.fetchAllFolderData(context,filter,count?:2)
        if(filter=="")model.fetchAllplaylistData(context,true,null)
        else model.fetchAllplaylistData(context,true,filter)
    } catch (ignored: Exception) {
    }
}
