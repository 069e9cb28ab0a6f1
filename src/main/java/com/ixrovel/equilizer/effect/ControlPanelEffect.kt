package com.ixrovel.equilizer.effect

import android.content.Context
import com.ixrovel.music.MusicUtils

/**
 * Turns the music service's audio effects on or off and remembers the choice per package.
 */
object ControlPanelEffect {

    enum class Key {
        virt_enabled, bb_enabled
    }

    /**
     * Stores value under key and applies it to the effect of the playing session.
     */
    @JvmStatic
    fun setParameterBoolean(context: Context, packageName: String, audioSession: Int, key: Key, value: Boolean) {
        context.getSharedPreferences(packageName, Context.MODE_PRIVATE).edit()
            .putBoolean(key.name + "_" + audioSession, value).apply()
        val service = MusicUtils.sService ?: return
        try {
            when (key) {
                Key.virt_enabled -> service.virtualizer?.enabled = value
                Key.bb_enabled -> service.bassBoost?.enabled = value
            }
        } catch (ignored: Exception) {
        }
    }
}
