/*
 * Room queries over youTubeVideoHistoryTable, where each row holds both a recentPlayed timestamp
 * and favourite fields, so history and favourites share rows.
 */
package com.ixrovel.music.ytube.homepage.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface YTVideoDaoInterface {

    /**
     * IGNORE leaves an existing row with the same key untouched, so an existing row is changed
     * only through the update queries below.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(YTVideoDbModel... item);

    @Query("SELECT count(*)!=0 FROM youTubeVideoHistoryTable WHERE videoId = :videoId ")
    boolean containsVideoId(String videoId);

    @Query("UPDATE youTubeVideoHistoryTable SET isFavorite =:isFav,favTimeStamp=:favTimeStamp WHERE videoId = :videoId")
    void updateIsFav(String videoId, Boolean isFav, Long favTimeStamp);

    @Query("UPDATE youTubeVideoHistoryTable SET recentPlayed= :timeStamp WHERE videoId=:videoId")
    void updateRecentlyPlayed(String videoId, long timeStamp);

    /**
     * A recentPlayed value of 0 means the video is not in history. getRecentVideoDetails skips
     * such rows, so the video leaves the recents list while its row and favourite state stay.
     */
    @Query("UPDATE youTubeVideoHistoryTable SET recentPlayed='0' WHERE videoId=:videoId")
    void deleteFromRecent(String videoId);

    @Query("SELECT * FROM youTubeVideoHistoryTable WHERE isFavorite='1' ORDER BY favTimestamp DESC")
    List<YTVideoDbModel> getFavVideoDetails();

    @Query("SELECT * FROM youTubeVideoHistoryTable WHERE recentPlayed!='0'ORDER BY recentPlayed DESC  ")
    List<YTVideoDbModel> getRecentVideoDetails();
}
