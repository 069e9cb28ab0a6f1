/*
 * Room access to cached videos grouped by playlistId: insert replaces rows on a key conflict, and
 * the other two calls read or delete all videos of one playlist.
 */
package com.ixrovel.music.ytube.homepage.playlistVideoDb;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface YTPlaylistVideoDaoInterface {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(YTPlaylistVideoDbModel... item);

    @Query("SELECT * FROM YTPlaylistVideoTable WHERE playlistId = :playlistId")
    List<YTPlaylistVideoDbModel> getPlaylistVideos(String playlistId);

    @Query("DELETE FROM YTPlaylistVideoTable WHERE playlistId = :playlistId")
    void deletePlaylistVideo(String playlistId);
}
