package com.example.asd_cleaner.cleaner.recommend

import android.content.Context
import com.example.asd_cleaner.cleaner.utils.PreferencesManager

/**
 * The saved video-size and voice-note-age filter values, read as stored
 * (default 1 when nothing is saved).
 */
data class RecSettings(val largeVideoMb: Int, val voiceMonths: Int) {
    companion object {
        /**
         * Values come back as stored, with no range check; 1 is used only when a key is unset.
         */
        fun load(context: Context): RecSettings = RecSettings(
            largeVideoMb = PreferencesManager.getInt(context, "filter_video", 1),
            voiceMonths = PreferencesManager.getInt(context, "filter_audio", 1)
        )
    }
}
