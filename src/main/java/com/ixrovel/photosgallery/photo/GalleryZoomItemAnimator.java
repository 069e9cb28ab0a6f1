package com.ixrovel.photosgallery.photo;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Slides the cells to their new places when a pinch changes the column count, without the fade
 * that a change animation would add.
 */
public class GalleryZoomItemAnimator extends DefaultItemAnimator {

    public GalleryZoomItemAnimator() {
        setSupportsChangeAnimations(false);
        setMoveDuration(220);
    }
}
