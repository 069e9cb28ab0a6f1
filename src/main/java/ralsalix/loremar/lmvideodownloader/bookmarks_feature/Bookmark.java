package ralsalix.loremar.lmvideodownloader.bookmarks_feature;

/**
 * A page to keep as a bookmark.
 */
public class Bookmark {
    public String title;
    public String url;
}
