/*
 * Holds the activity_music_deeplinking layout id in a constants-only class.
 */
package com.ixrovel.music;

public final class Layouts {
    public static final int activity_music_deeplinking = R.layout.activity_music_deeplinking;

    private Layouts() {
    }
}
