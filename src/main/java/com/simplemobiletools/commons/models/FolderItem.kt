/*
 * Holds one folder entry. Only ClickCount, size and sizeString can change, and the last two
 * default to zero and an empty string.
 */
package com.simplemobiletools.commons.models

import android.graphics.drawable.Drawable

data class FolderItem(val id : Int,
                      val folderName : String,
                      val folderIcon : Int, val backgroundColor: Drawable?,
                      val textColor : Int,
                      var  ClickCount : Long,var size: Long=0,
                      var sizeString: String="")
