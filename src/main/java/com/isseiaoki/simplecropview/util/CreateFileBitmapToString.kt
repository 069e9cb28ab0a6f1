/*
 * Saves a bitmap as a full-quality JPEG, with a millisecond-timestamp name, in a folder under the
 * public Pictures directory, working on an IO coroutine. It then hands the file's path to the
 * callback on the main thread. Callers build it with the bitmap and callback, then call load.
 * savedPath stays null until a write succeeds.
 */
package com.isseiaoki.simplecropview.util

import android.graphics.Bitmap
import android.os.Environment
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CreateFileBitmapToString(val bitmap: Bitmap?, private val onUiThread: OnCreateBitmap) {

    /**
     * Written on the IO coroutine and read afterwards by the main-thread coroutine.
     */
    var savedPath : String? = null
    fun load(){
        CoroutineScope(Dispatchers.IO).launch{
            var outStream: ByteArrayOutputStream? = ByteArrayOutputStream()
            // A null bitmap writes no file and reports nothing.
            if (bitmap == null) return@launch
            // Quality 100 is the top of JPEG's 0–100 range, and the whole encoded image is held in
            // memory before it reaches the file.
            bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, outStream)
            val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/RocksPhotoEditor")
            if (!dir.exists()) {
                dir.mkdir()
            }
            // Two saves in the same millisecond get the same name. createNewFile leaves the
            // existing file in place and the stream then overwrites it.
            val fileName = System.currentTimeMillis().toString() + ".jpg"
            val outFile = File(dir.absolutePath + File.separator + fileName)
            try {
                outFile.createNewFile()
                val fos = FileOutputStream(outFile)
                try {
                    fos.write(outStream!!.toByteArray())
                    fos.flush()
                } finally {
                    fos.close()
                }
            } catch (e: IOException) {
                // Any IOException ends the save here, so the callback is never called and
                // savedPath stays unchanged.
                e.printStackTrace()
                return@launch
            }
            // The path is set and reported only when the write above succeeded.
            savedPath = outFile.absolutePath
            CoroutineScope(Dispatchers.Main).launch{
                savedPath?.let {
                    onUiThread.onBitmapCreated(it)
                }

            }
        }
    }

}
