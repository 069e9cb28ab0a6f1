/*
 * Holds a fixed sample festival-dialog JSON object, with title, text, button color and visibility
 * fields, returned as a string by getFestivalDialogJson.
 */
@file:JvmName("FestivalDialogDataSampleKt")

package com.ixrovel.themelibrary

private val festivalDialogJson = """
{
    "title": "Love Means Entertainment",
      "description": "Celebrate Valentine's day with\ncrystal clear playback, no ads, and\npremium features",
      "festival_name": "valentine",
      "action_btn_color": "#FF4B4B",
      "visibility_status": "true",
      "visibility_count": 2
}
""".trimIndent()

fun getFestivalDialogJson() = festivalDialogJson
