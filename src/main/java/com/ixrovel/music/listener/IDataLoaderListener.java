/*
 * Callback contract that receives loaded items with their path, then a completion signal.
 */
package com.ixrovel.music.listener;

import java.util.List;

public interface IDataLoaderListener
{
    void onDataLoaded(List items, String path);
    void onLoadFinished();
}
