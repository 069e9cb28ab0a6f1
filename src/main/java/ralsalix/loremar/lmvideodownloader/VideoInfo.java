package ralsalix.loremar.lmvideodownloader;

/**
 * A downloadable file found behind a link: its address after redirects, its extension and its
 * size in bytes.
 */
public class VideoInfo {
    private final String url;
    private final String extension;
    private final String fileSize;

    public VideoInfo(String url, String extension, String fileSize) {
        this.url = url;
        this.extension = extension;
        this.fileSize = fileSize;
    }

    public String getUrl() {
        return url;
    }

    public String getExtension() {
        return extension;
    }

    public String getFileSize() {
        return fileSize;
    }
}
