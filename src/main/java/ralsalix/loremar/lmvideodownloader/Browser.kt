/*
 * Wraps a URL string as a UrlType whose url property returns the constructor argument.
 */
package ralsalix.loremar.lmvideodownloader

class Browser(url:String): UrlType(url) {
    override val url: String = url

}
