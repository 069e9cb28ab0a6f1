package com.example.common_player;

public class BR {
    /**
     * Values must match brNames in the player mapper; id 3 is named "themeList" there but has no
     * constant here.
     */
    public static final int ALL = 0;
    public static final int BOOKMARK_VIEW_MODEL = 1;
    public static final int PLAY_LIST_VIEW_MODEL = 2;
    public static final int VIEW_MODEL = 4;
}
