/*
 * Mutes or unmutes the music stream through AudioManager.setStreamMute, returning without effect
 * when the context or its audio service is null.
 */
package com.ixrovel.themelibrary.volume;

import android.content.Context;
import android.media.AudioManager;

public class VolumeUtils {
    public static boolean muted;

    public static void setMuted(Context context, boolean muted) {
        if (context == null)
            return;

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        if (audioManager == null)
            return;

        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, muted);
    }
}
