/*
 * Deletes each file named in a list of file URIs, one at a time, then reports on the main thread
 * whether every deletion succeeded.
 */
package com.example.asd_cleaner.cleaner

import android.net.Uri
import android.util.Log
import java.io.File
import java.net.URI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// for api below 11
suspend fun deleteFileBelow11(fileUrsList: ArrayList<Uri>?, onComplete: (Boolean) -> Unit)
{
    // Starts true, so a null or empty list reports success.
    var result = true
    fileUrsList?.forEach { uri ->
        var deleteSuccess = false
        // A malformed URI, or one that File cannot map to a path, throws here and counts as a
        // failure.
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
    withContext(Dispatchers.Main) {
        onComplete(result)
    }
}
