/*
 * Implements the playlist DAO over one table, mp3PlaylistTable, where each row pairs a playlist
 * name with one song's id, album, artist, track, path, thumbnail and timestamp. Each public method
 * passes a lambda to DBUtil.performBlocking along with the database kept since construction; the
 * write methods set the transaction flag and the reads set the read-only flag. Bulk writes go
 * through three adapters built in the constructor, and all three bind the same nine columns in the
 * same order. The remaining methods prepare their own SQL, bind parameters by 1-based index, step,
 * and close the statement in a finally block, while row queries rebuild MediaPlaylistDbModel
 * objects column by column.
 */
package com.ixrovel.themelibrary.mediaplaylist;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Needed because the methods return raw List types and deleteSongsFromPlaylist casts its raw
 * songId list to List<Long>.
 */
@SuppressWarnings("unchecked")
public final class MediaPlaylistDao_Impl implements MediaPlaylistDao {
  /**
   * Supplies the connection for every call; no method opens or keeps a connection outside
   * performBlocking.
   */
  private final RoomDatabase database;

  /**
   * Used only by insert(varargs): an incoming entity whose id matches an existing row replaces
   * that row.
   */
  private final EntityInsertAdapter insertReplaceAdapter;

  /**
   * Used only by insertAllIgnore: an incoming entity whose id already exists is skipped without
   * error, and the stored row is left unchanged.
   */
  private final EntityInsertAdapter insertIgnoreAdapter;

  /**
   * Used only by updateAll: rewrites all nine columns of the row whose id equals the entity's id.
   */
  private final EntityDeleteOrUpdateAdapter updateAdapter;

