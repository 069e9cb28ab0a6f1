/*
 * Keeps one process-wide Context, which stays null until applyContext sets it.
 */
package com.example.game_lib

import android.annotation.SuppressLint
import android.content.Context

class GameContextImpl {
    companion object {
        @SuppressLint("StaticFieldLeak")
        var appContext: Context? = null
        fun applyContext(context: Context) {
            appContext = context
        }

    }
}
