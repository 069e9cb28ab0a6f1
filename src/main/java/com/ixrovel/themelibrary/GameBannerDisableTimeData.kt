/*
 * Keeps one shared, serializable map of disable times and persists it to a file in the app's files
 * directory using Java object serialization. load returns the cached companion instance; if there
 * is none, it reads the file, and if that fails it creates an empty object, so later calls reuse
 * the same object. save writes the current object to the same file asynchronously.
 */
package com.ixrovel.themelibrary

import android.content.Context

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.FileOutputStream
import java.io.Serializable
import java.util.HashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Serializable is needed because save writes this whole object and load casts it back; anything
 * put into the map must be serializable too, or writeObject throws inside save's catch.
 */
class GameBannerDisableTimeData : Serializable {
    private var disableTimesMap: HashMap<Any?, Any?>? = null
    val disableTimes: HashMap<Any?, Any?>
        get() {
            if (disableTimesMap == null) {
                disableTimesMap = HashMap()
            }
            return disableTimesMap!!
        }

    fun save(context: Context?) {
        // Returns at once; the write runs later on an IO thread, and the caller cannot wait for
        // it.
        CoroutineScope(Dispatchers.IO).launch {
            try {

                if (context != null) {

                    val filePath= File(context.filesDir, "game_banner_data.dat")
                    // Opening the stream truncates the file, so each save replaces the previous
                    // snapshot.
                    FileOutputStream(filePath).use { fileOut ->
                        filePath.hashCode()
                        ObjectOutputStream(fileOut).use { out ->
                            out.writeObject(this@GameBannerDisableTimeData)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        private var instance: GameBannerDisableTimeData? = null
        fun getInstance(): GameBannerDisableTimeData? {
            return instance
        }

        /** The stored instance, read from disk on first use. */
        fun getInstance(context: Context?): GameBannerDisableTimeData = load(context)

        fun setInstance(data: GameBannerDisableTimeData?) {
            instance = data
        }

        fun load(context: Context?): GameBannerDisableTimeData {
            if (getInstance() == null) {
                if (context != null) {

                    val filePath= File(context.filesDir, "game_banner_data.dat")
                    if (filePath.exists()) {
                        try {
                            FileInputStream(filePath).use { fileIn ->
                                ObjectInputStream(fileIn).use { inObj ->
                                    setInstance(inObj.readObject() as GameBannerDisableTimeData)
                                }
                            }
                        } catch (e: ClassNotFoundException) {
                            e.printStackTrace()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                }
                // Reached when there is no context, no file, or the read failed; falls back to an
                // empty object.
                if (getInstance() == null) {
                    setInstance(GameBannerDisableTimeData())
                }
            }
            return getInstance()!!
        }
    }
}
