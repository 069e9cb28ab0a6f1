package com.ixrovel.music.ytube;

import d6.i0_2;

/**
 * Callback for one trending-video request. Each run ends in either data or a failure signal.
 */
public interface FetchDataListener {
    void onDataFetched(i0_2 response);

    void errorOnDataFetched();
}
