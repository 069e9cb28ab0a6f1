package com.ixrovel.music.ytube.homepage.playlistVideoDb;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "YTPlaylistVideoTable")
public class YTPlaylistVideoDbModel {

    /**
     * An id of 0 lets Room assign the next key on insert, so inserting the same new model twice
     * creates two rows.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public int id;

    @ColumnInfo(name = "playlistId")
    public String playlistId;

    @ColumnInfo(name = "videoTitle")
    public String videoTitle;

    @ColumnInfo(name = "views")
    public long views;

    @ColumnInfo(name = "duration")
    public String duration;

    @ColumnInfo(name = "thumbnail")
    public String thumbnail;

    @ColumnInfo(name = "videoId")
    public String videoId;

    @ColumnInfo(name = "timeStamp")
    public long timeStamp;

    @ColumnInfo(name = "videoDescription")
    public String videoDescription;

    @ColumnInfo(name = "likes")
    public String likes;

    @ColumnInfo(name = "comments")
    public long comments;
}
