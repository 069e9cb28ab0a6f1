/*
 * Orders VideoFileInfo items by duration, longest first by default; passing true gives shortest
 * first.
 */
package com.ixrovel.music.utils;

import com.velvodor.fenster.model.VideoFileInfo;

import java.util.Comparator;

public class FileDurationComparator implements Comparator<VideoFileInfo> {

    private final boolean descending;

    public FileDurationComparator() {
        this(false);
    }

    public FileDurationComparator(boolean descending) {
        this.descending = descending;
    }

    @Override
    public int compare(VideoFileInfo f1, VideoFileInfo f2) {
        try {
            // The arguments are swapped, so the default order is descending and descending=true
            // flips it to ascending. Any exception during the lookup makes the pair count as
            // equal.
            int comparison = Long.compare(f2.getFileInfo().getDuration(), f1.getFileInfo().getDuration());
            return descending ? -comparison : comparison;
        } catch (Exception e) {
            return 0;
        }
    }
}
