package com.ixrovel.video.downloader.js

import android.text.TextUtils
import android.webkit.WebView
import com.ixrovel.themelibrary.RemotConfigUtils

/**
 * One script shared by every WebView: on a Snapchat spotlight or story page that shows a video it
 * adds a download button that hands the page url to SnapchatDownloader.processSnapchatPost, which
 * fetches the formats through the download API.
 */
object SnapChatJs {
    private var remoteScript: String? = null
    private var script = """
const downloadBtn = document.createElement("div");
downloadBtn.setAttribute("class", "download-btn");
downloadBtn.textContent = "Download";
downloadBtn.setAttribute(
  "style",
  "position: fixed;right: 10px;bottom: 80px;padding: 10px 14px;border-radius: 22px;background: #fffc00;color: #000000;font-weight: bold;cursor: pointer;z-index: 99999;"
);
downloadBtn.addEventListener("click", function (event) {
  event.stopPropagation();
  event.preventDefault();
  SnapchatDownloader.processSnapchatPost(window.location.href);
});

function addDownloadButtonToPage() {
  const isVideoPage = /snapchat\.com\/(spotlight|add|p|t)\//.test(window.location.href) &&
    document.querySelector("video") !== null;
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
            webView.evaluateJavascript("javascript:  (window.prepareSnapchatVideo = function prepareSnapchatVideo() {   $script     })()", null)
            webView.evaluateJavascript("javascript:window.onload=window.prepareSnapchatVideo;", null)
        }
    }

    // Takes the script from remote config once; the bundled script stays if none is set.
    fun fetchRemoteScript() {
        if (TextUtils.isEmpty(remoteScript)) {
            remoteScript = RemotConfigUtils.getConfigOrDefault("snapchat_download_script", "")
            if (!TextUtils.isEmpty(remoteScript)) {
                script = remoteScript!!
            }
        }
    }
}
