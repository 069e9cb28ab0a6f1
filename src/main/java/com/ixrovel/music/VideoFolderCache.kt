/*
 * Saves a list of VideoFolderinfo objects to one file in the app's files directory with Java
 * serialization, and reads it back. save writes the whole cache object, so folders last across
 * runs only if setFolders is followed by save. Reads never throw: a missing or unreadable file
 * gives an empty cache, and any other failure while loading gives null.
 */
package com.ixrovel.music

import android.content.Context
import com.velvodor.fenster.model.VideoFolderinfo
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

class VideoFolderCache : Serializable {
    /**
     * Null until setFolders is called or a saved instance is read back. Its elements must be
     * serializable for save to succeed.
     */
    private var folders: List<VideoFolderinfo>? = null

    fun getFolders(): List<VideoFolderinfo>? {
        return folders
    }

    fun save(context: Context?) {
        try {
            val file = File(context?.filesDir, "video_folders_cache.dat")
            FileOutputStream(file).use { fileOut ->
                ObjectOutputStream(fileOut).use { out ->
                    // Writes this whole object, including the current folders list, over any earlier
                    // contents of the file.
                    out.writeObject(this)
                }
            }
        } catch (e: IOException) {
            // A failed write is only printed, so the caller never learns that the cache was not
            // saved.
            e.printStackTrace()
        }
    }

    fun setFolders(folders: List<VideoFolderinfo>?) {
        this.folders = folders
    }

    companion object {
        @JvmStatic
        fun load(context: Context?): VideoFolderCache? {
            // Errors that loadCache does not catch itself, such as a ClassCastException when the
            // stored object is another type, end up here and give null.
            return try {
                loadCache(context)
            } catch (e: Throwable) {
                null
            }
        }

        // Falls back to an empty cache when no readable cache file exists
        private fun loadCache(context: Context?): VideoFolderCache? {
            val file = File(context?.filesDir, "video_folders_cache.dat")
            var cache: VideoFolderCache? = null
            if (file.exists()) {
                try {
                    FileInputStream(file).use { fileIn ->
                        ObjectInputStream(fileIn).use { `in` ->
                            cache = `in`.readObject() as VideoFolderCache
                        }
                    }
                } catch (e: ClassNotFoundException) {
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            return cache ?: VideoFolderCache()
        }
    }
}
