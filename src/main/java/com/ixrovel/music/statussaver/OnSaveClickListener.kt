/*
 * Callback for a save request on a video at a given position.
 */
package com.ixrovel.music.statussaver

import com.velvodor.fenster.model.VideoFileInfo

interface OnSaveClickListener {
    fun onSaveClick(videoFileInfo: VideoFileInfo,position:Int)
}
