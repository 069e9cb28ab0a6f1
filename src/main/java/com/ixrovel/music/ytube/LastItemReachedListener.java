/*
 * Callback interface that receives one int position through nextVideoPosition.
 */
package com.ixrovel.music.ytube;

public interface LastItemReachedListener {
    void nextVideoPosition(int position);
}
