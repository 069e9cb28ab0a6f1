/*
 * Maps one row of videoPlaylistTable, which pairs a video file's details with a playlist name, a
 * playlist image and favourite data. The first constructor copies ten file fields from a
 * VideoFileInfo and takes the other values as arguments. toVideoFileInfo copies the same ten
 * fields back into a new VideoFileInfo and drops the playlist and favourite fields. The
 * no-argument constructor lets Room build instances when it reads rows.
 */
package com.ixrovel.music.videoplaylist;

import androidx.room.ColumnInfo;
import androidx.room.Entity;

import com.google.gson.annotations.SerializedName;
import com.velvodor.fenster.model.VideoFileInfo;

import java.lang.annotation.Annotation;

@Entity(tableName = "videoPlaylistTable")
public class PlaylistDbModel implements SerializedName {
    /**
     * Copied from VideoFileInfo.row_ID and kept separate from id, which is the table's key.
     */
    @ColumnInfo(name = "row_ID")
    public long rowId = 0;

    /**
     * Left at 0 on insert so that Room assigns the next key.
     */
    @androidx.room.PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public long id;

    @androidx.room.ColumnInfo(name = "file_path")
    public String filePath;

    @ColumnInfo(name = "file_name")
    public String fileName;
    @ColumnInfo(name = "createdTime")
    public long createdTime;

    @ColumnInfo(name = "isDirectory")
    public boolean isDirectory;

    /**
     * Boxed, so the column may hold null, while primitive fields such as createdTime map to NOT
     * NULL columns.
     */
    @ColumnInfo(name = "lastPlayedDuration")
    public Long lastPlayedDuration = 0L;

    @ColumnInfo(name = "newTag")
    public String newTag = "";

    @ColumnInfo(name = "resolution")
    public String resolution = "";

    @ColumnInfo(name = "recentTag")
    public String recentTag = "";

    @ColumnInfo(name = "fileLocation")
    public String fileLocation;

    /**
     * Boxed and nullable; it stays null unless a constructor argument or a caller sets it.
     */
    @ColumnInfo(name = "isFavorite")
    public Boolean isFavorite;

    @ColumnInfo(name = "timestamp")
    public long timestamp;

    @ColumnInfo(name = "favTimeStamp")
    public long favTimeStamp;

    @ColumnInfo(name = "playlistName")
    public String playlistName;

    @ColumnInfo(name = "playlistImage")
    public String playlistImage;

    /**
     * Reads info's fields directly, so info must not be null.
     */
    public PlaylistDbModel(VideoFileInfo info, Boolean isFavorite, long timestamp, long favTimeStamp, String playlistName, String playlistImage) {
        rowId = info.row_ID;
        fileName = info.file_name;
        filePath = info.file_path;
        createdTime = info.createdTime;
        isDirectory = info.isDirectory;
        lastPlayedDuration = info.lastPlayedDuration;
        newTag = info.newTag;
        resolution = info.resolution;
        recentTag = info.recentTag;
        fileLocation = info.fileLocation;
        this.isFavorite = isFavorite;
        this.timestamp = timestamp;
        this.favTimeStamp = favTimeStamp;
        this.playlistName = playlistName;
        this.playlistImage = playlistImage;
    }

    public PlaylistDbModel() {
    }

    public void setPlaylistName(String playlistName) {
        this.playlistName = playlistName;
    }

    /**
     * A round trip through the first constructor and this method keeps the ten file fields, but
     * the new object carries no playlist, favourite or timestamp values.
     */
    public VideoFileInfo toVideoFileInfo() {
        VideoFileInfo info = new VideoFileInfo();
        info.row_ID = rowId;
        info.file_name = fileName;
        info.file_path = filePath;
        info.createdTime = createdTime;
        info.isDirectory = isDirectory;
        info.lastPlayedDuration = lastPlayedDuration;
        info.newTag = newTag;
        info.resolution = resolution;
        info.recentTag = recentTag;
        info.fileLocation = fileLocation;
        return info;
    }


    @Override
    public Class<? extends Annotation> annotationType() {
        return null;
    }

    @Override
    public String value() {
        return null;
    }

    @Override
    public String[] alternate() {
        return new String[0];
    }
}
