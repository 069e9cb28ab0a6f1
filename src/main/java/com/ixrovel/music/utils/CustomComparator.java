package com.ixrovel.music.utils;

import com.velvodor.fenster.model.VideoFileInfo;

import java.util.Comparator;

/**
 * Orders by createdTime, newest first, with null entries after all non-null ones. Long.compare
 * avoids the overflow that subtraction could cause.
 */
public class CustomComparator implements Comparator<VideoFileInfo> {
    @Override
    public int compare(VideoFileInfo o1, VideoFileInfo o2) {
        if (o1 == null && o2 == null) {
            return 0;
        }
        if (o1 == null) {
            return 1; // o1 is considered greater than o2
        }
        if (o2 == null) {
            return -1; // o2 is considered greater than o1
        }

        // Compare the 'createdTime' values, newest first.
        return Long.compare(o2.createdTime, o1.createdTime);
    }
}
