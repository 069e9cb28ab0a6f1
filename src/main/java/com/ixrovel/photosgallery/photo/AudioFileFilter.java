/*
 * Accepts a name when it ends in a dot followed by one of the listed extensions; the directory
 * argument is not used.
 */
package com.ixrovel.photosgallery.photo;

import java.io.File;
import java.io.FilenameFilter;

public class AudioFileFilter implements FilenameFilter {
    // Allowed extensions
    private final String[] extensions = new String[]{
            "mp3", "m4a", "aac", "wav", "ogg", "oga", "flac", "amr", "opus", "wma", "mid", "midi"
    };

    //Accept only permitted types
    @Override
    public boolean accept(File dir, String name) {
        for (final String ext : extensions) {
            // The check is case-sensitive, so "song.mp3" passes but "song.MP3" does not.
            if (name.endsWith("." + ext)) {
                return true;
            }
        }
        return false;
    }
}
