/*
 * Exposes the two external-storage permission names as a public, mutable array and keeps a static
 * Context set through setContext.
 */
package com.ixrovel.themelibrary;

import android.content.Context;

public class PermissionContacts {
    private static Context context;
    public static String[] permissions = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    public static void setContext(Context context) {
        PermissionContacts.context = context;
    }
}
