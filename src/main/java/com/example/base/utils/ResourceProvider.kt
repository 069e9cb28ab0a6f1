/*
 * A process-wide singleton that reaches app resources, the audio service and toasts through the
 * context held by GameContextImpl, which it reads again on every call. Each accessor falls back
 * when that context is null: colors and display sizes return 0, drawables return null, strings
 * return an empty string and toasts are skipped. All the toast methods share one toast field and
 * cancel whatever toast it holds before showing a new one, so only the latest message stays on
 * screen.
 */
package com.example.base.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.example.game_lib.GameContextImpl
import es.dmoral.toasty.Toasty

class ResourceProvider private constructor() {

    companion object {
        @Volatile
        private var instance: ResourceProvider? = null
        /**
         * This is double-checked locking. The volatile field is read once without a lock for the
         * common case, then checked again inside the class lock, so two threads racing on first
         * use still create only one instance.
         */
        fun getInstance(): ResourceProvider = this.instance ?: synchronized(ResourceProvider::class.java) {
            this.instance ?: ResourceProvider().also { instance = it }
        }
    }

    /**
     * The last toast shown by any show method, kept so that the next call can cancel it.
     */
    private var toast: Toast? = null

    /**
     * The as? cast yields null instead of throwing when there is no context or the service is not
     * an AudioManager.
     */
    val audioManager: AudioManager?
        get() = GameContextImpl.appContext?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager

    /**
     * Returns 0 both when there is no context and when the lookup throws, for example for an
     * unknown id. That 0 cannot be told apart from a stored fully transparent color.
     */
    fun getColorById(@ColorRes colorId: Int): Int {
        return try {
            if (GameContextImpl.appContext != null) {
                ContextCompat.getColor(GameContextImpl.appContext!!, colorId)
            } else {
                0
            }
        } catch (_e: Exception) {
            0
        }
    }

    val appResources: Resources?
        get() = GameContextImpl.appContext?.resources

    /**
     * Width and height come from the current display metrics in pixels, or are 0 without a
     * context.
     */
    val displayWidth: Int
        get() = appResources?.displayMetrics?.widthPixels ?: 0

    val displayHeight: Int
        get() = appResources?.displayMetrics?.heightPixels ?: 0


    @Suppress("DEPRECATION")
    fun getDrawableById(@DrawableRes drawableId: Int): Drawable? {
        return if (GameContextImpl.appContext != null) ContextCompat.getDrawable(
            GameContextImpl.appContext!!, drawableId
        ) else null
    }

    /**
     * Returns an empty string, not null, when no context is present.
     */
    fun getStringById(@StringRes stringId: Int): String {
        return if (GameContextImpl.appContext != null) GameContextImpl.appContext!!
            .getString(stringId) else ""
    }

    /**
     * Any Throwable from cancelling or building the toast is swallowed, so a failed toast is
     * simply dropped.
     */
    fun showNormalToast(msg: String) {
        try {
            toast?.cancel()
            if (GameContextImpl.appContext != null) {
                toast = Toasty.normal(GameContextImpl.appContext!!, msg)
                toast?.show()
            }
        } catch (_e: Throwable) {
        }
    }

    /**
     * There is no try/catch here, so an exception from Toasty, such as one for a bad resource id,
     * reaches the caller. The warning and error variants behave the same way.
     */
    fun showNormalToastRes(@StringRes msg: Int) {
        toast?.cancel()
        if (GameContextImpl.appContext != null) {
            toast = Toasty.normal(GameContextImpl.appContext!!, msg)
            toast?.show()
        }
    }


    fun showWarningToastRes(@StringRes msg: Int) {
        toast?.cancel()
        if (GameContextImpl.appContext != null) {
            toast = Toasty.warning(GameContextImpl.appContext!!, msg)
            toast?.show()
        }
    }

    fun showSuccessToast(msg: String) {
        try {
            toast?.cancel()
            if (GameContextImpl.appContext != null) {
                toast = Toasty.success(GameContextImpl.appContext!!, msg)
                toast?.show()
            }
        } catch (_e: Exception) {
        }
    }

    /**
     * Catches Exception only, so Errors still propagate, unlike showNormalToast, which catches
     * Throwable.
     */
    fun showSuccessToastRes(@StringRes msg: Int) {
        try {
            toast?.cancel()
            if (GameContextImpl.appContext != null) {
                toast = Toasty.success(GameContextImpl.appContext!!, msg)
                toast?.show()
            }
        } catch (_e: Exception) {
        }
    }

    fun showErrorToast(msg: String) {
        toast?.cancel()
        if (GameContextImpl.appContext != null) {
            toast = Toasty.error(GameContextImpl.appContext!!, msg)
            toast?.show()
        }
    }

    fun getColor(@ColorRes colorId: Int): Int = getColorById(colorId)

    fun getString(@StringRes stringId: Int): String = getStringById(stringId)

    fun showToast(msg: String) = showNormalToast(msg)

    fun showToast(@StringRes msg: Int) = showNormalToastRes(msg)

    fun showToastRes(@StringRes msg: Int) = showNormalToastRes(msg)

    fun showToastById(@StringRes msg: Int) = showNormalToastRes(msg)

    fun showInfoToast(msg: String) {
        toast?.cancel()
        if (GameContextImpl.appContext != null) {
            toast = Toasty.info(GameContextImpl.appContext!!, msg)
            toast?.show()
        }
    }

    fun showLongToast(msg: String) {
        toast?.cancel()
        if (GameContextImpl.appContext != null) {
            toast = Toasty.normal(GameContextImpl.appContext!!, msg, Toast.LENGTH_LONG)
            toast?.show()
        }
    }
}
