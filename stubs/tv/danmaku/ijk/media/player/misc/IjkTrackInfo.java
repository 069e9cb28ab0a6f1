// Stand-in for ijkplayer (not served): a media track, taken from android.media.MediaPlayer's track list.
package tv.danmaku.ijk.media.player.misc;

public class IjkTrackInfo implements ITrackInfo {
    private final int trackType;
    private final String language;

    public IjkTrackInfo(int trackType, String language) {
        this.trackType = trackType;
        this.language = language;
    }

    @Override
    public int getTrackType() {
        return trackType;
    }

    @Override
    public String getLanguage() {
        return language;
    }
}
