package com.velvodor.fenster;

/**
 * The style resources of the player controller under their R names.
 */
public final class StyleIds {
    public static final int jc_style_dialog_progress = R.style.jc_style_dialog_progress;
}
