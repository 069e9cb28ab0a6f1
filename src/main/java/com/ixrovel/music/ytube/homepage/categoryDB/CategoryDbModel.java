/*
 * Room entity for the YTCategoryTable table, holding a category's id, name and a timestamp as
 * public fields with plain getters and setters that Room reads and writes directly. catId is the
 * primary key and is marked non-null. timeStamp is a primitive long, so an unset value is 0. The
 * class also implements Gson's SerializedName annotation interface, answering its methods with an
 * empty array or null.
 */
package com.ixrovel.music.ytube.homepage.categoryDB;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Annotation;

@Entity(tableName = "YTCategoryTable")
public class CategoryDbModel implements SerializedName {
    @ColumnInfo(name ="timeStamp")
    public long timeStamp;
    /**
     * This key matches the PRIMARY KEY(`catId`) and TEXT NOT NULL column that YTCategoryDB_Impl
     * creates and validates.
     */
    @PrimaryKey
    @ColumnInfo(name ="catId")
    @NonNull
    public String catId;
    @ColumnInfo(name ="catName")
    public String catName;

    @Override
    public String[] alternate() {
        return new String[0];
    }

    @NonNull
    public String getCatId() {
        return catId;
    }

    public String getCatName() {
        return catName;
    }
    public long getTimeStamp() {
        return timeStamp;
    }
    public void setCatId(@NonNull String catId) {
        this.catId = catId;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public String toString() {
        return "YtubeVideoItem{" +
                "videoId='" + catId + '\'' +
                ", videoChannelId='" + catName + '\'' +
                '}';
    }

    @Override
    public Class<? extends Annotation> annotationType() {
        return null;
    }

    @Override
    public String value() {
        return null;
    }

}
