/*
 * Listener interface with two no-argument callbacks marking pin recovery start and finish.
 */
package com.ixrovel.themelibrary.pinRecovery;

public interface PinRecoveryApiListener {
    void onPinRecoveryStarted();
    void onPinRecoveryFinished();

}
