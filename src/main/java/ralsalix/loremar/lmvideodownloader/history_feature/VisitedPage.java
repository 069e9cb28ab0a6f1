/*
 * A plain holder that pairs a page title with its URL in public mutable fields.
 */
package ralsalix.loremar.lmvideodownloader.history_feature;

public class VisitedPage {
    public String title;
    public String url;
}
