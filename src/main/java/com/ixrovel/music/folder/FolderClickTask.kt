/*
 * Runs as a CoroutineThread whose only effect is refreshing the adapter's fragment data in
 * onPostExecute.
 */
package com.ixrovel.music.folder

import com.ixrovel.themelibrary.CoroutineThread

class FolderClickTask(private val adapter: AudioFolderAdapter, private val path:String?)
    : CoroutineThread() {

    override fun doInBackground() {
    }

    override fun onPostExecute() {
        adapter.fragment?.reloadFolders()
    }
}
