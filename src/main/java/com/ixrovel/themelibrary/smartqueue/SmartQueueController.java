/*
 * Operations a queue backend exposes to the static SmartQueue facade.
 */
package com.ixrovel.themelibrary.smartqueue;

public interface SmartQueueController {
    boolean isReady();
    boolean isPaused();
    void flush();
    boolean hasPendingWork();
    boolean isActive();
}
