package ralsalix.loremar.lmvideodownloader;

public class DownloaderFirebaseEventName {

    public static String facebookDownloader = "FB_DOWNLOADER";
    public static String instagramDownloader = "INSTAGRAM_DOWNLOADER";
    public static String twitterDownloader = "TWITTER_DOWNLOADER";
    public static String otherSitesTab = "OTHER_SITES";
    public static String finishedTab = "FINISHED_TAB";
    public static String inProgressTab = "INPROGRESS_TAB";
    public static String browserTab = "BROWSER_TAB";
    public static String historyTab = "HISTORY_TAB";

    /**
     * Appending a suffix to a name above gives, for example, "FB_DOWNLOADER_DOWNLOAD".
     */
    public static String downloadSuffix = "_DOWNLOAD";
    public static String loadSuffix = "_LOAD";
    public static String clickSuffix = "_CLICK";

}
