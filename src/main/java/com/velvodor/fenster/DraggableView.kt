package com.velvodor.fenster

import android.view.View

/** Told each time a dragged view settles at a new place. */
interface DraggableListener {
    fun onPositionChanged(view: View)
}

/**
 * Makes [view] draggable inside its parent (see setupDraggable): free ([Mode.NON_STICKY]) or
 * snapping to the nearest horizontal / vertical / any edge on release.
 */
class DraggableView<T : View> private constructor(
    private val view: T,
    val mode: Mode,
    private val animated: Boolean,
    touchEnabled: Boolean,
    private val listener: DraggableListener?
) {
    enum class Mode { NON_STICKY, STICKY_X, STICKY_Y, STICKY_XY }

    var isDragEnabled: Boolean = false
        private set

    init {
        if (touchEnabled) enableDrag()
    }

    fun getView(): T = view

    fun enableDrag() {
        view.setupDraggable(mode, animated, listener)
        isDragEnabled = true
    }

    fun disableDrag() {
        view.setOnTouchListener(null)
        isDragEnabled = false
    }

    class Builder<T : View>(private val view: T) {
        private var mode = Mode.NON_STICKY
        private var animated = true
        private var touchEnabled = true
        private var listener: DraggableListener? = null

        fun setMode(mode: Mode) = apply { this.mode = mode }
        fun setAnimated(animated: Boolean) = apply { this.animated = animated }
        fun setTouchEnabled(enabled: Boolean) = apply { this.touchEnabled = enabled }
        fun setCallback(listener: DraggableListener?) = apply { this.listener = listener }
        fun build(): DraggableView<T> = DraggableView(view, mode, animated, touchEnabled, listener)
    }
}
