package com.ixrovel.music

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class SetImageAlbumTarget(val view:ImageView?): SimpleTarget<Bitmap>() {

    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        view?.setImageResource(com.ixrovel.music.videoplayer.R.drawable.album_place_holder)
    }

    /**
     * byteCount is width × height × bytes per pixel. At 4 bytes per pixel, anything up to 5×5 (100
     * bytes) gets the album placeholder, the same as a failed load.
     */
    override fun onResourceReady(resource: Bitmap,transition: Transition<in Bitmap>?) {
        // very small bitmaps are treated as missing artwork
        if (resource.byteCount > 100) {
            view?.setImageBitmap(resource)
        } else {
            view?.setImageResource(com.ixrovel.music.videoplayer.R.drawable.album_place_holder)
        }

    }


}
