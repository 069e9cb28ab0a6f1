/*
 * Declares the playlist queries the implementation must supply. It also adds default methods under
 * other names, and each forwards to exactly one of those queries with the same arguments, so code
 * written against any of the names shares one implementation.
 */
package com.ixrovel.themelibrary.mediaplaylist;

import java.util.ArrayList;
import java.util.List;

/**
 * Queries on mp3PlaylistTable, the songs of the user's music playlists; MediaPlaylistDao_Impl runs
 * them.
 */
public interface MediaPlaylistDao {
    void insert(MediaPlaylistDbModel... mp3PlaylistTableData);

    void insertAllIgnore(ArrayList<MediaPlaylistDbModel> mp3PlaylistTable);

    int updateAll(ArrayList<MediaPlaylistDbModel> mp3PlaylistTable);

    List<MediaPlaylistDbModel> getPlaylists();

    List<String> getPlaylistNames();

    List<MediaPlaylistDbModel> getPlaylistSongs(String playlistName);

    List<MediaPlaylistDbModel> getPlaylistSongsByTime(String playlistName);

    int getPlaylistSongCount(String playlistName);

    boolean isSongInPlaylist(String pName, long sId);

    void renamePlaylist(String oldPlaylistName, String playlistName);

    void updateSongInfo(Long songId, String artistName, String trackName);

    void deleteBySongId(long songId);

    void deleteSongFromPlaylist(String playlistName, long songId);

    void deleteSongsFromPlaylist(String playlistName, List<Long> songId);

    void deleteSongByPath(String playlistName, String path);

    void deletePlaylist(String playlistName);

    /**
     * Same result as getPlaylists.
     */
    default List<MediaPlaylistDbModel> getAllPlaylists() {
        return getPlaylists();
    }

    /**
     * This and getPlaylistFromDatabase both return one playlist's songs via getPlaylistSongs.
     */
    default List<MediaPlaylistDbModel> getMediaByName(String playlistName) {
        return getPlaylistSongs(playlistName);
    }

    default List<MediaPlaylistDbModel> getPlaylistFromDatabase(String playlistName) {
        return getPlaylistSongs(playlistName);
    }

    /**
     * These three all return getPlaylistSongCount for the name.
     */
    default int countByPlaylistName(String playlistName) {
        return getPlaylistSongCount(playlistName);
    }

    default int getPlaylistTrackCount(String playlistName) {
        return getPlaylistSongCount(playlistName);
    }

    default int countPlaylist(String playlistName) {
        return getPlaylistSongCount(playlistName);
    }

    /**
     * Forwards to updateSongInfo with the same song id, artist and track name.
     */
    default void updateTrack(Long songId, String artistName, String trackName) {
        updateSongInfo(songId, artistName, trackName);
    }

    /**
     * Removes the given song ids from the playlist through deleteSongsFromPlaylist; it adds
     * nothing.
     */
    default void updateMediaList(String playlistName, List<Long> songIds) {
        deleteSongsFromPlaylist(playlistName, songIds);
    }

    /**
     * Takes a song id, not a playlist id, and passes it to deleteBySongId.
     */
    default void deletePlaylistById(long songId) {
        deleteBySongId(songId);
    }

    /** Removes one song from the named playlist. */
    default void renamePlaylistById(String playlistName, long songId) {
        deleteSongFromPlaylist(playlistName, songId);
    }
}
