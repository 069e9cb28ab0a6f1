/*
 * Turns text typed into the address bar into a loadable URL and hands it to the main screen's
 * browser. Input matching Android's WEB_URL pattern is treated as an address, and anything else
 * becomes a search query, built either by SafeSearch or from the selected engine's host plus
 * getSearchPath.
 */
package ralsalix.loremar.lmvideodownloader;

import android.app.Activity;
import android.util.Patterns;

import com.ixrovel.themelibrary.engine.Engine;
import com.ixrovel.themelibrary.engine.SearchEngine;

import java.net.URLEncoder;
import java.util.regex.Matcher;

import ralsalix.loremar.lmvideodownloader.safety.DownloaderPolicy;
import ralsalix.loremar.lmvideodownloader.safety.SafeSearch;

public class WebConnect {
    private String url;
    private Activity activity;

    public WebConnect(String url, Activity activity) {
        this.url = url;
        this.activity = activity;
    }

    /**
     * The path goes between the engine host and the encoded query text. Engines not listed use
     * "/search?q=".
     */
    public static String getSearchPath(SearchEngine engine) {
        if (engine == SearchEngine.DUCK_DUCK_GO) {
            return "/?q=";
        } else if (engine == SearchEngine.YANDEX) {
            return "/search?text=";
        } else if (engine == SearchEngine.BAIDU) {
            return "/s?wd=";
        } else if (engine == SearchEngine.COCO_COCO) {
            return "/search?query=";
        }
        return "/search?q=";
    }

    public static SearchEngine getSearchEngine(Activity activity) {
        return Engine.Companion.getSelectedEngine(activity);
    }

    public void connect() {
        try {
            String url = this.url;
            Matcher matcher = Patterns.WEB_URL.matcher(url);
            if (matcher.matches()) {
                if (!url.startsWith("http"))
                    url = "http://" + url;
            } else {
                // Not a URL: turn the text into a search query
                if (DownloaderPolicy.safeSearchEnabled()) {
                    url = SafeSearch.buildSearchUrl(url);
                } else {
                    SearchEngine engine = WebConnect.getSearchEngine(activity);
                    url = "https://" + engine.getHost() + WebConnect.getSearchPath(engine) + URLEncoder.encode(url, "UTF-8");
                }
            }

            // Any failure, including an unsupported encoding, is swallowed, and nothing loads
            // unless the activity is the main screen.
            if (activity instanceof RocksDownloaderMainScreen) {
                ((RocksDownloaderMainScreen) activity).getBrowserManager().loadUrl(url);
            }
        } catch (Throwable ignored) {
        }
    }
}
