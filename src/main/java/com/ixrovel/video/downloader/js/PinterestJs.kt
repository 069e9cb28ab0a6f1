/*
 * Injects a JavaScript program into a WebView showing Pinterest pages. The program puts a download
 * icon on pins and, on a tap, pulls media URLs out of the page HTML and passes them as a JSON
 * string to a PinDownloader object in the page. The program text lives in a mutable field that
 * loadRemoteScript may swap for a remotely configured text. injectScript evaluates whatever the
 * field holds at the moment of the call, so a remote version reaches a page only if
 * loadRemoteScript ran first. Both fields sit on a singleton and are shared by every caller.
 */
package com.ixrovel.video.downloader.js

import android.text.TextUtils
import android.webkit.WebView
import com.ixrovel.themelibrary.RemotConfigUtils

/**
 * Inside the script, feed pins are div elements carrying data-test-pin-id. Each one gets a clone
 * of a single template div whose icon image (class download-btn) is placed absolutely at the
 * bottom right. The clone goes into the parent of the pin's first img, unless that parent already
 * holds a .download-btn. A click stops the event from reaching the pin, calls
 * PinDownloader.instagramPostLoader, fetches the pin page by its id and passes the stringified
 * result with "Pinterest". It passes an empty string instead on a non-ok status or a thrown error.
 * Scans run once at start and again on scroll events only when the offset grew, so scrolling up
 * adds nothing.
 */
