/*
 * Accepts file names that end in a dot plus any extension from
 * ConstantFileFilters.videoExtensions, for example clip.mp4 for mp4. Matching is case-sensitive
 * and ignores the directory.
 */
package com.ixrovel.themelibrary;

import java.io.File;
import java.io.FilenameFilter;

public class VideoFileFilter implements FilenameFilter {
    private final String[] extensions = ConstantFileFilters.videoExtensions;

    @Override
    public boolean accept(File dir, String name) {
        for (int i = 0; i < this.extensions.length; i++) {
            if (name.endsWith("." + this.extensions[i])) {
                return true;
            }
        }
        return false;
    }

}
