/*
 * Persists one theme choice (key, color id, wallpaper path, style id) by Java-serializing the
 * whole object into a single file in the app's files directory. save overwrites that file, and
 * load reads it back. When the file is missing or unreadable, load returns a fresh default
 * instance, so callers always get a non-null model.
 */
package com.ixrovel.customthemelib.themepreferences.changetheme

import android.content.Context
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * Serializable is required because save passes this instance straight to
 * ObjectOutputStream.writeObject.
 */
class CustomThemeModel: Serializable {

    var themeKey: String = ""
    var colorId: Int = 0
    var wallpaperPath: String = ""
    var styleId = 0
    private var blur = 0
    private var opacity = 0
    private var imagePath: String? = ""
    private var themeImagePath: String? = ""

    fun getBlur(): Int = blur
    fun setBlur(value: Int) { blur = value }
    fun getOpacity(): Int = opacity
    fun setOpacity(value: Int) { opacity = value }
    fun getImagePath(): String? = imagePath
    fun setImagePath(value: String?) { imagePath = value }
    fun getThemeImagePath(): String? = themeImagePath
    fun setThemeImagePath(value: String?) { themeImagePath = value }

    fun save(context: Context?) {
        try {
            val file = File(context?.filesDir, "themeData.dat")
            FileOutputStream(file).use { fos ->
                ObjectOutputStream(fos).use { oos ->
                    oos.writeObject(this)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * A ClassNotFoundException or IOException is printed and swallowed, leaving the
         * default-constructed model to be returned.
         */
        fun load(context: Context?): CustomThemeModel {
            var themeData = CustomThemeModel()
            val file = File(context?.filesDir, "themeData.dat")
            if (file.exists()) {
                try {
                    FileInputStream(file).use { fis ->
                        ObjectInputStream(fis).use { ois ->
                            themeData = ois.readObject() as CustomThemeModel
                        }
                    }
                } catch (e: ClassNotFoundException) {
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            return themeData
        }
    }
}
