package com.ixrovel.themelibrary;

import java.io.File;
import java.io.FilenameFilter;

public class ImageFileFilter implements FilenameFilter {
    private final String[] extensions = ConstantFileFilters.imageExtensions;

    @Override
    public boolean accept(File dir, String name) {
        for (String ext : extensions) {
            // Matches the dotted suffix in any letter case ("IMG.JPG" too); a bare name equal to
            // an extension is rejected.
            if (name.toLowerCase(java.util.Locale.ROOT).endsWith("." + ext)) {
                return true;
            }
        }
        return false;
    }
}
