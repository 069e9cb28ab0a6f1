/*
 * Callback that receives a video row and its list position through updateFavItem.
 */
package com.ixrovel.music.ytube.homepage.topplaylist;

import com.ixrovel.music.ytube.homepage.database.YTVideoDbModel;

public interface FavoriteVideoClickListener {
    void updateFavItem(YTVideoDbModel videoIdModel, int position);
}
