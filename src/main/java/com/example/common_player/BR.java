package com.example.common_player;

public class BR {
    /**
     * Values must match brNames in the player mapper, where id 3 is "themeList".
     */
    public static final int _all = 0;
    public static final int bookmarkViewModel = 1;
    public static final int playList_viewModel = 2;
    public static final int themeList = 3;
    public static final int viewModel = 4;
}
