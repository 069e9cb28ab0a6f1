/*
 * Reads the size and free space of the data partition through StatFs, giving 0 when it cannot be
 * read. It also formats byte counts with 1024-based units for display.
 */
package com.ixrovel.themelibrary;

import android.os.Environment;
import android.os.StatFs;

import java.util.Locale;

/** Internal storage totals for the storage bar. */
public final class MemoryUtils {

    private MemoryUtils() {
    }

    public static long getTotalBytes() {
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            return stat.getTotalBytes();
        } catch (Exception e) {
            return 0L;
        }
    }

    public static long getAvailableBytes() {
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            return stat.getAvailableBytes();
        } catch (Exception e) {
            return 0L;
        }
    }

    /** "1.5 GB" style size (1024-based units). */
    public static String formatSize(long bytes) {
        // Example: 1536 divides once to 1.5 and prints "1.5 KB". 153600 gives 150, printed "150
        // KB" because values of 100 or more drop the decimal. The loop stops at TB, so larger
        // sizes stay in TB.
        if (bytes < 1024) return bytes + " B";
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, value >= 100 ? "%.0f %s" : "%.1f %s", value, units[unit]);
    }
}
