/*
 * Handles the save click on a lyrics bottom sheet: it passes the lyrics id and text to the
 * listener only when both the dialog and the listener exist, and it dismisses any dialog.
 */
package com.ixrovel.music.fragment

import android.util.Log
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixrovel.themelibrary.LyricsListener

internal class LyricsSaveClickListener(private val dialog : BottomSheetDialog?, private val listener : LyricsListener?, private val lyricsId : Long, private val lyrics : String?) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        Log.d("track_tag", "mSave: ")
        if (dialog != null && listener != null) {
            listener.onLyricsLine(lyricsId, lyrics)
        }
        dialog?.dismiss()
    }
}
