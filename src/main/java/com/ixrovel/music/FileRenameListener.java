/*
 * Callback receiving a file's old and new File plus two positions.
 */
package com.ixrovel.music;

import java.io.File;

public interface FileRenameListener {
    void onFileRenamed(File currentFile, File newFile, int position, int subPosition);
}
