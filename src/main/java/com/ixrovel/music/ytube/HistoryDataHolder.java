/*
 * Holds one process-wide list of history video rows; getData returns null until setData is called.
 */
package com.ixrovel.music.ytube;

import com.ixrovel.music.ytube.homepage.database.YTVideoDbModel;

import java.util.List;

public class HistoryDataHolder {
    private static List<YTVideoDbModel> data;

    public static List<YTVideoDbModel> getData() {
        return data;
    }

    public static void setData(List<YTVideoDbModel> items) {
        data = items;
    }
}
