/*
 * Gathers resource IDs into nested classes grouped by type: one color, eight drawables, eight view
 * IDs and two layouts. Each field holds the same int as the R field of that name, so
 * AppResources.Id.play gives R.id.play.
 */
package com.velvodor.fenster;

/**
 * The resources of the background play notification under their R names.
 */
public final class AppResources {
    public static final class ColorIds {
        public static final int material_gray_900 = R.color.material_gray_900;
    }

    /**
     * Callers reach these through the name Drawable2, for example
     * AppResources.Drawable2.ic_pause_white_36dp.
     */
    public static final class Drawable2 {
        public static final int app_icon = R.drawable.app_icon;
        public static final int app_icon_noti = R.drawable.app_icon_noti;
        public static final int ic_cancel_white = R.drawable.ic_cancel_white;
        public static final int ic_pause_white_36dp = R.drawable.ic_pause_white_36dp;
        public static final int ic_play_arrow_white_36dp = R.drawable.ic_play_arrow_white_36dp;
        public static final int ic_skip_next_white_36dp = R.drawable.ic_skip_next_white_36dp;
        public static final int ic_skip_previous_white_36dp = R.drawable.ic_skip_previous_white_36dp;
        public static final int video_placeholder = R.drawable.video_placeholder;
    }

    public static final class Id {
        public static final int albumArt = R.id.albumArt;
        public static final int artistalbum = R.id.artistalbum;
        public static final int close = R.id.close;
        public static final int icon = R.id.icon;
        public static final int play = R.id.play;
        public static final int prev = R.id.prev;
        public static final int skip = R.id.skip;
        public static final int trackname = R.id.trackname;
    }

    /**
     * The two layouts, status_bar and status_bar_big, each alias their R.layout entry.
     */
    public static final class Layout {
        public static final int status_bar = R.layout.status_bar;
        public static final int status_bar_big = R.layout.status_bar_big;
    }
}
