/*
 * Holds a JavaScript payload that, run inside a WebView, adds a fixed-position image button to
 * pages whose URL contains "/comments/" and removes it on other pages. Clicking the button reads
 * media details from the page's DOM and passes them as JSON to a RedditDownloader bridge object
 * exposed to the page. injectScript wraps the payload in a function stored as
 * window.prepareRedditVideo, runs it at once, and also sets it as window.onload. fetchRemoteScript
 * may first swap the bundled payload for a remote-config value, so it must run before injectScript
 * for the swap to apply. The two private fields are the only state, shared by every caller of this
 * singleton.
 */
package com.ixrovel.video.downloader.js

import android.text.TextUtils
import android.webkit.WebView
import com.ixrovel.themelibrary.RemotConfigUtils

/**
 * As a Kotlin object there is one instance, so a script replaced by fetchRemoteScript is used by
 * every later injection in any WebView.
 */
object RedditJs {
    /**
     * Stays null or empty until remote config returns a non-empty script; while it is, each
     * fetchRemoteScript call asks remote config again.
     */
    private var cachedScript: String? = null
    /**
     * Bundled payload, used unless a remote script replaces it. getLinkFromDOM checks the first
     * element matching the player, lightbox or carousel selector and builds an array of {type,
     * thumb, duration, variants}. Image srcsets are parsed by splitting on commas and spaces and
     * sorting by width, largest first; for "a.jpg 320w, b.jpg 1080w" parseInt gives 320 and 1080,
     * so the variant is b.jpg with quality "1080p" and the thumb is a.jpg. Video duration is
     * multiplied by 1000, so 12 becomes 12000. Gallery items without a srcset map to undefined and
     * are then removed by filter(Boolean). On click, a null result sends "" alone; otherwise the
     * JSON goes out together with "Reddit".
     */
    private var script = """ 

const downloadBtn = document.createElement("div");
const imgNode = document.createElement("img");
imgNode.setAttribute("class", "download-btn");
imgNode.setAttribute(
  "src",
  "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAMkAAADJCAYAAACJxhYFAAAACXBIWXMAAC4jAAAuIwF4pT92AAAMAElEQVR4nO2dPW8kSRmAy7srIFobIz4FrIMhYBIbAkQA2rkEQbS+iIydTQhIbvYPnCz+wNnJSUQ3JkNCOu8vOFsiIMMjIV/iwBYSCWLYWXE6CXRnVPhtu+ejp6u7q7rr43mkkXel3Z7u9jzzflR11cbNzY0CgGIecG8A1vOI++OOaa+/o5TKv7aUUnu5N9R/3jQ8gWul1FXu76fy81wp9Vr/3L68eO37PQkR0i0LiAx78hqIDLsdnc6ZyHQlIiFPQ5CkBtNefyAyDCpGg664zoTRP7cvL849P1+vQBIDpr2+FmFfpHjq/QmXM1NKnYg4WpqrpgeMGSQpYNrr74sY+wFEiqZMlFJjLQ7CLIMkORITowiEWSB5SSSVGsorVTGK0E2A8fblxdjP02uHZCWZ9vpailGHXaiQmEl0OUwxuiQlybTX3xIxRkSN2rwSWU4dHd87kpBExjEOlFLPPTidWDgTWU5iv9CoJUGOVtBjMKOYZYlSEuToBB1ZDmJMw6KShJrDC7Qsw5gK/GgkkW7VIXJ4w5FEluDnjQUviYxzHEYyXSQ2ZlKvBD3OEqwkklrpuuMdD04H1hN0ChbkQ1cyC/ccQYJBR/nzaa8/CvHkg4okRI8oCC6qBCOJ1B5jppFEwUxECWJsJQhJJEy/58GpgF2OpbD3ugPmtSSSXuno8cyD0wE36Kn5+z6nX94W7pJenSJI9OxKUb/v64V6KYncsFPqj2TQA8Af+tr98i7dkpHzDzw4FeiG4+3Li6FP994rSaa9/phJiSBt4n1fCnpvJEEQWEAX9AMfROlcEulgUX/AKiYyntLpOmGdSoIgYMBMIkpnonTW3UIQMER3vk5lSKATOpEEQaAinYrSerqFINAAnXrttT0630UkQRCoi44oJ/JF2xqtSiJtXgSBJuxK6tWaKK1JwjgIWGRXVsVvhVYkkakmCAI2eSpfvM5xXrjLZMUP+XiAI164XmjCqSS56e4s8wMuecvlonjOJKHVCy3itDXssiY5RBBoiU2XhbwTSeThGQp1aJPdaa9/6OL9rKdbUof8xepBAcx52/YqLFYloQ4BD9D1yY7N51Bsp1sHCAIdsykr7FjDWiSRpUc/4hMCnmAt7bIiiaRZ+qGYJ37cHwB7aZetdGuEIOAZ1tKuxpGEbhZ4TuPReBuRxElvGsAS46bT6htJIrN72WEKfOaJlAO1qZ1uiZ1XTF6EAGg0t+tRg+tjh9sVfOFXP1Ff+vnbnb3/Z5d/VZ+8yyqxC2zKGF6t5VNrSSL7pAe5tZdrHn79G+rRj34R90WGyXM9t6vO+l11a5IDoggESK0mU2VJJIowwxdC5KnMDKlEnUhywMcDAqby57eSJEQRiIDK0aRqJCGKQAxU6nIZSyLjIt7uawdQgeeSFRlRJZIwLgIxYZwVVZHEq33sABqybzqny0gSmaPFVHiIiU3TL37TSEIUgRgxmjVSKokUOMz0hRh5YtIONokkzNGCmCnNkkwkoe0LMVNawK+VRFaEp2CHmNksCwRlkYQoAimAJAAlPFuXchVKIqkWI+yQCoUBYV0kqTzvHiBgaklCqgUpURgUVkoiC87R1YKU2CwaWCyKJKRakCIrsyckAbiHSAJQwu6qVvCSJFKP0PqFVFkKEKsiCVEEUmZv8dpXSbL0jwASgkgCUMLSs1NzkkjRwvgIJI3U5XcsRhJSLYAFD5AEYJm5NbkWJTFesAsgYubqciIJwDJzwWJxE58kIsmD72+pB9/5qpNjP/zmt50c15SNx19Wj372PSfHvnnzifrsz393cmzPmGteze2ZOO31m+1XHQgPf/wt9fj9P6iNx19J4XKt8e/f/lr95/d/iuRqSvlBtivWXbpVZQHh0NHfhm9+80t18+afqVxyYxITRHM3hytfkyRVtCOKOQkKovL1eV6SRhvChwiilJOoIKookiTZ2UKUYhIWRBVJkiyIskzigqiidCtpEOUeBJknL0nys38RBUFWQSRZIGVREGSOu24vkqwgRVEQZIm7UXckKSAlURBkPUiyhhREQZBykKSEmEVBEDOQxIAYRUEQc5DEkJhEQZBqIEkFYhAFQaqDJBUJWRQEqQeS1CBEURCkPkhSk5BEQZBazLL/lJfkPIxz94cQREGQ2tz5kJfkdTjn7w8+i4IgdiDdsoCPoiCIPfKSXIV+MV3ikygIYoU7H5DEIj6IgiDWWCkJNYkFuhQFQaxy58OdJNlCXNCcLkRBEOus7G6pfG8YmtGmKAjihOVIIhBNLNKGKAjihnxmtSgJxbtlXIqCIM64zh8YSVrAhSgI4pQ5DxYlOY3jGv3DpigI4py5soNI0iI2REGQViiWZPvy4ooOl1uaiIIgrbE2kig6XO6pIwqCtMfimOEqSahLWqCKKAjSKmeLb4YkHWIiCoK0zlImRbrVMetEQZBOWAoSS5JsX17o4fhJtLfAQ1aJgiCdUS6JQMrVMnlREKQzJhIk5ljcxz3jRCn1TvS3xDO0KP/64U9Tvw1dsjI4rIwk25cXRBJIEXNJhFd8TCAlti8vTlZd7jpJVv4HgEgpDApIAnBL4ee9UBJawZAY1SURDvmkQAK8WtX6zShqAWdouz6I6R5tfO2L6uHedz04kzD5/G//UJ9/HN3COmtLi7WSaLumvb4uaJ5ZP62O0II8fp/GXV0+/d276tOP/xjmya9mViaJyTKnFPAQMyfrUi1lIsn25cWYB7EgYsZll2a6YHbpgQAC5NpkdompJHS5IEaMPtdGksiz71S7EBMz0wypyv4kRBOIiXFZwZ5hLInkbtcG/xQgBIy/9KvudHXArx8i4FhKCCMqSSLtYKIJhE6lL/s6eyYSTSBkKkURVUcSogkETuUv+bq77xJNIEQqRxFVVxKiCQRKrS/3sqny6xgqpT4K7V7pqd56JivU47+TYJ/DO6oTRTQbNzc3td912uvrsZOntQ8A0A56dH3HdPBwkbo1ScaQXzIEwEFdQVRTSSR8HfEpAY/RqzI2mlLVNJIoKYYo4sFXGmc7jSWRMDbiIwIecrS4IU8dbESSbOU7ptKDT1zbGs+zIokw5DFf8Ihhk2I9jzVJ5ITodoEPHNlc9N1mJMnSrmObxwSoyMT2tCmrkggjul3QIdbSrAzrksgJ7ts+LoABL210sxZxEUmyfbBfujg2QAHHTQcNi3AiiboV5ZD6BFpi4nKszpkkwojtG8AxMxd1SJ5Gs4BNmPb6O7I3/KbTN4JUecv1Hp+uI0k2CXLAQCM44EUbm+A6l0TdF/LM7wKbHMkTss5xnm7lmfb6w9g2BYJO0J2s1mZ3tBJJMsR8nj+BJrQqiGpbEnUryojWMNTEaau3iNYlUbeiDBEFKqIFGbhs9RbRiSQKUaAanQmiupREIQqYcdalIKrt7lYR015fF/TPOz8R8I3Wi/RVdBpJMuRGvPDhXMAbvBBE+SKJum8PIwoomfLuzVOuXqRbeaa9/p5S6pS5Xkmipy6N2hpJN8U7SdT9pEj9KPCuB6cD7TCTAt36Q1NN8SbdypObFMkyRWkwkbV6vRNE+RpJ8kx7fT3C+p4/ZwSWOZJZGN7ivSTqVpSB7Ln9xIPTATtkD0ud+H4/vUy3FpFnBvZIv6JBDxDuhSCICiWS5JHp9od0v4LlpasFG1wRnCTqvvs1ZgOhoDiT9q6Xxfk6gpQkg6gSBDPZRCeo6JEnaEnUrShbIgpzv/zjlUSPWnsV+kLwkmRIB+yAFMwLJiKH80Ua2iAaSTIkBTugXdwJ15JaeTWtpCnRSZIx7fUP5FFP6hX3zCTlPezyuQ9XRCuJuq9XRsjijKjlyIhakoycLEPSMCtcixzjmOXISEKSPFKzjJhhXIszESOqmqOM5CTJkG7YkNZxKTN5bOEwxIFAGyQrSYakYkN5EV3umUhKdZJCSrWO5CXJI09FDmWnrhRrl4lM9zkJfQDQJkhSgAizL6+YI8yZpFOIUQCSGCAp2b48LTkIPMpMZA2B/79ST6VMQJIayCzkgTzjsufxVJiZbKB0mv1EiuogiSUkPdOvTKCtltM0nTZdyUsLcU76ZAckcYykanvyLoPcu+3IyxT9wc+iQCaDimUSoc8gCUAJQTzjDtAZSqn/AaoQkH1OpVtgAAAAAElFTkSuQmCC"
);
imgNode.setAttribute("width", "50");
imgNode.setAttribute("height", "50");
imgNode.setAttribute(
  "style",
  "position: fixed;right: 10px;bottom: 20px;cursor: pointer;"
);
downloadBtn.appendChild(imgNode);
function getLinkFromDOM() {
  let mediaDetails;
  const mediaElement = document.querySelector(
    "shreddit-player, shreddit-player-2, shreddit-media-lightbox-listener, gallery-carousel"
  );
  if (!mediaElement) {
    const mediaElement = document.querySelector("shreddit-post");
    const postElement = mediaElement?.querySelector(
      "img.media-lightbox-img, img.post-media-img"
    );
    const srcset = postElement?.getAttribute("srcset");
    if (!srcset) {
      mediaDetails = null;
      return;
    }
    const sources = srcset
      .split(",")
      ?.map((src) => {
        const [url, width] = src?.trim()?.split(" ");
        return { url, width: parseInt(width) };
      })
      ?.sort((a, b) => b.width - a.width);
    mediaDetails = [
      {
        type: "photo",
        thumb: sources[sources.length - 1]?.url,
        duration: null,
        has_audio: null,
        variants: [
          {
            bitrate: null,
            content_type: "image/jpg",
            quality: sources[0]?.width + "p" || "JPG",
            url: sources[0]?.url,
          },
        ],
      },
    ];
    return mediaDetails;
  } else {
    if (mediaElement.tagName.toLowerCase() === "shreddit-player" || mediaElement.tagName.toLowerCase() === "shreddit-player-2") {
      const packagedMediaJson = mediaElement.getAttribute(
        "packaged-media-json"
      );
      if (!packagedMediaJson) {
        mediaDetails = null;
        return;
      }
      const mediaJson = JSON.parse(packagedMediaJson);
      mediaDetails = [
        {
          type: "video",
          thumb:
            mediaElement.parentNode
              ?.querySelector("link")
              ?.getAttribute("href") || null,
          duration: mediaJson?.playbackMp4s?.duration * 1000 || null,
          variants:
            mediaJson?.playbackMp4s?.permutations.map((variant) => {
              return {
                bitrate: null,
                content_type: "video/mp4",
                quality: variant?.source?.dimensions?.width + "p" || "MP4",
                url: variant?.source?.url,
              };
            }) || null,
        },
      ];
      return mediaDetails;
    } else if (
      mediaElement.tagName.toLowerCase() === "shreddit-media-lightbox-listener"
    ) {
      if (mediaElement.querySelector("shreddit-player")) {
        const nestedMediaElement =
          mediaElement.querySelector("shreddit-player");
        if (!nestedMediaElement.hasAttribute("gif")) {
          mediaDetails = null;
          return;
        }
        mediaDetails = [
          {
            type: "gif",
            thumb: nestedMediaElement.getAttribute("poster") || null,
            duration: null,
            variants: [
              {
                bitrate: null,
                content_type: "video/mp4",
                quality: "MP4",
                url:
                  nestedMediaElement.getAttribute("src") ||
                  nestedMediaElement
                    .querySelector("video")
                    ?.getAttribute("src"),
              },
            ],
          },
        ];
        return mediaDetails;
      } else {
        const srcset = mediaElement
          .querySelector("div img")
          ?.getAttribute("srcset");
        if (!srcset) {
          mediaDetails = null;
          return;
        }
        const sources = srcset
          .split(",")
          ?.map((src) => {
            const [url, width] = src?.trim()?.split(" ");
            return { url, width: parseInt(width) };
          })
          ?.sort((a, b) => b.width - a.width);
        mediaDetails = [
          {
            type: "photo",
            thumb: sources[sources.length - 1]?.url,
            duration: null,
            has_audio: null,
            variants: [
              {
                bitrate: null,
                content_type: "image/jpg",
                quality: sources[0]?.width + "p" || "JPG",
                url: sources[0]?.url,
              },
            ],
          },
        ];
        return mediaDetails;
      }
    } else if (mediaElement.tagName.toLowerCase() === "gallery-carousel") {
      const imagesListNode = mediaElement.querySelectorAll("ul li");
      if (!imagesListNode) {
        mediaDetails = null;
        return;
      }
      const imagesList = Array.from(imagesListNode);
      if (!imagesList) {
        mediaDetails = null;
        return;
      }
      mediaDetails = imagesList.map((image) => {
        const srcset =
          image.querySelector("img")?.getAttribute("srcset") ||
          image.querySelector("img")?.getAttribute("data-lazy-srcset");
        if (!srcset) {
          mediaDetails = null;
          return;
        }
        const sources = srcset
          .split(",")
          ?.map((src) => {
            const [url, width] = src?.trim()?.split(" ");
            return { url, width: parseInt(width) };
          })
          ?.sort((a, b) => b.width - a.width);
        return {
          type: "photo",
          thumb: sources[sources.length - 1]?.url,
          duration: null,
          has_audio: null,
          variants: [
            {
              bitrate: null,
              content_type: "image/jpg",
              quality: sources[0]?.width + "p" || "JPG",
              url: sources[0]?.url,
            },
          ],
        };
      });
      mediaDetails = mediaDetails.filter(Boolean);
      return mediaDetails;
    }
  }
}
function createDownloadButton(body) {
  const btnClone = downloadBtn.cloneNode(true);
  btnClone.addEventListener("click", (event) => {
    event.preventDefault();
    const mediaDetails = getLinkFromDOM();
    if (!mediaDetails) {
      RedditDownloader.instagramPostJson("");
      console.log(JSON.stringify(""));
      return;
    }
     RedditDownloader.instagramPostJson(JSON.stringify(mediaDetails),"Reddit");
    console.log(JSON.stringify(mediaDetails));
  });
  if (!body.parentNode.querySelector(".download-btn")) {
    body.parentNode.appendChild(btnClone);
  }
}
function addDownloadButtonToPage() {
  const body = document.querySelector("body");
  if (validateUrl()) {
    createDownloadButton(body);
  } else {
    const downloadBtn = document.querySelectorAll(".download-btn");
    if (downloadBtn) {
      downloadBtn.forEach((element) => {
        element.remove();
      });
    }
  }
}
function validateUrl() {
  const currentUrl = window.location.href;
  if (!currentUrl.includes("/comments/")) {
    return false;
  }
  return true;
}
window.addEventListener("popstate", addDownloadButtonToPage);
window.addEventListener("hashchange", addDownloadButtonToPage);
window.addEventListener("pushState", addDownloadButtonToPage);
window.addEventListener("replaceState", addDownloadButtonToPage);
addDownloadButtonToPage();
        
         """

