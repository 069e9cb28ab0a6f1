/*
 * Single-method callback that receives an activity and a game's URL, title, icon, folder, zip
 * file, version and nullable recent flag.
 */
package com.example.game_lib

import androidx.fragment.app.FragmentActivity

fun interface OnGameClickListener {
    fun onGameClick(
        activity: FragmentActivity,
        url: String,
        title: String,
        imgIcon: String,
        folderName: String,
        zipFile: String,
        version: String,
        fromRecent: Boolean?
    )
}
