package com.ixrovel.themelibrary;

/** File extensions (lower case, without the dot) the media screens recognise. */
public final class ConstantFileFilters {

    private ConstantFileFilters() {
    }

    public static final String[] videoExtensions = {
            "mp4", "mkv", "avi", "3gp", "mov", "wmv", "flv", "webm", "m4v", "mpg", "mpeg", "ts", "divx", "vob", "ogv", "3g2", "asf"
    };

    /** Video extensions accepted by the downloader and player lists. */
    public static final String[] videoacceptedExtensions = videoExtensions;

    public static final String[] audioExtensions = {
            "mp3", "m4a", "aac", "wav", "ogg", "flac", "amr", "opus", "wma", "mid"
    };

    public static final String[] imageExtensions = {
            "jpg", "jpeg", "png", "gif", "webp", "bmp", "heic", "heif"
    };

    /** Every extension a media screen shows: videos, audio and images. */
    public static final String[] MEDIA_EXTENSIONS;

    static {
        MEDIA_EXTENSIONS = new String[videoExtensions.length + audioExtensions.length + imageExtensions.length];
        System.arraycopy(videoExtensions, 0, MEDIA_EXTENSIONS, 0, videoExtensions.length);
        System.arraycopy(audioExtensions, 0, MEDIA_EXTENSIONS, videoExtensions.length, audioExtensions.length);
        System.arraycopy(imageExtensions, 0, MEDIA_EXTENSIONS, videoExtensions.length + audioExtensions.length, imageExtensions.length);
    }
}
