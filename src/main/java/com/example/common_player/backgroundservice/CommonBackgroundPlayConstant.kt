package com.example.common_player.backgroundservice

const val actionPlay = "action_play"
const val playInBackgroundTitle = "Play In Background"
const val currentPositionKey = "CURRENTPOSTION"
const val currentDurationKey = "CURRENTDURATION"
const val isPrivateKey = "ISPRIVATE"
const val youtubeTypeKey = "YOUTUBE_TYPE"
const val commingFromKey = "COMMING_FROM"
/**
 * Not the id CommonServiceUtils cancels; that one is its own notificationId, 100.
 */
const val notificationId = 980
