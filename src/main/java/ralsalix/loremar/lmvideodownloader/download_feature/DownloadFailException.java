package ralsalix.loremar.lmvideodownloader.download_feature;

/**
 * A download that cannot go on: no target folder, a file that can't be made or a bad name.
 */
public class DownloadFailException extends Exception {
    public DownloadFailException(String message) {
        super(message);
    }
}
