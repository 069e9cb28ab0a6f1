/*
 * Loads external-storage images for a screen and publishes them through LiveData. loadPhotos
 * passes CleanMasterRepo.query the activity, the image content URI, a projection and several
 * column names. It gets back a size, a count and a list in a callback, and stores them in
 * read-only properties.
 */
package com.ixrovel.photosgallery.photo

import android.net.Uri
import android.provider.MediaStore
import android.util.Log

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class CleanMasterViewModel : ViewModel() {

    private val projection = arrayOf(
        MediaStore.MediaColumns._ID,
        MediaStore.Images.Media.DATE_TAKEN,
        MediaStore.Files.FileColumns.DATE_MODIFIED,
        MediaStore.Files.FileColumns.MIME_TYPE,
        MediaStore.MediaColumns.DATA,
        MediaStore.MediaColumns.SIZE,
        MediaStore.MediaColumns.ORIENTATION,
    )

    var photos: MutableLiveData<List<Any?>> = MutableLiveData()
        private set

    var largePhotoSize: Long = 0L
        private set

    var photoCount: Int = 0
        private set

    fun loadPhotos(activity: FragmentActivity?) {
        // Without an activity nothing is queried and photos keeps its last value.
        if (activity == null) return
        val uri: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        CleanMasterRepo.query(
            activity,
            uri,
            projection,
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns._ID,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Files.FileColumns.DATE_MODIFIED,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.MediaColumns.ORIENTATION
        ) { size, count, data ->
            Log.d("fetch_tag", "lrgPhotoSize $size count $count data: $data")
            // Both totals are stored before photos is set, so a photos observer reads current
            // values.
            largePhotoSize = size.toLong()
            photoCount = count.toInt()
            // This assigns through setValue, which LiveData requires to run on the main thread.
            photos.value = data
        }
    }
}
