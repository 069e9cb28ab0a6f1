/*
 * Keeps bookmark lists keyed by the hash code of a path string, and stores the whole object in one
 * file in the app's files directory using Java serialization. putItems and getItems create the map
 * lazily, so a new or loaded instance can be used straight away. save writes on a background IO
 * coroutine and returns before the write finishes, while load reads on the calling thread. load
 * falls back to an empty instance, so callers always get a usable object.
 */
package com.velvodor.fenster.bookmark

import android.content.Context
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BookMarkData : Serializable {
    /**
     * Stays null until the first put or get; keys are String.hashCode() of the path, not the path
     * itself.
     */
    var itemsByPath: HashMap<Int, ArrayList<BookMarkDataItem>>? = null

    // Stores items for the given path
    fun putItems(path: String, bookMarkDataItem: ArrayList<BookMarkDataItem>) {
        if (itemsByPath == null) {
            itemsByPath = HashMap()
        }
        // Replaces any list stored earlier under the same key.
        itemsByPath?.put(path.hashCode(), bookMarkDataItem)
    }

    fun getItems(path: String): ArrayList<BookMarkDataItem>? {
        if (itemsByPath == null) {
            itemsByPath = HashMap()
        }
        // The map was just created if it was missing, so null is returned only when no list is
        // stored for this path.
        val paths = itemsByPath ?: return null
        return paths[path.hashCode()]
    }

    // Save BookMarkData to disk
    fun save(context: Context?) {
        // Fire-and-forget: a null context makes the coroutine do nothing. The object is serialized
        // as it is when the coroutine runs, not when save is called.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                context?.let {
                    val file = File(context.filesDir, "bookmark_data.dat")
                    FileOutputStream(file).use { fileOutputStream ->
                        ObjectOutputStream(fileOutputStream).use { objectOutputStream ->
                            objectOutputStream.writeObject(this@BookMarkData)
                        }
                    }
                }
            } catch (e: Exception) {
                // Failures are only printed, and the caller is never told.
                e.printStackTrace()
            }
        }
    }

    companion object {
        /**
         * Returns an empty instance when the context is null, the file is absent, or reading fails
         * with an I/O or missing-class error; a ClassCastException from the cast below is not
         * caught.
         */
        fun load(context: Context?): BookMarkData {
            var loadedData: BookMarkData? = null
            if (context != null) {
                val file = File(context.filesDir, "bookmark_data.dat")
                if (file.exists()) {
                    try {
                        FileInputStream(file).use { fileOutputStream ->
                            ObjectInputStream(fileOutputStream).use { objectOutputStream ->
                                loadedData = objectOutputStream.readObject() as BookMarkData
                            }
                        }
                    } catch (e: ClassNotFoundException) {
                        e.printStackTrace()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
            return loadedData ?: BookMarkData()
        }
    }
}
