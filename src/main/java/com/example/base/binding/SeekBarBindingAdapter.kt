/*
 * Binding adapters for a SeekBar's progress and change listener. Both listener adapters call the
 * same setter, so whichever runs last replaces the other's listener, and binding null removes it.
 */
package com.example.base.binding

import android.widget.SeekBar
import androidx.databinding.BindingAdapter

@BindingAdapter("android:onProgressChanged")
fun setSeekBarChangeListener(seekBar: SeekBar, listener: SeekBar.OnSeekBarChangeListener?) {
    seekBar.setOnSeekBarChangeListener(listener)
}

@BindingAdapter("onTrackingTouch")
fun setOnSeekBarChangeListener(seekBar: SeekBar, listener: SeekBar.OnSeekBarChangeListener?) {
    seekBar.setOnSeekBarChangeListener(listener)
}

@BindingAdapter("progressValue")
fun setSeekBarProgress(seekBar: SeekBar, value: Int) {
    seekBar.progress = value
}
