package ralsalix.loremar.lmvideodownloader;

/**
 * The Instagram post data the page script posts back: a video address per height and the audio.
 * A missing entry stays empty.
 */
public class InstaDataModel {
    private String url1080 = "";
    private String url720 = "";
    private String url640 = "";
    private String url540 = "";
    private String url480 = "";
    private String url360 = "";
    private String audioUrl = "";

    public String getUrl1080() {
        return url1080;
    }

    public String getUrl720() {
        return url720;
    }

    public String getUrl640() {
        return url640;
    }

    public String getUrl540() {
        return url540;
    }

    public String getUrl480() {
        return url480;
    }

    public String getUrl360() {
        return url360;
    }

    public String getAudioUrl() {
        return audioUrl;
    }
}
