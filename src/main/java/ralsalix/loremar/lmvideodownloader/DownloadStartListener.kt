/*
 * Callback contract telling a caller that a download has started.
 */
package ralsalix.loremar.lmvideodownloader

interface DownloadStartListener {
      fun onDownloadStart()
  }
