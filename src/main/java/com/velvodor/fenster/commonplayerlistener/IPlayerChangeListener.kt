/*
 * Callbacks through which the player reports its ready video view, saved and updated positions,
 * and release.
 */
package com.velvodor.fenster.commonplayerlistener

import com.velvodor.fenster.view.IjkVideoView

interface IPlayerChangeListener {
    fun onVideoViewReady(textureView: IjkVideoView)

    fun onPositionSaved(currentPosition: Long?)

    fun onPlayerReleased()

    fun onPositionUpdated(currentPosition: Long?)

}
