/*
 * A Room entity for one NotificationTable row: a notification's text and images, where tapping it
 * leads through landingType and landingValue, its time stamp and an isShow flag.
 */
package com.ixrovel.music.notification.database;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "NotificationTable")
public class NotificationDbModel {

    /**
     * With autoGenerate, Room treats an id of 0 as unset and assigns the next id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public int id;

    @ColumnInfo(name = "title")
    public String title;

    @ColumnInfo(name = "body")
    public String body;

    @ColumnInfo(name = "bigImage")
    public String bigImage;

    @ColumnInfo(name = "landingType")
    public String landingType;

    @ColumnInfo(name = "landingValue")
    public String landingValue;

    @ColumnInfo(name = "appVersion")
    public String appVersion;

    @ColumnInfo(name = "toolbarTitle")
    public String toolbarTitle;

    @ColumnInfo(name = "largeIcon")
    public String largeIcon;

    @ColumnInfo(name = "timeStamp")
    public long timeStamp;

    @ColumnInfo(name = "isShow")
    public boolean isShow;
}