    // Runs the download-button script inside the page, wrapped in a named function.
    fun injectScript(webView: WebView?) {
        // A null WebView makes the call do nothing.
        webView?.apply {
            // When the view is not attached, nothing runs and nothing is queued, so the caller
            // must call again once the view is attached.
            if (isAttachedToWindow) {
                // The payload is pasted unescaped as the body of a function expression that is
                // invoked at once. It therefore runs now and also stays on
                // window.prepareRedditVideo for the onload hook below. A remote script has to be
                // valid JavaScript as a function body, because a syntax error stops the whole
                // evaluation.
                evaluateJavascript(
                    "javascript:  (window.prepareRedditVideo = function prepareRedditVideo() { " +
                            "  $script" +
                            "     })()", null
                )

                // Sets onload so the payload runs again when the page's load event fires. A second
                // run adds the window listeners again. createDownloadButton checks body.parentNode
                // for ".download-btn" before appending, which finds the img inside a button
                // already added, so only one button is appended.
                evaluateJavascript("javascript:(function() { window.onload = window.prepareRedditVideo; })()", null)
            }
        }
    }

    // Takes the script from remote config once; the bundled script stays if none is set.
    fun fetchRemoteScript() {
        // Once a non-empty script is cached, later calls return without contacting remote config
        // and the script field stays as it was set.
        if (cachedScript.isNullOrEmpty()) {
            // The "" default means a missing key gives an empty string. That leaves the bundled
            // script in use and lets the next call try remote config again.
            cachedScript = RemotConfigUtils.getConfigOrDefault("reddit_download_script", "")
            // TextUtils.isEmpty is true for both null and "", so only a real remote script gets
            // past this check.
            if (!TextUtils.isEmpty(cachedScript)) {
                // The `!!` relies on the isEmpty check above. After this assignment every later
                // injectScript call injects the remote script in place of the bundled one.
                script = cachedScript!!
            }
        }
    }

}
