/*
 * Holds one video folder's name, path, file count, total size, modification time and bucket id. It
 * uses Gson names for JSON and is Serializable, so it can be passed in a Bundle.
 */
package com.ixrovel.music.fragments;

import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;

public class VideoFolderinfo implements Serializable {
    @SerializedName("folderName")
    public String folderName;
    @SerializedName("folderPath")
    public String folderPath;
    @SerializedName("fileCount")
    public String fileCount;
    @SerializedName("fileSize")
    public long fileSize;
    @SerializedName("last_modified")
    public long lastModified;
    /**
     * The JSON key is bucket_id, not the field name.
     */
    @SerializedName("bucket_id")
    public String bucketId;



    private static final long serialVersionUID = 1L;

    /**
     * Reads the folder's modification time from disk instead of the lastModified field. For a
     * missing path File.lastModified returns 0, so this gives the epoch date in the device's time
     * zone.
     */
    public String formatLastModified(){

        File file = new File(folderPath);
        long lastModified = file.lastModified();
        SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd");
        String newDate = sfd.format(lastModified);
return newDate;
    }

    @Override
    public String toString() {
        return "VideoFolderinfo{" +
                "folderName='" + folderName + '\'' +
                ", folderPath='" + folderPath + '\'' +
                ", fileCount='" + fileCount + '\'' +
                ", fileSize=" + fileSize +
                ", last_modified=" + lastModified +
                ", bucket_id=" + bucketId +
                '}';
    }



}
