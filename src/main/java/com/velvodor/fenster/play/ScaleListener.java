/*
 * Declares a listener interface that has no methods.
 */
package com.velvodor.fenster.play;

public interface ScaleListener {
}
