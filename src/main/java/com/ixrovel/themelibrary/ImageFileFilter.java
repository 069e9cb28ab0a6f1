package com.ixrovel.themelibrary;

import java.io.File;
import java.io.FilenameFilter;

public class ImageFileFilter implements FilenameFilter {
    private final String[] extensions = Constants.IMAGE_EXTENSIONS;

    @Override
    public boolean accept(File dir, String name) {
        for (String ext : extensions) {
            // This is a case-sensitive match on the dotted suffix, so a bare name equal to an
            // extension is rejected.
            if (name.endsWith("." + ext)) {
                return true;
            }
        }
        return false;
    }
}
