package ralsalix.loremar.lmvideodownloader.browsing_feature;

import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Looks at one resource a page loaded and reports it when it is a video file. The check runs on
 * its own thread and reads only the response headers.
 */
public abstract class VideoContentSearch {
    private String url;
    private String page;
    private String title;

    public void setSource(String url, String page, String title) {
        this.url = url;
        this.page = page;
        this.title = title;
    }

    public void startSearch() {
        final String url = this.url;
        final String page = this.page;
        final String title = this.title;
        new Thread(() -> search(url, page, title)).start();
    }

    public abstract void onSearchStarted();

    /**
     * The video in the order of a download queue entry: its size in bytes, extension, address,
     * name, page, whether it comes in chunks, and the site.
     */
    public abstract void onVideoFound(String size, String type, String link, String name, String page, boolean chunked, String website);

    public abstract void onLoaderToggled(boolean active);

    private void search(String url, String page, String title) {
        onSearchStarted();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            String cookies = CookieManager.getInstance().getCookie(url);
            if (cookies != null) {
                connection.setRequestProperty("Cookie", cookies);
            }
            if (page != null) {
                connection.setRequestProperty("Referer", page);
            }
            connection.connect();
            String contentType = connection.getContentType();
            if (contentType != null && contentType.startsWith("video")) {
                String mime = contentType.split(";")[0].trim();
                String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
                if (extension == null) {
                    extension = MimeTypeMap.getFileExtensionFromUrl(url);
                }
                if (extension == null || extension.isEmpty()) {
                    extension = "mp4";
                }
                String name = title != null && !title.isEmpty() ? title : Uri.parse(url).getLastPathSegment();
                String website = page != null ? Uri.parse(page).getHost() : Uri.parse(url).getHost();
                onVideoFound(String.valueOf(connection.getContentLengthLong()), extension, url, name, page, false, website);
            }
        } catch (Exception ignored) {
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            onLoaderToggled(true);
        }
    }
}
