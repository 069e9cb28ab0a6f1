/*
 * Room entity for one YouTube playlist row in the table named by ApiKey.TABLE_NAME, holding its
 * thumbnail, title, a timestamp and a video count behind plain getters and setters.
 */
package com.ixrovel.music.ytube.homepage.topplaylist;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = ApiKey.TABLE_NAME)
public class PlaylistModel {

    /**
     * Primary key, so each playlist id appears in at most one row, and it must not be null.
     */
    @NonNull
    @PrimaryKey
    String youtubePlaylistIds;

    String thumbnail;

    String title;

    /**
     * Units are chosen by whoever sets it, and this class does not interpret the value.
     */
    long timeStamp;

    long videoCount;

    /**
     * Takes all five columns at once, and this is the only constructor, so every row is built
     * through it.
     */
    public PlaylistModel(String youtubePlaylistIds, String thumbnail, String title, long timeStamp,long videoCount) {
        this.youtubePlaylistIds = youtubePlaylistIds;
        this.thumbnail = thumbnail;
        this.title = title;
        this.timeStamp = timeStamp;
        this.videoCount = videoCount;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getTitle() {
        return title;
    }

    public long getVideoCount() {
        return videoCount;
    }

    public String getYoutubePlaylistIds() {
        return youtubePlaylistIds;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoCount(long videoCount) {
        this.videoCount = videoCount;
    }

    public void setYoutubePlaylistIds(String youtubePlaylistIds) {
        this.youtubePlaylistIds = youtubePlaylistIds;
    }
}
