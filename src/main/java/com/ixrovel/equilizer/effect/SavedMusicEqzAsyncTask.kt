package com.ixrovel.equilizer.effect

import android.content.Context
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.CoroutineThread

/**
 * Saves the last bass boost and virtualizer strengths off the main thread, under the keys the
 * equalizer screen reads back.
 */
class SavedMusicEqzAsyncTask(private val context: Context?, private val bassBoost: Int, private val virtualizer: Int) :
    CoroutineThread() {

    override fun doInBackground() {
        val ctx = context ?: return
        AppThemePrefrences.saveInt(ctx, "music_bb_value", bassBoost)
        AppThemePrefrences.saveInt(ctx, "music_vr_last_value", virtualizer)
    }

    override fun onPostExecute() {
    }
}
