/*
 * Holds one file-list entry: path, name, size and timestamp passed up to FileDirItem, plus list
 * state such as selection, video file info and duplicate-group placement.
 */
package com.simplemobiletools.filemanager.pro.models

import android.net.Uri
import com.velvodor.fenster.model.BaseFile
import com.simplemobiletools.commons.models.FileDirItem

/**
 * duplicateKey joins size and the text after the last dot, e.g. size 2048 with "clip.mp4" gives
 * "2048.mp4", and a name without a dot gives "2048.".
 */
data class ListItem(
    var mPath: String,
    var mName: String = "",
    val mIsDirectory: Boolean = false,
    val mChildren: Int = 0,
    val mSize: Long = 0,
    val mModified: Long = 0,
    val isSectionTitle: Boolean,
    val audioImageUri: Uri?,
    var isSelected: Boolean = false,  var fileInfo: BaseFile.FileInfo? = null,
    var positionInDuplicate : Int,
    var groupNoInDuplicate : Int
) : FileDirItem(mPath, mName, mIsDirectory, mChildren, mSize, mModified) {
    /**
     * Groups likely duplicates whose file info is unknown: same size and extension.
     */
    val duplicateKey: String
        get() = "$mSize.${mName.substringAfterLast('.', "")}"
}
