/*
 * Callback fired when a single video move ends, given the copy mode used.
 */
package com.ixrovel.music.privatefiles;

public interface IMovedSingleVideoFilelistener
{
     void onSingleVideoMoved(boolean useDocumentFile);
}
