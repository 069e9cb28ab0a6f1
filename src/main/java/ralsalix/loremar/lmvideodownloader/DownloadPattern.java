package ralsalix.loremar.lmvideodownloader;

/**
 * The format chosen for a download: the file's address, its extension and its size in bytes.
 */
public class DownloadPattern {
    public final String url;
    public final String extension;
    public final String size;

    public DownloadPattern(String url, String extension, String size) {
        this.url = url;
        this.extension = extension;
        this.size = size;
    }
}
