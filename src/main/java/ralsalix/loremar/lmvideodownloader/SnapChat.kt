/*
 * Wraps a url string as the SnapChat case of sealed UrlType.
 */
package ralsalix.loremar.lmvideodownloader

class SnapChat(override val url: String) : UrlType(url)
