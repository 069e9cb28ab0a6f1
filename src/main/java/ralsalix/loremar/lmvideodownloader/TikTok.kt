/*
 * Wraps a url string as the TikTok case of sealed UrlType.
 */
package ralsalix.loremar.lmvideodownloader

class TikTok(override val url: String) : UrlType(url)
