/*
 * Callbacks a caller receives while a pasted link is resolved: start, failure and dismissal.
 */
package ralsalix.loremar.lmvideodownloader

interface DownloaderResultListener {
    fun onProgressStart()
    fun onFailure()
    fun onDismiss()
}
