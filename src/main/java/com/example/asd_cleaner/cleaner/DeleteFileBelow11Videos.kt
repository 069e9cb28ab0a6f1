/*
 * Deletes the file for each media item by parsing the item's text form as a file URI, then reports
 * on the main thread whether all deletions succeeded.
 */
package com.example.asd_cleaner.cleaner

import android.util.Log
import com.example.asd_cleaner.cleaner.data.MediaItem
import java.io.File
import java.net.URI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// for api below 11
suspend fun deleteFileBelow11Videos(fileUrsList: ArrayList<MediaItem.Image>?, onComplete: (Boolean) -> Unit)
{
    var result = true
    // One failure turns the batch result false, but the loop still tries every remaining item.
    fileUrsList?.forEach { uri ->
        var deleteSuccess = false
        try {
            val fileUri = URI(uri.toString())
            val fileToDelete = File(fileUri)
            deleteSuccess = fileToDelete.delete()
        } catch (e: Exception) {
            Log.d("wpdata", "deleteFiles: exp10 ${e.message}")
            e.printStackTrace()
        }

        if (!deleteSuccess) {
            result = false
        }
    }
    // The callback always runs on the main dispatcher, whatever thread did the deleting.
    withContext(Dispatchers.Main) {
        Log.d("wpdata", "deleteFiles finished:10 ${result}")

        onComplete(result)

    }

}
