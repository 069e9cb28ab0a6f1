/*
 * Deletes a folder's media entries and files off the main thread through the adapter's
 * deleteFolderContents, swallowing any failure. It then refreshes the fragment's data in
 * onPostExecute, whether or not the deletion worked.
 */
package com.ixrovel.music.folder

import androidx.fragment.app.FragmentActivity
import com.ixrovel.themelibrary.CoroutineThread
import java.io.File

class DeleteFolderThread(private val adapter: AudioFolderAdapter, private val activity: FragmentActivity,
                         private val path:String?
                         ) : CoroutineThread() {

    override fun doInBackground() {
        try {
            val contentResolver = activity.contentResolver
            val folderPath = File(path)
            adapter.deleteFolderContents(folderPath, contentResolver)


        } catch (_: Exception) {
        }


    }

    override fun onPostExecute() {
        adapter.fragment?.reloadFolders()
    }
}
