package com.ixrovel.video.downloader.js

import android.text.TextUtils
import android.webkit.WebView
import com.ixrovel.themelibrary.RemotConfigUtils

/**
 * One script shared by every WebView: each Instagram post or reel in the feed gets a download
 * button, and a post or reel page gets one fixed button. A click hands the post url to
 * InstaDownloader.instagramPostUrl, which fetches the formats through the download API.
 */
object InstagramJs {
    private var remoteScript: String? = null
    private var downloadScript = """
const downloadBtn = document.createElement("div");
downloadBtn.setAttribute("class", "download-btn");
downloadBtn.textContent = "Download";
downloadBtn.setAttribute(
  "style",
  "position: absolute;right: 10px;bottom: 10px;padding: 8px 12px;border-radius: 18px;background: #c13584;color: #ffffff;font-weight: bold;cursor: pointer;z-index: 1;"
);
const postLinkRegex = /https?:\/\/(?:www\.)?instagram\.com\/(?:[^\/]+\/)?(?:p|reel|reels|tv)\/[\w-]+/;

function createDownloadButton(container, postUrl, fixed) {
  if (container.querySelector(".download-btn")) return;
  const btnClone = downloadBtn.cloneNode(true);
  if (fixed) {
    btnClone.style.position = "fixed";
    btnClone.style.bottom = "80px";
  } else {
    container.style.position = "relative";
  }
  btnClone.addEventListener("click", function (event) {
    event.stopPropagation();
    event.preventDefault();
    InstaDownloader.instagramPostUrl(postUrl);
  });
  container.appendChild(btnClone);
}

function addDownloadButtonToPosts() {
  const posts = document.querySelectorAll("article");
  posts.forEach(function (post) {
    const link = post.querySelector('a[href*="/p/"], a[href*="/reel/"]');
    if (link && postLinkRegex.test(link.href)) {
      createDownloadButton(post, link.href.match(postLinkRegex)[0], false);
    }
  });
  const pageMatch = window.location.href.match(postLinkRegex);
  if (pageMatch && posts.length === 0) {
    createDownloadButton(document.body, pageMatch[0], true);
  }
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

    fun injectDownloadScript(webView: WebView?) {
        if (webView != null && webView.isAttachedToWindow) {
            webView.evaluateJavascript("javascript:  (window.prepareInstaPost = function prepareInstaPost() {   $downloadScript     })()", null)
            webView.evaluateJavascript("javascript:window.onload=window.prepareInstaPost;", null)
        }
    }

    // Takes the script from remote config once; the bundled script stays if none is set.
    fun fetchDownloadScript() {
        if (TextUtils.isEmpty(remoteScript)) {
            remoteScript = RemotConfigUtils.getConfigOrDefault("instagram_download_script", "")
            if (!TextUtils.isEmpty(remoteScript)) {
                downloadScript = remoteScript!!
            }
        }
    }
}
