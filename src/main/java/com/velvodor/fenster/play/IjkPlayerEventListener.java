/*
 * Declares an empty listener interface with one nested empty interface.
 */
package com.velvodor.fenster.play;

public interface IjkPlayerEventListener {

    public interface CustomAudioComponent {
    }
}
