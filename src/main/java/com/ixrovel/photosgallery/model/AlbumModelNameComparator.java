/*
 * Orders albums by bucket name in reverse case-insensitive order; any exception, such as one from
 * a null album or name, makes the pair compare as equal.
 */
package com.ixrovel.photosgallery.model;

import java.util.Comparator;

public class AlbumModelNameComparator implements Comparator<AlbumModel> {

    @Override
    public int compare(AlbumModel first, AlbumModel sec) {

        try {
            return sec.getBucketName().compareToIgnoreCase(first.getBucketName());
        } catch (Exception e) {
            return 0;
        }

    }
}
