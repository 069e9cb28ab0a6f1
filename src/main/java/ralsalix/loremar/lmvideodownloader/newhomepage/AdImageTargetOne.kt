/*
 * Glide bitmap target that passes each successfully loaded bitmap, along with the fragment and
 * view it holds, to NewHomePageFragment.applyBitmapToViewStatic.
 */
package ralsalix.loremar.lmvideodownloader.newhomepage

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class AdImageTargetOne(
    private val fragment: NewHomePageFragment,
    private val view: View
) : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        NewHomePageFragment.applyBitmapToViewStatic(fragment, view, resource)
    }

    /**
     * Clearing and failure are both ignored, so the view keeps whatever it showed before the load.
     */
    override fun onLoadCleared(placeholder: Drawable?) {}

    override fun onLoadFailed(errorDrawable: Drawable?) {}
}
