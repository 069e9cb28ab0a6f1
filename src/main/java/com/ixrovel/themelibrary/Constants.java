/*
 * Shared static tables: number presets and step lists, media file extensions, placeholder
 * drawables and source tags for search suggestions.
 */
package com.ixrovel.themelibrary;

public class Constants {

    /** Search suggestions endpoint (answers ["query",["suggestion",...]]). */
    public static final String SUGGESTION_BASE_URL = "https://suggestqueries.google.com/";
    public static final String SUGGESTION_CLIENT = "firefox";
    public static final String SUGGESTION_FORMAT = "json";
    public static final String SUGGESTION_LANGUAGE = "en";

    /** App opens at which the "rate us" dialog appears when remote config gives no list. */
    public static final Integer[] defaultRatingIndexes = new Integer[]{3, 8, 15};

    public static final Integer[] presetSizes = new Integer[]{
        20, 40, 90, 140, 250, 310, 370, 430, 500
    };
    public static final Integer[] smallSteps = new Integer[]{2, 5, 10};
    public static final Integer[] mediumSteps = new Integer[]{3, 7, 12};

    public static final Integer[] allSteps = new Integer[]{
        2, 4, 6, 8, 10, 12,
        15, 18, 21, 24, 27, 30, 34, 38, 41, 44, 47, 50, 54
    };

    // Image file extensions (lowercase, no dot)
    public static final String[] imageExtensions = new String[]{"jpg", "jpeg", "png"};

    // Video file extensions (lowercase, no dot)
    public static final String[] videoExtensions = new String[]{
        "mp4","mp4v","avi","asf","avchd","dav","arf","ts","mov","qt","trc","dv4","dv4","mpg","mpeg","mpeg4",
        "webm","ogv","vp9","vob","3gp","riff","m2ts","m3u","avc","mkv",
        "flv","wmv","divx","swf"
    };


    public static final int smallPlaceholder = R.drawable.ic_placeholder_small;

    public static final int videoPlaceholder = R.drawable.video_placeholder;


    /**
     * Ten entries, with some drawables repeated; code that picks a placeholder by index gets 10
     * slots.
     */
    public static final int[] placeholderThumbnails = {
            R.drawable.placeholder_thumbnail1,
            R.drawable.placeholder_thumbnial7,
            R.drawable.placeholder_thumbanail3,
            R.drawable.placeholder_thumbnail4,
            R.drawable.placeholder_thumbnail8,
            R.drawable.placeholder_thumbnail6,
            R.drawable.placeholder_thumbnial7,
            R.drawable.placeholder_thumbnail8,
            R.drawable.placeholder_thumbnail2,
            R.drawable.placeholder_thumbnail5
    };

    public static String suggestUrl = "https://suggestqueries.google.com/complete/";
   /**
    * Short tags naming suggestion sources; youtubeCode is a separate short code.
    */
   public static String youtubeSource = "youtube";
   public static String firefoxSource = "firefox";
   public static String youtubeCode = "yt";


}
