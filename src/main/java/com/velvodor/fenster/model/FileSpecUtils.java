/*
 * Reads basic media facts about a file, such as size, duration, bitrate and frame dimensions, into
 * a BaseFile.FileInfo, and classifies paths or MIME types as images. When reading the metadata
 * fails, it falls back to a record that holds only the byte size.
 */
package com.velvodor.fenster.model;

import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.File;
import java.net.URLConnection;

public class FileSpecUtils {

    public static BaseFile.FileInfo getInfo(File file, int typeVideo) {
        // The retriever is released on both the success path and the failure path.
        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        try {
            metaRetriever.setDataSource(String.valueOf(Uri.parse(file.getPath())));

            String duration = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String bitrate = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            String height = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String width = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);

            // parseInt and parseLong throw on a missing (null) or non-numeric value, so any absent
            // metadata key sends control to the catch block and its zero-filled result.
            BaseFile.FileInfo fileInfo = new BaseFile.FileInfo(Integer.parseInt(height), Integer.parseInt(width),
                    file.length(), Long.parseLong(duration), Long.parseLong(bitrate),typeVideo);
            metaRetriever.release();
            return fileInfo;

        } catch (Exception ex) { 
            try { metaRetriever.release(); } catch (Exception ignored) { }
            return new BaseFile.FileInfo(0, 0, file.length(), 0, 0,typeVideo);
        }
    }



    /**
     * The MIME type is guessed from the name's extension alone, so a.jpg gives image/jpeg, while
     * an unknown or missing extension gives null and therefore false.
     */
    public static boolean isImageFile(String path) {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("image");
    }

    public static boolean isImageFileFilterUsingMimeType(String mType) {
        return mType != null && mType.startsWith("image");
    }

    /**
     * Builds a record from a size and duration the caller already knows, leaving dimensions and
     * bitrate at zero.
     */
    static public BaseFile.FileInfo getInfo(long length,long duration,int mediaType) {
        try {
            return new BaseFile.FileInfo(0, 0, length, duration, 0,mediaType);

        } catch (Exception ex) {
            return new BaseFile.FileInfo(0, 0, length, 0, 0,mediaType);
        }
    }
}
