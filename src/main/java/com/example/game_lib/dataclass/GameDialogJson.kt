/*
 * Holds the built-in game catalogue as one JSON text: a top-level array with a single object whose
 * "item" array lists ten game entries. Each entry carries id, zipFile, version, title, url and
 * imgIcon, matching the like-named fields of Item. Only the first entry sets playIcon, to an empty
 * string, and no entry sets cardColor, so whatever reads this must allow for both absent and empty
 * values.
 */
package com.example.game_lib.dataclass

/**
 * Has no instance state; the text is reached through the companion as GameDialogJson.gameListJson.
 */
class GameDialogJson {
    /**
     * The companion's property is set once, when the class is first loaded, and shared by all
     * callers.
     */
    companion object {

        /**
         * A raw string without trimIndent, so it keeps the leading newline and all indentation;
         * JSON parsers skip that whitespace. Raw strings process no escapes, and the text holds no
         * dollar sign that would start a template. Keys appear in differing orders between
         * entries, which JSON object parsing ignores.
         */
        val gameListJson = """
[
  {
    "item": [
    {
            "id": "wordjungle",
            "zipFile": "https://asset.zorvogame.example/gameszip/wordjungle.zip",
            "version": "1.0",
            "title": "Word Jungle",
            "url": "https://play.zorvogame.example/wordjungle/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/game_icons%2Fwordjungle.jpg?alt=media&token=YOUR_TOKEN",
            "playIcon": ""
          },
      {
        "title": "Knife Show",
          "url": "https://play.zorvogame.example/knifeshow/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/game_icons%2Fknifeshowpro.jpg?alt=media&token=YOUR_TOKEN",
          "id":"knifeshow",
          "zipFile":"https://asset.zorvogame.example/gameszip/knifeshow.zip",
          "version":"1.0"
      },
      {
        "title": "Turbo Traffic Racer",
         "url": "https://play.zorvogame.example/turbotrafficracer/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/game_icons%2Fturbotrafficracer.jpg?alt=media&token=YOUR_TOKEN",
           "id":"turbotrafficracer",
          "zipFile":"https://asset.zorvogame.example/gameszip/turbotrafficracer.zip",
          "version":"1.0"
      },
      {
        "title": "Boingy Rabbit",
         "url" : "https://play.zorvogame.example/boingyrabbit/index.html",
          "imgIcon" : "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/game_icons%2Fboingyrabbit.jpg?alt=media&token=YOUR_TOKEN"  ,
         "id":"boingyrabbit",
          "zipFile":"https://asset.zorvogame.example/gameszip/boingyrabbit.zip",
          "version":"1.0"
      },
      {
        "title": "Zorvo Jumper",
        "url"     : "https://play.zorvogame.example/zorvojumper/index.html",
            "imgIcon" : "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/game_icons%2Famazejumper.jpg?alt=media&token=YOUR_TOKEN"  ,
          "id":"zorvojumper",
          "zipFile":"https://asset.zorvogame.example/gameszip/zorvojumper.zip",
          "version":"1.0"
      },
      {
        "title": "2048",
         "url": "https://play.zorvogame.example/zorvo2048/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/game_icons%2F2048.jpg?alt=media&token=YOUR_TOKEN",
             "id":"zorvo2048",
          "zipFile":"https://asset.zorvogame.example/gameszip/zorvo2048.zip",
          "version":"1.0"
      },
      {
        "title": "Fruit Hit",
          "url"     : "https://play.zorvogame.example/fruithit/index.html",
            "imgIcon" : "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/game_icons%2Ffruithit.jpg?alt=media&token=YOUR_TOKEN"  ,
           "id":"fruithit",
          "zipFile":"https://asset.zorvogame.example/gameszip/fruithit.zip",
          "version":"1.0"
      },
      {
        "title": "Tile Breaker",
          "url"     : "https://play.zorvogame.example/tilebreaker/index.html",
            "imgIcon" : "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/game_icons%2Ftilebreaker.jpg?alt=media&token=YOUR_TOKEN"  ,
             "id":"tilebreaker",
          "zipFile":"https://asset.zorvogame.example/gameszip/tilebreaker.zip",
          "version":"1.0"
      },
      {
        "title": "Amazing Chess",
         "url"     : "https://play.zorvogame.example/amazingchess/index.html",
            "imgIcon" : "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/game_icons%2Fzorvoingchess.jpg?alt=media&token=YOUR_TOKEN"  ,
            "id":"amazingchess",
          "zipFile":"https://asset.zorvogame.example/gameszip/amazingchess.zip",
          "version":"1.0"
      },
      {
        "title": "Color Zig Zag",
          "url"     : "https://play.zorvogame.example/colorzigzag/index.html",
            "imgIcon" : "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/game_icons%2Fcolorzigzag.jpg?alt=media&token=YOUR_TOKEN"  ,
           "id":"colorzigzag",
          "zipFile":"https://asset.zorvogame.example/gameszip/colorzigzag.zip",
          "version":"1.0"
      }
    ]
  }
]
        """

    }
}
