/*
 * Defines the Room entity for youTubeVideoHistoryTable, one row per video keyed by videoId. Each
 * public field is bound to a column through @ColumnInfo using the name constants, and the getters
 * read those fields back. The class also implements Gson's SerializedName annotation interface by
 * returning fixed values from its members.
 */
package com.ixrovel.music.ytube.homepage.database;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Annotation;

@Entity(tableName = "youTubeVideoHistoryTable")
public class YTVideoDbModel implements SerializedName {

    /**
     * These strings are the column names. The CREATE TABLE and schema-check text in
     * YouTubeDatabase_Impl spells the same names literally, so changing one here without
     * regenerating that code makes the schema validation fail on open.
     */
    public static final String VIDEO_ID = "videoId";
    public static final String VIDEO_CHANNEL_ID = "videoChannelId";
    public static final String ST_THUMNAIL = "st_thumnail";
    public static final String HIGH_RES_THUMNAIL = "high_res_thumnail";
    public static final String MEDIUM_RES_THUMNAIL = "medium_res_thumnail";
    public static final String VIDEO_TITLE = "videoTitle";
    public static final String VIDEO_CHANNEL_TITLE = "videoChannelTitle";
    public static final String VIDEO_VIEW_COUNT = "videoViewCount";
    public static final String VIDEO_DURATION = "videoDuration";
    public static final String IS_FAVORITE = "isFavorite";
    public static final String TIMESTAMP = "timestamp";
    public static final String RECENT_PLAYED = "recentPlayed";
    public static final String FAV_TIMESTAMP = "favTimeStamp";
    public static final String PUBLISHED_TIME = "publishedTime";


    @ColumnInfo(name = VIDEO_ID)
    @PrimaryKey
    @NonNull
    public String videoId;

    @ColumnInfo(name = VIDEO_CHANNEL_ID)
    public String videoChannelId;

    @ColumnInfo(name = ST_THUMNAIL)
    public String st_thumnail;

    @ColumnInfo(name = HIGH_RES_THUMNAIL)
    public String high_res_thumnail;

    @ColumnInfo(name = MEDIUM_RES_THUMNAIL)
    public String medium_res_thumnail;

    @ColumnInfo(name = VIDEO_TITLE)
    public String videoTitle;

    @ColumnInfo(name = VIDEO_CHANNEL_TITLE)
    public String videoChannelTitle;

    @ColumnInfo(name = VIDEO_VIEW_COUNT)
    public String videoViewCount;

    @ColumnInfo(name = VIDEO_DURATION)
    public String videoDuration;

    /**
     * A boxed Boolean, so the column is a nullable INTEGER. The primitive long fields below map to
     * INTEGER NOT NULL columns and hold 0 on a newly constructed object.
     */
    @ColumnInfo(name = IS_FAVORITE)
    public Boolean isFavorite;

    @ColumnInfo(name = TIMESTAMP)
    public long timestamp;

    @ColumnInfo(name = RECENT_PLAYED)
    public long recentPlayed;

    @ColumnInfo(name = FAV_TIMESTAMP)
    public long favTimeStamp;

    @ColumnInfo(name = PUBLISHED_TIME)
    public String publishedTime;


    /**
     * Returns an empty array, so no alternate names are given.
     */
    @Override
    public String[] alternate() {
        return new String[0];
    }

    public long getFavTimeStamp() {
        return favTimeStamp;
    }

    public String getHigh_res_thumnail() {
        return high_res_thumnail;
    }

    public String getMedium_res_thumnail() {
        return medium_res_thumnail;
    }

    public String getPublishedTime() {
        return publishedTime;
    }

    public long getRecentplayed() {
        return recentPlayed;
    }

    public String getSt_thumnail() {
        return st_thumnail;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getVideoChannelId() {
        return videoChannelId;
    }

    public String getVideoChannelTitle() {
        return videoChannelTitle;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getVideoViewCount() {
        return videoViewCount;
    }

    /**
     * Returns null, and annotationType below does the same.
     */
    @Override
    public String value() {
        return null;
    }

    @Override
    public Class<? extends Annotation> annotationType() {
        return null;
    }

    @Override
    public String toString() {
        // Builds a debug string in which the long fields are quoted like the text fields;
        // isFavorite and publishedTime are not included.
        return "YtubeVideoItem{" +
                "videoId='" + videoId + '\'' +
                ", videoChannelId='" + videoChannelId + '\'' +
                ", st_thumnail='" + st_thumnail + '\'' +
                ", high_res_thumnail='" + high_res_thumnail + '\'' +
                ", medium_res_thumnail='" + medium_res_thumnail + '\'' +
                ", videoTitle='" + videoTitle + '\'' +
                ", videoChannelTitle='" + videoChannelTitle + '\'' +
                ", videoViewCount='" + videoViewCount + '\'' +
                ", videoDuration='" + videoDuration + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", recentlyplayed='"+recentPlayed+'\''+
                ", favTimeStamp='"+favTimeStamp+'\''+
                '}';
    }

}
