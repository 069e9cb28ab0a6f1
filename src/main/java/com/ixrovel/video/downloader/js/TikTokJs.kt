package com.ixrovel.video.downloader.js

import android.text.TextUtils
import android.webkit.WebView
import com.ixrovel.themelibrary.RemotConfigUtils

/**
 * One script shared by every WebView: on a TikTok video page it adds a download button that hands
 * the page url to TiktokDownloader.processTiktokVideo, which fetches the formats through the
 * download API.
 */
object TikTokJs {
    private var remoteScript: String? = null
    private var script = """
const downloadBtn = document.createElement("div");
downloadBtn.setAttribute("class", "download-btn");
downloadBtn.textContent = "Download";
downloadBtn.setAttribute(
  "style",
  "position: fixed;right: 10px;bottom: 80px;padding: 10px 14px;border-radius: 22px;background: #ff2d55;color: #ffffff;font-weight: bold;cursor: pointer;z-index: 99999;"
);
downloadBtn.addEventListener("click", function (event) {
  event.stopPropagation();
  event.preventDefault();
  TiktokDownloader.processTiktokVideo(window.location.href);
});

function addDownloadButtonToPage() {
  const isVideoPage = /tiktok\.com\/@[^\/]+\/video\/\d+/.test(window.location.href) ||
    /vm\.tiktok\.com|vt\.tiktok\.com/.test(window.location.href);
  const existing = document.querySelector(".download-btn");
  if (isVideoPage && !existing) {
    document.body.appendChild(downloadBtn);
  } else if (!isVideoPage && existing) {
    existing.remove();
  }
}

window.addEventListener("popstate", addDownloadButtonToPage);
window.addEventListener("scroll", addDownloadButtonToPage);
addDownloadButtonToPage();
"""

    fun injectIntoWebView(webView: WebView?) {
        if (webView != null && webView.isAttachedToWindow) {
            webView.evaluateJavascript("javascript:  (window.prepareTiktokVideo = function prepareTiktokVideo() {   $script     })()", null)
            webView.evaluateJavascript("javascript:window.onload=window.prepareTiktokVideo;", null)
        }
    }

    // Takes the script from remote config once; the bundled script stays if none is set.
    fun fetchRemoteScript() {
        if (TextUtils.isEmpty(remoteScript)) {
            remoteScript = RemotConfigUtils.getConfigOrDefault("tiktok_download_script", "")
            if (!TextUtils.isEmpty(remoteScript)) {
                script = remoteScript!!
            }
        }
    }
}
