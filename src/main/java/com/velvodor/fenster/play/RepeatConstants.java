/*
 * Holds four repeat-mode codes, 0 to 3, and modeMessages indexed by them, so
 * modeMessages[modeShuffle] is the shuffle text.
 */
package com.velvodor.fenster.play;

public class RepeatConstants {
    public static int modeOrder = 0;
    public static int modeShuffle = 1;
    public static int modeRepeatOne = 2;
    public static int modeRepeatAll = 3;
    public static String[] modeMessages = new String[]{" Order mode has enabled", "Shuffle mode has enabled", "Repeat current mode has enabled", "Repeat all mode has enabled"};
}
