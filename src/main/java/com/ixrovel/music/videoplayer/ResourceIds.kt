/*
 * Lets Kotlin code name the app's R.id constants as ResourceIds.
 */
package com.ixrovel.music.videoplayer

typealias ResourceIds = R.id
