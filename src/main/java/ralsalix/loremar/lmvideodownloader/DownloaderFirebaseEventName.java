/*
 * Event-name strings: site and tab names plus three suffix strings. The fields are static and not
 * final, so any assignment changes the value for every reader.
 */
package ralsalix.loremar.lmvideodownloader;

public class DownloaderFirebaseEventName {

    public static String facebookDownloader = "FB_DOWNLOADER";
    public static String instagramDownloader = "INSTAGRAM_DOWNLOADER";
    public static String twitterDownloader = "TWITTER_DOWNLOADER";
    public static String otherSitesTab = "OTHER_SITES";
    public static String FINISHED_TAB = "FINISHED_TAB";
    public static String PROGRESS_TAB = "INPROGRESS_TAB";
    public static String BROWSER_TAB = "BROWSER_TAB";
    public static String HISTORY_TAB = "HISTORY_TAB";

    public static String downloadSuffix = "_DOWNLOAD";
    public static String loadSuffix = "_LOAD";
    public static String TAB_CLICKED = "_CLICK";

}
