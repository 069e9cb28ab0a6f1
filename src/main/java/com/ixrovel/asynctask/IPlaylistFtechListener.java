/*
 * Callback that receives the playlist list once loading finishes.
 */
package com.ixrovel.asynctask;

import java.util.ArrayList;

public interface IPlaylistFtechListener {
    void onPlaylistsFetched(ArrayList list);
}
