/*
 * Holds a hard-coded catalogue of HTML games as one JSON text kept in a companion-object string.
 * The JSON is an array with a single object, and that object's "item" array lists ten game
 * entries. Each entry gives an id, a title, a page url, an icon image url, a zip archive url and a
 * version string.
 */
package com.example.game_lib

/**
 * Has no instance state of its own. Everything lives in the companion object, so there is one
 * shared copy per process.
 */
class MoreGameJson {

    companion object {
        /**
         * This is a raw triple-quoted string, so the quotes and the %2F sequences in the URLs are
         * kept literally, with no escaping. A '$' followed by a name would still be treated as a
         * Kotlin template, so adding one would change the text. The leading newline and trailing
         * spaces are part of the value, but a JSON parser skips that surrounding whitespace. Key
         * order and the spacing around colons differ between entries, which does not matter to
         * JSON. Only the first entry carries an extra empty "playIcon" field, so a reader must not
         * require that key. Because the field is private var, only MoreGameJson can read or
         * replace it.
         */
        private var gameJson = """
[
  {
    "item": [
      {
            "id": "wordjungle",
            "zipFile": "https://asset.games.example/gameszip/wordjungle.zip",
            "version": "1.0",
            "title": "Word Jungle",
            "url": "https://play.games.example/wordjungle/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET/o/game_icons%2Fwordjungle.jpg?alt=media&token=YOUR_TOKEN",
            "playIcon": ""
          },
      {
        "title": "Knife Show",
        "url": "https://play.games.example/knifeshow/index.html",
        "imgIcon": "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET/o/game_icons%2Fknifeshow.jpg?alt=media&token=YOUR_TOKEN",
        "id": "knifeshow",
        "zipFile": "https://asset.games.example/gameszip/knifeshow.zip",
        "version": "1.0"
      },
        {
            "title"   : "Mine Sweeper"                                    ,
            "url"     : "https://asset.games.example/minesweeper/index.html",
            "imgIcon" : "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET/o/game_icons%2Fminesweeper.jpg?alt=media&token=YOUR_TOKEN"  ,
               "id":"minesweeper",
            "zipFile":"https://asset.games.example/gameszip/minesweeper.zip",
            "version":"1.0"
          },
          {
            "title"   : "Classic Block"                                    ,
            "url"     : "https://asset.games.example/classicblock/index.html",
            "imgIcon" : "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET/o/game_icons%2Fclassicblock.jpg?alt=media&token=YOUR_TOKEN"  ,
             "id":"classicblock",
            "zipFile":"https://asset.games.example/gameszip/classicblock.zip",
            "version":"1.0"
          },
      {
        "title": "Dummy Dash",
        "url": "https://play.games.example/dummydash/index.html",
        "imgIcon": "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET/o/game_icons%2Fdummydash.jpg?alt=media&token=YOUR_TOKEN",
        "id": "dummydash",
        "zipFile": "https://asset.games.example/gameszip/dummydash.zip",
        "version": "1.0"

      },
      {
        "title": "Sky Jumper",
        "url": "https://play.games.example/skyjumper/index.html",
        "imgIcon": "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET/o/game_icons%2Fskyjumper.jpg?alt=media&token=YOUR_TOKEN",
        "id": "amezjumper",
        "zipFile": "https://asset.games.example/gameszip/skyjumper.zip",
        "version": "1.0"
      },
      {
        "title": "Amazing Chess",
        "url": "https://play.games.example/amazingchess/index.html",
        "imgIcon": "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET/o/game_icons%2Famazingchess.jpg?alt=media&token=YOUR_TOKEN",
          "id": "amazingchess",
        "zipFile": "https://asset.games.example/gameszip/amazingchess.zip",
        "version": "1.0"

      },
      {
        "title": "Fruit Hit",
        "url": "https://play.games.example/fruithit/index.html",
        "imgIcon": "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET/o/game_icons%2Ffruithit.jpg?alt=media&token=YOUR_TOKEN",
        "id": "fruithit",
        "zipFile": "https://asset.games.example/gameszip/fruithit.zip",
        "version": "1.0"
      },
      {
        "title": "Color Zig Zag",
        "url": "https://play.games.example/colorzigzag/index.html",
        "imgIcon": "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET/o/game_icons%2Fcolorzigzag.jpg?alt=media&token=YOUR_TOKEN",
        "id": "colorzigzag",
        "zipFile": "https://asset.games.example/gameszip/colorzigzag.zip",
        "version": "1.0"
      },
      {
        "title": "Gun Shot",
        "url": "https://play.games.example/gunshot/index.html",
        "imgIcon": "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET/o/game_icons%2Fgunshot.jpg?alt=media&token=YOUR_TOKEN",
         "id": "gunshot",
        "zipFile": "https://asset.games.example/gameszip/gunshot.zip",
        "version": "1.0"
      }
    ]
  }
]
         """
    }

}
