/*
 * Callback invoked when a Cast session starts, with a session argument that may be null.
 */
package com.ixrovel.themelibrary

import com.google.android.gms.cast.framework.CastSession

interface BaseActivityParentCastListener {
    fun onCastSessionStarted(castSession: CastSession?)
}
