/*
 * Queues every video file in a folder for trash, then either asks for write access on Android 11
 * or higher or trashes the files directly.
 */
package com.ixrovel.music.fragments

import androidx.appcompat.app.AppCompatActivity
import com.velvodor.fenster.model.VideoFolderinfo
import com.ixrovel.photosgallery.utils.Utils
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.VideoFileFilter
import java.io.File

fun moveFolderVideosToTrash(
    selectedFolderToTrash: VideoFolderinfo,
    fragment: VideoFolderFragmentSearch
) {
    val folder = File(selectedFolderToTrash.folderPath)
    // listFiles returns null when the path is not a readable directory; nothing is moved then.
    val files = folder.listFiles(VideoFileFilter()) ?: return
    // Paths are appended to the fragment's shared list, which the access request or
    // trashSelectedFilesStatic then works from.
    for (file in files) {
        fragment.getTrashedVideoPathsStatic.add(file.absolutePath)
    }
    if (ThemeUtils.isAndroid11OrHigher()) {
        Utils.requestWriteAccessForFiles(
            fragment.getInteractionListenerStatic() as AppCompatActivity,
            fragment.getTrashedVideoPathsStatic
        )
    } else {
        fragment.trashSelectedFilesStatic()
    }
}
