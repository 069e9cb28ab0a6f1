/*
 * Callback that receives fetched media entries; the list may be null.
 */
package com.ixrovel.music.statussaver

import com.ixrovel.photosgallery.mediadatastore.MediaStoreData

import java.util.ArrayList

interface DataFetchListener {
    fun onDataFetched(list: ArrayList<MediaStoreData>?)
}
