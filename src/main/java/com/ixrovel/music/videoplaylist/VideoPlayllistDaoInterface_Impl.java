/*
 * Stores and reads PlaylistDbModel rows in the SQLite table videoPlaylistTable through a Room
 * database. Every method except insert and getRequiredConverters follows the same steps inside
 * DBUtil.performBlocking on the shared __db: prepare one SQL statement, bind its arguments by
 * position, step it, then close it in a finally block. Writes run as read-write blocks inside a
 * transaction, and reads run as read-only blocks without one. Inserts go through one insert
 * adapter built in the constructor. The three full-row queries copy each column back into a new
 * PlaylistDbModel, turning integer flags into booleans and SQL NULL into Java null.
 */
package com.ixrovel.music.videoplaylist;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteConnectionUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds only the database and the insert adapter and keeps no per-call state, so one instance can
 * serve every call.
 */
public final class VideoPlayllistDaoInterface_Impl implements VideoPlayllistDaoInterface {
  /**
   * Database that every method runs its block against; set once in the constructor and never
   * replaced.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by each insert call. It carries both the INSERT text
   * and the rules for binding an entity's fields to it.
   */
  private final EntityInsertAdapter<PlaylistDbModel> __insertAdapterOfPlaylistDbModel;

  /**
   * Wires the insert adapter to this database; the adapter only holds SQL text and binding logic,
   * so building it opens no connection.
   */
  public VideoPlayllistDaoInterface_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfPlaylistDbModel = new EntityInsertAdapter<PlaylistDbModel>() {
      @Override
      protected String createQuery() {
        // OR IGNORE makes SQLite skip a row that breaks a uniqueness or key constraint instead of
        // failing the statement. The nullif around the second placeholder stores a bound 0 as
        // NULL.
        return "INSERT OR IGNORE INTO `videoPlaylistTable` (`row_ID`,`id`,`file_path`,`file_name`,`createdTime`,`isDirectory`,`lastPlayedDuration`,`newTag`,`resolution`,`recentTag`,`fileLocation`,`isFavorite`,`timestamp`,`favTimeStamp`,`playlistName`,`playlistImage`) VALUES (?,nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final PlaylistDbModel entity) {
        // Bind positions 1 to 16 follow the column list in the INSERT text one for one. Adding or
        // reordering a column means changing both that list and every index here.
        statement.bindLong(1, entity.rowId);
        // Goes through nullif in the SQL, so an entity with id 0 is written with a NULL id, while
        // id 5 is written as 5.
        statement.bindLong(2, entity.id);
        // Reference fields are checked and written as SQL NULL when null. Primitive fields such as
        // rowId, createdTime, timestamp and favTimeStamp are bound directly with no check.
        if (entity.filePath == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.filePath);
        }
        if (entity.fileName == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.fileName);
        }
        statement.bindLong(5, entity.createdTime);
        // SQLite has no boolean type, so isDirectory is stored as the integer 1 for true or 0 for
        // false.
        final int _tmp = entity.isDirectory ? 1 : 0;
        statement.bindLong(6, _tmp);
        if (entity.lastPlayedDuration == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.lastPlayedDuration);
        }
        if (entity.newTag == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.newTag);
        }
        if (entity.resolution == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.resolution);
        }
        if (entity.recentTag == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.recentTag);
        }
        if (entity.fileLocation == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.fileLocation);
        }
        // isFavorite is a nullable Boolean with three states: null binds SQL NULL, true binds 1
        // and false binds 0. The row readers below turn these back into the same three states.
        final Integer _tmp_1;
        if (entity.isFavorite == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = entity.isFavorite ? 1 : 0;
        }
        if (_tmp_1 == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, _tmp_1);
        }
        statement.bindLong(13, entity.timestamp);
        statement.bindLong(14, entity.favTimeStamp);
        if (entity.playlistName == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, entity.playlistName);
        }
        if (entity.playlistImage == null) {
          statement.bindNull(16);
        } else {
          statement.bindText(16, entity.playlistImage);
        }
      }
    };
  }

  @Override
  public void insert(final PlaylistDbModel... entity) {
    // false, true means a writable connection inside a transaction, so all entities in the varargs
    // array are inserted together. Under OR IGNORE, a conflicting entity is skipped while the
    // others are still written.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfPlaylistDbModel.insert(_connection, entity);
      return null;
    });
  }

  @Override
  public void deletePlaylistVideos(final String id) {
    // Removes each row whose file_path equals the argument, whatever playlistName it carries. A
    // null argument binds NULL, and file_path = NULL is never true in SQL, so nothing is deleted.
    final String _sql = "DELETE FROM videoPlaylistTable WHERE file_path= ? ";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, id);
        }
        // One step runs the DELETE. It returns no rows, so the step's result is not checked and
        // the method returns nothing.
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void deletePlaylist(final String playlistName) {
    // Deletes every row carrying this playlistName, whatever its file path. As in the other
    // equality filters, a null name matches no row.
    final String _sql = "DELETE FROM videoPlaylistTable WHERE playlistName = ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (playlistName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, playlistName);
        }
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public int updateFavStatus(final String filePath, final boolean isFavoriteStatus,
      final Long timestamp) {
    // Three placeholders, bound in order: the flag for isFavorite, the timestamp for favTimeStamp,
    // and filePath for the WHERE comparison on playlistName.
    final String _sql = "UPDATE videoPlaylistTable SET isFavorite =?,favTimeStamp=? WHERE playlistName = ?";
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The primitive boolean always binds as 1 or 0 here; unlike updateIsFav, this method
        // cannot write NULL into isFavorite.
        final long _tmp = isFavoriteStatus ? 1L : 0L;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        // A null timestamp stores NULL in favTimeStamp. The row readers below fetch favTimeStamp
        // with getLong and no null check, so such a row reads back with favTimeStamp 0.
        if (timestamp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, timestamp);
        }
        _argIndex = 3;
        if (filePath == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, filePath);
        }
        _stmt.step();
        // Reads the row count from the connection right after the step, while still inside the
        // same block. The result is the number of rows this UPDATE changed, and 0 when no row
        // matched.
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<PlaylistDbModel> getFavVideoDetails() {
    // The subquery keeps only favorite rows, groups them by file_path and takes the largest id in
    // each group. The outer query then returns the rows with those ids. For example, if /a has
    // favorite rows with ids 3 and 7, only the row with id 7 comes back, giving one row per path.
    final String _sql = "SELECT * FROM videoPlaylistTable WHERE id IN (SELECT MAX(id) FROM videoPlaylistTable where isFavorite = '1' GROUP BY file_path)";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column positions are looked up by name once, before the loop, and then reused for every
        // row. If the result lacks any named column, the lookup throws before any row is read.
        final int _columnIndexOfRowId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "row_ID");
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfFilePath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "file_path");
        final int _columnIndexOfFileName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "file_name");
        final int _columnIndexOfCreatedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdTime");
        final int _columnIndexOfIsDirectory = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDirectory");
        final int _columnIndexOfLastPlayedDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastPlayedDuration");
        final int _columnIndexOfNewTag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "newTag");
        final int _columnIndexOfResolution = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resolution");
        final int _columnIndexOfRecentTag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "recentTag");
        final int _columnIndexOfFileLocation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fileLocation");
        final int _columnIndexOfIsFavorite = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isFavorite");
        final int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestamp");
        final int _columnIndexOfFavTimeStamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "favTimeStamp");
        final int _columnIndexOfPlaylistName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playlistName");
        final int _columnIndexOfPlaylistImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playlistImage");
        final List<PlaylistDbModel> _result = new ArrayList<PlaylistDbModel>();
        // step returns true while a row is available and false at the end. With no matches, the
        // loop never runs and the method returns an empty list, never null.
        while (_stmt.step()) {
          final PlaylistDbModel _item;
          _item = new PlaylistDbModel();
          _item.rowId = _stmt.getLong(_columnIndexOfRowId);
          _item.id = _stmt.getLong(_columnIndexOfId);
          if (_stmt.isNull(_columnIndexOfFilePath)) {
            _item.filePath = null;
          } else {
            _item.filePath = _stmt.getText(_columnIndexOfFilePath);
          }
          if (_stmt.isNull(_columnIndexOfFileName)) {
            _item.fileName = null;
          } else {
            _item.fileName = _stmt.getText(_columnIndexOfFileName);
          }
          _item.createdTime = _stmt.getLong(_columnIndexOfCreatedTime);
          final int _tmp;
          // Read as an integer with no null check, so NULL or 0 both give false, and any nonzero
          // value, such as 1 or 2, gives true.
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsDirectory));
          _item.isDirectory = _tmp != 0;
          if (_stmt.isNull(_columnIndexOfLastPlayedDuration)) {
            _item.lastPlayedDuration = null;
          } else {
            _item.lastPlayedDuration = _stmt.getLong(_columnIndexOfLastPlayedDuration);
          }
          if (_stmt.isNull(_columnIndexOfNewTag)) {
            _item.newTag = null;
          } else {
            _item.newTag = _stmt.getText(_columnIndexOfNewTag);
          }
          if (_stmt.isNull(_columnIndexOfResolution)) {
            _item.resolution = null;
          } else {
            _item.resolution = _stmt.getText(_columnIndexOfResolution);
          }
          if (_stmt.isNull(_columnIndexOfRecentTag)) {
            _item.recentTag = null;
          } else {
            _item.recentTag = _stmt.getText(_columnIndexOfRecentTag);
          }
          if (_stmt.isNull(_columnIndexOfFileLocation)) {
            _item.fileLocation = null;
          } else {
            _item.fileLocation = _stmt.getText(_columnIndexOfFileLocation);
          }
          // Restores the three-state flag: NULL becomes null, 0 becomes false, and any other
          // stored integer becomes true.
          final Integer _tmp_1;
          if (_stmt.isNull(_columnIndexOfIsFavorite)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsFavorite));
          }
          _item.isFavorite = _tmp_1 == null ? null : _tmp_1 != 0;
          _item.timestamp = _stmt.getLong(_columnIndexOfTimestamp);
          // Primitive long fields are read without an isNull check, so a NULL in timestamp or
          // favTimeStamp comes back as 0.
          _item.favTimeStamp = _stmt.getLong(_columnIndexOfFavTimeStamp);
          if (_stmt.isNull(_columnIndexOfPlaylistName)) {
            _item.playlistName = null;
          } else {
            _item.playlistName = _stmt.getText(_columnIndexOfPlaylistName);
          }
          if (_stmt.isNull(_columnIndexOfPlaylistImage)) {
            _item.playlistImage = null;
          } else {
            _item.playlistImage = _stmt.getText(_columnIndexOfPlaylistImage);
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
  public List<String> getPlaylists() {
    // Returns file_path for every row, sorted by file_name. A path that appears in several
    // playlists is listed once per row, so duplicates are kept.
    final String _sql = "SELECT file_path FROM videoPlaylistTable ORDER BY file_name ASC";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final List<String> _result = new ArrayList<String>();
        while (_stmt.step()) {
          final String _item;
          // The SELECT has one column, so index 0 is file_path. A NULL path is added to the list
          // as null rather than skipped.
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
  public int getPlaylistCount() {
    // Counts distinct file_name values among rows whose isFavorite is 1. COUNT(DISTINCT) ignores
    // NULL names, so two favorite rows named a.mp4 plus one with a NULL name count as 1.
    final String _sql = "SELECT COUNT(DISTINCT file_name) FROM videoPlaylistTable WHERE isFavorite='1' ORDER BY file_path DESC";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _result;
        // An aggregate query without GROUP BY yields exactly one row, even on an empty table, so
        // the else branch is only a fallback.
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
  public boolean existsPlaylist(final String videoPath) {
    // count(*)!=0 folds the match count into a single 0 or 1. For example, three rows for the path
    // give 1, and none gives 0.
    final String _sql = "SELECT count(*)!=0 FROM videoPlaylistTable WHERE file_path = ? ";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (videoPath == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, videoPath);
        }
        final boolean _result;
        if (_stmt.step()) {
          final int _tmp;
          _tmp = (int) (_stmt.getLong(0));
          // Any nonzero value means at least one row matched.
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
  public boolean playlistContainsVideo(final String filePath, final String playlistName) {
    // True only when one row matches both the path and the playlist name. A null in either
    // argument matches nothing, so the result is false.
    final String _sql = "SELECT count(*)!=0 FROM videoPlaylistTable WHERE file_path = ?  AND playlistName = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (filePath == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, filePath);
        }
        _argIndex = 2;
        if (playlistName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, playlistName);
        }
        final boolean _result;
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
  public int getPlaylistId(final String playlistName) {
    // Returns how many rows carry this playlistName, read from the single COUNT row. If no row
    // matches, the result is 0.
    final String _sql = "SELECT COUNT(*) FROM videoPlaylistTable WHERE playlistName = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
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
  public void renamePlaylist(final String filePath, final String playlistName) {
    // Deletes only rows that match both values. The first placeholder takes playlistName and the
    // second takes filePath, the reverse of the parameter order.
    final String _sql = "DELETE FROM videoPlaylistTable WHERE playlistName = ? AND file_path = ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (playlistName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, playlistName);
        }
        _argIndex = 2;
        if (filePath == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, filePath);
        }
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<PlaylistDbModel> getPlaylistVideos(final String playlistName) {
    // Sorted by timestamp, newest first. Rows with equal timestamps come back in no guaranteed
    // order.
    final String _sql = "SELECT * FROM videoPlaylistTable WHERE playlistName = ? ORDER BY timestamp  DESC";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (playlistName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, playlistName);
        }
        // The argument is bound before column positions are resolved. Positions come from the
        // prepared statement's column names, which are known before the first step.
        final int _columnIndexOfRowId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "row_ID");
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfFilePath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "file_path");
        final int _columnIndexOfFileName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "file_name");
        final int _columnIndexOfCreatedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdTime");
        final int _columnIndexOfIsDirectory = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDirectory");
        final int _columnIndexOfLastPlayedDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastPlayedDuration");
        final int _columnIndexOfNewTag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "newTag");
        final int _columnIndexOfResolution = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resolution");
        final int _columnIndexOfRecentTag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "recentTag");
        final int _columnIndexOfFileLocation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fileLocation");
        final int _columnIndexOfIsFavorite = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isFavorite");
        final int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestamp");
        final int _columnIndexOfFavTimeStamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "favTimeStamp");
        final int _columnIndexOfPlaylistName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playlistName");
        final int _columnIndexOfPlaylistImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playlistImage");
        final List<PlaylistDbModel> _result = new ArrayList<PlaylistDbModel>();
        while (_stmt.step()) {
          final PlaylistDbModel _item;
          _item = new PlaylistDbModel();
          _item.rowId = _stmt.getLong(_columnIndexOfRowId);
          _item.id = _stmt.getLong(_columnIndexOfId);
          if (_stmt.isNull(_columnIndexOfFilePath)) {
            _item.filePath = null;
          } else {
            _item.filePath = _stmt.getText(_columnIndexOfFilePath);
          }
          if (_stmt.isNull(_columnIndexOfFileName)) {
            _item.fileName = null;
          } else {
            _item.fileName = _stmt.getText(_columnIndexOfFileName);
          }
          _item.createdTime = _stmt.getLong(_columnIndexOfCreatedTime);
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsDirectory));
          _item.isDirectory = _tmp != 0;
          if (_stmt.isNull(_columnIndexOfLastPlayedDuration)) {
            _item.lastPlayedDuration = null;
          } else {
            _item.lastPlayedDuration = _stmt.getLong(_columnIndexOfLastPlayedDuration);
          }
          if (_stmt.isNull(_columnIndexOfNewTag)) {
            _item.newTag = null;
          } else {
            _item.newTag = _stmt.getText(_columnIndexOfNewTag);
          }
          if (_stmt.isNull(_columnIndexOfResolution)) {
            _item.resolution = null;
          } else {
            _item.resolution = _stmt.getText(_columnIndexOfResolution);
          }
          if (_stmt.isNull(_columnIndexOfRecentTag)) {
            _item.recentTag = null;
          } else {
            _item.recentTag = _stmt.getText(_columnIndexOfRecentTag);
          }
          if (_stmt.isNull(_columnIndexOfFileLocation)) {
            _item.fileLocation = null;
          } else {
            _item.fileLocation = _stmt.getText(_columnIndexOfFileLocation);
          }
          final Integer _tmp_1;
          if (_stmt.isNull(_columnIndexOfIsFavorite)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsFavorite));
          }
          _item.isFavorite = _tmp_1 == null ? null : _tmp_1 != 0;
          _item.timestamp = _stmt.getLong(_columnIndexOfTimestamp);
          _item.favTimeStamp = _stmt.getLong(_columnIndexOfFavTimeStamp);
          if (_stmt.isNull(_columnIndexOfPlaylistName)) {
            _item.playlistName = null;
          } else {
            _item.playlistName = _stmt.getText(_columnIndexOfPlaylistName);
          }
          if (_stmt.isNull(_columnIndexOfPlaylistImage)) {
            _item.playlistImage = null;
          } else {
            _item.playlistImage = _stmt.getText(_columnIndexOfPlaylistImage);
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
  public void updatePlaylistImage(final String oldImage, final String newImage) {
    // The first placeholder receives newImage and the second oldImage. Every row whose
    // playlistName equals oldImage then has playlistName set to newImage, and a null oldImage
    // matches no row.
    final String _sql = "UPDATE videoPlaylistTable SET playlistName = ? WHERE playlistName = ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (newImage == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, newImage);
        }
        _argIndex = 2;
        if (oldImage == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, oldImage);
        }
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public boolean isFavoritePlaylist(final String videoPath) {
    // Binds the argument against playlistName. The result is true when at least one row carries
    // that name.
    final String _sql = "SELECT count(*)!=0 FROM videoPlaylistTable WHERE playlistName = ? ";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (videoPath == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, videoPath);
        }
        final boolean _result;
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
  public boolean isVideoInPlaylist(final String path) {
    // Requires both a matching file_path and isFavorite equal to 1. Rows with isFavorite 0 or NULL
    // do not count, so the result is false for them.
    final String _sql = "SELECT count(*)!=0 FROM videoPlaylistTable WHERE file_path = ?  AND isFavorite='1'";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (path == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, path);
        }
        final boolean _result;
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
  public List<PlaylistDbModel> getAllPlaylists() {
    // Rows with a NULL or empty playlistName are dropped, and the rest are grouped so each name
    // appears once. SELECT * with GROUP BY takes the other columns from one row of each group, and
    // which row is not fixed. Grouping is case-sensitive, so Mix and mix form two entries. Sorting
    // is case-insensitive, so beta comes before Gamma.
    final String _sql = "SELECT * FROM videoPlaylistTable WHERE playlistName IS NOT NULL AND playlistName != '' GROUP BY playlistName ORDER BY LOWER(playlistName) ASC";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfRowId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "row_ID");
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfFilePath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "file_path");
        final int _columnIndexOfFileName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "file_name");
        final int _columnIndexOfCreatedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdTime");
        final int _columnIndexOfIsDirectory = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDirectory");
        final int _columnIndexOfLastPlayedDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastPlayedDuration");
        final int _columnIndexOfNewTag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "newTag");
        final int _columnIndexOfResolution = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resolution");
        final int _columnIndexOfRecentTag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "recentTag");
        final int _columnIndexOfFileLocation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fileLocation");
        final int _columnIndexOfIsFavorite = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isFavorite");
        final int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestamp");
        final int _columnIndexOfFavTimeStamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "favTimeStamp");
        final int _columnIndexOfPlaylistName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playlistName");
        final int _columnIndexOfPlaylistImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playlistImage");
        final List<PlaylistDbModel> _result = new ArrayList<PlaylistDbModel>();
        while (_stmt.step()) {
          final PlaylistDbModel _item;
          _item = new PlaylistDbModel();
          _item.rowId = _stmt.getLong(_columnIndexOfRowId);
          _item.id = _stmt.getLong(_columnIndexOfId);
          if (_stmt.isNull(_columnIndexOfFilePath)) {
            _item.filePath = null;
          } else {
            _item.filePath = _stmt.getText(_columnIndexOfFilePath);
          }
          if (_stmt.isNull(_columnIndexOfFileName)) {
            _item.fileName = null;
          } else {
            _item.fileName = _stmt.getText(_columnIndexOfFileName);
          }
          _item.createdTime = _stmt.getLong(_columnIndexOfCreatedTime);
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsDirectory));
          _item.isDirectory = _tmp != 0;
          if (_stmt.isNull(_columnIndexOfLastPlayedDuration)) {
            _item.lastPlayedDuration = null;
          } else {
            _item.lastPlayedDuration = _stmt.getLong(_columnIndexOfLastPlayedDuration);
          }
          if (_stmt.isNull(_columnIndexOfNewTag)) {
            _item.newTag = null;
          } else {
            _item.newTag = _stmt.getText(_columnIndexOfNewTag);
          }
          if (_stmt.isNull(_columnIndexOfResolution)) {
            _item.resolution = null;
          } else {
            _item.resolution = _stmt.getText(_columnIndexOfResolution);
          }
          if (_stmt.isNull(_columnIndexOfRecentTag)) {
            _item.recentTag = null;
          } else {
            _item.recentTag = _stmt.getText(_columnIndexOfRecentTag);
          }
          if (_stmt.isNull(_columnIndexOfFileLocation)) {
            _item.fileLocation = null;
          } else {
            _item.fileLocation = _stmt.getText(_columnIndexOfFileLocation);
          }
          final Integer _tmp_1;
          if (_stmt.isNull(_columnIndexOfIsFavorite)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsFavorite));
          }
          _item.isFavorite = _tmp_1 == null ? null : _tmp_1 != 0;
          _item.timestamp = _stmt.getLong(_columnIndexOfTimestamp);
          _item.favTimeStamp = _stmt.getLong(_columnIndexOfFavTimeStamp);
          if (_stmt.isNull(_columnIndexOfPlaylistName)) {
            _item.playlistName = null;
          } else {
            _item.playlistName = _stmt.getText(_columnIndexOfPlaylistName);
          }
          if (_stmt.isNull(_columnIndexOfPlaylistImage)) {
            _item.playlistImage = null;
          } else {
            _item.playlistImage = _stmt.getText(_columnIndexOfPlaylistImage);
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
  public void updateIsFav(final String filePath, final Boolean isFav, final Long timestamp) {
    // Updates every row with this file_path across all playlists, so favoriting a video marks each
    // of its playlist entries.
    final String _sql = "UPDATE videoPlaylistTable SET isFavorite =?,favTimeStamp=? WHERE file_path = ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        final Integer _tmp;
        // The Boolean is nullable: null stores NULL, which the row readers return as a null
        // isFavorite. True stores 1 and false stores 0.
        if (isFav == null) {
          _tmp = null;
        } else {
          _tmp = isFav ? 1 : 0;
        }
        if (_tmp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp);
        }
        _argIndex = 2;
        if (timestamp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, timestamp);
        }
        _argIndex = 3;
        if (filePath == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, filePath);
        }
        // One step applies the update. The changed-row count is not read, so the method gives no
        // sign whether any row matched.
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
