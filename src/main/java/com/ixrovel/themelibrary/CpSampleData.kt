/*
 * Supplies a fixed JSON document shaped as an API reply: a message, a status of 200 and a data
 * array of seven app entries. The text is kept in a private top-level value and exposed only
 * through getSampleJson, so callers can read it but never reassign it.
 */
package com.ixrovel.themelibrary

/**
 * Every entry has app_name, package_name, app_url, icon_url, app_banner_url and app_detail, and
 * app_banner_url is an empty string in all seven, so code reading this sample gets no banner
 * address. trimIndent drops the blank first and last lines. The opening brace sits at column zero,
 * so the common indent is zero and no leading spaces are removed from the other lines.
 */
private val sampleJson = """
{
  "message": "Success",
  "status": 200,
  "data": [
    {
      "app_name": "HD Video Downloader",
      "package_name": "com.ixrovel.video.downloader",
      "app_url": "https://play.google.com/store/apps/details?id=com.ixrovel.video.downloader",
      "icon_url": "https://img.cdn.example/img/default/Notification/517493ee-2b37-4008-854c-10dd0ce8c044.png",
      "app_banner_url": "",
      "app_detail": "4.4 ⭐ | Free HD Downloader"
    },
    {
      "app_name": "Neo Music Player",
      "package_name": "com.ixrovel.music",
      "app_url": "https://tinyurl.com/audio-player",
      "icon_url": "https://img.cdn.example/img/default/Notification/64e6a7a2-eb92-4ed9-ad32-5ead27f05103.png",
      "app_banner_url": "",
      "app_detail": "4.2 ⭐ | Free Audio player and Radio fm"
    },
    {
      "app_name": "File Manager",
      "package_name": "filemanager.files.fileexplorer.android.folder",
      "app_url": "https://play.google.com/store/apps/details?id=filemanager.files.fileexplorer.android.folder&referrer=utm_source%3Dcp%26utm_medium%3Dcp_banner%26utm_term%3Dcp_click%26utm_content%3Dbanner_app%26utm_campaign%3DCP_CAMPAIGN",
      "icon_url": "https://img.cdn.example/img/default/app_launcher_icons/filemanager.png",
      "app_banner_url": "",
      "app_detail": "4.5 ⭐ | Free Downloader and Clean master "
    },
    {
      "app_name": "Gallery Photo-editor",
      "package_name": "com.ixrovel.photosgallery",
      "app_url": "https://tinyurl.com/photo-editor",
      "icon_url": "https://img.cdn.example/img/default/app_launcher_icons/gallery.png",
      "app_banner_url": "",
      "app_detail": "4.4 ⭐ FREE Stickers, Filters and Neons"
    },
    {
      "app_name": "Neo Mp3 Converter",
      "package_name": "mp3converter.videotomp3.ringtonemaker",
      "app_url": "https://tinyurl.com/audio-converter",
      "icon_url": "https://img.cdn.example/img/default/app_launcher_icons/mp3_converter.png",
      "app_banner_url": "",
      "app_detail": "4.3 ⭐ FREE Cut, split and convert video into mp3. All in one app"
    },
    {
      "app_name": "Find Differences Puzzle",
      "package_name": "games.find.diff.gamma",
      "app_url": "https://tinyurl.com/find-diff",
      "icon_url": "https://img.cdn.example/img/default/app_launcher_icons/finddiff_game.jpg",
      "app_banner_url": "",
      "app_detail": "Picture puzzle game for brain storming. Find the differences"
    },
    {
      "app_name": "Edit Photos",
      "package_name": "collagemaker.photoeditor.postcreator",
      "app_url": "https://play.google.com/store/apps/details?id=collagemaker.photoeditor.postcreator",
      "icon_url": "https://img.cdn.example/img/default/Notification/8aee97bd-c9fd-4d61-ae3f-dbe7255ca600.png",
      "app_banner_url": "",
      "app_detail": "Collage maker Freestyle with Crop, Filter, stickers, effects, and neons"
    }
  ]
}
""".trimIndent()

/**
 * Returns the same string on every call; it is built once, when the file's top-level values are
 * initialised.
 */
fun getSampleJson(): String = sampleJson
