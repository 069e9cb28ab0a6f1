/*
 * Keeps network stream links with their last-used times and persists the whole object with Java
 * serialization to one file in the app's files directory. load returns the stored instance or an
 * empty one. addLink changes only memory and needs a later save, while clearHistory and delete
 * save by themselves, delete doing it on the IO dispatcher. The mutating methods and save all lock
 * the instance, so a write never sees the list halfway through one of their changes.
 */
package com.ixrovel.music

import android.content.Context
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NetworkStreamVideoHistory : Serializable {
    /**
     * Written out together with this object, so every element must be Serializable; otherwise save
     * fails with an IOException and only logs it.
     */
    private val entries: MutableList<NetworkStreamHistoryDataClass?>

    init {
        entries = ArrayList()
    }

    @Synchronized
    fun clearHistory(context: Context) {
        entries.clear()
        save(context)
    }

    @Synchronized
    fun delete(item: NetworkStreamHistoryDataClass, context: Context, deleteListener: () -> Unit) {
        // Removes on the calling thread and saves on the IO dispatcher. The listener fires on Main
        // only after the save has returned.
        entries.remove(item)
        CoroutineScope(Dispatchers.IO).launch {
            save(context)
            withContext(Dispatchers.Main) {
                deleteListener()
            }
        }
    }

    val listEntries: List<NetworkStreamHistoryDataClass?>
        get() = entries

    // Refreshes the time of a known link, otherwise adds the link at the top
    @Synchronized
    fun addLink(link: String) {
        // The loop neither stops at a match nor moves entries, so every entry with this url gets
        // the new time but keeps its place. With [a, b], addLink(b) leaves [a, b] with b
        // refreshed, while addLink(c) gives [c, a, b].
        var success = false
        for (item in entries) {
            if (item?.url.equals(link)) {
                success = true
                item?.time = System.currentTimeMillis()
            }
        }
        if (!success) {
            entries.add(0, NetworkStreamHistoryDataClass(link, System.currentTimeMillis()))
        }
    }

    @Synchronized
    fun save(context: Context) {
        try {
            // load reads this same file name, so changing one without the other loses the stored
            // history.
            val file = File(context.filesDir, "network_stream_video_history.dat")
            FileOutputStream(file).use { fileOutputStream ->
                ObjectOutputStream(fileOutputStream).use { objectOutputStream ->
                    objectOutputStream.writeObject(this)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    companion object {
        // The id the class had before its methods were synchronized, so saved files still load.
        private const val serialVersionUID = 8549499113145243515L

        @JvmStatic
        fun load(context: Context?): NetworkStreamVideoHistory {
            var history = NetworkStreamVideoHistory()
            if (context != null) {
                val file = File(context.filesDir, "network_stream_video_history.dat")
                if (file.exists()) {
                    // A stored class that no longer matches surfaces as an IOException, so both
                    // catches leave the empty default in place instead of failing the caller.
                    try {
                        FileInputStream(file).use { fileInputStream ->
                            ObjectInputStream(fileInputStream).use { objectInputStream ->
                                history = objectInputStream.readObject() as NetworkStreamVideoHistory
                            }
                        }
                    } catch (e: ClassNotFoundException) {
                        e.printStackTrace()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
            return history
        }
    }
}
