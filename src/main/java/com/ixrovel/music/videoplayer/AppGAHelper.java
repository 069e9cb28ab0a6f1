/*
 * An empty public class with no fields, constructors or methods.
 */
package com.ixrovel.music.videoplayer;

public class AppGAHelper {
}
