package com.velvodor.fenster;

/**
 * The layout resources of the player controller under their R names.
 */
public final class LayoutIds {
    public static final int ak_progress_dialog = R.layout.ak_progress_dialog;
    public static final int exo_player_view_media_controller = R.layout.exo_player_view_media_controller;
    public static final int jc_volume_dialog_m = R.layout.jc_volume_dialog_m;
}
