package ralsalix.loremar.lmvideodownloader.newhomepage

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Glide target for the first suggested icon; the bitmap is dropped once the binding is gone,
 * and failed loads are ignored.
 */
class AdBitmapTarget1(
    private val fragment: NewHomePageFragment,
) : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        fragment.applySuggestedIcon1(resource)
    }

    override fun onLoadCleared(placeholder: Drawable?) {}
    override fun onLoadFailed(errorDrawable: Drawable?) {}
}
