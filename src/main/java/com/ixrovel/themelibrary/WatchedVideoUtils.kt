package com.ixrovel.themelibrary

import android.content.Context
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

object WatchedVideoUtils {

    /** Java callers reach the object as `instance` or `Companion` too. */
    @JvmField val instance = this
    @JvmField val Companion = this

    /**
     * Cached after the first load; null means not yet loaded, or the file held no map.
     */
    private var watchedVideos: HashMap<Any, Any>? = null

    // Save the watchedVideos HashMap to a file
    fun saveWatchedVideos(context: Context?) {

        // A null context skips saving, and any write failure is swallowed.
        if (context == null) return

        try {
            // Save to a file using object serialization
            context.let { File(it.filesDir, "watched_videos.dat").outputStream() }.use { fileOutputStream ->
                ObjectOutputStream(fileOutputStream).use { objectOutputStream ->
                    // Writes null if the map was never loaded, and the next load then ends up as an
                    // empty map.
                    objectOutputStream.writeObject(watchedVideos)
                }
            }
        } catch (_ : Throwable) {

        }

    }

    private fun loadWatchedVideos(context: Context): HashMap<Any, Any>? {

        // Load the HashMap when needed
        var watchedVideos: HashMap<Any, Any>? = null
        try {
            // Load from the file using object deserialization
            val file = File(context.filesDir, "watched_videos.dat")
            if (file.exists()) {
                val loadedWatchedVideos = FileInputStream(file).use { fileInputStream ->
                    ObjectInputStream(fileInputStream).use { it.readObject() }
                }
                // Anything other than a HashMap, including null, leaves the result null; the types
                // of keys and values are not checked.
                if (loadedWatchedVideos is HashMap<*, *>) {
                    @Suppress("UNCHECKED_CAST")
                    watchedVideos = loadedWatchedVideos as HashMap<Any, Any>
                }
            }
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return watchedVideos
    }

   fun getWatchedVideos(context: Context): HashMap<Any, Any> {
        if (watchedVideos == null) {
            watchedVideos = loadWatchedVideos(context)
        }
        // The returned map is the cached instance, so changes made by callers are what
        // saveWatchedVideos writes.
        if (watchedVideos == null) {
            watchedVideos = hashMapOf()
        }

        return watchedVideos ?: hashMapOf()
    }

    /**
     * The same watched map typed as path-hash → watched flag (keys are the path's
     * String.hashCode widened to Long). Entries of other types are never written here.
     */
    @Suppress("UNCHECKED_CAST")
    fun getWatchedVideosMap(context: Context): HashMap<Long, Boolean> =
        getWatchedVideos(context) as HashMap<Long, Boolean>

    /** Watched flags of folders, keyed the same way by the folder path's hash. */
    fun getWatchedFolderMap(context: Context): HashMap<Any, Any> = getWatchedVideos(context)
}
