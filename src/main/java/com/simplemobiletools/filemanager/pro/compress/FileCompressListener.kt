/*
 * Two callbacks, each reporting as a flag whether compression or decompression succeeded.
 */
package com.simplemobiletools.filemanager.pro.compress

interface FileCompressListener {
    fun onFileCompressed(isSuccess: Boolean)

    fun onDecompressFinished(isSuccess: Boolean)
}
