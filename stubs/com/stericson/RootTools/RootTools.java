// Stand-in for RootTools (not served): this device has no root, and root access is never given.
package com.stericson.RootTools;

public final class RootTools {
    private RootTools() {
    }

    public static boolean isRootAvailable() {
        return false;
    }

    public static boolean isAccessGiven() {
        return false;
    }
}
