/*
 * Maps one row of mp3PlaylistTable: a playlist name paired with one song's id, album, artist,
 * track, file path, thumbnail and a millisecond timestamp. Each constructor fills a different
 * subset of fields. The constructors that take a path also stamp the current time, while the
 * others leave timeStamp at 0 until setTimeStamp is called.
 */
package com.ixrovel.themelibrary.mediaplaylist;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "mp3PlaylistTable")
public class MediaPlaylistDbModel
{
    /**
     * No constructor sets this, so it stays 0, and the DAO's nullif(?, 0) then assigns a fresh key
     * on insert.
     */
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    public long id;

    @ColumnInfo(name = "playlistName")
    public String playlistName;

    @ColumnInfo(name = "songId")
    public long songId;

    @ColumnInfo(name = "artistName")
    public  String artistName;

    @ColumnInfo(name = "path")
    public String path;

    @ColumnInfo(name = "playlistThumbnail")
    public String playlistThumbnail;

    @ColumnInfo(name = "albumId")
    public long albumId;

    @ColumnInfo(name = "trackName")
    public String trackName;

    @ColumnInfo(name = "timeStamp")
    public long timeStamp;


    /**
     * Leaves path, playlistThumbnail and timeStamp unset, so timeStamp stays 0.
     */
    public MediaPlaylistDbModel(long songId, long albumId, String artistName, String trackName, String playlistName)
    {
        this.songId = songId;
        this.artistName = artistName;
        this.albumId = albumId;
        this.trackName = trackName;
        this.playlistName = playlistName;
    }

    /**
     * The DAO calls this when reading rows and assigns every other field afterwards.
     */
    public MediaPlaylistDbModel(String playlistName, long songId)
    {
        this.playlistName = playlistName;
        this.songId = songId;
    }



    public long getAlbumId()
    {
        return this.albumId;
    }

    public long getSongId()
    {
        return this.songId;
    }

    public MediaPlaylistDbModel(long songId,
                                long albumId,
                                String artistName,
                                String trackName,
                                String path,
                                String playlistName)
    {
        this.songId = songId;
        this.artistName = artistName;
        this.albumId = albumId;
        this.trackName = trackName;
        this.playlistName = playlistName;
        this.path = path;
        timeStamp = System.currentTimeMillis();
    }

    public MediaPlaylistDbModel(long songId,
                                long albumId,
                                String artistName,
                                String trackName,
                                String path,
                                String playlistThumbnail,
                                String playlistName)
    {
        this.songId = songId;
        this.artistName = artistName;
        this.albumId = albumId;
        this.trackName = trackName;
        this.playlistName = playlistName;
        this.path = path;
        this.playlistThumbnail = playlistThumbnail;
        timeStamp = System.currentTimeMillis();
    }

    //shallow copy constructor; the playlist name is reset to empty
    public MediaPlaylistDbModel(@NonNull MediaPlaylistDbModel playlistDbModel)
    {
        // id and playlistThumbnail are not copied. Because id stays 0, inserting the copy creates
        // a new row.
        this.songId = playlistDbModel.songId;
        this.artistName = playlistDbModel.artistName;
        this.albumId = playlistDbModel.albumId;
        this.trackName = playlistDbModel.trackName;
        this.playlistName = "";
        this.path = playlistDbModel.path;
        timeStamp = System.currentTimeMillis();
    }


    /**
     * Unboxes the argument, so passing null throws NullPointerException.
     */
    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }

}
