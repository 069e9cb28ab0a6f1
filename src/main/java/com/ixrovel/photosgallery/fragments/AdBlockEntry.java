package com.ixrovel.photosgallery.fragments;

/**
 * Extras of the large-files cleanup screen: the size limit in bytes and the tab to open (0 for
 * videos, 1 for photos), and the source name the cleanup summary is opened with.
 */
public class AdBlockEntry {
    public static final String EXTRA_SIZE = "large_files_limit";
    public static final String EXTRA_POSITION = "large_files_position";
    public static final String ENTRY_SOURCE = "media_storage";
}
