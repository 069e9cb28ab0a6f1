/*
 * Room converters between Date and epoch milliseconds in a Long. A null maps to null in both
 * directions, so the added column may hold no value.
 */
package ralsalix.loremar.lmvideodownloader.browsing_feature.adblock;

import androidx.room.TypeConverter;

import java.util.Date;

/**
 * Stores dates as epoch milliseconds.
 */
public class AdBlockConverters {
    @TypeConverter
    public static Long fromDate(Date date) {
        return date == null ? null : date.getTime();
    }

    @TypeConverter
    public static Date toDate(Long millis) {
        return millis == null ? null : new Date(millis);
    }
}
