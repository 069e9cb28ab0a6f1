package com.velvodor.fenster;

/**
 * The color resources of the player controller under their R names.
 */
public final class ColorIds {
    public static final int fab_seekbar = R.color.fab_seekbar;
    public static final int white = R.color.white;
}
