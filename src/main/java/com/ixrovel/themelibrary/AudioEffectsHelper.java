package com.ixrovel.themelibrary;

import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.util.Log;

/**
 * Audio effects (bass boost, virtualizer, equalizer) attached to a MediaPlayer's audio session.
 * One set is kept at a time: asking for another session releases the previous effects.
 * Each getter returns null when the device cannot create that effect.
 */
public final class AudioEffectsHelper {

    private static final String TAG = "AudioEffectsHelper";

    private static int sessionId = -1;
    private static BassBoost bassBoost;
    private static Virtualizer virtualizer;
    private static Equalizer equalizer;

    private AudioEffectsHelper() {
    }

    private static synchronized void useSession(MediaPlayer player) {
        int id = player.getAudioSessionId();
        if (id != sessionId) {
            releaseEffects();
            sessionId = id;
        }
    }

    public static synchronized BassBoost getBassBoost(MediaPlayer player) {
        if (player == null) return null;
        useSession(player);
        if (bassBoost == null) {
            try {
                bassBoost = new BassBoost(0, sessionId);
            } catch (Throwable t) {
                Log.w(TAG, "BassBoost not available", t);
            }
        }
        return bassBoost;
    }

    public static synchronized Virtualizer getVirtualizer(MediaPlayer player) {
        if (player == null) return null;
        useSession(player);
        if (virtualizer == null) {
            try {
                virtualizer = new Virtualizer(0, sessionId);
            } catch (Throwable t) {
                Log.w(TAG, "Virtualizer not available", t);
            }
        }
        return virtualizer;
    }

    public static synchronized Equalizer getEqualizer(MediaPlayer player) {
        if (player == null) return null;
        useSession(player);
        if (equalizer == null) {
            try {
                equalizer = new Equalizer(0, sessionId);
            } catch (Throwable t) {
                Log.w(TAG, "Equalizer not available", t);
            }
        }
        return equalizer;
    }

    /** Releases the effects of the current session. */
    public static synchronized void releaseEffects() {
        try {
            if (bassBoost != null) bassBoost.release();
        } catch (Throwable ignored) {
        }
        try {
            if (virtualizer != null) virtualizer.release();
        } catch (Throwable ignored) {
        }
        try {
            if (equalizer != null) equalizer.release();
        } catch (Throwable ignored) {
        }
        bassBoost = null;
        virtualizer = null;
        equalizer = null;
        sessionId = -1;
    }
}
