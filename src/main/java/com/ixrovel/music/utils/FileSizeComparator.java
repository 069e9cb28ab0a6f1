/*
 * Sorts VideoFileInfo items by size, largest first, because f2 is compared against f1; any failure
 * is logged and the pair counts as equal.
 */
package com.ixrovel.music.utils;

import com.velvodor.fenster.model.VideoFileInfo;
import com.ixrovel.themelibrary.MyLogsKt;

import java.util.Comparator;

public class FileSizeComparator implements Comparator<VideoFileInfo> {

    @Override
    public int compare(VideoFileInfo f1, VideoFileInfo f2) {
        try {
            return Long.compare(f2.getFileInfo().getSize(), f1.getFileInfo().getSize());
        } catch (Exception e) {
            MyLogsKt.logThrowable(e);
            return 0;
        }
    }
}
