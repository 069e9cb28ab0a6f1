/*
 * Accepts file names ending in a dot plus one of PhotoHelper.VIDEO_EXTENSIONS; the directory
 * argument is ignored.
 */
package com.ixrovel.photosgallery.photo;

import java.io.File;
import java.io.FilenameFilter;

public class VideoFileFilter implements FilenameFilter
{
    // Allowed extensions
    private final String[] extensions = PhotoHelper.VIDEO_EXTENSIONS;

    public VideoFileFilter() {
    }

    //Accept only permitted types
    @Override
    public boolean accept(File dir, String name) {
        for (int i = 0; i < extensions.length; i++) {
            // The test is case-sensitive, so "clip.mp4" passes but "CLIP.MP4" does not.
            if (name.endsWith("." + extensions[i]))
            {
                return true;
            }
        }
        return false;
    }
}
