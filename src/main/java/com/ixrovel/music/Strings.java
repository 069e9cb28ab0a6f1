/*
 * Exposes one string resource id as a static field; the class cannot be instantiated.
 */
package com.ixrovel.music;

public final class Strings {
    public static final int allow_audio_text = R.string.allow_audio_text;

    private Strings() {
    }
}
