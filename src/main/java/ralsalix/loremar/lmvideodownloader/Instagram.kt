/*
 * An Instagram link, handled as a UrlType carrying its address.
 */
package ralsalix.loremar.lmvideodownloader

class Instagram(override val url: String) : UrlType(url)