  /**
   * Builds the three adapters once. Each adapter pairs its bind method with the SQL from
   * createQuery, so the bind order and the column list in that SQL must stay in step.
   */
  public MediaPlaylistDao_Impl(@NonNull final RoomDatabase database) {
    this.database = database;
    this.insertReplaceAdapter = new EntityInsertAdapter<MediaPlaylistDbModel>() {
      @Override
      protected void bind(final SQLiteStatement statement, final MediaPlaylistDbModel entity) {
        // Parameters 1 to 9 follow the column list in createQuery. Text fields bind SQL NULL when
        // the Java field is null, and long fields always bind their value.
        statement.bindLong(1, entity.id);
        if (entity.playlistName == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.playlistName);
        }
        statement.bindLong(3, entity.songId);
        if (entity.artistName == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.artistName);
        }
        if (entity.path == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.path);
        }
        if (entity.playlistThumbnail == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.playlistThumbnail);
        }
        statement.bindLong(7, entity.albumId);
        if (entity.trackName == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.trackName);
        }
        statement.bindLong(9, entity.timeStamp);
      }

      @Override
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new key. An entity with id
        // 0 gets the next rowid, while one with id 7 overwrites row 7 if that row exists.
        return "INSERT OR REPLACE INTO `mp3PlaylistTable` (`id`,`playlistName`,`songId`,`artistName`,`path`,`playlistThumbnail`,`albumId`,`trackName`,`timeStamp`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }
    };
    this.insertIgnoreAdapter = new EntityInsertAdapter<MediaPlaylistDbModel>() {
      @Override
      protected void bind(final SQLiteStatement statement, final MediaPlaylistDbModel entity) {
        // Binds exactly as the replace adapter does; only the conflict clause in the SQL differs.
        statement.bindLong(1, entity.id);
        if (entity.playlistName == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.playlistName);
        }
        statement.bindLong(3, entity.songId);
        if (entity.artistName == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.artistName);
        }
        if (entity.path == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.path);
        }
        if (entity.playlistThumbnail == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.playlistThumbnail);
        }
        statement.bindLong(7, entity.albumId);
        if (entity.trackName == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.trackName);
        }
        statement.bindLong(9, entity.timeStamp);
      }

      @Override
      protected String createQuery() {
        // With OR IGNORE, an entity with id 7 is dropped silently when row 7 exists. An id of 0
        // still becomes NULL and gets a fresh row.
        return "INSERT OR IGNORE INTO `mp3PlaylistTable` (`id`,`playlistName`,`songId`,`artistName`,`path`,`playlistThumbnail`,`albumId`,`trackName`,`timeStamp`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }
    };
    this.updateAdapter = new EntityDeleteOrUpdateAdapter<MediaPlaylistDbModel>() {
      @Override
      protected void bind(final SQLiteStatement statement, final MediaPlaylistDbModel entity) {
        statement.bindLong(1, entity.id);
        if (entity.playlistName == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.playlistName);
        }
        statement.bindLong(3, entity.songId);
        if (entity.artistName == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.artistName);
        }
        if (entity.path == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.path);
        }
        if (entity.playlistThumbnail == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.playlistThumbnail);
        }
        statement.bindLong(7, entity.albumId);
        if (entity.trackName == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.trackName);
        }
        statement.bindLong(9, entity.timeStamp);
        // The tenth parameter feeds the WHERE clause. Because the id is bound twice, SET id = ?
        // writes back the same value and the row keeps its key.
        statement.bindLong(10, entity.id);
      }

      @Override
      protected String createQuery() {
        // OR ABORT makes a constraint failure abort the statement instead of replacing or skipping
        // the row.
        return "UPDATE OR ABORT `mp3PlaylistTable` SET `id` = ?,`playlistName` = ?,`songId` = ?,`artistName` = ?,`path` = ?,`playlistThumbnail` = ?,`albumId` = ?,`trackName` = ?,`timeStamp` = ? WHERE `id` = ?";
      }
    };
  }

  /**
   * Returns the immutable empty list from Collections, so adding to the result throws
   * UnsupportedOperationException.
   */
  @NonNull
  public static List getEmptyList() {
    return Collections.emptyList();
  }

  /**
   * Returns null only because the performBlocking lambda must yield a value. The adapter inserts
   * each array element in turn.
   */
  private Object insertArrayInternal(final MediaPlaylistDbModel[] objects,
      @NonNull final SQLiteConnection __connection) {
    insertReplaceAdapter.insert(__connection, objects);
    return null;
  }

  private Object insertListIgnoreInternal(final ArrayList<MediaPlaylistDbModel> list,
      @NonNull final SQLiteConnection __connection) {
    insertIgnoreAdapter.insert(__connection, list);
    return null;
  }

  /**
   * handleMultiple runs the UPDATE for each element and returns the summed count of changed rows.
   * An entity whose id has no row adds 0 to that count.
   */
  private Integer updateListInternal(final ArrayList<MediaPlaylistDbModel> list,
      @NonNull final SQLiteConnection __connection) {
    final int __result = updateAdapter.handleMultiple(__connection, list);
    return __result;
  }

  @Override
  public void renamePlaylist(final String oldPlaylistName, final String playlistName) {
    // The new name binds as parameter 1 and the old name as parameter 2, the reverse of the
    // argument order, and every row of the old playlist is renamed. A null old name matches no
    // row, because = NULL is never true in SQL.
    DBUtil.performBlocking(database, false, true, (_connection) -> {
      final String _sql = "UPDATE  mp3PlaylistTable  SET playlistName =? WHERE playlistName =?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        if (playlistName == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, playlistName);
        }
        if (oldPlaylistName == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindText(2, oldPlaylistName);
        }
        // A single step runs the UPDATE; the statement returns no rows.
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @Override
  public List getPlaylists() {
    // Selects only rows whose songId is zero and puts the newest timeStamp first.
    final String _sql = "SELECT *  FROM mp3PlaylistTable WHERE songId = '0'ORDER BY timeStamp DESC";
    // Runs read-only with no transaction; the list is filled inside the lambda and returned
    // through performBlocking.
    return DBUtil.performBlocking(database, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column positions are looked up by name once, before the loop, and a missing column
        // throws rather than reading the wrong field.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfPlaylistName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playlistName");
        final int _columnIndexOfSongId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "songId");
        final int _columnIndexOfArtistName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artistName");
        final int _columnIndexOfPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "path");
        final int _columnIndexOfPlaylistThumbnail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playlistThumbnail");
        final int _columnIndexOfAlbumId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "albumId");
        final int _columnIndexOfTrackName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "trackName");
        final int _columnIndexOfTimeStamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeStamp");
        final List _result = new ArrayList();
        // Each row builds the model with the two-argument constructor and then assigns the other
        // fields directly, so id and timeStamp come from the stored row. Text columns holding NULL
        // become null.
        while (_stmt.step()) {
          final MediaPlaylistDbModel _item;
          final String _tmpPlaylistName;
          if (_stmt.isNull(_columnIndexOfPlaylistName)) {
            _tmpPlaylistName = null;
          } else {
            _tmpPlaylistName = _stmt.getText(_columnIndexOfPlaylistName);
          }
          final long _tmpSongId;
          _tmpSongId = _stmt.getLong(_columnIndexOfSongId);
          _item = new MediaPlaylistDbModel(_tmpPlaylistName,_tmpSongId);
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          _item.id = _tmpId;
          if (_stmt.isNull(_columnIndexOfArtistName)) {
            _item.artistName = null;
          } else {
            _item.artistName = _stmt.getText(_columnIndexOfArtistName);
          }
          if (_stmt.isNull(_columnIndexOfPath)) {
            _item.path = null;
          } else {
            _item.path = _stmt.getText(_columnIndexOfPath);
          }
          if (_stmt.isNull(_columnIndexOfPlaylistThumbnail)) {
            _item.playlistThumbnail = null;
          } else {
            _item.playlistThumbnail = _stmt.getText(_columnIndexOfPlaylistThumbnail);
          }
          final long _tmpAlbumId;
          _tmpAlbumId = _stmt.getLong(_columnIndexOfAlbumId);
          _item.albumId = _tmpAlbumId;
          if (_stmt.isNull(_columnIndexOfTrackName)) {
            _item.trackName = null;
          } else {
            _item.trackName = _stmt.getText(_columnIndexOfTrackName);
          }
          final long _tmpTimeStamp;
          _tmpTimeStamp = _stmt.getLong(_columnIndexOfTimeStamp);
          _item.timeStamp = _tmpTimeStamp;
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public boolean isSongInPlaylist(final String pName, final long sId) {
    // count(*)!=0 yields 1 when any row matches and 0 otherwise. For example, two matching rows
    // give a count of 2, 2!=0 gives 1, and the method returns true.
    final String _sql = "SELECT count(*)!=0 FROM mp3PlaylistTable WHERE playlistName = ?  AND songId = ?";
    return (Boolean) DBUtil.performBlocking(database, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (pName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, pName);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, sId);
        final boolean _result;
        // The aggregate returns one row, so the false branch is reached only if step yields
        // nothing.
        if (_stmt.step()) {
          final int _tmp;
          _tmp = (int) (_stmt.getLong(0));
          _result = _tmp != 0;
        } else {
          _result = false;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public int updateAll(final ArrayList<MediaPlaylistDbModel> mp3PlaylistTable) {
    // Returns the number of changed rows; the cast unboxes the Integer produced by
    // updateListInternal.
    return (Integer) DBUtil.performBlocking(database, false, true, (_connection) -> updateListInternal(mp3PlaylistTable, _connection));
  }

  @Override
  public List getPlaylistSongs(final String playlistName) {
    // Rows come back in scan order with no sort; getPlaylistSongsByTime gives newest-first order
    // instead. A null name matches no rows.
    final String _sql = "SELECT * FROM mp3PlaylistTable WHERE playlistName = ?";
    return DBUtil.performBlocking(database, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (playlistName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, playlistName);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfPlaylistName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playlistName");
        final int _columnIndexOfSongId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "songId");
        final int _columnIndexOfArtistName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artistName");
        final int _columnIndexOfPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "path");
        final int _columnIndexOfPlaylistThumbnail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playlistThumbnail");
        final int _columnIndexOfAlbumId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "albumId");
        final int _columnIndexOfTrackName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "trackName");
        final int _columnIndexOfTimeStamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeStamp");
        final List _result = new ArrayList();
        while (_stmt.step()) {
          final MediaPlaylistDbModel _item;
          final String _tmpPlaylistName;
          if (_stmt.isNull(_columnIndexOfPlaylistName)) {
            _tmpPlaylistName = null;
          } else {
            _tmpPlaylistName = _stmt.getText(_columnIndexOfPlaylistName);
          }
          final long _tmpSongId;
          _tmpSongId = _stmt.getLong(_columnIndexOfSongId);
          _item = new MediaPlaylistDbModel(_tmpPlaylistName,_tmpSongId);
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          _item.id = _tmpId;
          if (_stmt.isNull(_columnIndexOfArtistName)) {
            _item.artistName = null;
          } else {
            _item.artistName = _stmt.getText(_columnIndexOfArtistName);
          }
          if (_stmt.isNull(_columnIndexOfPath)) {
            _item.path = null;
          } else {
            _item.path = _stmt.getText(_columnIndexOfPath);
          }
          if (_stmt.isNull(_columnIndexOfPlaylistThumbnail)) {
            _item.playlistThumbnail = null;
          } else {
            _item.playlistThumbnail = _stmt.getText(_columnIndexOfPlaylistThumbnail);
          }
          final long _tmpAlbumId;
          _tmpAlbumId = _stmt.getLong(_columnIndexOfAlbumId);
          _item.albumId = _tmpAlbumId;
          if (_stmt.isNull(_columnIndexOfTrackName)) {
            _item.trackName = null;
          } else {
            _item.trackName = _stmt.getText(_columnIndexOfTrackName);
          }
          final long _tmpTimeStamp;
          _tmpTimeStamp = _stmt.getLong(_columnIndexOfTimeStamp);
          _item.timeStamp = _tmpTimeStamp;
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void deleteBySongId(final long songId) {
    // Removes the song from every playlist, not just from one.
    final String _sql = "DELETE FROM mp3PlaylistTable WHERE  songId = ?";
    DBUtil.performBlocking(database, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, songId);
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @Override
  public void insertAllIgnore(final ArrayList<MediaPlaylistDbModel> mp3PlaylistTable) {
    // Entities whose id already exists are skipped, and entities with id 0 are always added as new
    // rows.
    DBUtil.performBlocking(database, false, true, (_connection) -> insertListIgnoreInternal(mp3PlaylistTable, _connection));
  }

  @Override
  public void deleteSongFromPlaylist(final String playlistName, final long songId) {
    // Removes every row that pairs this playlist with this songId; the song stays in other
    // playlists.
    final String _sql = "DELETE FROM mp3PlaylistTable WHERE playlistName = ? AND songId = ?";
    DBUtil.performBlocking(database, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (playlistName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, playlistName);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, songId);
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @Override
  public void updateSongInfo(final Long songId, final String artistName, final String trackName) {
    // Sets artist and track on every row with this songId, across all playlists. A null songId
    // binds NULL and matches nothing.
    final String _sql = "UPDATE  mp3PlaylistTable  SET artistName =? , trackName=? WHERE  songId = ?";
    DBUtil.performBlocking(database, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (artistName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, artistName);
        }
        _argIndex = 2;
        if (trackName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, trackName);
        }
        _argIndex = 3;
        if (songId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, songId);
        }
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @Override
  public void deleteSongByPath(final String playlistName, final String path) {
    // Matches on the stored file path instead of the song id, so rows whose path is NULL are never
    // matched.
    final String _sql = "DELETE FROM mp3PlaylistTable WHERE playlistName = ? AND path = ?";
    DBUtil.performBlocking(database, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (playlistName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, playlistName);
        }
        _argIndex = 2;
        if (path == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, path);
        }
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @Override
  public void insert(final MediaPlaylistDbModel... mp3PlaylistTableData) {
    // The varargs arrive as an array. A row with an existing id is replaced, and id 0 creates a
    // new row.
    DBUtil.performBlocking(database, false, true, (_connection) -> insertArrayInternal(mp3PlaylistTableData, _connection));
  }

  @Override
  public List getPlaylistSongsByTime(final String playlistName) {
    // Maps rows the same way as getPlaylistSongs but sorts by timeStamp descending, so the most
    // recently stamped entry comes first.
    final String _sql = "SELECT * FROM mp3PlaylistTable WHERE playlistName = ?  ORDER BY timeStamp DESC";
    return DBUtil.performBlocking(database, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (playlistName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, playlistName);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfPlaylistName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playlistName");
        final int _columnIndexOfSongId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "songId");
        final int _columnIndexOfArtistName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artistName");
        final int _columnIndexOfPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "path");
        final int _columnIndexOfPlaylistThumbnail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playlistThumbnail");
        final int _columnIndexOfAlbumId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "albumId");
        final int _columnIndexOfTrackName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "trackName");
        final int _columnIndexOfTimeStamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeStamp");
        final List _result = new ArrayList();
        while (_stmt.step()) {
          final MediaPlaylistDbModel _item;
          final String _tmpPlaylistName;
          if (_stmt.isNull(_columnIndexOfPlaylistName)) {
            _tmpPlaylistName = null;
          } else {
            _tmpPlaylistName = _stmt.getText(_columnIndexOfPlaylistName);
          }
          final long _tmpSongId;
          _tmpSongId = _stmt.getLong(_columnIndexOfSongId);
          _item = new MediaPlaylistDbModel(_tmpPlaylistName,_tmpSongId);
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          _item.id = _tmpId;
          if (_stmt.isNull(_columnIndexOfArtistName)) {
            _item.artistName = null;
          } else {
            _item.artistName = _stmt.getText(_columnIndexOfArtistName);
          }
          if (_stmt.isNull(_columnIndexOfPath)) {
            _item.path = null;
          } else {
            _item.path = _stmt.getText(_columnIndexOfPath);
          }
          if (_stmt.isNull(_columnIndexOfPlaylistThumbnail)) {
            _item.playlistThumbnail = null;
          } else {
            _item.playlistThumbnail = _stmt.getText(_columnIndexOfPlaylistThumbnail);
          }
          final long _tmpAlbumId;
          _tmpAlbumId = _stmt.getLong(_columnIndexOfAlbumId);
          _item.albumId = _tmpAlbumId;
          if (_stmt.isNull(_columnIndexOfTrackName)) {
            _item.trackName = null;
          } else {
            _item.trackName = _stmt.getText(_columnIndexOfTrackName);
          }
          final long _tmpTimeStamp;
          _tmpTimeStamp = _stmt.getLong(_columnIndexOfTimeStamp);
          _item.timeStamp = _tmpTimeStamp;
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public int getPlaylistSongCount(final String playlistName) {
    // COUNT(*) always returns one row, and its long value is narrowed to int.
    final String _sql = "SELECT COUNT(*) FROM mp3PlaylistTable WHERE  playlistName = ?";
    return (Integer) DBUtil.performBlocking(database, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (playlistName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, playlistName);
        }
        final int _result;
        if (_stmt.step()) {
          _result = (int) (_stmt.getLong(0));
        } else {
          _result = 0;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void deleteSongsFromPlaylist(final String playlistName, final List songId) {
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("DELETE FROM mp3PlaylistTable WHERE playlistName =");
    _stringBuilder.append("?");
    _stringBuilder.append("  AND songId  in (");
    // The SQL is built before the lambda with one placeholder per id: three ids give "in (?,?,?)",
    // bound at parameters 2, 3 and 4. A null list still gets one placeholder, which binds NULL and
    // deletes nothing.
    final int _inputSize = songId == null ? 1 : songId.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    DBUtil.performBlocking(database, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (playlistName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, playlistName);
        }
        _argIndex = 2;
        if (songId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          // Elements must be Long, and any other element type fails the implicit cast at runtime.
          // A null element binds NULL and matches no row.
          for (Long _item : ((List<Long>)songId)) {
            if (_item == null) {
              _stmt.bindNull(_argIndex);
            } else {
              _stmt.bindLong(_argIndex, _item);
            }
            // The index moves on once per element, so the bound values line up with the
            // placeholders appended earlier.
            _argIndex++;
          }
        }
        // A single step runs the DELETE; the statement returns no rows.
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @Override
  public List getPlaylistNames() {
    // Lists each distinct name once, including null if any row has no name. The query sets no
    // order.
    final String _sql = "SELECT DISTINCT playlistName FROM mp3PlaylistTable";
    return DBUtil.performBlocking(database, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final List _result = new ArrayList();
        while (_stmt.step()) {
          final String _item;
          if (_stmt.isNull(0)) {
            _item = null;
          } else {
            _item = _stmt.getText(0);
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void deletePlaylist(final String playlistName) {
    // Deletes every row carrying this name, which removes the whole playlist.
    final String _sql = "DELETE FROM mp3PlaylistTable WHERE  playlistName = ?";
    DBUtil.performBlocking(database, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (playlistName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, playlistName);
        }
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }
}
