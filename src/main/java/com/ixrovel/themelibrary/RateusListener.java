/*
 * Callbacks from the rating prompt: onRatingUnavailable when nothing is shown, onRateLater on
 * cancel.
 */
package com.ixrovel.themelibrary;

public interface RateusListener {
    void onRatingUnavailable();
    void onRateLater();
}
