/*
 * Glide target that passes each loaded bitmap to the fragment's third suggested icon. Cleared and
 * failed loads do nothing, so the icon keeps what it last showed.
 */
package ralsalix.loremar.lmvideodownloader.newhomepage

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class AdBitmapTarget3(
    private val fragment: NewHomePageFragment,
) : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        fragment.applySuggestedIcon3(resource)
    }

    /**
     * The target keeps no bitmap, so nothing needs releasing when Glide clears it.
     */
    override fun onLoadCleared(placeholder: Drawable?) {}
    override fun onLoadFailed(errorDrawable: Drawable?) {}
}
