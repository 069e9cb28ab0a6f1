/*
 * A Facebook link, handled as a UrlType carrying its address.
 */
package ralsalix.loremar.lmvideodownloader

class Facebook(override val url: String) : UrlType(url)
