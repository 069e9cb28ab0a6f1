/*
 * Wraps a url string as the Twitter case of sealed UrlType.
 */
package ralsalix.loremar.lmvideodownloader

class Twitter(override val url: String) : UrlType(url)
