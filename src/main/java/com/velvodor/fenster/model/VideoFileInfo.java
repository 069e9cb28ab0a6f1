package com.velvodor.fenster.model;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;
import com.velvodor.fenster.controller.JCUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

/**
 * One video of a list: the file fields read from the media store or the file system, the
 * list flags (favourite, saved status, selection) and the playback state (last position, time of
 * the last play).
 */
public class VideoFileInfo extends BaseFile implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("row_ID")
    public long row_ID;

    @SerializedName("file_name")
    public String file_name;

    @SerializedName("file_path")
    public String file_path;

    @SerializedName("fileLocation")
    public String fileLocation;

    @SerializedName("createdTime")
    public long createdTime;

    @SerializedName("isDirectory")
    public boolean isDirectory;

    @SerializedName("lastPlayedDuration")
    public Long lastPlayedDuration = 0L;

    @SerializedName("newTag")
    public String newTag = "";

    @SerializedName("resolution")
    public String resolution = "";

    @SerializedName("recentTag")
    public String recentTag = "";

    @SerializedName("playingTime")
    public long playingTime;

    @SerializedName("isFav")
    public boolean isFav;

    @SerializedName("isSavedInStatus")
    public boolean isSavedInStatus;

    /**
     * Content URI of the file where it has one (documents, status folders, shared links).
     */
    public transient Uri uri;

    public transient boolean isSelected;

    public long getRow_ID() {
        return row_ID;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public String getRecentTag() {
        return recentTag;
    }

    public long getFileDuration() {
        return fileInfo != null ? fileInfo.getDuration() : 0L;
    }

    public String getFile_duration() {
        long duration = getFileDuration();
        return duration > 0 ? JCUtils.stringForTime(duration) : "";
    }

    /**
     * The duration with the hours always shown, for example 00:03:25.
     */
    public String getFile_duration_inDetail() {
        long duration = getFileDuration();
        if (duration <= 0) {
            return "";
        }
        long totalSeconds = duration / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d:%02d",
                totalSeconds / 3600, (totalSeconds / 60) % 60, totalSeconds % 60);
    }

    public String getStringSizeLengthFile() {
        long size = fileInfo != null ? fileInfo.getSize() : 0L;
        if (size <= 0) {
            return "0 B";
        }
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int group = (int) (Math.log10(size) / Math.log10(1024));
        group = Math.min(group, units.length - 1);
        return String.format(Locale.getDefault(), "%.1f %s", size / Math.pow(1024, group), units[group]);
    }

    /**
     * createdTime holds milliseconds or, where the media store value was kept as it is, seconds.
     */
    public String getCreatedDateFormat() {
        long time = createdTime < 100_000_000_000L ? createdTime * 1000 : createdTime;
        return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date(time));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof VideoFileInfo)) return false;
        VideoFileInfo that = (VideoFileInfo) o;
        return file_path != null && file_path.equals(that.file_path);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(file_path);
    }
}
