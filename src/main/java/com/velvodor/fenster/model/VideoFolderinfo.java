/*
 * Holds one folder of videos as a record that both Gson and Java serialization can write, with its
 * path, counts, sizes, dates and thumbnails, and can read the folder's files and date from disk.
 * Equality and hashing use the same ten fields, so two instances that differ only in the other
 * fields compare equal.
 */
package com.velvodor.fenster.model;

import com.google.gson.annotations.SerializedName;
import com.ixrovel.themelibrary.MyLogsKt;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class VideoFolderinfo implements Serializable {

    /**
     * Starts as an empty string on a newly constructed instance.
     */
    @SerializedName("tag")
    public String newTag="";

    @SerializedName("createdTime")
    public Long createdTime;

    @SerializedName("folderName")
    public String folderName;

    @SerializedName("folderPath")
    public String folderPath;

    @SerializedName("duration")
    public long duration;

    @SerializedName("duration2")
    public long duration2;

    @SerializedName("fileCount")
    public String fileCount;

    @SerializedName("newFileCount")
    public String newFileCount;

    @SerializedName("thumbnailPath")
    public String thumbnailPath;

    @SerializedName("thumbnailPath2")
    public String thumbnailPath2;

    @SerializedName("resolutionFlags")
    public String resolutionFlags = "";

    @SerializedName("fileSize")
    public long fileSize;

    /**
     * Transient, so Java serialization skips it, and Gson also skips transient fields by default;
     * a selection never survives a save and reload.
     */
    public transient boolean isSelected;

    @SerializedName("last_modified")
    public long last_modified;

    @SerializedName("bucket_id")
    public String bucket_id;

    private static final long serialVersionUID = 1L;

    /**
     * Compares only ten fields; duration, duration2, thumbnailPath2, resolutionFlags and
     * isSelected are ignored, and hashCode must keep using exactly the same set.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VideoFolderinfo that = (VideoFolderinfo) o;
        return
                Objects.equals(folderPath, that.folderPath) &&
                        Objects.equals(folderName, that.folderName) &&
                        Objects.equals(fileCount, that.fileCount) &&
                        fileSize == that.fileSize &&
                        last_modified == that.last_modified &&
                        Objects.equals(bucket_id, that.bucket_id) &&
                        Objects.equals(newTag, that.newTag) &&
                        Objects.equals(createdTime, that.createdTime) &&
                        Objects.equals(thumbnailPath, that.thumbnailPath) &&
                        Objects.equals(newFileCount, that.newFileCount);
    }

    /**
     * Reads the folder's modification time from disk rather than the stored last_modified,
     * formatted in the default time zone; for a missing folder lastModified is 0, which gives the
     * epoch date.
     */
    public String getCreatedDateFormat() {
        File f=new File(folderPath);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String strDate = sdf.format(f.lastModified());
        return strDate;
    }


    /**
     * Overwrites createdTime with last_modified on each call; since createdTime takes part in
     * equals and hashCode, calling this can change both.
     */
    public Long getCreatedTime() {
        try {
            createdTime = last_modified;
            return createdTime;
        } catch (Exception e) {
            MyLogsKt.logThrowable(new Throwable("Failed to get create time", e));
                return 0L;
        }
    }

    /**
     * Returns null when the name is blank, the path is null, or the path is not a readable
     * directory; if listFiles returns null, Arrays.asList throws and the catch also yields null. A
     * returned list is fixed-size.
     */
    public List<File> getFiles() {
        try {
            if (folderName != null && folderName.trim().length() > 0 && folderPath != null) {
                File f = new File(folderPath);
                if (f.isDirectory() && f.exists() && f.canRead()) {
                    return Arrays.asList(f.listFiles());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getNewTag() {
        return newTag;
    }

    @Override
    public int hashCode() {
        return Objects.hash(folderName, folderPath, fileCount, fileSize, last_modified, bucket_id, newTag, createdTime, thumbnailPath, newFileCount);
    }

    @Override
    public String toString() {
        // Lists only identifying and size fields, not tags or thumbnails.
        return "VideoFolderinfo{" +
                "folderName='" + folderName + '\'' +
                ", folderPath='" + folderPath + '\'' +
                ", fileCount='" + fileCount + '\'' +
                ", fileSize=" + fileSize +
                ", last_modified=" + last_modified +
                ", bucket_id=" + bucket_id +
                '}';
    }
}
