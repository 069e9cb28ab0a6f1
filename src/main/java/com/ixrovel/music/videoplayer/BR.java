/*
 * An empty public class with no fields or methods.
 */
package com.ixrovel.music.videoplayer;

public class BR {
}
