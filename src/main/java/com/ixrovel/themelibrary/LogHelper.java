/*
 * Logging entry point whose method body is empty, so calls do nothing.
 */
package com.ixrovel.themelibrary;

public class LogHelper {

    public static void log(String s, Object... o) {
    }
}