object PinterestJs {
    /**
     * getFormattedJson picks an extractor from getMediaType's DOM check and returns a one-item
     * array of {type, thumb, duration, variants} or null; a null result is stringified by the
     * caller to "null". For video, video_list keys in the first "blocks" array that start with
     * V_EXP are sorted and named by getQuality: V_EXP7, V_HLSV4, V_EXP3 give 220p then 720p, with
     * thumb and duration taken from V_EXP3. Failing that, the first .mp4 url becomes one HD
     * variant. Gifs and images use the embed or originals regex, with quality set to height plus
     * "p" (1200 gives 1200p).
     */
    private  var downloadScript:String = " \n" +
            "\n" +
            "const downloadBtn = document.createElement(\"div\");\n" +
            "const imgNode = document.createElement(\"img\");\n" +
            "imgNode.setAttribute(\"class\", \"download-btn\");\n" +
            "imgNode.setAttribute(\n" +
            "  \"src\",\n" +
            "  \"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAMkAAADJCAYAAACJxhYFAAAACXBIWXMAAC4jAAAuIwF4pT92AAAMAElEQVR4nO2dPW8kSRmAy7srIFobIz4FrIMhYBIbAkQA2rkEQbS+iIydTQhIbvYPnCz+wNnJSUQ3JkNCOu8vOFsiIMMjIV/iwBYSCWLYWXE6CXRnVPhtu+ejp6u7q7rr43mkkXel3Z7u9jzzflR11cbNzY0CgGIecG8A1vOI++OOaa+/o5TKv7aUUnu5N9R/3jQ8gWul1FXu76fy81wp9Vr/3L68eO37PQkR0i0LiAx78hqIDLsdnc6ZyHQlIiFPQ5CkBtNefyAyDCpGg664zoTRP7cvL849P1+vQBIDpr2+FmFfpHjq/QmXM1NKnYg4WpqrpgeMGSQpYNrr74sY+wFEiqZMlFJjLQ7CLIMkORITowiEWSB5SSSVGsorVTGK0E2A8fblxdjP02uHZCWZ9vpailGHXaiQmEl0OUwxuiQlybTX3xIxRkSN2rwSWU4dHd87kpBExjEOlFLPPTidWDgTWU5iv9CoJUGOVtBjMKOYZYlSEuToBB1ZDmJMw6KShJrDC7Qsw5gK/GgkkW7VIXJ4w5FEluDnjQUviYxzHEYyXSQ2ZlKvBD3OEqwkklrpuuMdD04H1hN0ChbkQ1cyC/ccQYJBR/nzaa8/CvHkg4okRI8oCC6qBCOJ1B5jppFEwUxECWJsJQhJJEy/58GpgF2OpbD3ugPmtSSSXuno8cyD0wE36Kn5+z6nX94W7pJenSJI9OxKUb/v64V6KYncsFPqj2TQA8Af+tr98i7dkpHzDzw4FeiG4+3Li6FP994rSaa9/phJiSBt4n1fCnpvJEEQWEAX9AMfROlcEulgUX/AKiYyntLpOmGdSoIgYMBMIkpnonTW3UIQMER3vk5lSKATOpEEQaAinYrSerqFINAAnXrttT0630UkQRCoi44oJ/JF2xqtSiJtXgSBJuxK6tWaKK1JwjgIWGRXVsVvhVYkkakmCAI2eSpfvM5xXrjLZMUP+XiAI164XmjCqSS56e4s8wMuecvlonjOJKHVCy3itDXssiY5RBBoiU2XhbwTSeThGQp1aJPdaa9/6OL9rKdbUof8xepBAcx52/YqLFYloQ4BD9D1yY7N51Bsp1sHCAIdsykr7FjDWiSRpUc/4hMCnmAt7bIiiaRZ+qGYJ37cHwB7aZetdGuEIOAZ1tKuxpGEbhZ4TuPReBuRxElvGsAS46bT6htJIrN72WEKfOaJlAO1qZ1uiZ1XTF6EAGg0t+tRg+tjh9sVfOFXP1Ff+vnbnb3/Z5d/VZ+8yyqxC2zKGF6t5VNrSSL7pAe5tZdrHn79G+rRj34R90WGyXM9t6vO+l11a5IDoggESK0mU2VJJIowwxdC5KnMDKlEnUhywMcDAqby57eSJEQRiIDK0aRqJCGKQAxU6nIZSyLjIt7uawdQgeeSFRlRJZIwLgIxYZwVVZHEq33sABqybzqny0gSmaPFVHiIiU3TL37TSEIUgRgxmjVSKokUOMz0hRh5YtIONokkzNGCmCnNkkwkoe0LMVNawK+VRFaEp2CHmNksCwRlkYQoAimAJAAlPFuXchVKIqkWI+yQCoUBYV0kqTzvHiBgaklCqgUpURgUVkoiC87R1YKU2CwaWCyKJKRakCIrsyckAbiHSAJQwu6qVvCSJFKP0PqFVFkKEKsiCVEEUmZv8dpXSbL0jwASgkgCUMLSs1NzkkjRwvgIJI3U5XcsRhJSLYAFD5AEYJm5NbkWJTFesAsgYubqciIJwDJzwWJxE58kIsmD72+pB9/5qpNjP/zmt50c15SNx19Wj372PSfHvnnzifrsz393cmzPmGteze2ZOO31m+1XHQgPf/wt9fj9P6iNx19J4XKt8e/f/lr95/d/iuRqSvlBtivWXbpVZQHh0NHfhm9+80t18+afqVxyYxITRHM3hytfkyRVtCOKOQkKovL1eV6SRhvChwiilJOoIKookiTZ2UKUYhIWRBVJkiyIskzigqiidCtpEOUeBJknL0nys38RBUFWQSRZIGVREGSOu24vkqwgRVEQZIm7UXckKSAlURBkPUiyhhREQZBykKSEmEVBEDOQxIAYRUEQc5DEkJhEQZBqIEkFYhAFQaqDJBUJWRQEqQeS1CBEURCkPkhSk5BEQZBazLL/lJfkPIxz94cQREGQ2tz5kJfkdTjn7w8+i4IgdiDdsoCPoiCIPfKSXIV+MV3ikygIYoU7H5DEIj6IgiDWWCkJNYkFuhQFQaxy58OdJNlCXNCcLkRBEOus7G6pfG8YmtGmKAjihOVIIhBNLNKGKAjihnxmtSgJxbtlXIqCIM64zh8YSVrAhSgI4pQ5DxYlOY3jGv3DpigI4py5soNI0iI2REGQViiWZPvy4ooOl1uaiIIgrbE2kig6XO6pIwqCtMfimOEqSahLWqCKKAjSKmeLb4YkHWIiCoK0zlImRbrVMetEQZBOWAoSS5JsX17o4fhJtLfAQ1aJgiCdUS6JQMrVMnlREKQzJhIk5ljcxz3jRCn1TvS3xDO0KP/64U9Tvw1dsjI4rIwk25cXRBJIEXNJhFd8TCAlti8vTlZd7jpJVv4HgEgpDApIAnBL4ee9UBJawZAY1SURDvmkQAK8WtX6zShqAWdouz6I6R5tfO2L6uHedz04kzD5/G//UJ9/HN3COmtLi7WSaLumvb4uaJ5ZP62O0II8fp/GXV0+/d276tOP/xjmya9mViaJyTKnFPAQMyfrUi1lIsn25cWYB7EgYsZll2a6YHbpgQAC5NpkdompJHS5IEaMPtdGksiz71S7EBMz0wypyv4kRBOIiXFZwZ5hLInkbtcG/xQgBIy/9KvudHXArx8i4FhKCCMqSSLtYKIJhE6lL/s6eyYSTSBkKkURVUcSogkETuUv+bq77xJNIEQqRxFVVxKiCQRKrS/3sqny6xgqpT4K7V7pqd56JivU47+TYJ/DO6oTRTQbNzc3td912uvrsZOntQ8A0A56dH3HdPBwkbo1ScaQXzIEwEFdQVRTSSR8HfEpAY/RqzI2mlLVNJIoKYYo4sFXGmc7jSWRMDbiIwIecrS4IU8dbESSbOU7ptKDT1zbGs+zIokw5DFf8Ihhk2I9jzVJ5ITodoEPHNlc9N1mJMnSrmObxwSoyMT2tCmrkggjul3QIdbSrAzrksgJ7ts+LoABL210sxZxEUmyfbBfujg2QAHHTQcNi3AiiboV5ZD6BFpi4nKszpkkwojtG8AxMxd1SJ5Gs4BNmPb6O7I3/KbTN4JUecv1Hp+uI0k2CXLAQCM44EUbm+A6l0TdF/LM7wKbHMkTss5xnm7lmfb6w9g2BYJO0J2s1mZ3tBJJMsR8nj+BJrQqiGpbEnUryojWMNTEaau3iNYlUbeiDBEFKqIFGbhs9RbRiSQKUaAanQmiupREIQqYcdalIKrt7lYR015fF/TPOz8R8I3Wi/RVdBpJMuRGvPDhXMAbvBBE+SKJum8PIwoomfLuzVOuXqRbeaa9/p5S6pS5Xkmipy6N2hpJN8U7SdT9pEj9KPCuB6cD7TCTAt36Q1NN8SbdypObFMkyRWkwkbV6vRNE+RpJ8kx7fT3C+p4/ZwSWOZJZGN7ivSTqVpSB7Ln9xIPTATtkD0ud+H4/vUy3FpFnBvZIv6JBDxDuhSCICiWS5JHp9od0v4LlpasFG1wRnCTqvvs1ZgOhoDiT9q6Xxfk6gpQkg6gSBDPZRCeo6JEnaEnUrShbIgpzv/zjlUSPWnsV+kLwkmRIB+yAFMwLJiKH80Ua2iAaSTIkBTugXdwJ15JaeTWtpCnRSZIx7fUP5FFP6hX3zCTlPezyuQ9XRCuJuq9XRsjijKjlyIhakoycLEPSMCtcixzjmOXISEKSPFKzjJhhXIszESOqmqOM5CTJkG7YkNZxKTN5bOEwxIFAGyQrSYakYkN5EV3umUhKdZJCSrWO5CXJI09FDmWnrhRrl4lM9zkJfQDQJkhSgAizL6+YI8yZpFOIUQCSGCAp2b48LTkIPMpMZA2B/79ST6VMQJIayCzkgTzjsufxVJiZbKB0mv1EiuogiSUkPdOvTKCtltM0nTZdyUsLcU76ZAckcYykanvyLoPcu+3IyxT9wc+iQCaDimUSoc8gCUAJQTzjDtAZSqn/AaoQkH1OpVtgAAAAAElFTkSuQmCC\"\n" +
            ");\n" +
            "imgNode.setAttribute(\"width\", \"50\");\n" +
            "imgNode.setAttribute(\"height\", \"50\");\n" +
            "imgNode.setAttribute(\n" +
            "  \"style\",\n" +
            "  \"position: absolute;right: 10px;bottom: 20px;width: 50px;cursor: pointer; z-index: 1;\"\n" +
            ");\n" +
            "downloadBtn.appendChild(imgNode);\n" +
            "\n" +
            "function getQuality(variant) {\n" +
            "  switch (variant) {\n" +
            "    case \"V_EXP3\":\n" +
            "      return \"220p\";\n" +
            "    case \"V_EXP4\":\n" +
            "      return \"270p\";\n" +
            "    case \"V_EXP5\":\n" +
            "      return \"360p\";\n" +
            "    case \"V_EXP6\":\n" +
            "      return \"480p\";\n" +
            "    case \"V_EXP7\":\n" +
            "      return \"720p\";\n" +
            "    default:\n" +
            "      return \"HD\";\n" +
            "  }\n" +
            "}\n" +
            "\n" +
            "function getMediaType(html) {\n" +
            "  const parser = new DOMParser();\n" +
            "  const doc = parser.parseFromString(html, \"text/html\");\n" +
            "\n" +
            "  let mediaElement = doc.querySelector(\n" +
            "    'video, img[alt=\"Story pin image\"], img[alt=\"Pin image\"]'\n" +
            "  );\n" +
            "\n" +
            "  if (!mediaElement) {\n" +
            "    mediaElement = doc.querySelector(\n" +
            "      'div[data-test-id=\"pin-closeup-image\"], div[data-test-id=\"closeup-body-portrait\"]'\n" +
            "    );\n" +
            "  }\n" +
            "\n" +
            "  if (\n" +
            "    mediaElement?.tagName?.toLowerCase() === \"video\" ||\n" +
            "    mediaElement?.querySelector(\"video\")\n" +
            "  ) {\n" +
            "    return \"video\";\n" +
            "  } else if (mediaElement?.tagName.toLowerCase() === \"img\") {\n" +
            "    const srcValue = mediaElement.getAttribute(\"src\");\n" +
            "\n" +
            "    if (srcValue.endsWith(\".gif\")) {\n" +
            "      return \"gif\";\n" +
            "    } else if (\n" +
            "      srcValue.endsWith(\".jpg\") ||\n" +
            "      srcValue.endsWith(\".jpeg\") ||\n" +
            "      srcValue.endsWith(\".png\")\n" +
            "    ) {\n" +
            "      return \"image\";\n" +
            "    }\n" +
            "  } else if (mediaElement?.tagName.toLowerCase() === \"div\") {\n" +
            "    const dataTestIdValue = mediaElement?.getAttribute(\"data-test-id\");\n" +
            "    if (dataTestIdValue === \"pin-closeup-image\") {\n" +
            "      const imgSrc = mediaElement?.querySelector(\"img\")?.getAttribute(\"src\");\n" +
            "      if (\n" +
            "        imgSrc?.endsWith(\".jpg\") ||\n" +
            "        imgSrc?.endsWith(\"jpeg\") ||\n" +
            "        imgSrc?.endsWith(\"png\")\n" +
            "      ) {\n" +
            "        return \"image\";\n" +
            "      } else if (imgSrc?.endsWith(\".gif\")) {\n" +
            "        return \"gif\";\n" +
            "      }\n" +
            "    } else if (dataTestIdValue === \"closeup-body-portrait\") {\n" +
            "      const videoTag = mediaElement?.querySelector(\"video\");\n" +
            "      const imgSrc = mediaElement?.querySelector(\"img\")?.getAttribute(\"src\");\n" +
            "      if (videoTag) {\n" +
            "        return \"video\";\n" +
            "      } else if (\n" +
            "        imgSrc?.endsWith(\".jpg\") ||\n" +
            "        imgSrc?.endsWith(\".jpeg\") ||\n" +
            "        imgSrc?.endsWith(\"png\")\n" +
            "      ) {\n" +
            "        return \"image\";\n" +
            "      } else if (imgSrc?.endsWith(\".gif\")) {\n" +
            "        return \"gif\";\n" +
            "      }\n" +
            "    }\n" +
            "  }\n" +
            "\n" +
            "  return null;\n" +
            "}\n" +
            "\n" +
            "function getFormattedJson(html) {\n" +
            "  try {\n" +
            "    const mediaType = getMediaType(html);\n" +
            "    const videoRegex = /\"blocks\":\\s*(\\[[^\\]]*\\])/;\n" +
            "    const gifRegex =\n" +
            "      /\"embed\":\\s*\\{[^{}]*\"src\":\\s*\"([^\"]+)\"[^{}]*\"height\":\\s*(\\d+)[^{}]*\"width\":\\s*(\\d+)[^{}]*\"type\":\\s*\"([^\"]+)\"[^{}]*\\}/;\n" +
            "    const imageRegex =\n" +
            "      /\"originals\":\\s*\\{[^{}]*\"url\":\\s*\"([^\"]+)\"[^{}]*\"width\":\\s*(\\d+)[^{}]*\"height\":\\s*(\\d+)[^{}]*\\}/;\n" +
            "\n" +
            "    const videoMatch = html.match(videoRegex);\n" +
            "    const gifMatch = gifRegex.exec(html);\n" +
            "    const imageMatch = imageRegex.exec(html);\n" +
            "\n" +
            "    if (mediaType === \"video\") {\n" +
            "      try {\n" +
            "        if (videoMatch && videoMatch[1]) {\n" +
            "          const data = JSON.parse(videoMatch[1]);\n" +
            "          if (data) {\n" +
            "            const variantsList = data[0]?.video?.video_list\n" +
            "              ? Object.keys(data[0].video.video_list)\n" +
            "                  .filter((item) => item.startsWith(\"V_EXP\"))\n" +
            "                  .sort()\n" +
            "              : [];\n" +
            "\n" +
            "            if (variantsList?.length !== 0) {\n" +
            "              return [\n" +
            "                {\n" +
            "                  type: \"video\",\n" +
            "                  thumb: variantsList\n" +
            "                    ? data[0].video.video_list[variantsList[0]]?.thumbnail ||\n" +
            "                      null\n" +
            "                    : null,\n" +
            "                  duration: variantsList\n" +
            "                    ? data[0].video.video_list[variantsList[0]]?.duration ||\n" +
            "                      null\n" +
            "                    : null,\n" +
            "                  variants: variantsList.map((variant) => {\n" +
            "                    return {\n" +
            "                      bitrate: null,\n" +
            "                      content_type: \"video/mp4\",\n" +
            "                      quality: getQuality(variant),\n" +
            "                      url: data[0].video.video_list[variant].url,\n" +
            "                    };\n" +
            "                  }),\n" +
            "                },\n" +
            "              ];\n" +
            "            }\n" +
            "          }\n" +
            "        }\n" +
            "\n" +
            "        if (html.includes(\".mp4\")) {\n" +
            "          const thumbnailRegex = /\"thumbnail\":\\s*\"([^\"]+\\.jpg)\"/;\n" +
            "          const durationRegex = /\"duration\":\\s*\"([^\"]*)\"/;\n" +
            "          const urlRegex = /\"url\":\\s*\"([^\"]+\\.mp4)\"/;\n" +
            "\n" +
            "          const thumbnailMatch = html.match(thumbnailRegex);\n" +
            "          const durationMatch = html.match(durationRegex);\n" +
            "          const urlMatch = html.match(urlRegex);\n" +
            "\n" +
            "          if (urlMatch && urlMatch[1]) {\n" +
            "            return [\n" +
            "              {\n" +
            "                type: \"video\",\n" +
            "                thumb: thumbnailMatch ? thumbnailMatch[1] : null,\n" +
            "                duration: durationMatch ? durationMatch[1] : null,\n" +
            "                variants: [\n" +
            "                  {\n" +
            "                    bitrate: null,\n" +
            "                    content_type: \"video/mp4\",\n" +
            "                    quality: \"HD\",\n" +
            "                    url: urlMatch[1],\n" +
            "                  },\n" +
            "                ],\n" +
            "              },\n" +
            "            ];\n" +
            "          }\n" +
            "        }\n" +
            "      } catch (error) {\n" +
            "        console.error(\"There was a problem with the formatting JSON:\", error);\n" +
            "      }\n" +
            "    }\n" +
            "\n" +
            "    if (mediaType === \"gif\" && gifMatch) {\n" +
            "      try {\n" +
            "        const [fullMatch, url, height, width] = gifMatch;\n" +
            "\n" +
            "        if (fullMatch && url) {\n" +
            "          return [\n" +
            "            {\n" +
            "              type: \"gif\",\n" +
            "              thumb: url,\n" +
            "              duration: null,\n" +
            "              variants: [\n" +
            "                {\n" +
            "                  bitrate: null,\n" +
            "                  content_type: \"image/gif\",\n" +
            "                  quality: height ? height + \"p\" : \"HD\",\n" +
            "                  url: url,\n" +
            "                },\n" +
            "              ],\n" +
            "            },\n" +
            "          ];\n" +
            "        }\n" +
            "      } catch (error) {\n" +
            "        console.error(\"There was a problem with the formatting JSON:\", error);\n" +
            "      }\n" +
            "    }\n" +
            "\n" +
            "    if (mediaType === \"image\") {\n" +
            "      try {\n" +
            "        if (imageMatch) {\n" +
            "          const [fullMatch, url, width, height] = imageMatch;\n" +
            "\n" +
            "          if (fullMatch && url) {\n" +
            "            return [\n" +
            "              {\n" +
            "                type: \"photo\",\n" +
            "                thumb: url,\n" +
            "                duration: null,\n" +
            "                variants: [\n" +
            "                  {\n" +
            "                    bitrate: null,\n" +
            "                    content_type: url?.endsWith(\".png\")\n" +
            "                      ? \"image/png\"\n" +
            "                      : \"image/jpg\",\n" +
            "                    quality: height ? height + \"p\" : \"HD\",\n" +
            "                    url: url,\n" +
            "                  },\n" +
            "                ],\n" +
            "              },\n" +
            "            ];\n" +
            "          }\n" +
            "        }\n" +
            "\n" +
            "        let origStartIndex = html.indexOf('\"orig\":{');\n" +
            "\n" +
            "        if (origStartIndex === -1) {\n" +
            "          origStartIndex = html.indexOf('\"imageSpec_orig\":{');\n" +
            "        }\n" +
            "\n" +
            "        if (origStartIndex !== -1) {\n" +
            "          const startIndex = html.indexOf(\"{\", origStartIndex);\n" +
            "          const endIndex = html.indexOf(\"}\", origStartIndex);\n" +
            "          const orig = html.substring(startIndex, endIndex + 1);\n" +
            "          const origJson = JSON.parse(orig);\n" +
            "          if (origJson?.url) {\n" +
            "            return [\n" +
            "              {\n" +
            "                type: \"photo\",\n" +
            "                thumb: origJson.url,\n" +
            "                duration: null,\n" +
            "                variants: [\n" +
            "                  {\n" +
            "                    bitrate: null,\n" +
            "                    content_type: origJson.url?.endsWith(\".png\")\n" +
            "                      ? \"image/png\"\n" +
            "                      : \"image/jpg\",\n" +
            "                    quality: origJson.height ? origJson.height + \"p\" : \"HD\",\n" +
            "                    url: origJson.url,\n" +
            "                  },\n" +
            "                ],\n" +
            "              },\n" +
            "            ];\n" +
            "          }\n" +
            "        }\n" +
            "      } catch (error) {\n" +
            "        console.error(\"There was a problem with the formatting JSON:\", error);\n" +
            "      }\n" +
            "    }\n" +
            "\n" +
            "    console.log(\"No Data\");\n" +
            "    return null;\n" +
            "  } catch (error) {\n" +
            "    console.error(\"There was a problem with the formatting JSON:\", error);\n" +
            "    return null;\n" +
            "  }\n" +
            "}\n" +
            "\n" +
            "async function getLinkFromDOM(postId) {\n" +
            "  try {\n" +
            "      PinDownloader.instagramPostLoader();\n" +
            "    const url = \"https://in.pinterest.com/pin/\" + postId;\n" +
            "    const response = await fetch(url);\n" +
            "    if (!response.ok) {\n" +
            "          PinDownloader.instagramPostJson(\"\",\"Pinterest\");\n" +
            "          return;\n" +
            "    }\n" +
            "    const html = await response.text();\n" +
            "    const postDetails = getFormattedJson(html);\n" +
            "    console.log(JSON.stringify(postDetails));\n" +
            "    PinDownloader.instagramPostJson(JSON.stringify(postDetails),\"Pinterest\");\n" +
            "\n" +
            "  } catch (error) {\n" +
            "    console.error(\"There was a problem with the fetch operation:\", error);\n" +
            "    PinDownloader.instagramPostJson(\"\",\"Pinterest\");\n" +
            "    return null;\n" +
            "  }\n" +
            "}\n" +
            "\n" +
            "function createDownloadButton(postId, post) {\n" +
            "  const btnClone = downloadBtn.cloneNode(true);\n" +
            "  btnClone\n" +
            "    .querySelector(\".download-btn\")\n" +
            "    .addEventListener(\"click\", function (event) {\n" +
            "      event.stopPropagation();\n" +
            "      event.preventDefault();\n" +
            "      getLinkFromDOM(postId);\n" +
            "    });\n" +
            "\n" +
            "  if (!post.querySelector(\".download-btn\")) {\n" +
            "    post.appendChild(btnClone);\n" +
            "  }\n" +
            "}\n" +
            "\n" +
            "function addDownloadButtonToPost() {\n" +
            "  const posts = document.querySelectorAll(\"div[data-test-pin-id]\");\n" +
            "  posts.forEach((post) => {\n" +
            "    const postId = post.getAttribute(\"data-test-pin-id\");\n" +
            "    const postImg = post.querySelector(\"img\");\n" +
            "    if (postId && postImg) {\n" +
            "      createDownloadButton(postId, postImg.parentElement);\n" +
            "    }\n" +
            "  });\n" +
            "}\n" +
            "\n" +
            "let lastScrollTop = 0;\n" +
            "function checkForNewPostsOnScroll() {\n" +
            "  const scrollTop = window.scrollY || document.documentElement.scrollTop;\n" +
            "  if (scrollTop > lastScrollTop) {\n" +
            "    addDownloadButtonToPost();\n" +
            "  }\n" +
            "  lastScrollTop = scrollTop <= 0 ? 0 : scrollTop;\n" +
            "}\n" +
            "\n" +
            "function checkUrlAndAddButton() {\n" +
            "  const currentUrl = window.location.href;\n" +
            "  const validUrlRegex = /https?:\\/\\/(?:\\w+\\.)?pinterest\\.\\w+\\/pin\\/(\\d+)/;\n" +
            "  const match = currentUrl.match(validUrlRegex);\n" +
            "  if (match) {\n" +
            "    let mediaElement = document.querySelector(\n" +
            "      'video, img[alt=\"Story pin image\"], img[alt=\"Pin image\"]'\n" +
            "    );\n" +
            "\n" +
            "    if (!mediaElement) {\n" +
            "      mediaElement = document.querySelector(\n" +
            "        'div[data-test-id=\"pin-closeup-image\"], div[data-test-id=\"closeup-body-portrait\"]'\n" +
            "      );\n" +
            "    }\n" +
            "\n" +
            "    if (mediaElement) {\n" +
            "      const btnClone = downloadBtn.cloneNode(true);\n" +
            "      btnClone.querySelector(\"img\").style.bottom = \"50%\";\n" +
            "      btnClone.querySelector(\"img\").style.right =\n" +
            "        mediaElement.tagName.toLowerCase() === \"video\" ||\n" +
            "        mediaElement.querySelector(\"video\")\n" +
            "          ? \"30px\"\n" +
            "          : \"10px\";\n" +
            "      btnClone\n" +
            "        .querySelector(\".download-btn\")\n" +
            "        .addEventListener(\"click\", function (event) {\n" +
            "          event.stopPropagation();\n" +
            "          event.preventDefault();\n" +
            "          const postDetails = getFormattedJson(\n" +
            "            document.documentElement.outerHTML\n" +
            "          );\n" +
            "          console.log(JSON.stringify(postDetails));\n" +
            "          PinDownloader.instagramPostJson(JSON.stringify(postDetails),\"Pinterest\");\n" +
            "\n" +
            "        });\n" +
            "\n" +
            "      if (!mediaElement.parentNode.querySelector(\".download-btn\")) {\n" +
            "        mediaElement.parentNode.appendChild(btnClone);\n" +
            "      }\n" +
            "    }\n" +
            "  }\n" +
            "}\n" +
            "\n" +
            "window.addEventListener(\"scroll\", checkForNewPostsOnScroll);\n" +
            "window.addEventListener(\"popstate\", checkUrlAndAddButton);\n" +
            "window.addEventListener(\"hashchange\", checkUrlAndAddButton);\n" +
            "[\"pushState\", \"replaceState\"].forEach((name) => {\n" +
            "  const original = history[name];\n" +
            "  history[name] = function () {\n" +
            "    const result = original.apply(this, arguments);\n" +
            "    window.dispatchEvent(new Event(name));\n" +
            "    return result;\n" +
            "  };\n" +
            "});\n" +
            "window.addEventListener(\"pushState\", checkUrlAndAddButton);\n" +
            "window.addEventListener(\"replaceState\", checkUrlAndAddButton);\n" +
            "\n" +
            "addDownloadButtonToPost();\n" +
            "checkUrlAndAddButton();\n" +
            "        \n" +
            "         "

