/*
 * Holds a fixed game catalog as one JSON string and hands it out unparsed, so callers must parse
 * it themselves. The text is a top-level array with a single object whose "data" array holds nine
 * category objects, each with its own "item" array of games. A caller reaches a game as element 0,
 * then data[i], then item[j]. The catalog lives in a private companion field and is read only
 * through the companion getter, so every caller gets the same text and no instance is ever needed.
 */
package com.example.game_lib.dataclass

/**
 * Has no instance state: everything sits in the companion object, so creating a GameJsonData gives
 * nothing the companion doesn't already give. Each category object carries startColor, endColor,
 * playColor, category, designType, headerImg, commonVersion, commonGameFile and item. The three
 * categories with designType "2" (Action Games, Puzzle Games, Brain Games) are the only ones with
 * non-empty colors and headerImg; every other category leaves those four fields as empty strings.
 * Each category has commonVersion "1.0" and the same commonGameFile.
 */
class GameJsonData {
    /**
     * The catalog field is a raw triple-quoted string, so its backslash-free JSON text is taken
     * literally. It also starts and ends with spaces and newlines around the outer brackets, which
     * standard JSON parsers skip. Each item has id, zipFile, version, title, url, imgIcon and
     * playIcon. All values are strings except the title of the amez2048 items, which is the bare
     * JSON number 2048, so a model that reads title must accept a number there. Some titles also
     * keep a leading or trailing space, such as " War Tank" and "Color Zig Zag ".
     */
    companion object {

        //store the game information with catagory
        private var gameCatalogJson = """     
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
        "commonGameFile": "https://asset.arcade.example/gameszip/common.zip",
        "item": [
          {
            "id": "crowdrunner",
            "zipFile": "https://asset.arcade.example/gameszip/crowdrunner.zip",
            "version": "1.0",
            "title": "Crowd Runner",
            "url": "https://play.arcade.example/crowdrunner/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fcrowdrun.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "hexapuzzleparadise",
            "zipFile": "https://asset.arcade.example/gameszip/hexapuzzleparadise.zip",
            "version": "1.0",
            "title": "Hexa Puzzle",
            "url": "https://play.arcade.example/hexapuzzleparadise/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fhexapuzzle.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": "https://img.studio.example/img/default/Notification/d15a75ed-5a65-4090-96f7-70a32087a55c.jpg"
          },
          {
            "id": "turbobikeracer",
            "zipFile": "https://asset.arcade.example/gameszip/turbobikeracer.zip",
            "version": "1.0",
            "title": "Turbo Bike Racer",
            "url": "https://play.arcade.example/turbobikeracer/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fturbobikeracer.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": "https://firebasestorage.googleapis.com/v0/b/sample-banners.appspot.com/o/game_banner%2Fturbo_bike_ban.jpg?alt=media&token=DOWNLOAD_TOKEN"
          },
          {
            "id": "fruithop",
            "zipFile": "https://asset.arcade.example/gameszip/fruithop.zip",
            "version": "1.0",
            "title": "Fruit Hop",
            "url": "https://play.arcade.example/fruithop/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Ffruithop.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": "https://firebasestorage.googleapis.com/v0/b/sample-banners.appspot.com/o/game_banner%2Ffruit_hop_ban.jpg?alt=media&token=DOWNLOAD_TOKEN"
          },
          {
            "id": "knifeshowpro",
            "zipFile": "https://asset.arcade.example/gameszip/knifeshowpro.zip",
            "version": "1.0",
            "title": "Knife Show Pro",
            "url": "https://play.arcade.example/knifeshowpro/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fknifeshowpro.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "juicyfruitblast",
            "zipFile": "https://asset.arcade.example/gameszip/juicyfruitblast.zip",
            "version": "1.0",
            "title": "Juicy Fruit Blast",
            "url": "https://play.arcade.example/juicyfruitblast/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fjuicyfruitblast.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": "https://firebasestorage.googleapis.com/v0/b/sample-banners.appspot.com/o/game_banner%2Ffruit_blast_ban.jpg?alt=media&token=DOWNLOAD_TOKEN"
          },
          {
            "id": "amezjumper",
            "zipFile": "https://asset.arcade.example/gameszip/amezjumper.zip",
            "version": "1.0",
            "title": "Sky Jumper",
            "url": "https://play.arcade.example/amezjumper/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Famazejumper.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "zigzag",
            "zipFile": "https://asset.arcade.example/gameszip/zigzag.zip",
            "version": "1.0",
            "title": "Zig Zag",
            "url": "https://play.arcade.example/zigzag/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fzigzag.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "turbotrafficracer",
            "zipFile": "https://asset.arcade.example/gameszip/turbotrafficracer.zip",
            "version": "1.0",
            "title": "Turbo Traffic Racer",
            "url": "https://play.arcade.example/turbotrafficracer/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fturbotrafficracer.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "bubblemaster",
            "zipFile": "https://asset.arcade.example/gameszip/bubblemaster.zip",
            "version": "1.0",
            "title": "Bubble-OwlMaster",
            "url": "https://play.arcade.example/bubblemaster/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fowlbubblepop.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "boingyrabbit",
            "zipFile": "https://asset.arcade.example/gameszip/boingyrabbit.zip",
            "version": "1.0",
            "title": "Boingy Rabbit",
            "url": "https://play.arcade.example/boingyrabbit/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fboingyrabbit.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "woodiebricks",
            "zipFile": "https://asset.arcade.example/gameszip/woodiebricks.zip",
            "version": "1.0",
            "title": "Woodie Bricks",
            "url": "https://play.arcade.example/woodiebricks/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fwoodiebricks.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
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
        "commonGameFile": "https://asset.arcade.example/gameszip/common.zip",
        "item": [
          {
            "id": "wordjungle",
            "zipFile": "https://asset.arcade.example/gameszip/wordjungle.zip",
            "version": "1.0",
            "title": "Word Jungle",
            "url": "https://play.arcade.example/wordjungle/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fwordjungle.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "footballfarm",
            "zipFile": "https://asset.arcade.example/gameszip/footballfarm.zip",
            "version": "1.0",
            "title": "Football Farm",
            "url": "https://play.arcade.example/footballfarm/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Ffootballfarm.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "amezjumper",
            "zipFile": "https://asset.arcade.example/gameszip/amezjumper.zip",
            "version": "1.0",
            "title": "Sky Jumper",
            "url": "https://play.arcade.example/amezjumper/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Famazejumper.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "findit",
            "zipFile": "https://asset.arcade.example/gameszip/findit.zip",
            "version": "1.0",
            "title": "Find It - Spot The Difference",
            "url": "https://play.arcade.example/findit/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Ffindit.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "amazingchess",
            "zipFile": "https://asset.arcade.example/gameszip/amazingchess.zip",
            "version": "1.0",
            "title": "Amazing Chess",
            "url": "https://play.arcade.example/amazingchess/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Famezingchess.jpg?alt=media&token=DOWNLOAD_TOKEN",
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
        "headerImg": "https://img.studio.example/img/default/Notification/43eccee4-dc92-4e56-8014-89be61533027.png",
        "commonVersion": "1.0",
        "commonGameFile": "https://asset.arcade.example/gameszip/common.zip",
        "item": [
          {
            "id": "christmasbattle",
            "zipFile": "https://asset.arcade.example/gameszip/christmasbattle.zip",
            "version": "1.0",
            "title": "Christmas Battle",
            "url": "https://play.arcade.example/christmasbattle/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fchristmasbattle.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "wartank",
            "zipFile": "https://asset.arcade.example/gameszip/wartank.zip",
            "version": "1.0",
            "title": " War Tank",
            "url": "https://play.arcade.example/wartank/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fwartank.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "thelostcolors",
            "zipFile": "https://asset.arcade.example/gameszip/thelostcolors.zip",
            "version": "1.0",
            "title": "The Lost Colors",
            "url": "https://play.arcade.example/thelostcolors/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fthelostcolors.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "amezjumper",
            "zipFile": "https://asset.arcade.example/gameszip/amezjumper.zip",
            "version": "1.0",
            "title": "Sky Jumper",
            "url": "https://play.arcade.example/amezjumper/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Famazejumper.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "dummydash",
            "zipFile": "https://asset.arcade.example/gameszip/dummydash.zip",
            "version": "1.0",
            "title": "Dummy Dash",
            "url": "https://play.arcade.example/dummydash/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fdummydash.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "knifeshowpro",
            "zipFile": "https://asset.arcade.example/gameszip/knifeshowpro.zip",
            "version": "1.0",
            "title": "Knife Show Pro",
            "url": "https://play.arcade.example/knifeshowpro/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fknifeshowpro.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "buildtower",
            "zipFile": "https://asset.arcade.example/gameszip/buildtower.zip",
            "version": "1.0",
            "title": "Build Tower",
            "url": "https://play.arcade.example/buildtower/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fbuildtower.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "hoopball",
            "zipFile": "https://asset.arcade.example/gameszip/hoopball.zip",
            "version": "1.0",
            "title": "Hoop Ball",
            "url": "https://play.arcade.example/hoopball/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fhoopball.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "shapezigzag",
            "zipFile": "https://asset.arcade.example/gameszip/shapezigzag.zip",
            "version": "1.0",
            "title": "Shape Zig Zag",
            "url": "https://play.arcade.example/shapezigzag/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fshapezigzag.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "gunshot",
            "zipFile": "https://asset.arcade.example/gameszip/gunshot.zip",
            "version": "1.0",
            "title": "Gun Shot",
            "url": "https://play.arcade.example/gunshot/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fgunshot.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "flappyball",
            "zipFile": "https://asset.arcade.example/gameszip/flappyball.zip",
            "version": "1.0",
            "title": "Flappy Ball",
            "url": "https://play.arcade.example/flappyball/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fflappyball.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "colorzigzag",
            "zipFile": "https://asset.arcade.example/gameszip/colorzigzag.zip",
            "version": "1.0",
            "title": "Color Zig Zag ",
            "url": "https://play.arcade.example/colorzigzag/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fcolorzigzag.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "colorjump",
            "zipFile": "https://asset.arcade.example/gameszip/colorjump.zip",
            "version": "1.0",
            "title": "Color Jump",
            "url": "https://play.arcade.example/colorjump/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fcolorjump.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "bouncyball",
            "zipFile": "https://asset.arcade.example/gameszip/bouncyball.zip",
            "version": "1.0",
            "title": "Bouncy Ball",
            "url": "https://play.arcade.example/bouncyball/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fbouncyball.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "zigzag",
            "zipFile": "https://asset.arcade.example/gameszip/zigzag.zip",
            "version": "1.0",
            "title": "Zig Zag",
            "url": "https://play.arcade.example/zigzag/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fzigzag.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "shootyourshot",
            "zipFile": "https://asset.arcade.example/gameszip/shootyourshot.zip",
            "version": "1.0",
            "title": "Shoot Your Shot",
            "url": "https://play.arcade.example/shootyourshot/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fshootyourshot.jpg?alt=media&token=DOWNLOAD_TOKEN",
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
        "commonGameFile": "https://asset.arcade.example/gameszip/common.zip",
        "item": [
          {
            "id": "pizzabeats",
            "zipFile": "https://asset.arcade.example/gameszip/pizzabeats.zip",
            "version": "1.0",
            "title": "Pizza Beats",
            "url": "https://play.arcade.example/pizzabeats/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fpizzabeats.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "shapezigzag",
            "zipFile": "https://asset.arcade.example/gameszip/shapezigzag.zip",
            "version": "1.0",
            "title": "Shape Zig Zag",
            "url": "https://play.arcade.example/shapezigzag/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fshapezigzag.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "flappyball",
            "zipFile": "https://asset.arcade.example/gameszip/flappyball.zip",
            "version": "1.0",
            "title": "Flappy Ball",
            "url": "https://play.arcade.example/flappyball/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fflappyball.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "colorzigzag",
            "zipFile": "https://asset.arcade.example/gameszip/colorzigzag.zip",
            "version": "1.0",
            "title": "Color Zig Zag ",
            "url": "https://play.arcade.example/colorzigzag/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fcolorzigzag.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "colorjump",
            "zipFile": "https://asset.arcade.example/gameszip/colorjump.zip",
            "version": "1.0",
            "title": "Color Jump",
            "url": "https://play.arcade.example/colorjump/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fcolorjump.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "zigzag",
            "zipFile": "https://asset.arcade.example/gameszip/zigzag.zip",
            "version": "1.0",
            "title": "Zig Zag",
            "url": "https://play.arcade.example/zigzag/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fzigzag.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "shootyourshot",
            "zipFile": "https://asset.arcade.example/gameszip/shootyourshot.zip",
            "version": "1.0",
            "title": "Shoot Your Shot",
            "url": "https://play.arcade.example/shootyourshot/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fshootyourshot.jpg?alt=media&token=DOWNLOAD_TOKEN",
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
        "headerImg": "https://img.studio.example/img/default/Notification/0a791072-049f-4d2b-a753-95c1a9f7629b.png",
        "commonVersion": "1.0",
        "commonGameFile": "https://asset.arcade.example/gameszip/common.zip",
        "item": [
          {
            "id": "dotlink",
            "zipFile": "https://asset.arcade.example/gameszip/dotlink.zip",
            "version": "1.0",
            "title": "Dot Link",
            "url": "https://play.arcade.example/dotlink/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fdotconnect.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "findthedifference",
            "zipFile": "https://asset.arcade.example/gameszip/findthedifference.zip",
            "version": "1.0",
            "title": "Find The Difference",
            "url": "https://play.arcade.example/findthedifference/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Ffinethedifference.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "juicyfruitblast",
            "zipFile": "https://asset.arcade.example/gameszip/juicyfruitblast.zip",
            "version": "1.0",
            "title": "Juicy Fruit Blast",
            "url": "https://play.arcade.example/juicyfruitblast/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fjuicyfruitblast.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "scrambledwords",
            "zipFile": "https://asset.arcade.example/gameszip/scrambledwords.zip",
            "version": "1.0",
            "title": "Scrambled Words",
            "url": "https://play.arcade.example/scrambledwords/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fscrambledwords.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "pipepuzzle",
            "zipFile": "https://asset.arcade.example/gameszip/pipepuzzle.zip",
            "version": "1.0",
            "title": "Pipe Puzzle",
            "url": "https://play.arcade.example/pipepuzzle/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fpipepuzzle.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "hexapuzzleparadise",
            "zipFile": "https://asset.arcade.example/gameszip/hexapuzzleparadise.zip",
            "version": "1.0",
            "title": "Hexa Puzzle",
            "url": "https://play.arcade.example/hexapuzzleparadise/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fhexapuzzle.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "classicwordpuzzle",
            "zipFile": "https://asset.arcade.example/gameszip/classicwordpuzzle.zip",
            "version": "1.0",
            "title": "Classic Word Puzzle",
            "url": "https://play.arcade.example/classicwordpuzzle/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fclassicwordpuzzle.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "tictactoe",
            "zipFile": "https://asset.arcade.example/gameszip/tictactoe.zip",
            "version": "1.0",
            "title": "Tic Tac Toe",
            "url": "https://play.arcade.example/tictactoe/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Ftictactoe.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "woodiebricks",
            "zipFile": "https://asset.arcade.example/gameszip/woodiebricks.zip",
            "version": "1.0",
            "title": "Woodie Bricks",
            "url": "https://play.arcade.example/woodiebricks/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fwoodiebricks.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "classicblock",
            "zipFile": "https://asset.arcade.example/gameszip/classicblock.zip",
            "version": "1.0",
            "title": "Classic Block",
            "url": "https://play.arcade.example/classicblock/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fclassicblock.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "2048bricks",
            "zipFile": "https://asset.arcade.example/gameszip/2048bricks.zip",
            "version": "1.0",
            "title": "2048 Bricks",
            "url": "https://play.arcade.example/2048bricks/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2F2048bricks.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "2048throw",
            "zipFile": "https://asset.arcade.example/gameszip/2048throw.zip",
            "version": "1.0",
            "title": "2048 Throw",
            "url": "https://play.arcade.example/2048throw/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2F2048throw.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "amez2048",
            "zipFile": "https://asset.arcade.example/gameszip/amez2048.zip",
            "version": "1.0",
            "title": 2048,
            "url": "https://play.arcade.example/amez2048/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2F2048.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "watersortpuzzle",
            "zipFile": "https://asset.arcade.example/gameszip/watersortpuzzle.zip",
            "version": "1.0",
            "title": "Water Sort Puzzle",
            "url": "https://play.arcade.example/watersortpuzzle/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fwatersortpuzzle.jpg?alt=media&token=DOWNLOAD_TOKEN",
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
        "commonGameFile": "https://asset.arcade.example/gameszip/common.zip",
        "item": [
          {
            "id": "nailhit",
            "zipFile": "https://asset.arcade.example/gameszip/nailhit.zip",
            "version": "1.0",
            "title": "Nail Hit",
            "url": "https://play.arcade.example/nailhit/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fnailhit.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "valentinepop",
            "zipFile": "https://asset.arcade.example/gameszip/valentinepop.zip",
            "version": "1.0",
            "title": "Valentine Pop",
            "url": "https://play.arcade.example/valentinepop/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fvalentinepop.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "bubblemaster",
            "zipFile": "https://asset.arcade.example/gameszip/bubblemaster.zip",
            "version": "1.0",
            "title": "Bubble-OwlMaster",
            "url": "https://play.arcade.example/bubblemaster/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fowlbubblepop.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "knifeshowpro",
            "zipFile": "https://asset.arcade.example/gameszip/knifeshowpro.zip",
            "version": "1.0",
            "title": "Knife Show Pro",
            "url": "https://play.arcade.example/knifeshowpro/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fknifeshowpro.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "risingtower",
            "zipFile": "https://asset.arcade.example/gameszip/risingtower.zip",
            "version": "1.0",
            "title": "Rising Tower",
            "url": "https://play.arcade.example/risingtower/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Frisingtower.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "helixjump",
            "zipFile": "https://asset.arcade.example/gameszip/helixjump.zip",
            "version": "1.0",
            "title": "Helix Jump",
            "url": "https://play.arcade.example/helixjump/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fhelixhop.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "dummydash",
            "zipFile": "https://asset.arcade.example/gameszip/dummydash.zip",
            "version": "1.0",
            "title": "Dummy Dash",
            "url": "https://play.arcade.example/dummydash/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fdummydash.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "amezjumper",
            "zipFile": "https://asset.arcade.example/gameszip/amezjumper.zip",
            "version": "1.0",
            "title": "Sky Jumper",
            "url": "https://play.arcade.example/amezjumper/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Famazejumper.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "fruithit",
            "zipFile": "https://asset.arcade.example/gameszip/fruithit.zip",
            "version": "1.0",
            "title": "Fruit Hit",
            "url": "https://play.arcade.example/fruithit/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Ffruithit.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "amazingchess",
            "zipFile": "https://asset.arcade.example/gameszip/amazingchess.zip",
            "version": "1.0",
            "title": "Amazing Chess",
            "url": "https://play.arcade.example/amazingchess/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Famezingchess.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "boingyrabbit",
            "zipFile": "https://asset.arcade.example/gameszip/boingyrabbit.zip",
            "version": "1.0",
            "title": "Boingy Rabbit",
            "url": "https://play.arcade.example/boingyrabbit/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fboingyrabbit.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "ballfall",
            "zipFile": "https://asset.arcade.example/gameszip/ballfall.zip",
            "version": "1.0",
            "title": "Ball Fall",
            "url": "https://play.arcade.example/ballfall/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fballfall.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "hoopball",
            "zipFile": "https://asset.arcade.example/gameszip/hoopball.zip",
            "version": "1.0",
            "title": "Hoop Ball",
            "url": "https://play.arcade.example/hoopball/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fhoopball.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "woodiebricks",
            "zipFile": "https://asset.arcade.example/gameszip/woodiebricks.zip",
            "version": "1.0",
            "title": "Woodie Bricks",
            "url": "https://play.arcade.example/woodiebricks/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fwoodiebricks.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "shapeswap",
            "zipFile": "https://asset.arcade.example/gameszip/shapeswap.zip",
            "version": "1.0",
            "title": "Shape Swap",
            "url": "https://play.arcade.example/shapeswap/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fshapeswap.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "shapebuilder",
            "zipFile": "https://asset.arcade.example/gameszip/shapebuilder.zip",
            "version": "1.0",
            "title": "Shape Builder",
            "url": "https://play.arcade.example/shapebuilder/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fshapebuilder.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "knifeshow",
            "zipFile": "https://asset.arcade.example/gameszip/knifeshow.zip",
            "version": "1.0",
            "title": "Knife Show",
            "url": "https://play.arcade.example/knifeshow/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fknifeshow.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "eggdrop",
            "zipFile": "https://asset.arcade.example/gameszip/eggdrop.zip",
            "version": "1.0",
            "title": "Egg Drop",
            "url": "https://play.arcade.example/eggdrop/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Feggdrop.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "bouncyball",
            "zipFile": "https://asset.arcade.example/gameszip/bouncyball.zip",
            "version": "1.0",
            "title": "Bouncy Ball",
            "url": "https://play.arcade.example/bouncyball/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fbouncyball.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "watersortpuzzle",
            "zipFile": "https://asset.arcade.example/gameszip/watersortpuzzle.zip",
            "version": "1.0",
            "title": "Water Sort Puzzle",
            "url": "https://play.arcade.example/watersortpuzzle/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fwatersortpuzzle.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "shootyourshot",
            "zipFile": "https://asset.arcade.example/gameszip/shootyourshot.zip",
            "version": "1.0",
            "title": "Shoot Your Shot",
            "url": "https://play.arcade.example/shootyourshot/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fshootyourshot.jpg?alt=media&token=DOWNLOAD_TOKEN",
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
        "headerImg": "https://img.studio.example/img/default/Notification/1724d2c7-c40c-4c12-992e-f4390476d15a.png",
        "commonVersion": "1.0",
        "commonGameFile": "https://asset.arcade.example/gameszip/common.zip",
        "item": [
          {
            "id": "royaldeck",
            "zipFile": "https://asset.arcade.example/gameszip/royaldeck.zip",
            "version": "1.0",
            "title": "Royal Deck",
            "url": "https://play.arcade.example/royaldeck/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Froyaldeck.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "amazingchess",
            "zipFile": "https://asset.arcade.example/gameszip/amazingchess.zip",
            "version": "1.0",
            "title": "Amazing Chess",
            "url": "https://play.arcade.example/amazingchess/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Famezingchess.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "classicwordpuzzle",
            "zipFile": "https://asset.arcade.example/gameszip/classicwordpuzzle.zip",
            "version": "1.0",
            "title": "Classic Word Puzzle",
            "url": "https://play.arcade.example/classicwordpuzzle/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fclassicwordpuzzle.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "ssudokusupreme",
            "zipFile": "https://asset.arcade.example/gameszip/sudokusupreme.zip",
            "version": "1.0",
            "title": "Sudoku Supreme",
            "url": "https://play.arcade.example/sudokusupreme/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fsudokusupreme.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "minesweeper",
            "zipFile": "https://asset.arcade.example/gameszip/minesweeper.zip",
            "version": "1.0",
            "title": "Mine Sweeper",
            "url": "https://play.arcade.example/minesweeper/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fminesweeper.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "classicblock",
            "zipFile": "https://asset.arcade.example/gameszip/classicblock.zip",
            "version": "1.0",
            "title": "Classic Block",
            "url": "https://play.arcade.example/classicblock/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fclassicblock.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "2048bricks",
            "zipFile": "https://asset.arcade.example/gameszip/2048bricks.zip",
            "version": "1.0",
            "title": "2048 Bricks",
            "url": "https://play.arcade.example/2048bricks/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2F2048bricks.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "amez2048",
            "zipFile": "https://asset.arcade.example/gameszip/amez2048.zip",
            "version": "1.0",
            "title": 2048,
            "url": "https://play.arcade.example/amez2048/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2F2048.jpg?alt=media&token=DOWNLOAD_TOKEN",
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
        "commonGameFile": "https://asset.arcade.example/gameszip/common.zip",
        "item": [
          {
            "id": "turbobikeracer",
            "zipFile": "https://asset.arcade.example/gameszip/turbobikeracer.zip",
            "version": "1.0",
            "title": "Turbo Bike Racer",
            "url": "https://play.arcade.example/turbobikeracer/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fturbobikeracer.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "taptapball",
            "zipFile": "https://asset.arcade.example/gameszip/taptapball.zip",
            "version": "1.0",
            "title": "Tap Tap Ball",
            "url": "https://play.arcade.example/taptapball/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Ftaptapball.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "turbotrafficracer",
            "zipFile": "https://asset.arcade.example/gameszip/turbotrafficracer.zip",
            "version": "1.0",
            "title": "Turbo Traffic Racer",
            "url": "https://play.arcade.example/turbotrafficracer/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fturbotrafficracer.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "amezsoccer",
            "zipFile": "https://asset.arcade.example/gameszip/amezsoccer.zip",
            "version": "1.0",
            "title": "Star Soccer",
            "url": "https://play.arcade.example/amezsoccer/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Famezsoccer.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "hoopthecatcher",
            "zipFile": "https://asset.arcade.example/gameszip/hoopthecatcher.zip",
            "version": "1.0",
            "title": "Hoop The Catcher",
            "url": "https://play.arcade.example/hoopthecatcher/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fhoopthecatcher.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "basketballshoot",
            "zipFile": "https://asset.arcade.example/gameszip/basketballshoot.zip",
            "version": "1.0",
            "title": "BasketBall Shoot",
            "url": "https://play.arcade.example/basketballshoot/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fbasketballshoot.jpg?alt=media&token=DOWNLOAD_TOKEN",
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
        "commonGameFile": "https://asset.arcade.example/gameszip/common.zip",
        "item": [
          {
            "id": "helixjump",
            "zipFile": "https://asset.arcade.example/gameszip/helixjump.zip",
            "version": "1.0",
            "title": "Helix Jump",
            "url": "https://play.arcade.example/helixjump/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fhelixhop.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "buildtower",
            "zipFile": "https://asset.arcade.example/gameszip/buildtower.zip",
            "version": "1.0",
            "title": "Build Tower",
            "url": "https://play.arcade.example/buildtower/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fbuildtower.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "fruithit",
            "zipFile": "https://asset.arcade.example/gameszip/fruithit.zip",
            "version": "1.0",
            "title": "Fruit Hit",
            "url": "https://play.arcade.example/fruithit/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Ffruithit.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "ballfall",
            "zipFile": "https://asset.arcade.example/gameszip/ballfall.zip",
            "version": "1.0",
            "title": "Ball Fall",
            "url": "https://play.arcade.example/ballfall/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fballfall.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "tilebreaker",
            "zipFile": "https://asset.arcade.example/gameszip/tilebreaker.zip",
            "version": "1.0",
            "title": "Tile Breaker",
            "url": "https://play.arcade.example/tilebreaker/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Ftilebreaker.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          },
          {
            "id": "knifeshow",
            "zipFile": "https://asset.arcade.example/gameszip/knifeshow.zip",
            "version": "1.0",
            "title": "Knife Show",
            "url": "https://play.arcade.example/knifeshow/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/sample-icons.appspot.com/o/game_icons%2Fknifeshow.jpg?alt=media&token=DOWNLOAD_TOKEN",
            "playIcon": ""
          }
        ]
      }
    ]
  }
]
        """

        //get the json data as a string
        fun getGameCatalogJson(): String {
            // Returns the stored text as it is, with no parsing or caching of a parsed form, so
            // each caller that needs objects parses the whole catalog again. Without @JvmStatic,
            // Java code reaches this through GameJsonData.Companion, while Kotlin calls
            // GameJsonData.getGameCatalogJson(). Game ids repeat across categories, and the copies
            // can differ: amezjumper appears in four categories. hexapuzzleparadise has a playIcon
            // URL under Banner but an empty playIcon under Puzzle Games. So a lookup by id alone
            // depends on which category it searches first, and only four Banner items have a
            // non-empty playIcon.
            return gameCatalogJson
        }
    }
}
