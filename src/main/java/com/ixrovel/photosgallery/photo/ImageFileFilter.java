package com.ixrovel.photosgallery.photo;

import java.io.File;
import java.io.FilenameFilter;

public class ImageFileFilter implements FilenameFilter {
    // Allowed extensions
    private final String[] extensions = PhotoHelper.IMAGE_EXTENSIONS;

    //Accept only permitted types
    @Override
    public boolean accept(File dir, String name) {
        // Case-insensitive suffix test: "a.jpg" and "a.JPG" both pass; dir is ignored.
        for (final String ext : extensions) {
            if (name.regionMatches(true, name.length() - ext.length() - 1, "." + ext, 0, ext.length() + 1)) {
                return true;
            }
        }
        return false;
    }
}
