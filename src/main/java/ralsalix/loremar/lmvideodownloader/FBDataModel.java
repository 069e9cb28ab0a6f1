package ralsalix.loremar.lmvideodownloader;

/**
 * The Facebook post data the page script posts back: the default video, a video address per
 * height and the audio. A missing entry stays empty.
 */
public class FBDataModel extends InstaDataModel {
    private String defaultUrl = "";

    public String getDefaultUrl() {
        return defaultUrl;
    }
}
