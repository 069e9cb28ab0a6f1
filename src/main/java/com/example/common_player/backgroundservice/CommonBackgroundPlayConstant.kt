/*
 * Defines the action name and intent-extra keys used for background playback, plus a notification
 * id. Each alias group below holds the same string as its base key, so an extra written under any
 * alias in a group is read back under every other alias in that group.
 */
package com.example.common_player.backgroundservice

val actionPlay = "action_play"
const val playInBackgroundTitle = "Play In Background"
const val currentPositionKey = "CURRENTPOSTION"
const val currentDurationKey = "CURRENTDURATION"
const val isPrivateKey = "ISPRIVATE"
const val youtubeTypeKey = "YOUTUBE_TYPE"
const val commingFromKey = "COMMING_FROM"
const val notificationId = 980

val ACTION_PLAY = actionPlay
val actionStart = actionPlay
val actionStartPlayback = actionPlay
val BACKGROUND_PLAY_ACTION = actionPlay
val backgroundPlayAction = actionPlay

val youtubeType = youtubeTypeKey
val ITEM_TYPE = youtubeTypeKey
val EXTRA_ITEM_TYPE = youtubeTypeKey
val extraItemType = youtubeTypeKey
val extraMediaType = youtubeTypeKey
val keyItemType = youtubeTypeKey
val keyType = youtubeTypeKey

val currentPosition = currentPositionKey
val CURRENT_POSITION = currentPositionKey
val EXTRA_CURRENT_INDEX = currentPositionKey
val extraPosition = currentPositionKey
val keyPosition = currentPositionKey

val currentDuration = currentDurationKey
val CURRENT_DURATION = currentDurationKey
/**
 * These position-style names still hold the duration key string, so they address the same extra as
 * currentDurationKey.
 */
val EXTRA_RESUME_POSITION = currentDurationKey
val extraSeekPosition = currentDurationKey
val keySeekPosition = currentDurationKey
val keyDuration = currentDurationKey

val EXTRA_FROM_PRIVATE = isPrivateKey

fun getItemTypeExtra() = youtubeTypeKey

fun getPrivateModeExtra() = isPrivateKey
