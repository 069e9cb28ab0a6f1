/*
 * Sorts YouTube regions by snippet name with case-sensitive String.compareTo, and a null region on
 * either side counts as equal to anything.
 */
package com.ixrovel.music.ytube.homepage;

import com.google.api.services.youtube.model.I18nRegion;

import java.util.Comparator;

public class CountryNameComparator implements Comparator<I18nRegion> {

    @Override
    public int compare(I18nRegion lhs, I18nRegion rhs) {
        if (rhs == null || lhs ==null) {
            return 0;
        } else {
            return lhs.getSnippet().getName().compareTo(rhs.getSnippet().getName());
        }
    }
}
