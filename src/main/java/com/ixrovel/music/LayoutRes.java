/*
 * Holds the activity_redirect layout id in a constants-only class.
 */
package com.ixrovel.music;

public final class LayoutRes {
    public static final int activity_redirect = R.layout.activity_redirect;

    private LayoutRes() {
    }
}
