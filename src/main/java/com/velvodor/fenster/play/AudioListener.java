/*
 * Callback interface that receives a new volume value through onVolumeChanged.
 */
package com.velvodor.fenster.play;

public interface AudioListener {

    void onVolumeChanged(float volume);

}
