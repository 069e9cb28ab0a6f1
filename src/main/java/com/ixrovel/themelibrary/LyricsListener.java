/*
 * Receives timed lyric lines, either with or without the line's index.
 */
package com.ixrovel.themelibrary;

public interface LyricsListener {

    void onLyricsLine(long timeStamp,String line);

    void onLyricsLineWithIndex(long timeStamp, String line, int index);
}
