/*
 * Callbacks through which a player reports its ready video view, an imminent change of video and
 * a handover of the current video to the other player at a position.
 */
package com.velvodor.fenster.commonplayerlistener

import com.velvodor.fenster.view.IjkVideoView

interface IPlayerChangeListener {
    fun onVideoViewReady(textureView: IjkVideoView)

    fun onBeforeVideoChange()

    fun switchPlayer(position: Long?)
}
