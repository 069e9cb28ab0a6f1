/*
 * Keeps a fixed JSON array of eight notification entries as one private string in a companion
 * object. Each entry has the same eight string keys: title and body text, two image addresses, a
 * landing page address, a toolbar title, and two keys whose values are each a comma-separated
 * pair. In every entry app_version holds two version strings, and gradient_colors holds two
 * archive addresses: a game's own archive followed by a shared common one. Because the string is
 * private, only code inside this class can reach it.
 */
package com.ixrovel.themelibrary

/**
 * Declares no instance state; its only content is the companion object below, so an instance gives
 * access to nothing the class name does not already reach.
 */
class GamePullNotificationData {
    /**
     * The companion is initialised once with the class, so the string is shared rather than held
     * per instance.
     */
    companion object{
        /**
         * Raw triple-quoted string: no escapes are processed, so the percent-encoded sequences and
         * emoji stay as written, and the leading newline and trailing indentation become part of
         * the value, which a JSON parser skips as whitespace. A dollar sign would still start a
         * template, so any added text needing one must write it as ${'$'}. Being a var, it can be
         * reassigned from inside this class. In the last entry, large_icon and big_image carry the
         * same address.
         */
        private var notificationJson:String="""
[
  {
    "title": "Tired from work?👀",
    "body": "Relax and play games 🎮",
    "large_icon": "https://firebasestorage.googleapis.com/v0/b/games-bucket.appspot.com/o/game_icons%2Fhexapuzzle.jpg?alt=media&token=TOKEN_PLACEHOLDER",
    "big_image": "https://img.media.example/img/default/Notification/d15a75ed-5a65-4090-96f7-70a32087a55c.jpg",
    "landing_value": "https://play.games.example/hexapuzzleparadise/index.html",
    "toolbar_title": "Hexa Puzzle",
    "app_version": "1.0,1.0",
    "gradient_colors": "https://asset.games.example/gameszip/hexapuzzleparadise.zip,https://asset.games.example/gameszip/common.zip"
  },
  {
    "title": "Tank Battles Are On! 🚀💥",
    "body": "Play & conquer the battlefield! 🛡️⚔️",
    "large_icon": "https://firebasestorage.googleapis.com/v0/b/games-bucket.appspot.com/o/game_icons%2Fwartank.jpg?alt=media&token=TOKEN_PLACEHOLDER",
    "big_image": "https://firebasestorage.googleapis.com/v0/b/player-bucket.appspot.com/o/game_banner%2Fwar_tank.jpg?alt=media&token=TOKEN_PLACEHOLDER",
    "landing_value": "https://play.games.example/wartank/index.html",
    "toolbar_title": "War Tank",
     "app_version": "1.0,1.0",
    "gradient_colors": "https://asset.games.example/gameszip/wartank.zip,https://asset.games.example/gameszip/common.zip"
  },
  {
    "title": "Juicy Fun Awaits! 🍓🍍",
    "body": "Play & enjoy the sweetest game ever! 🎮🍋",
    "large_icon": "https://firebasestorage.googleapis.com/v0/b/games-bucket.appspot.com/o/game_icons%2Fjuicyfruitblast.jpg?alt=media&token=TOKEN_PLACEHOLDER",
    "big_image": "https://firebasestorage.googleapis.com/v0/b/player-bucket.appspot.com/o/game_banner%2Ffruit_blast_ban.jpg?alt=media&token=TOKEN_PLACEHOLDER",
    "landing_value": "https://play.games.example/juicyfruitblast/index.html",
    "toolbar_title": "Juicy Fruit Blast",
     "app_version": "1.0,1.0",
    "gradient_colors": "https://asset.games.example/gameszip/juicyfruitblast.zip,https://asset.games.example/gameszip/common.zip"
  },
  {
    "title": "Love puzzles? Test your vocabulary skills!",
    "body": "Play & unscramble the words now! 🧠✨",
    "large_icon": "https://firebasestorage.googleapis.com/v0/b/games-bucket.appspot.com/o/game_icons%2Fscrambledwords.jpg?alt=media&token=TOKEN_PLACEHOLDER",
    "big_image": "https://firebasestorage.googleapis.com/v0/b/player-bucket.appspot.com/o/game_notification%2Fscramble%20word.jpg?alt=media&token=TOKEN_PLACEHOLDER",
    "landing_value": "https://play.games.example/scrambledwords/index.html",
    "toolbar_title": "Scrambled Word",
     "app_version": "1.0,1.0",
    "gradient_colors": "https://asset.games.example/gameszip/scrambledwords.zip,https://asset.games.example/gameszip/common.zip"
  },
  {
    "title": "Gaming Alert!🔔",
    "body": "Break the routine & play games😍",
    "large_icon": "https://firebasestorage.googleapis.com/v0/b/games-bucket.appspot.com/o/game_icons%2Fnailhit.jpg?alt=media&token=TOKEN_PLACEHOLDER",
    "big_image": "https://firebasestorage.googleapis.com/v0/b/player-bucket.appspot.com/o/game_banner%2Fnail_ban.jpg?alt=media&token=TOKEN_PLACEHOLDER",
    "landing_value": "https://play.games.example/nailhit/index.html",
    "toolbar_title": "Nail Hit",
     "app_version": "1.0,1.0",
    "gradient_colors": "https://asset.games.example/gameszip/nailhit.zip,https://asset.games.example/gameszip/common.zip"
  },
  {
    "title": "Racing fun awaits",
    "body": "Let's play and have fun🎮😍",
    "large_icon": "https://firebasestorage.googleapis.com/v0/b/games-bucket.appspot.com/o/game_icons%2Fturbobikeracer.jpg?alt=media&token=TOKEN_PLACEHOLDER",
    "big_image": "https://firebasestorage.googleapis.com/v0/b/player-bucket.appspot.com/o/game_banner%2Fturbo_bike_ban.jpg?alt=media&token=TOKEN_PLACEHOLDER",
    "landing_value": "https://play.games.example/turbobikeracer/index.html",
    "toolbar_title": "Turbo Bike Racer",
     "app_version": "1.0,1.0",
    "gradient_colors": "https://asset.games.example/gameszip/turbobikeracer.zip,https://asset.games.example/gameszip/common.zip"
  },
  {
    "title": "Most Played Game 😍🔔",
    "body": "Let's play and enjoy now 🎮😍",
    "large_icon": "https://firebasestorage.googleapis.com/v0/b/games-bucket.appspot.com/o/game_icons%2Fcrowdrun.jpg?alt=media&token=TOKEN_PLACEHOLDER",
    "big_image": "https://firebasestorage.googleapis.com/v0/b/player-bucket.appspot.com/o/game_notification%2FNotification%20Crowd%20runner.jpg?alt=media&token=TOKEN_PLACEHOLDER",
    "landing_value": "https://play.games.example/crowdrunner/index.html",
    "toolbar_title": "Crowd Runner",
     "app_version": "1.0,1.0",
    "gradient_colors": "https://asset.games.example/gameszip/crowdrunner.zip,https://asset.games.example/gameszip/common.zip"
  },
  {
    "title": "Word Puzzle Time! 🌿🔤",
    "body": "Play & find the hidden words now! 🧠✨",
    "large_icon": "https://firebasestorage.googleapis.com/v0/b/games-bucket.appspot.com/o/game_icons%2Fwordjungle.jpg?alt=media&token=TOKEN_PLACEHOLDER",
    "big_image": "https://firebasestorage.googleapis.com/v0/b/games-bucket.appspot.com/o/game_icons%2Fwordjungle.jpg?alt=media&token=TOKEN_PLACEHOLDER",
    "landing_value": "https://play.games.example/wordjungle/index.html",
    "toolbar_title": "Word Jungle",
     "app_version": "1.0,1.0",
    "gradient_colors": "https://asset.games.example/gameszip/wordjungle.zip,https://asset.games.example/gameszip/common.zip"
  }
]
        """
    }
}
