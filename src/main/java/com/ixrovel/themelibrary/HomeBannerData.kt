/*
 * Keeps a built-in JSON array of four home-banner entries as a text constant. Each entry has the
 * same keys: title, url, imgIcon, isShowBanner, bannerIcon, id, zipFile, version, commonVersion,
 * commonGameFile, bannerType and viewType. Every value is a quoted string except viewType, which
 * is a number.
 */
package com.ixrovel.themelibrary

class HomeBannerData {
    /**
     * Held in the companion, so it is read as HomeBannerData.bannerJson without an instance.
     */
    companion object {
        /**
         * Being a var, it can be reassigned at runtime, so readers get whatever text was last
         * stored. The triple-quoted literal keeps its leading and trailing blank lines, which a
         * JSON parser skips as whitespace. All four entries share the same zipFile and
         * commonGameFile, set isShowBanner to yes, bannerType to game and viewType to 0. They
         * differ only in title, url, imgIcon, bannerIcon and id.
         */
        var bannerJson: String ="""
            
      [
  {
    "title": "Bubble Shooter Classic",
    "url": "https://YOUR_GAMEZOP_PROPERTY_ID.play.gamezop.com/g/yVywAGBQ6",
    "imgIcon": "https://static.gamezop.com/yVywAGBQ6/cover.jpg",
    "isShowBanner": "yes",
    "bannerIcon": "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET/o/game_banner%2Fbubble_shorts_13_nov_25.png?alt=media&token=YOUR_FIREBASE_DOWNLOAD_TOKEN",
    "id": "yVywAGBQ6",
    "zipFile": "https://assets.example/gameszip/soccer.zip",
    "version": "1.0",
    "commonVersion": "1.0",
    "commonGameFile": "https://assets.example/script.js",
    "bannerType": "game",
    "viewType": 0
  },{
    "title": "Fruit Fiesta",
    "url": "https://YOUR_GAMEZOP_PROPERTY_ID.play.gamezop.com/g/mKZZW9NXW",
    "imgIcon": "https://static.gamezop.com/mKZZW9NXW/cover.jpg",
    "isShowBanner": "yes",
    "bannerIcon": "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET/o/game_banner%2Ffruit_fiesta.png?alt=media&token=YOUR_FIREBASE_DOWNLOAD_TOKEN",
    "id": "mKZZW9NXW",
    "zipFile": "https://assets.example/gameszip/soccer.zip",
    "version": "1.0",
    "commonVersion": "1.0",
    "commonGameFile": "https://assets.example/script.js",
    "bannerType": "game",
    "viewType": 0
  },
  {
    "title": "Spider Solitaire",
    "url": "https://YOUR_GAMEZOP_PROPERTY_ID.play.gamezop.com/g/B1MfIa4QCg",
    "imgIcon": "https://static.gamezop.com/B1MfIa4QCg/cover.jpg",
    "isShowBanner": "yes",
    "bannerIcon": "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET/o/game_banner%2Fspider_solitaire_13_nov_25.png?alt=media&token=YOUR_FIREBASE_DOWNLOAD_TOKEN",
    "id": "B1MfIa4QCg",
    "zipFile": "https://assets.example/gameszip/soccer.zip",
    "version": "1.0",
    "commonVersion": "1.0",
    "commonGameFile": "https://assets.example/script.js",
    "bannerType": "game",
    "viewType": 0
  },
  {
    "title": "Mahjong At Home",
    "url": "https://YOUR_GAMEZOP_PROPERTY_ID.play.gamezop.com/g/JVhRZNwly",
    "imgIcon": "https://static.gamezop.com/JVhRZNwly/cover.jpg",
    "isShowBanner": "yes",
    "bannerIcon": "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET/o/game_banner%2Fmahjong_13_nov_25.png?alt=media&token=YOUR_FIREBASE_DOWNLOAD_TOKEN",
    "id": "JVhRZNwly",
    "zipFile": "https://assets.example/gameszip/soccer.zip",
    "version": "1.0",
    "commonVersion": "1.0",
    "commonGameFile": "https://assets.example/script.js",
    "bannerType": "game",
    "viewType": 0
  }
]
      
        """
    }
}
