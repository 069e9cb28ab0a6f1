/*
 * Holds at most one SmartQueueController in a static volatile field and answers queue queries
 * through it. setController replaces the controller and clearController removes it. Every query
 * returns false, and flushQueue does nothing, when no controller is set or the controller throws.
 */
package com.ixrovel.themelibrary.smartqueue;

public final class SmartQueue {
    private static volatile SmartQueueController currentController;

    /**
     * Clears only when the given instance is still current, so an older controller clearing itself
     * after a newer one was set leaves the newer one in place.
     */
    public static void clearController(SmartQueueController controller) {
        if (currentController == controller) currentController = null;
    }

    public static boolean isQueueActive() {
        // Read once into a local so that a concurrent clear between the null check and the call
        // cannot cause a null dereference.
        SmartQueueController c = currentController;
        if (c == null) return false;
        try {
            return c.isActive();
        } catch (Throwable ignored) {
            return false;
        }
    }
    public static boolean isQueueReady() {
        SmartQueueController c = currentController;
        if (c == null) return false;
        try {
            return c.isActive() && c.isReady();
        } catch (Throwable ignored) {
            return false;
        }
    }
    public static void flushQueue() {
        SmartQueueController c = currentController;
        if (c == null) return;
        try {
            c.flush();
        } catch (Throwable ignored) {}
    }
    public static boolean isQueuePaused() {
        SmartQueueController c = currentController;
        if (c == null) return false;
        try {
            return c.isActive() && c.isPaused();
        } catch (Throwable ignored) {
            return false;
        }
    }

    public static boolean hasQueuedWork() {
        SmartQueueController c = currentController;
        if (c == null) return false;
        try {
            return c.isActive() && c.hasPendingWork();
        } catch (Throwable ignored) {
            return false;
        }
    }

    public static void setController(SmartQueueController controller) {
        currentController = controller;
    }
}
