package com.ixrovel.music.statussaver

// Intentionally does nothing.
internal fun StatusSaverScreenNew.onBackPressedNoOp() { }
