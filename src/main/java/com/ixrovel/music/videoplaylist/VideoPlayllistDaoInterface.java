package com.ixrovel.music.videoplaylist;

import androidx.room.Dao;

import java.util.List;

/**
 * Playlists, their videos and favourite state share one table. Lookups key on playlist name or
 * video path strings, so names act as identifiers.
 */
@Dao
public interface VideoPlayllistDaoInterface {
    public void insertPlaylists(PlaylistDbModel... playlist);

    public List<PlaylistDbModel> getPlaylists();

    public void deletePlaylist(String playlistName);

    public void deletePlaylistVideos(String playlistName);

    public int updateFavStatus(String videoPath, boolean status, Long timeStamp);

    public void updateIsFav(String filePath, Boolean status, Long timeStamp);

    public int getPlaylistId(String playlistName);

    public void renamePlaylist(String oldName, String newName);

    public void updatePlaylistImage(String playlistName, String newImage);


    public boolean isVideoInPlaylist(String videoPath);

    public boolean playlistContainsVideo(String playlistName, String videoPath);

    public boolean existsPlaylist(String playlistName);

    public List<PlaylistDbModel> getPlaylistVideos(String playlistName);

    public List<PlaylistDbModel> getFavVideoDetails();

    public int getPlaylistCount();


    public boolean isFavoritePlaylist(String playlistName);

    public List<PlaylistDbModel> getAllPlaylists();
}
