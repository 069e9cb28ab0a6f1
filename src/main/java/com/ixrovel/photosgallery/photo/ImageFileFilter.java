package com.ixrovel.photosgallery.photo;

import java.io.File;
import java.io.FilenameFilter;

public class ImageFileFilter implements FilenameFilter {
    // Allowed extensions
    private final String[] extensions = PhotoHelper.IMAGE_EXTENSIONS;

    //Accept only permitted types
    @Override
    public boolean accept(File dir, String name) {
        // Case-sensitive suffix test: "a.jpg" passes, "a.JPG" does not; dir is ignored.
        for (final String ext : extensions) {
            if (name.endsWith("." + ext)) {
                return true;
            }
        }
        return false;
    }
}
