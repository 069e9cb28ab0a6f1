/*
 * Redraws every adapter row after a native ad loads, and does nothing without an adapter.
 */
package com.example.game_lib

fun notifyNativeAdLoaded(activity: GameActivity) {
    activity.adapter?.notifyDataSetChanged()
}
