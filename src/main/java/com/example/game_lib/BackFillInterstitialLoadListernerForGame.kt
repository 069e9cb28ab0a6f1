/*
 * Callback interface with separate hooks for load success and load failure.
 */
package com.example.game_lib

interface BackFillInterstitialLoadListernerForGame {
    fun onLoaded()
    fun onFailed()
}
