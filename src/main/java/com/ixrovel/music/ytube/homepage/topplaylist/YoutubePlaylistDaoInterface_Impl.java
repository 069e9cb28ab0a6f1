/*
 * Implements YoutubePlaylistDaoInterface on top of a RoomDatabase, storing PlaylistModel rows in
 * the youtubePlaylistId table. addYoutubePlaylist writes one row through a prepared insert
 * adapter, delete clears the whole table, and getYoutubePlaylistIds reads every row back into new
 * PlaylistModel objects. Each method blocks the calling thread until the database work finishes,
 * and every prepared statement is closed in a finally block.
 */
package com.ixrovel.music.ytube.homepage.topplaylist;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class YoutubePlaylistDaoInterface_Impl implements YoutubePlaylistDaoInterface {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<PlaylistModel> __insertAdapterOfPlaylistModel;

  public YoutubePlaylistDaoInterface_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE makes an insert that conflicts with an existing row on a unique key
    // overwrite that row instead of failing.
    this.__insertAdapterOfPlaylistModel = new EntityInsertAdapter<PlaylistModel>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `youtubePlaylistId` (`youtubePlaylistIds`,`thumbnail`,`title`,`timeStamp`,`videoCount`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          final PlaylistModel entity) {
        if (entity.getYoutubePlaylistIds() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getYoutubePlaylistIds());
        }
        if (entity.getThumbnail() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getThumbnail());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getTitle());
        }
        statement.bindLong(4, entity.getTimeStamp());
        statement.bindLong(5, entity.getVideoCount());
      }
    };
  }

  @Override
  public void addYoutubePlaylist(final PlaylistModel playlist) {
    // Runs as a writable call inside a transaction; the second and third arguments are read-only
    // false and in-transaction true.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfPlaylistModel.insert(_connection, playlist);
      return null;
    });
  }

  @Override
  public void delete() {
    // Deletes every row, since the statement has no WHERE clause.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM youtubePlaylistId";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<PlaylistModel> getYoutubePlaylistIds() {
    final String _sql = "SELECT * FROM youtubePlaylistId";
    // Runs read-only without a transaction. Column indexes are looked up by name, so the column
    // order of SELECT * does not matter, and a missing column throws. An empty table yields an
    // empty list, never null.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfYoutubePlaylistIds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "youtubePlaylistIds");
        final int _columnIndexOfThumbnail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "thumbnail");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfTimeStamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeStamp");
        final int _columnIndexOfVideoCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "videoCount");
        final List<PlaylistModel> _result = new ArrayList<PlaylistModel>();
        while (_stmt.step()) {
          final PlaylistModel _item;
          final String _tmpYoutubePlaylistIds;
          if (_stmt.isNull(_columnIndexOfYoutubePlaylistIds)) {
            _tmpYoutubePlaylistIds = null;
          } else {
            _tmpYoutubePlaylistIds = _stmt.getText(_columnIndexOfYoutubePlaylistIds);
          }
          final String _tmpThumbnail;
          if (_stmt.isNull(_columnIndexOfThumbnail)) {
            _tmpThumbnail = null;
          } else {
            _tmpThumbnail = _stmt.getText(_columnIndexOfThumbnail);
          }
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final long _tmpTimeStamp;
          _tmpTimeStamp = _stmt.getLong(_columnIndexOfTimeStamp);
          final long _tmpVideoCount;
          _tmpVideoCount = _stmt.getLong(_columnIndexOfVideoCount);
          _item = new PlaylistModel(_tmpYoutubePlaylistIds,_tmpThumbnail,_tmpTitle,_tmpTimeStamp,_tmpVideoCount);
          _result.add(_item);
        }
        return _result;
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
