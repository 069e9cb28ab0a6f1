package ralsalix.loremar.lmvideodownloader.browsing_feature;

import android.graphics.Bitmap;

/**
 * What VideoDetailsFetcherService reads from a video link. The fetcher fills the fields as it
 * names them: url holds the formatted duration, name the bitrate, views the byte count, description
 * the formatted size and author the encoded thumbnail.
 */
public class VideoDetailsModel {
    public Bitmap thumbnail;
    public String title;
    public String url;
    public String name;
    public String views;
    public String description;
    public String author;
}
