/*
 * Mutes or unmutes the music stream through AudioManager; a null context, an absent audio service
 * or any exception leaves the volume as it was and raises nothing.
 */
package com.velvodor.fenster.helper;

import android.content.Context;
import android.media.AudioManager;

public class VolumeUtils {
    public static boolean muted;



    public static void setMuted(Context mContext,boolean mMuted) {
        if(mContext!=null)
        {
            try {
                AudioManager audioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
                if(audioManager!=null)
                    audioManager.setStreamMute(AudioManager.STREAM_MUSIC,mMuted);
            }
            catch (Exception e)
            {

            }
        }
    }
}
