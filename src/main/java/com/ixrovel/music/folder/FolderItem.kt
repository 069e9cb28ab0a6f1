/*
 * Holds one audio folder for display: its name, directory path, file count, and the ID and path of
 * one sample file.
 */
package com.ixrovel.music.folder

import java.io.File

class FolderItem {
    @JvmField
    var fileName = ""
    @JvmField
    var totalCount = 0
    @JvmField
    var path:String? =""
    private var isDirectory = false
    /**
     * This is a val set to an empty array, so it stays empty; toString prints it.
     */
    val files = emptyArray<File>()
    @JvmField
    var mediaId = ""

    @JvmField
    var dataPath:String?=null

    /** The folder's own artwork file, when it has one. */
    @JvmField
    var artFile: File? = null

    override fun toString(): String {
        return "FolderItem{" +
                "fileName='" + fileName + '\'' +
                ", totalcount=" + totalCount +
                ", isDirectory=" + isDirectory +
                ", files=" + files.contentToString() +
                '}'
    }
}
