/*
 * Loads the home banner by handing straight over to callLoadGameBanner.
 */
package com.example.game_lib

fun loadHomeBannerWithRc(activity: GameActivity) {
    activity.callLoadGameBanner()
}
