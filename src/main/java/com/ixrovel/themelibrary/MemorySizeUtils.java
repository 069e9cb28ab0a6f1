/*
 * Formats byte counts and reports total and available space of the internal data partition through
 * StatFs.
 */
package com.ixrovel.themelibrary;

import android.os.Environment;
import android.os.StatFs;

import java.text.DecimalFormat;

public class MemorySizeUtils {
    public static String formatSize(long size) {
        double value = size;
        String unit = " B";
        // Each step divides by 1024 only while the value is at least 1024; e.g. 1536 gives "1.5
        // KB", and 5,368,709,120 gives "5 GB".
        if (value >= 1024.0) { value = value / 1024.0; unit = " KB"; }
        if (value >= 1024.0) { value = value / 1024.0; unit = " MB"; }
        // GB is the largest unit, so larger sizes stay in GB, such as "2048 GB"; negative input
        // stays in " B".
        if (value >= 1024.0) { value = value / 1024.0; unit = " GB"; }
        return new DecimalFormat("0.##").format(value) + unit;
    }

    public static long getAvailableInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Uses the blocks available to applications, which can be fewer than the free blocks on
        // the partition.
        long available = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
        return available;
    }

    public static long getTotalInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long total = stat.getBlockSizeLong() * stat.getBlockCountLong();
        return total;
    }

    /**
     * Alias that returns the same internal storage figure, not RAM.
     */
    public static long getTotalMemory() {
        return getTotalInternalMemorySize();
    }

    public static long getAvailableMemory() {
        return getAvailableInternalMemorySize();
    }
}
