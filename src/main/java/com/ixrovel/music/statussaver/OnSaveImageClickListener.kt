/*
 * Callback for an image save request, passing a position and a separate position in the adapter.
 */
package com.ixrovel.music.statussaver

import com.ixrovel.photosgallery.mediadatastore.MediaStoreData

interface OnSaveImageClickListener {
    fun onSaveImageClick(imageFileInfo: MediaStoreData, position: Int,positionInAdapter: Int)
}
