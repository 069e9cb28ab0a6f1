/*
 * Another name for R.id, so ViewIds.x is the same constant as R.id.x.
 */
package com.ixrovel.music.videoplayer

typealias ViewIds = R.id
