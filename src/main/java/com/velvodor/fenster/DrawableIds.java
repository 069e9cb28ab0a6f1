package com.velvodor.fenster;

/**
 * The drawable resources of the player controller under their R names.
 */
public final class DrawableIds {
    public static final int circle_bg_green = R.drawable.circle_bg_green;
    public static final int ic_cast_ad = R.drawable.ic_cast_ad;
    public static final int ic_cast_play = R.drawable.ic_cast_play;
    public static final int ic_new_player_crop2 = R.drawable.ic_new_player_crop2;
    public static final int ic_new_player_ipause = R.drawable.ic_new_player_ipause;
    public static final int ic_new_player_iscreen_fit = R.drawable.ic_new_player_iscreen_fit;
    public static final int ic_new_player_landscap = R.drawable.ic_new_player_landscap;
    public static final int ic_new_player_play = R.drawable.ic_new_player_play;
    public static final int ic_new_player_portrait = R.drawable.ic_new_player_portrait;
    public static final int ic_new_player_repeat_1 = R.drawable.ic_new_player_repeat_1;
    public static final int ic_new_player_repeat_all = R.drawable.ic_new_player_repeat_all;
    public static final int ic_new_player_repeat_mode = R.drawable.ic_new_player_repeat_mode;
    public static final int ic_new_player_screen_rotate = R.drawable.ic_new_player_screen_rotate;
    public static final int ic_new_player_shuffle = R.drawable.ic_new_player_shuffle;
    public static final int ic_new_player_streach = R.drawable.ic_new_player_streach;
    public static final int ic_new_player_volume_down = R.drawable.ic_new_player_volume_down;
    public static final int ic_new_player_volume_up = R.drawable.ic_new_player_volume_up;
}
