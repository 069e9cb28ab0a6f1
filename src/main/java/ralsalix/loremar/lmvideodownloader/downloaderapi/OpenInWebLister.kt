/*
 * Callback interface: an implementer receives a UrlBody through openInWeb and decides how to
 * handle it.
 */
package ralsalix.loremar.lmvideodownloader.downloaderapi

interface OpenInWebLister {
    fun openInWeb(urlBody: UrlBody)
}
