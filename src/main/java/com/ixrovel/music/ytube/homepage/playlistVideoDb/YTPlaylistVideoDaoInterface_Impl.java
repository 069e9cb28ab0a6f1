/*
 * Implements the playlist DAO over YTPlaylistVideoTable. Inserts go through an EntityInsertAdapter
 * that binds all eleven columns of YTPlaylistVideoDbModel in query order, while the read and
 * delete methods prepare their own statement filtered by playlistId. Every call runs through
 * DBUtil.performBlocking on the database passed to the constructor, with writes in a transaction
 * and the read on a read-only connection.
 */
package com.ixrovel.music.ytube.homepage.playlistVideoDb;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class YTPlaylistVideoDaoInterface_Impl implements YTPlaylistVideoDaoInterface {
  // The database whose connections every method borrows; YTPlaylistVideoDB_Impl supplies it.
  private final RoomDatabase __db;

  private final EntityInsertAdapter<YTPlaylistVideoDbModel> __insertAdapterOfYTPlaylistVideoDbModel;

  public YTPlaylistVideoDaoInterface_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfYTPlaylistVideoDbModel = new EntityInsertAdapter<YTPlaylistVideoDbModel>() {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next autoincrement id;
        // any other id replaces the row with that id. For example, a new model with id 0 becomes a
        // fresh row, while one loaded with id 5 and saved again overwrites row 5.
        return "INSERT OR REPLACE INTO `YTPlaylistVideoTable` (`id`,`playlistId`,`videoTitle`,`views`,`duration`,`thumbnail`,`videoId`,`timeStamp`,`videoDescription`,`likes`,`comments`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          final YTPlaylistVideoDbModel entity) {
        // Parameter indexes 1 to 11 follow the column order in createQuery. Reordering one without
        // the other stores values in the wrong columns.
        statement.bindLong(1, entity.id);
        // Nullable String fields bind SQL NULL when null, while the primitive id, views, timeStamp
        // and comments always bind a number.
        if (entity.playlistId == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.playlistId);
        }
        if (entity.videoTitle == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.videoTitle);
        }
        statement.bindLong(4, entity.views);
        if (entity.duration == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.duration);
        }
        if (entity.thumbnail == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.thumbnail);
        }
        if (entity.videoId == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.videoId);
        }
        statement.bindLong(8, entity.timeStamp);
        if (entity.videoDescription == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.videoDescription);
        }
        if (entity.likes == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.likes);
        }
        statement.bindLong(11, entity.comments);
      }
    };
  }

  @Override
  public void insert(final YTPlaylistVideoDbModel... item) {
    // The arguments mark the work as not read-only and run it in a transaction, so all items of
    // the vararg batch commit together.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Each item is inserted with the same replace rule, and an empty vararg writes nothing.
      __insertAdapterOfYTPlaylistVideoDbModel.insert(_connection, item);
      return null;
    });
  }

  @Override
  public List<YTPlaylistVideoDbModel> getPlaylistVideos(final String playlistId) {
    final String _sql = "SELECT * FROM YTPlaylistVideoTable WHERE playlistId = ?";
    // Read-only and outside a transaction, since it runs only one SELECT.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null playlistId binds NULL. Because playlistId = NULL is never true in SQL, the result
        // is then an empty list.
        if (playlistId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, playlistId);
        }
        // Column positions are looked up by name once before the loop, and a missing column throws
        // instead of reading the wrong one.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfPlaylistId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playlistId");
        final int _columnIndexOfVideoTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "videoTitle");
        final int _columnIndexOfViews = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "views");
        final int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
        final int _columnIndexOfThumbnail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "thumbnail");
        final int _columnIndexOfVideoId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "videoId");
        final int _columnIndexOfTimeStamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeStamp");
        final int _columnIndexOfVideoDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "videoDescription");
        final int _columnIndexOfLikes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "likes");
        final int _columnIndexOfComments = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "comments");
        // Starts empty, so when no rows match the method returns an empty list, not null.
        final List<YTPlaylistVideoDbModel> _result = new ArrayList<YTPlaylistVideoDbModel>();
        while (_stmt.step()) {
          final YTPlaylistVideoDbModel _item;
          _item = new YTPlaylistVideoDbModel();
          // The stored INTEGER is read as a long and narrowed to int for the id field.
          _item.id = (int) (_stmt.getLong(_columnIndexOfId));
          if (_stmt.isNull(_columnIndexOfPlaylistId)) {
            _item.playlistId = null;
          } else {
            _item.playlistId = _stmt.getText(_columnIndexOfPlaylistId);
          }
          if (_stmt.isNull(_columnIndexOfVideoTitle)) {
            _item.videoTitle = null;
          } else {
            _item.videoTitle = _stmt.getText(_columnIndexOfVideoTitle);
          }
          // views, timeStamp and comments are NOT NULL columns, so they are read without a null
          // check.
          _item.views = _stmt.getLong(_columnIndexOfViews);
          if (_stmt.isNull(_columnIndexOfDuration)) {
            _item.duration = null;
          } else {
            _item.duration = _stmt.getText(_columnIndexOfDuration);
          }
          if (_stmt.isNull(_columnIndexOfThumbnail)) {
            _item.thumbnail = null;
          } else {
            _item.thumbnail = _stmt.getText(_columnIndexOfThumbnail);
          }
          if (_stmt.isNull(_columnIndexOfVideoId)) {
            _item.videoId = null;
          } else {
            _item.videoId = _stmt.getText(_columnIndexOfVideoId);
          }
          _item.timeStamp = _stmt.getLong(_columnIndexOfTimeStamp);
          if (_stmt.isNull(_columnIndexOfVideoDescription)) {
            _item.videoDescription = null;
          } else {
            _item.videoDescription = _stmt.getText(_columnIndexOfVideoDescription);
          }
          if (_stmt.isNull(_columnIndexOfLikes)) {
            _item.likes = null;
          } else {
            _item.likes = _stmt.getText(_columnIndexOfLikes);
          }
          _item.comments = _stmt.getLong(_columnIndexOfComments);
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closed in finally so the statement is released even when a column lookup or read throws.
        _stmt.close();
      }
    });
  }

  @Override
  public void deletePlaylistVideo(final String playlistId) {
    // Removes every row for the playlist, not a single video.
    final String _sql = "DELETE FROM YTPlaylistVideoTable WHERE playlistId = ?";
    // Write work run in a transaction, like insert.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (playlistId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, playlistId);
        }
        // One step executes the DELETE. A null playlistId matches no rows, so nothing is removed.
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, as every field maps directly to an SQLite integer or text
    // type.
    return Collections.emptyList();
  }
}
