/*
 * Holds a fixed game catalogue as raw JSON text in a companion property, which belongs to the
 * class rather than to any instance.
 */
package com.ixrovel.themelibrary

/**
 * Has no instance state; its only data is the private companion property below, which is visible
 * only inside this class and its companion.
 */
class GameDialogJson {

    companion object {

    /**
     * This is a raw string, so backslash escapes are not processed and percent-encoded characters
     * stay as written; dollar templates would still expand, but the text has none. Blank and
     * indented lines before and after the array are whitespace that a JSON parser ignores. The top
     * level is an array holding one object, whose item array lists nine games. Each game has
     * title, url, imgIcon, id, zipFile and version keys. Every version is 1.0, and every id
     * matches both the folder in its url and the name of its zip file.
     */
    private var gameListJson: String="""
[
  {
    "item": [
      {
        "title": "Knife Show",
        "url": "https://play.arcade.example/knifeshow/index.html",
        "imgIcon": "https://firebasestorage.googleapis.com/v0/b/arcade-icons.example/o/game_icons%2Fknifeshow.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN",
        "id": "knifeshow",
        "zipFile": "https://downloads.arcade.example/gamezip/knifeshow.zip",
        "version": "1.0"
      },
      {
        "title": "Turbo Traffic Racer",
        "url": "https://play.arcade.example/turbotrafficracer/index.html",
        "imgIcon": "https://firebasestorage.googleapis.com/v0/b/arcade-icons.example/o/game_icons%2Fturbotrafficracer.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN",
        "id": "turbotrafficracer",
        "zipFile": "https://downloads.arcade.example/gamezip/turbotrafficracer.zip",
        "version": "1.0"
      },
      {
        "title": "Boingy Rabbit",
        "url": "https://play.arcade.example/boingyrabbit/index.html",
        "imgIcon": "https://firebasestorage.googleapis.com/v0/b/arcade-icons.example/o/game_icons%2Fboingyrabbit.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN",
        "id": "boingyrabbit",
        "zipFile": "https://downloads.arcade.example/gamezip/boingyrabbit.zip",
        "version": "1.0"
      },
      {
        "title": "Amez Jumper",
        "url": "https://play.arcade.example/amezjumper/index.html",
        "imgIcon": "https://firebasestorage.googleapis.com/v0/b/arcade-icons.example/o/game_icons%2Famazejumper.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN",
        "id": "amezjumper",
        "zipFile": "https://downloads.arcade.example/gamezip/amezjumper.zip",
        "version": "1.0"
      },
      {
        "title": "2048",
        "url": "https://play.arcade.example/amez2048/index.html",
        "imgIcon": "https://firebasestorage.googleapis.com/v0/b/arcade-icons.example/o/game_icons%2F2048.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN",
        "id": "amez2048",
        "zipFile": "https://downloads.arcade.example/gamezip/amez2048.zip",
        "version": "1.0"
      },
      {
        "title": "Fruit Hit",
        "url": "https://play.arcade.example/fruithit/index.html",
        "imgIcon": "https://firebasestorage.googleapis.com/v0/b/arcade-icons.example/o/game_icons%2Ffruithit.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN",
        "id": "fruithit",
        "zipFile": "https://downloads.arcade.example/gamezip/fruithit.zip",
        "version": "1.0"
      },
      {
        "title": "Tile Breaker",
        "url": "https://play.arcade.example/tilebreaker/index.html",
        "imgIcon": "https://firebasestorage.googleapis.com/v0/b/arcade-icons.example/o/game_icons%2Ftilebreaker.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN",
        "id": "tilebreaker",
        "zipFile": "https://downloads.arcade.example/gamezip/tilebreaker.zip",
        "version": "1.0"
      },
      {
        "title": "Amazing Chess",
        "url": "https://play.arcade.example/amazingchess/index.html",
        "imgIcon": "https://firebasestorage.googleapis.com/v0/b/arcade-icons.example/o/game_icons%2Famezingchess.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN",
        "id": "amazingchess",
        "zipFile": "https://downloads.arcade.example/gamezip/amazingchess.zip",
        "version": "1.0"
      },
      {
        "title": "Color Zig Zag ",
        "url": "https://play.arcade.example/colorzigzag/index.html",
        "imgIcon": "https://firebasestorage.googleapis.com/v0/b/arcade-icons.example/o/game_icons%2Fcolorzigzag.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN",
        "id": "colorzigzag",
        "zipFile": "https://downloads.arcade.example/gamezip/colorzigzag.zip",
        "version": "1.0"
      }
    ]
  }
]
        """
    }
}
