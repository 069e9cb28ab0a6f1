/*
 * Sorts VideoFileInfo items by file name, ignoring case, in reverse alphabetical order.
 */
package com.ixrovel.music.utils;

import com.velvodor.fenster.model.VideoFileInfo;
import com.ixrovel.themelibrary.MyLogsKt;

import java.util.Comparator;

public class FileNameComparator implements Comparator<VideoFileInfo> {
    @Override
    public int compare(VideoFileInfo o1, VideoFileInfo o2) {
        try {
            // If either name is null the pair counts as equal. Because o2 is compared to o1, "b"
            // sorts before "A".
            if (o2.file_name != null && o1.file_name != null) {
                return o2.file_name.toLowerCase().compareTo(o1.file_name.toLowerCase());
            }
            return 0;
        } catch (Exception e) {
            MyLogsKt.logThrowable(e);
            return 0;
        }
    }
}
