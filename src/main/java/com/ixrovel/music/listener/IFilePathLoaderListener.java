/*
 * Callback that receives the list of file paths once loading finishes.
 */
package com.ixrovel.music.listener;

import java.util.List;

public interface IFilePathLoaderListener {

    void onFilePathsLoaded(List files);
}
