/*
 * Builds a JavaScript snippet once and runs it in a WebView page. The snippet reads the page's
 * player config and sends its progressive video files, tallest first, as a JSON string to a bridge
 * object named VimeoDownloader. An empty array is sent when there is no config or the snippet
 * throws.
 */
package com.ixrovel.video.downloader.js

import android.webkit.WebView

object VimeoJs {
    /**
     * Stays empty until buildScript fills it, and runScript treats empty as not yet built.
     */
    private var script = ""

    private fun evaluateScript(view: WebView) {
        view.evaluateJavascript(script, null)
    }

    fun runScript(webView: WebView?) {
        if (script.isEmpty()) buildScript()
        // post queues the evaluation on the WebView's UI thread; with a null view the script may
        // still be built, but nothing runs.
        webView?.post { evaluateScript(webView) }
    }

    fun buildScript() {
        // Entries without a url are skipped, and a missing height sorts and is sent as 0; for
        // example, heights 360, 1080 and none come back as 1080, 360, 0.
        script = """
            (function() {
                try {
                    var result = [];
                    var config = window.playerConfig;
                    if (!config) {
                        window.VimeoDownloader.onVimeoVideosFound('[]');
                        return;
                    }
                    var files = config.request && config.request.files;
                    if (files && files.progressive && files.progressive.length > 0) {
                        // Sort by height descending
                        var prog = files.progressive.slice().sort(function(a,b){ return (b.height||0)-(a.height||0); });
                        for (var i = 0; i < prog.length; i++) {
                            var p = prog[i];
                            if (p.url) {
                                result.push({
                                    url: p.url,
                                    quality: p.quality || '',
                                    height: p.height || 0
                                });
                            }
                        }
                    }
                    // Don't push HLS here — config interception handles it server-side
                    window.VimeoDownloader.onVimeoVideosFound(JSON.stringify(result));
                } catch(e) {
                    window.VimeoDownloader.onVimeoVideosFound('[]');
                }
            })();
        """.trimIndent()
    }
}
