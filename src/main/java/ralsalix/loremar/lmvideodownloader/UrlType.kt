/*
 * Sealed base holding url; subclasses override it, allowing exhaustive when checks.
 */
package ralsalix.loremar.lmvideodownloader

sealed class UrlType(open val url: String)
