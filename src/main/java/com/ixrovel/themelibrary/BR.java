/*
 * Holds integer ids for named binding properties, with _all as 0.
 */
package com.ixrovel.themelibrary;

public class BR {
    public static final int _all = 0;
    public static final int _four = 4;
    public static final int viewModel = 1;
}
