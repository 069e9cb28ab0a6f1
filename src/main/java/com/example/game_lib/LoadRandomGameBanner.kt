/*
 * Loads a dialog entry's banner image with Glide and, once the drawable is ready, shows the game
 * dialog with it; a failed load is only logged.
 */
package com.example.game_lib

import android.graphics.drawable.Drawable
import android.util.Log
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

private fun loadRandomGameBanner(dialogData: GameDialogData?, activity: GameActivity) {
    // A null entry returns before any request is made.
    val url = dialogData ?: return

    Glide.with(activity)
        .load(url.bannerIcon)
        .listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                Log.d("glide_tag", "onLoadFailed: $e")
                // Returning false leaves Glide's own failure handling in place.
                return false
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                activity.showGameDialog(resource, url)
                // Returning false lets Glide still deliver the resource to its target after the
                // dialog is shown.
                return false
            }
        }).submit()

    // This log runs as soon as the request is submitted, before the image arrives.
    Log.d("glide_tag", "showDialogForRandomGame: ")
}
