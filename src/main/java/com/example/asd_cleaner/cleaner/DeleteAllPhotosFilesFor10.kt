/*
 * Deletes each selected image through a DocumentFile built from its URI, folds every outcome into
 * one boolean, then reports that boolean to onComplete on the main dispatcher.
 */
package com.example.asd_cleaner.cleaner

import android.content.Context
import android.util.Log
import androidx.documentfile.provider.DocumentFile
import com.example.asd_cleaner.cleaner.data.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

internal class DeleteAllPhotosFilesFor10(
    private val images: ArrayList<MediaItem.Image>?,
    private val context: Context,
    private val onComplete: (Boolean) -> Unit
) {
    suspend fun execute() {
        // Starts true, so a null list or one with nothing selected reports success.
        val result = Ref.BooleanRef().apply { element = true }
        images?.filter { it.isSelected }?.forEach { image ->
            try {
                // A null documentFile makes the == true check below false, so it counts as a
                // failed deletion.
                val documentFile = DocumentFile.fromSingleUri(context, image.uri)
                // Stays true only while every deletion succeeds
                result.element = documentFile?.delete() == true && result.element
            } catch (e: Exception) {
                Log.d("wpdata", "deleteFiles: exp ${e.message}")
                // An exception marks the whole run failed, and later successes cannot set it back
                // to true.
                result.element = false
                e.printStackTrace()
            }
        }
        withContext(Dispatchers.Main) {
            onComplete(result.element)
        }
    }
}
