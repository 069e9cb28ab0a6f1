/*
 * Holds a deprecated enum of axis modes: none, X, Y or both.
 */
package com.velvodor.fenster

object Draggable {

    @Deprecated("")
    enum class STICKY {
        // 0
        NONE,

        // 1
        AXIS_X,

        // 2
        AXIS_Y,

        // 3
        AXIS_XY
    }
}
