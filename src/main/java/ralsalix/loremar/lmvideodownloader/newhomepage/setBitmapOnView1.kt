/*
 * Sets the bitmap on the app_icon1 round-corner image, and does nothing when the view lacks that
 * id.
 */
package ralsalix.loremar.lmvideodownloader.newhomepage

import android.graphics.Bitmap
import android.view.View
import app.Ids
import com.ixrovel.themelibrary.ui.RoundCornerImageView

 private fun setBitmapOnView1(view: View, bitmap: Bitmap) {
view.findViewById<RoundCornerImageView>(Ids.app_icon1)?.setImageBitmap(bitmap)
}
