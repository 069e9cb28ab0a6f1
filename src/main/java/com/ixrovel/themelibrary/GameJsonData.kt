/*
 * Keeps a game catalog as one JSON text in the source and hands it out unparsed as a String
 * through a single accessor on the GameJsonData companion. The catalog is a top-level array
 * holding one object, and that object's "data" array lists category sections. Each section has
 * styling fields, a category name, a quoted designType, a shared script address and an "item"
 * array of game entries. Callers get the text, parse it themselves and walk from the outer array
 * to "data", then to each section's "item" list. No call order is needed, because the text exists
 * as soon as the class is loaded.
 */
package com.ixrovel.themelibrary

class GameJsonData {
    /**
     * The companion holds the one copy of the catalog for the whole process and is set up together
     * with the GameJsonData class. Because the field is private, only code in GameJsonData and
     * this companion can reassign it; other code reads it through getGameCatalogJson. Because it
     * is a var, a reassignment from there changes the catalog for every later reader.
     */
    companion object{
         /**
          * The triple-quoted raw string has no escapes and no trimIndent call, so the leading
          * newline, the indentation and the trailing blank lines are all part of the value. JSON
          * parsers skip whitespace between tokens, so this padding does not change the parsed
          * result. Raw strings still expand templates, so a dollar sign followed by a name or a
          * brace would be replaced. Nothing here checks the text, so a syntax slip only shows when
          * a caller parses it. The same id can appear in several sections, so id alone does not
          * pick out one entry.
          */
         private var catalogJson = """
 [
  {
    "data": [
      {
        "startColor": "",
        "endColor": "",
        "playColor": "",
        "category": "Banner",
        "designType": "0",
        "headerImg": "",
        "commonVersion": "1.0",
        "commonGameFile": "https://asset.arcadehub.example/script.js",
        "item": [
          {
            "id": "christmasbattle",
            "zipFile": "https://asset.arcadehub.example/gameszip/tilebreaker.zip",
            "version": "1.0",
            "title": "Christmas Battle",
            "url": "https://play.arcadehub.example/christmasbattle/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Fchristmasbattle.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": "http://img.mediahost.example//img/default/Notification/ecaca562-4160-483f-b4f2-6deff5a1d3ea.jpg"
          },
          {
            "id": "turbobikeracer",
            "zipFile": "https://asset.arcadehub.example/gameszip/tilebreaker.zip",
            "version": "1.0",
            "title": "Turbo Bike Racer",
            "url": "https://play.arcadehub.example/turbobikeracer/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Fturbobikeracer.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": "http://img.mediahost.example//img/default/Notification/ed9f03a2-93e4-4e42-8d89-384493588dc4.jpg"
          },
          {
            "id": "findit",
            "zipFile": "https://asset.arcadehub.example/gameszip/tilebreaker.zip",
            "version": "1.0",
            "title": "Find It - Spot The Difference",
            "url": "https://play.arcadehub.example/findit/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Ffindit.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": "http://img.mediahost.example//img/default/Notification/7656950a-06dc-4420-855c-5edd0c84634b.jpg"
          },
          {
            "id": "fruithop",
            "zipFile": "https://asset.arcadehub.example/gameszip/tilebreaker.zip",
            "version": "1.0",
            "title": "Fruit Hop",
            "url": "https://play.arcadehub.example/fruithop/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Ffruithop.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": "http://img.mediahost.example//img/default/Notification/777a7d05-9b4f-4dfa-b910-00cb4159e18e.jpg"
          },
          {
            "id": "fruitlink",
            "zipFile": "https://asset.arcadehub.example/gameszip/tilebreaker.zip",
            "version": "1.0",
            "title": "Fruit Link",
            "url": "https://play.arcadehub.example/fruitlink/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Ffruitlink.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": "http://img.mediahost.example//img/default/Notification/86a03a9b-e6fa-4ceb-849e-f7314af3f81d.jpg"
          },
          {
            "id": "juicyfruitblast",
            "zipFile": "https://asset.arcadehub.example/gameszip/tilebreaker.zip",
            "version": "1.0",
            "title": "Juicy Fruit Blast",
            "url": "https://play.arcadehub.example/juicyfruitblast/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Fjuicyfruitblast.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": "http://img.mediahost.example//img/default/Notification/0fb4cd5a-78cd-4a5c-81f8-063d82b5da86.jpg"
          },
          {
            "id": "nailhit",
            "zipFile": "https://asset.arcadehub.example/gameszip/buildtower.zip",
            "version": "1.0",
            "title": "Nail Hit",
            "url": "https://play.arcadehub.example/nailhit/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Fknifeshowpro.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": "http://img.mediahost.example//img/default/Notification/ca8eb761-37c5-49d3-8960-d5040cbc9b69.jpg"
          }
        ]
      },
      {
        "startColor": "",
        "endColor": "",
        "playColor": "",
        "category": "New Release",
        "designType": "1",
        "headerImg": "",
        "commonVersion": "1.0",
        "commonGameFile": "https://asset.arcadehub.example/script.js",
        "item": [
          {
            "id": "valentinepop",
            "zipFile": "https://asset.arcadehub.example/gameszip/valentinepop.zip",
            "version": "1.0",
            "title": "Valentine Pop",
            "url": "https://play.arcadehub.example/valentinepop/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Fvalantinepop.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "pizzabeats",
            "zipFile": "https://asset.arcadehub.example/gameszip/pizzabeats.zip",
            "version": "1.0",
            "title": "Pizza Beats",
            "url": "https://play.arcadehub.example/pizzabeats/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Fpizzabeats.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "crowdrunner",
            "zipFile": "https://asset.arcadehub.example/gameszip/crowdrunner.zip",
            "version": "1.0",
            "title": "Crowd Runner",
            "url": "https://play.arcadehub.example/crowdrunner/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Fcrowdrun.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "dotlink",
            "zipFile": "https://asset.arcadehub.example/gameszip/dotlink.zip",
            "version": "1.0",
            "title": "Dot Link",
            "url": "https://play.arcadehub.example/dotlink/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Fdotconnect.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "fruitlink",
            "zipFile": "https://asset.arcadehub.example/gameszip/tilebreaker.zip",
            "version": "1.0",
            "title": "Fruit Link",
            "url": "https://play.arcadehub.example/fruitlink/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Ffruitlink.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "fruithop",
            "zipFile": "https://asset.arcadehub.example/gameszip/tilebreaker.zip",
            "version": "1.0",
            "title": "Fruit Hop",
            "url": "https://play.arcadehub.example/fruithop/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Ffruithop.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "christmasbattle",
            "zipFile": "",
            "version": "1.0",
            "title": "Christmas Battle",
            "url": "https://play.arcadehub.example/christmasbattle/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Fchristmasbattle.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "turbobikeracer",
            "zipFile": "https://asset.arcadehub.example/gameszip/tilebreaker.zip",
            "version": "1.0",
            "title": "Turbo Bike Racer",
            "url": "https://play.arcadehub.example/turbobikeracer/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Fturbobikeracer.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "royaldeck",
            "zipFile": "https://asset.arcadehub.example/gameszip/tilebreaker.zip",
            "version": "1.0",
            "title": "Royal Deck",
            "url": "https://play.arcadehub.example/royaldeck/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Froyaldeck.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "blockfill",
            "zipFile": "https://asset.arcadehub.example/gameszip/tilebreaker.zip",
            "version": "1.0",
            "title": "Block Fill",
            "url": "https://play.arcadehub.example/blockfill/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Fblockfill.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "juicyfruitblast",
            "zipFile": "https://asset.arcadehub.example/gameszip/bubblemaster.zip",
            "version": "1.0",
            "title": "Juicy Fruit Blast",
            "url": "https://play.arcadehub.example/juicyfruitblast/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Fjuicyfruitblast.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "nailhit",
            "zipFile": "https://asset.arcadehub.example/gameszip/bubblemaster.zip",
            "version": "1.0",
            "title": "Nail Hit",
            "url": "https://play.arcadehub.example/nailhit/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Fknifeshowpro.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "findit",
            "zipFile": "https://asset.arcadehub.example/gameszip/bubblemaster.zip",
            "version": "1.0",
            "title": "Find It - Spot The Difference",
            "url": "https://play.arcadehub.example/findit/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Ffindit.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          }
        ]
      },
      {
        "startColor": "#FFFFFF",
        "endColor": "#FFFFFF",
        "playColor": "#FF850A",
        "category": "Action Games",
        "designType": "2",
        "headerImg": "http://img.mediahost.example//img/default/Notification/43eccee4-dc92-4e56-8014-89be61533027.png",
        "commonVersion": "1.0",
        "commonGameFile": "https://asset.arcadehub.example/script.js",
        "item": [
          {
            "id": "wartank",
            "zipFile": "https://asset.arcadehub.example/gameszip/bubblemaster.zip",
            "version": "1.0",
            "title": " War Tank",
            "url": "https://play.arcadehub.example/wartank/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Fwartank.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "amezjumper",
            "zipFile": "https://webgl-games.example/gamezip/novajumper.zip",
            "version": "1.0",
            "title": "Nova Jumper",
            "url": "https://play.arcadehub.example/novajumper/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Famazejumper.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "dummydash",
            "zipFile": "https://webgl-games.example/gamezip/dummydash.zip",
            "version": "1.0",
            "title": "Dummy Dash",
            "url": "https://play.arcadehub.example/dummydash/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Fdummydash.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "knifeshowpro",
            "zipFile": "https://asset.arcadehub.example/gameszip/knifeshowpro.zip",
            "version": "1.0",
            "title": "Knife Show Pro",
            "url": "https://play.arcadehub.example/knifeshowpro/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Fknifeshowpro.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "buildtower",
            "zipFile": "https://asset.arcadehub.example/gameszip/buildtower.zip",
            "version": "1.0",
            "title": "Build Tower",
            "url": "https://play.arcadehub.example/buildtower/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Fbuildtower.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "hoopball",
            "zipFile": "https://webgl-games.example/gamezip/hoopball.zip",
            "version": "1.0",
            "title": "Hoop Ball",
            "url": "https://play.arcadehub.example/hoopball/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Fhoopball.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "shapezigzag",
            "zipFile": "https://webgl-games.example/gamezip/shapezigzag.zip",
            "version": "1.0",
            "title": "Shape Zig Zag",
            "url": "https://play.arcadehub.example/shapezigzag/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Fshapezigzag.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "gunshot",
            "zipFile": "https://webgl-games.example/gamezip/gunshot.zip",
            "version": "1.0",
            "title": "Gun Shot",
            "url": "https://play.arcadehub.example/gunshot/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Fgunshot.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "flappyball",
            "zipFile": "https://webgl-games.example/gamezip/flappyball.zip",
            "version": "1.0",
            "title": "Flappy Ball",
            "url": "https://play.arcadehub.example/flappyball/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Fflappyball.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "colorzigzag",
            "zipFile": "https://webgl-games.example/gamezip/colorzigzag.zip",
            "version": "1.0",
            "title": "Color Zig Zag ",
            "url": "https://play.arcadehub.example/colorzigzag/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Fcolorzigzag.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "colorjump",
            "zipFile": "https://webgl-games.example/gamezip/colorjump.zip",
            "version": "1.0",
            "title": "Color Jump",
            "url": "https://play.arcadehub.example/colorjump/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Fcolorjump.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "bouncyball",
            "zipFile": "https://webgl-games.example/gamezip/bouncyball.zip",
            "version": "1.0",
            "title": "Bouncy Ball",
            "url": "https://play.arcadehub.example/bouncyball/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Fbouncyball.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "zigzag",
            "zipFile": "https://webgl-games.example/gamezip/zigzag.zip",
            "version": "1.0",
            "title": "Zig Zag",
            "url": "https://play.arcadehub.example/zigzag/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Fzigzag.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "shootyourshot",
            "zipFile": "https://webgl-games.example/gamezip/shootyourshot.zip",
            "version": "1.0",
            "title": "Shoot Your Shot",
            "url": "https://play.arcadehub.example/shootyourshot/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Fshootyourshot.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          }
        ]
      },
      {
        "startColor": "",
        "endColor": "",
        "playColor": "",
        "category": "Arcade Games",
        "designType": "1",
        "headerImg": "",
        "commonVersion": "1.0",
        "commonGameFile": "https://asset.arcadehub.example/script.js",
        "item": [
          {
            "id": "shapezigzag",
            "zipFile": "https://webgl-games.example/gamezip/shapezigzag.zip",
            "version": "1.0",
            "title": "Shape Zig Zag",
            "url": "https://play.arcadehub.example/shapezigzag/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Fshapezigzag.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "flappyball",
            "zipFile": "https://webgl-games.example/gamezip/flappyball.zip",
            "version": "1.0",
            "title": "Flappy Ball",
            "url": "https://play.arcadehub.example/flappyball/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Fflappyball.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "colorzigzag",
            "zipFile": "https://webgl-games.example/gamezip/colorzigzag.zip",
            "version": "1.0",
            "title": "Color Zig Zag ",
            "url": "https://play.arcadehub.example/colorzigzag/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Fcolorzigzag.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "colorjump",
            "zipFile": "https://webgl-games.example/gamezip/colorjump.zip",
            "version": "1.0",
            "title": "Color Jump",
            "url": "https://play.arcadehub.example/colorjump/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Fcolorjump.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "zigzag",
            "zipFile": "https://webgl-games.example/gamezip/zigzag.zip",
            "version": "1.0",
            "title": "Zig Zag",
            "url": "https://play.arcadehub.example/zigzag/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Fzigzag.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "shootyourshot",
            "zipFile": "https://webgl-games.example/gamezip/shootyourshot.zip",
            "version": "1.0",
            "title": "Shoot Your Shot",
            "url": "https://play.arcadehub.example/shootyourshot/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Fshootyourshot.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          }
        ]
      },
      {
        "startColor": "#FFFFFF",
        "endColor": "#FFFFFF",
        "playColor": "#0077AC",
        "category": "Puzzle Games",
        "designType": "2",
        "headerImg": "http://img.mediahost.example//img/default/Notification/0a791072-049f-4d2b-a753-95c1a9f7629b.png",
        "commonVersion": "1.0",
        "commonGameFile": "https://asset.arcadehub.example/script.js",
        "item": [
          {
            "id": "findthedifference",
            "zipFile": "https://asset.arcadehub.example/gameszip/bubblemaster.zip",
            "version": "1.0",
            "title": "Find The Difference",
            "url": "https://play.arcadehub.example/findthedifference/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Ffinethedifference.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "scrambledwords",
            "zipFile": "https://asset.arcadehub.example/gameszip/bubblemaster.zip",
            "version": "1.0",
            "title": "Scrambled Words",
            "url": "https://play.arcadehub.example/scrambledwords/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Fscrambledwords.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "pipepuzzle",
            "zipFile": "https://webgl-games.example/gamezip/pipepuzzle.zip",
            "version": "1.0",
            "title": "Pipe Puzzle",
            "url": "https://play.arcadehub.example/pipepuzzle/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Fpipepuzzle.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "hexapuzzleparadise",
            "zipFile": "https://webgl-games.example/gamezip/hexapuzzleparadise.zip",
            "version": "1.0",
            "title": "Hexa Puzzle",
            "url": "https://play.arcadehub.example/hexapuzzleparadise/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Fhexapuzzle.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "classicwordpuzzle",
            "zipFile": "https://webgl-games.example/gamezip/classicwordpuzzle.zip",
            "version": "1.0",
            "title": "Classic Word Puzzle",
            "url": "https://play.arcadehub.example/classicwordpuzzle/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Fclassicwordpuzzle.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "tictactoe",
            "zipFile": "https://webgl-games.example/gamezip/tictactoe.zip",
            "version": "1.0",
            "title": "Tic Tac Toe",
            "url": "https://play.arcadehub.example/tictactoe/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Ftictactoe.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "woodiebricks",
            "zipFile": "https://webgl-games.example/gamezip/woodiebricks.zip",
            "version": "1.0",
            "title": "Woodie Bricks",
            "url": "https://play.arcadehub.example/woodiebricks/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Fwoodiebricks.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "classicblock",
            "zipFile": "https://webgl-games.example/gamezip/classicblock.zip",
            "version": "1.0",
            "title": "Classic Block",
            "url": "https://play.arcadehub.example/classicblock/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Fclassicblock.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "2048bricks",
            "zipFile": "https://webgl-games.example/gamezip/2048bricks.zip",
            "version": "1.0",
            "title": "2048 Bricks",
            "url": "https://play.arcadehub.example/2048bricks/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2F2048bricks.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "2048throw",
            "zipFile": "https://webgl-games.example/gamezip/2048throw.zip",
            "version": "1.0",
            "title": "2048 Throw",
            "url": "https://play.arcadehub.example/2048throw/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2F2048throw.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "amez2048",
            "zipFile": "https://webgl-games.example/gamezip/nova2048.zip",
            "version": "1.0",
            "title": 2048,
            "url": "https://play.arcadehub.example/nova2048/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2F2048.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "watersortpuzzle",
            "zipFile": "https://webgl-games.example/gamezip/watersortpuzzle.zip",
            "version": "1.0",
            "title": "Water Sort Puzzle",
            "url": "https://play.arcadehub.example/watersortpuzzle/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Fwatersortpuzzle.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          }
        ]
      },
      {
        "startColor": "",
        "endColor": "",
        "playColor": "",
        "category": "Casual",
        "designType": "3",
        "headerImg": "",
        "commonVersion": "1.0",
        "commonGameFile": "https://asset.arcadehub.example/script.js",
        "item": [
          {
            "id": "bubblemaster",
            "zipFile": "https://asset.arcadehub.example/gameszip/bubblemaster.zip",
            "version": "1.0",
            "title": "Bubble-OwlMaster",
            "url": "https://webgl-games.example/bubblemaster/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Fowlbubblepop.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "knifeshowpro",
            "zipFile": "https://asset.arcadehub.example/gameszip/knifeshowpro.zip",
            "version": "1.0",
            "title": "Knife Show Pro",
            "url": "https://play.arcadehub.example/knifeshowpro/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Fknifeshowpro.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "risingtower",
            "zipFile": "https://asset.arcadehub.example/gameszip/risingtower.zip",
            "version": "1.0",
            "title": "Rising Tower",
            "url": "https://play.arcadehub.example/risingtower/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Frisingtower.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "helixjump",
            "zipFile": "https://asset.arcadehub.example/gameszip/helixjump.zip",
            "version": "1.0",
            "title": "Helix Jump",
            "url": "https://play.arcadehub.example/helixjump/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Fhelixhop.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "dummydash",
            "zipFile": "https://webgl-games.example/gamezip/dummydash.zip",
            "version": "1.0",
            "title": "Dummy Dash",
            "url": "https://play.arcadehub.example/dummydash/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Fdummydash.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "amezjumper",
            "zipFile": "https://webgl-games.example/gamezip/novajumper.zip",
            "version": "1.0",
            "title": "Nova Jumper",
            "url": "https://play.arcadehub.example/novajumper/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Famazejumper.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "fruithit",
            "zipFile": "https://webgl-games.example/gamezip/fruithit.zip",
            "version": "1.0",
            "title": "Fruit Hit",
            "url": "https://play.arcadehub.example/fruithit/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Ffruithit.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "amazingchess",
            "zipFile": "https://webgl-games.example/gamezip/amazingchess.zip",
            "version": "1.0",
            "title": "Amazing Chess",
            "url": "https://play.arcadehub.example/amazingchess/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Famezingchess.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "boingyrabbit",
            "zipFile": "https://webgl-games.example/gamezip/boingyrabbit.zip",
            "version": "1.0",
            "title": "Boingy Rabbit",
            "url": "https://play.arcadehub.example/boingyrabbit/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Fboingyrabbit.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "ballfall",
            "zipFile": "https://webgl-games.example/gamezip/ballfall.zip",
            "version": "1.0",
            "title": "Ball Fall",
            "url": "https://play.arcadehub.example/ballfall/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Fballfall.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "hoopball",
            "zipFile": "https://webgl-games.example/gamezip/hoopball.zip",
            "version": "1.0",
            "title": "Hoop Ball",
            "url": "https://play.arcadehub.example/hoopball/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Fhoopball.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "woodiebricks",
            "zipFile": "https://webgl-games.example/gamezip/woodiebricks.zip",
            "version": "1.0",
            "title": "Woodie Bricks",
            "url": "https://play.arcadehub.example/woodiebricks/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Fwoodiebricks.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "shapeswap",
            "zipFile": "https://webgl-games.example/gamezip/shapeswap.zip",
            "version": "1.0",
            "title": "Shape Swap",
            "url": "https://play.arcadehub.example/shapeswap/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Fshapeswap.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "shapebuilder",
            "zipFile": "https://webgl-games.example/gamezip/shapebuilder.zip",
            "version": "1.0",
            "title": "Shape Builder",
            "url": "https://play.arcadehub.example/shapebuilder/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Fshapebuilder.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "knifeshow",
            "zipFile": "https://webgl-games.example/gamezip/knifeshow.zip",
            "version": "1.0",
            "title": "Knife Show",
            "url": "https://play.arcadehub.example/knifeshow/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Fknifeshow.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "eggdrop",
            "zipFile": "https://webgl-games.example/gamezip/eggdrop.zip",
            "version": "1.0",
            "title": "Egg Drop",
            "url": "https://play.arcadehub.example/eggdrop/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Feggdrop.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "bouncyball",
            "zipFile": "https://webgl-games.example/gamezip/bouncyball.zip",
            "version": "1.0",
            "title": "Bouncy Ball",
            "url": "https://play.arcadehub.example/bouncyball/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Fbouncyball.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "watersortpuzzle",
            "zipFile": "https://webgl-games.example/gamezip/watersortpuzzle.zip",
            "version": "1.0",
            "title": "Water Sort Puzzle",
            "url": "https://play.arcadehub.example/watersortpuzzle/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Fwatersortpuzzle.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "shootyourshot",
            "zipFile": "https://webgl-games.example/gamezip/shootyourshot.zip",
            "version": "1.0",
            "title": "Shoot Your Shot",
            "url": "https://play.arcadehub.example/shootyourshot/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Fshootyourshot.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          }
        ]
      },
      {
        "startColor": "#FFFFFF",
        "endColor": "#FFFFFF",
        "playColor": "#5E7E02",
        "category": "Brain Games",
        "designType": "2",
        "headerImg": "http://img.mediahost.example//img/default/Notification/1724d2c7-c40c-4c12-992e-f4390476d15a.png",
        "commonVersion": "1.0",
        "commonGameFile": "https://asset.arcadehub.example/script.js",
        "item": [
          {
            "id": "amazingchess",
            "zipFile": "https://webgl-games.example/gamezip/amazingchess.zip",
            "version": "1.0",
            "title": "Amazing Chess",
            "url": "https://play.arcadehub.example/amazingchess/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Famezingchess.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "classicwordpuzzle",
            "zipFile": "https://webgl-games.example/gamezip/classicwordpuzzle.zip",
            "version": "1.0",
            "title": "Classic Word Puzzle",
            "url": "https://play.arcadehub.example/classicwordpuzzle/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Fclassicwordpuzzle.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "ssudokusupreme",
            "zipFile": "https://webgl-games.example/gamezip/sudokusupreme.zip",
            "version": "1.0",
            "title": "Sudoku Supreme",
            "url": "https://play.arcadehub.example/sudokusupreme/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Fsudokusupreme.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "minesweeper",
            "zipFile": "https://webgl-games.example/gamezip/minesweeper.zip",
            "version": "1.0",
            "title": "Mine Sweeper",
            "url": "https://play.arcadehub.example/minesweeper/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Fminesweeper.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "classicblock",
            "zipFile": "https://webgl-games.example/gamezip/classicblock.zip",
            "version": "1.0",
            "title": "Classic Block",
            "url": "https://play.arcadehub.example/classicblock/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Fclassicblock.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "2048bricks",
            "zipFile": "https://webgl-games.example/gamezip/2048bricks.zip",
            "version": "1.0",
            "title": "2048 Bricks",
            "url": "https://play.arcadehub.example/2048bricks/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2F2048bricks.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "amez2048",
            "zipFile": "https://webgl-games.example/gamezip/nova2048.zip",
            "version": "1.0",
            "title": 2048,
            "url": "https://play.arcadehub.example/nova2048/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2F2048.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          }
        ]
      },
      {
        "startColor": "",
        "endColor": "",
        "playColor": "",
        "category": "Sports",
        "designType": "1",
        "headerImg": "",
        "commonVersion": "1.0",
        "commonGameFile": "https://asset.arcadehub.example/script.js",
        "item": [
          {
            "id": "taptapball",
            "zipFile": "https://asset.arcadehub.example/gameszip/bubblemaster.zip",
            "version": "1.0",
            "title": "Tap Tap Ball",
            "url": "https://play.arcadehub.example/taptapball/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Ftaptapball.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "turbotrafficracer",
            "zipFile": "https://webgl-games.example/gamezip/turbotrafficracer.zip",
            "version": "1.0",
            "title": "Turbo Traffic Racer",
            "url": "https://play.arcadehub.example/turbotrafficracer/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Fturbotrafficracer.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "amezsoccer",
            "zipFile": "https://webgl-games.example/gamezip/novasoccer.zip",
            "version": "1.0",
            "title": "Nova Soccer",
            "url": "https://play.arcadehub.example/novasoccer/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Fnovasoccer.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "hoopthecatcher",
            "zipFile": "https://webgl-games.example/gamezip/hoopthecatcher.zip",
            "version": "1.0",
            "title": "Hoop The Catcher",
            "url": "https://play.arcadehub.example/hoopthecatcher/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Fhoopthecatcher.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "basketballshoot",
            "zipFile": "https://webgl-games.example/gamezip/basketballshoot.zip",
            "version": "1.0",
            "title": "BasketBall Shoot",
            "url": "https://play.arcadehub.example/basketballshoot/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Fbasketballshoot.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          }
        ]
      },
      {
        "startColor": "",
        "endColor": "",
        "playColor": "",
        "category": "Hyper Casual",
        "designType": "3",
        "headerImg": "",
        "commonVersion": "1.0",
        "commonGameFile": "https://asset.arcadehub.example/script.js",
        "item": [
          {
            "id": "helixjump",
            "zipFile": "https://asset.arcadehub.example/gameszip/helixjump.zip",
            "version": "1.0",
            "title": "Helix Jump",
            "url": "https://play.arcadehub.example/helixjump/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Fhelixhop.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "buildtower",
            "zipFile": "https://asset.arcadehub.example/gameszip/buildtower.zip",
            "version": "1.0",
            "title": "Build Tower",
            "url": "https://play.arcadehub.example/buildtower/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Fbuildtower.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "fruithit",
            "zipFile": "https://asset.arcadehub.example/gameszip/fruithit.zip",
            "version": "1.0",
            "title": "Fruit Hit",
            "url": "https://play.arcadehub.example/fruithit/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Ffruithit.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "ballfall",
            "zipFile": "https://asset.arcadehub.example/gameszip/ballfall.zip",
            "version": "1.0",
            "title": "Ball Fall",
            "url": "https://play.arcadehub.example/ballfall/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Fballfall.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "tilebreaker",
            "zipFile": "https://asset.arcadehub.example/gameszip/tilebreaker.zip",
            "version": "1.0",
            "title": "Tile Breaker",
            "url": "https://play.arcadehub.example/tilebreaker/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Ftilebreaker.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "knifeshow",
            "zipFile": "https://asset.arcadehub.example/gameszip/knifeshow.zip",
            "version": "1.0",
            "title": "Knife Show",
            "url": "https://play.arcadehub.example/knifeshow/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/game-icons.example/o/game_icons%2Fknifeshow.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          }
        ]
      }
    ]
  }
]

        """

        /**
         * The function does no parsing, copying or caching. It returns whatever catalogJson holds
         * at the moment of the call, so two calls on either side of a reassignment can return
         * different catalogs. Each call costs only a field read, but each caller that parses the
         * result repeats the full parse.
         */
        fun getGameCatalogJson(): String {
            // The value is a Kotlin String, which is immutable, so a caller cannot change the
            // shared catalog through the returned value. A caller that edits, filters or reorders
            // entries has to build its own new text or objects.
            return catalogJson
        }
    }
}
