/*
 * Turns millisecond times into the clock strings the player shows. Every overload, int or long,
 * ends in the long stringForTime, so all of them share one format and one rule for zero and
 * negatives.
 */
package com.velvodor.fenster.controller;

import java.util.Formatter;
import java.util.Locale;

public class JCUtils {

    /**
     * Formats a time in milliseconds as m:ss, or h:mm:ss from one hour on. Negative values show
     * as 00:00.
     */
    public static String stringForTime(long timeMs) {
        // Zero also gives 00:00.
        if (timeMs <= 0) {
            return "00:00";
        }
        long totalSeconds = timeMs / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        // Hours are not wrapped at a day: 90,061,000 ms is 90,061 s, which gives 1 s, 1 min and 25
        // h, shown as 25:01:01.
        long hours = totalSeconds / 3600;
        Formatter formatter = new Formatter(new StringBuilder(), Locale.getDefault());
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        }
        // Below an hour the minutes also get two digits, so 65,000 ms gives 01:05.
        return formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    public static String stringForTime(int timeMs) {
        return stringForTime((long) timeMs);
    }

    public static String formatTime(long timeMs) {
        return stringForTime(timeMs);
    }

    public static String formatTime(int timeMs) {
        return stringForTime((long) timeMs);
    }

    public static String formatTimeMs(long timeMs) {
        return stringForTime(timeMs);
    }
}