    /**
     * Needs a non-null, attached view and evaluates downloadScript as it is right now, so a remote
     * text must be loaded before this call. Running the script registers scroll, popstate and
     * hashchange listeners. It also wraps history.pushState and replaceState so that each call
     * dispatches an event of the same name, which lets in-page navigation re-run
     * checkUrlAndAddButton. On a URL matching a pin path with a numeric id, that function puts a
     * button at half height beside the main media, 30px from the right for video and 10px
     * otherwise. Its click parses the current document's HTML instead of fetching.
     */
    fun injectScript(webView: WebView?) {
        // The comparison with true covers both a null view and a detached one, because the safe
        // call yields null and null is not equal to true. In either case nothing is evaluated and
        // nothing is queued for later. The same check lets Kotlin treat webView as non-null on the
        // next two lines.
        if(webView?.isAttachedToWindow == true){
            // The script text is spliced raw into a function body, so any replacement text must
            // also be a valid body with balanced braces. The parenthesised assignment yields the
            // function, and the trailing () runs it at once. Because the const and let
            // declarations are local to that function, a later run does not fail on redeclaration.
            // The leading "javascript:" is parsed by JavaScript as a statement label, so it has no
            // effect. The null callback means the evaluation result is ignored.
            webView.evaluateJavascript("javascript:  (window.preparePinVideo = function preparePinVideo() {   ${downloadScript}     })()", null)
            // Stores the function defined by the previous evaluation as the load handler, so the
            // script runs a second time when the page's load event fires. This line has to follow
            // the previous one; otherwise window.preparePinVideo would still be undefined. If the
            // page has already fired load, no second run happens. Any handler previously assigned
            // to window.onload is replaced. On a second run, the .download-btn checks keep a
            // container that already has a button from getting another one.
            webView.evaluateJavascript("javascript:window.onload=window.preparePinVideo;", null)
        }
    }
    /**
     * Serves both as the cached config value and as the gate in loadRemoteScript. It starts as
     * null, which TextUtils.isEmpty treats as empty, so the first call always performs the lookup.
     */
    private var remoteScript:String? = null
    // Replaces the bundled script with the remotely configured one until a non-empty value was fetched.
    fun loadRemoteScript() {
        // Once a non-empty value has been stored, every later call skips the lookup entirely. A
        // change to the configured value after that point is not picked up for the rest of this
        // object's lifetime.
        if(TextUtils.isEmpty(remoteScript)){
            // An empty fallback is passed, so until the config is available the gate stays open
            // and the current script is kept.
            val config =  RemotConfigUtils.getConfigOrDefault("pinterest_download_script","")
            // The value is stored even when it is empty. That keeps the gate on the previous line
            // open, so the next call tries the lookup again.
            remoteScript = config
            // Only an empty string or null is rejected. A text made only of whitespace counts as
            // non-empty and would replace the script.
            if(!TextUtils.isEmpty(config)){
                // The new text replaces the whole program, so it must define the button,
                // extraction and listeners by itself. Pages that were already injected keep the
                // earlier text, and only later injectScript calls evaluate this one.
                downloadScript = config
            }
        }
    }

}
