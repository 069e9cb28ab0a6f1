/*
 * Orders albums newest first by dateModified; when either album is null the pair compares as
 * equal.
 */
package com.ixrovel.photosgallery.model;

import java.util.Comparator;

public class AlbumModelDateComparator implements Comparator<AlbumModel> {

    @Override
    public int compare(AlbumModel o1, AlbumModel o2) {
        if (o2 != null && o1 != null) {
            return o2.dateModified.compareTo(o1.dateModified);
        }
        return 0;
    }
}
