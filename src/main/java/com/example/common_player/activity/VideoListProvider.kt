/*
 * A replaceable supplier of the video list that returns a new empty list by default.
 */
package com.example.common_player.activity

import com.velvodor.fenster.model.VideoFileInfo

private var videoListProvider = fun(): ArrayList<VideoFileInfo> { return ArrayList() }
