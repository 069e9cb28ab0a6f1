/*
 * Keeps one page script in shared object state and runs it in a WebView when asked. The script
 * adds a button to each image article that has none, and scans again when the page scrolls down or
 * history changes. A click passes the image src to the Gng9Downloader JavaScript interface.
 * fetchRemoteScript may swap in a script from remote config, and only injections made after that
 * swap use it.
 */
package com.ixrovel.video.downloader.js

import android.text.TextUtils
import android.webkit.WebView
import com.ixrovel.themelibrary.RemotConfigUtils

/**
 * One script shared by every WebView: each 9GAG image post gets a download button that hands the
 * post image to Gng9Downloader.process9GangImage. Posts are scanned again as the page scrolls.
 */
object Gag9js {
    /**
     * Stays empty until remote config returns a non-empty value; until then every
     * fetchRemoteScript call asks again.
     */
    private var remoteScript: String? = null
    /**
     * Only downward scrolling scans again: going from 400 to 900 adds buttons, while going back to
     * 300 only records 300 as the new position.
     */
    private var script = """
const downloadBtn = document.createElement("div");
downloadBtn.setAttribute("class", "download-btn");
downloadBtn.textContent = "Download";
downloadBtn.setAttribute(
  "style",
  "position: absolute;right: 10px;bottom: 10px;padding: 8px 12px;border-radius: 18px;background: #000000;color: #ffffff;font-weight: bold;cursor: pointer;z-index: 1;"
);

function createDownloadButton(post, imageUrl) {
  if (post.querySelector(".download-btn")) return;
  post.style.position = "relative";
  const btnClone = downloadBtn.cloneNode(true);
  btnClone.addEventListener("click", function (event) {
    event.stopPropagation();
    event.preventDefault();
    Gng9Downloader.process9GangImage(imageUrl);
  });
  post.appendChild(btnClone);
}

function addDownloadButtonToPosts() {
  const posts = document.querySelectorAll("article");
  posts.forEach(function (post) {
    if (post.querySelector("video")) return;
    const img = post.querySelector("picture img, img");
    if (img && img.src) {
      createDownloadButton(post, img.src);
    }
  });
}

let lastScrollTop = 0;
function checkForNewPostsOnScroll() {
  const scrollTop = window.scrollY || document.documentElement.scrollTop;
  if (scrollTop > lastScrollTop) {
    addDownloadButtonToPosts();
  }
  lastScrollTop = scrollTop <= 0 ? 0 : scrollTop;
}

window.addEventListener("scroll", checkForNewPostsOnScroll);
window.addEventListener("popstate", addDownloadButtonToPosts);
addDownloadButtonToPosts();
"""

    fun injectIntoWebView(webView: WebView?) {
        if (webView != null && webView.isAttachedToWindow) {
            // Stores the script as a window function and calls it at once, so posts already on the
            // page get buttons.
            webView.evaluateJavascript("javascript:  (window.prepare9GagImage = function prepare9GagImage() {   $script     })()", null)
            // Runs the same function again when loading ends; assigning window.onload replaces any
            // handler set before.
            webView.evaluateJavascript("javascript:window.onload=window.prepare9GagImage;", null)
        }
    }

    // Takes the script from remote config once; the bundled script stays if none is set.
    fun fetchRemoteScript() {
        if (TextUtils.isEmpty(remoteScript)) {
            remoteScript = RemotConfigUtils.getConfigOrDefault("9gag_download_script", "")
            if (!TextUtils.isEmpty(remoteScript)) {
                script = remoteScript!!
            }
        }
    }
}
