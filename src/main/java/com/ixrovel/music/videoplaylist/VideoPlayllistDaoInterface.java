/*
 * Declares the Room data-access operations on videoPlaylistTable. They insert PlaylistDbModel
 * rows, change or delete rows keyed by a playlist name or file path, and answer lookups as
 * booleans, counts, names or row lists. VideoPlaylistDatabase_Impl hands out the generated
 * implementation.
 */
package com.ixrovel.music.videoplaylist;

import androidx.room.Dao;

import java.util.List;

@Dao
public interface VideoPlayllistDaoInterface {
    /**
     * Takes varargs, so one call may insert any number of rows.
     */
    public void insert(PlaylistDbModel... playlist);

    public List<String> getPlaylists();

    public void deletePlaylist(String playlistName);

    public void deletePlaylistVideos(String filePath);

    public int updateFavStatus(String playlistName, boolean status, Long timeStamp);

    public void updateIsFav(String filePath, Boolean status, Long timeStamp);

    public int getPlaylistId(String playlistName);

    public void renamePlaylist(String filePath, String playlistName);

    public void updatePlaylistImage(String oldPlaylistName, String newPlaylistName);


    public boolean isVideoInPlaylist(String filePath);

    public boolean playlistContainsVideo(String filePath, String playlistName);

    public boolean existsPlaylist(String filePath);

    public List<PlaylistDbModel> getPlaylistVideos(String playlistName);

    public List<PlaylistDbModel> getFavVideoDetails();

    public int getPlaylistCount();


    public boolean isFavoritePlaylist(String playlistName);

    public List<PlaylistDbModel> getAllPlaylists();
}
