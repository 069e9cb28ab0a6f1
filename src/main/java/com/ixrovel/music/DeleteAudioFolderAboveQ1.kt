/*
 * Collects the MediaStore URIs of the files directly inside a folder in the background, then asks
 * the system to delete them through a user confirmation request. Subfolders and their contents are
 * not included, and files for which MusicUtils.getAudioUri returns null are left out. uris is
 * filled by doInBackground and consumed by onPostExecute.
 */
package com.ixrovel.music

import android.content.IntentSender
import android.net.Uri
import android.provider.MediaStore
import androidx.fragment.app.FragmentActivity
import com.ixrovel.themelibrary.CoroutineThread
import java.io.File

class DeleteAudioFolderAboveQ1(val activity: FragmentActivity?,val path: String): CoroutineThread() {
    private var uris  = mutableListOf<Uri>()

    override fun doInBackground() {
        try {
            val files = ArrayList<String>()
            File(path).apply {
                if (isDirectory) {
                    // listFiles returns null when the folder cannot be read, which leaves the file
                    // list empty.
                    listFiles()?.forEach { file ->
                        if (!file.isDirectory) {
                            files.add(file.path)
                        }
                    }
                }
            }

            for (filePath in files) {

                val file = File(filePath)
                // With a null activity no URIs are collected.
                activity?.let { currentActivity ->
                    MusicUtils.getAudioUri(currentActivity,file)?.let {
                        uris.add(it)
                    }
                }


            }
        }
        catch (e:Exception)
        {

        }



    }

    override fun onPostExecute()
    {
        try {
            // createDeleteRequest needs API 30 and makes the system ask the user to confirm. REQUEST_DELETE
            // is the request code the activity's result handler must match. A null activity throws
            // here and is swallowed.
            val intentSender: IntentSender =
                MediaStore.createDeleteRequest(activity!!.contentResolver,
                    uris).intentSender
            activity.startIntentSenderForResult(intentSender, MusicUtils.REQUEST_DELETE,null,0,0,0, null)
        }
        catch (e:Exception)
        {

        }

    }
}
