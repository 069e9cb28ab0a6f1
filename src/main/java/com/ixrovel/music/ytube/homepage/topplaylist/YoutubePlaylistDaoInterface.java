/*
 * Room access to PlaylistModel rows in youtubePlaylistId. addYoutubePlaylist replaces a row with
 * the same key, delete clears the whole table, and the query returns every row.
 */
package com.ixrovel.music.ytube.homepage.topplaylist;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface YoutubePlaylistDaoInterface {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void addYoutubePlaylist(PlaylistModel playlist);

    @Query("DELETE FROM youtubePlaylistId")
    void delete();

    @Query("SELECT * FROM youtubePlaylistId")
    List<PlaylistModel> getYoutubePlaylistIds();
}
