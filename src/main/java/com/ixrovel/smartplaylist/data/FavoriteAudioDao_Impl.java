/*
 * Each method runs one statement through DBUtil.performBlocking, whose flags are read-only and
 * in-transaction. Reads are read-only with no transaction, and writes run in a transaction. Every
 * prepared statement is closed in a finally block, even when binding or stepping throws.
 */
package com.ixrovel.smartplaylist.data;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO over smart_favorite_audio. Inserts use OR REPLACE, so the unique filePath index keeps
 * one row per path.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FavoriteAudioDao_Impl implements FavoriteAudioDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<FavoriteAudioEntity> __insertAdapterOfFavoriteAudioEntity;

  public FavoriteAudioDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfFavoriteAudioEntity = new EntityInsertAdapter<FavoriteAudioEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif turns a bound id of 0 into NULL, so SQLite assigns a new rowid. A non-zero id
        // replaces the row with that id.
        return "INSERT OR REPLACE INTO `smart_favorite_audio` (`id`,`filePath`,`songId`,`albumId`,`title`,`artistName`,`durationMs`,`format`,`favoritedAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final FavoriteAudioEntity entity) {
        // Bind positions follow the column order of the INSERT above, starting at 1.
        statement.bindLong(1, entity.getId());
        statement.bindText(2, entity.getFilePath());
        statement.bindLong(3, entity.getSongId());
        statement.bindLong(4, entity.getAlbumId());
        // title, artistName and format may be null and go through the null-aware helper; filePath
        // is bound directly.
        bindText(statement, 5, entity.getTitle());
        bindText(statement, 6, entity.getArtistName());
        statement.bindLong(7, entity.getDurationMs());
        bindText(statement, 8, entity.getFormat());
        statement.bindLong(9, entity.getFavoritedAt());
      }
    };
  }

  private static void bindText(final SQLiteStatement statement, final int index, final String value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindText(index, value);
    }
  }

  // The read-side twin of bindText: it returns null for an SQL NULL instead of reading text.
  private static String readText(final SQLiteStatement statement, final int index) {
    return statement.isNull(index) ? null : statement.getText(index);
  }

  private int queryCount(final String _sql, final String arg) {
    // Flags: read-only and no transaction, since only a count is read.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // A null arg binds nothing, which is how count() runs its query without a parameter.
        if (arg != null) {
          _stmt.bindText(1, arg);
        }
        // COUNT always yields one row, so the 0 branch only applies if stepping finds no row.
        return _stmt.step() ? (int) _stmt.getLong(0) : 0;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void add(@NonNull final FavoriteAudioEntity favorite) {
    // The insert runs in a write transaction; a row with the same filePath is replaced rather than
    // duplicated.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfFavoriteAudioEntity.insert(_connection, favorite);
      return null;
    });
  }

  @Override
  public void remove(@NonNull final String filePath) {
    // Deleting a path that is not stored changes nothing and raises no error.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare("DELETE FROM smart_favorite_audio WHERE filePath = ?");
      try {
        _stmt.bindText(1, filePath);
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  @NonNull
  public List<FavoriteAudioEntity> getAll() {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // Newest favorite first.
      final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM smart_favorite_audio ORDER BY favoritedAt DESC");
      try {
        // Columns are found by name once, before the loop, so the column order of SELECT * does
        // not matter; a missing column throws.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfFilePath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "filePath");
        final int _columnIndexOfSongId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "songId");
        final int _columnIndexOfAlbumId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "albumId");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfArtistName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artistName");
        final int _columnIndexOfDurationMs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "durationMs");
        final int _columnIndexOfFormat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "format");
        final int _columnIndexOfFavoritedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "favoritedAt");
        final List<FavoriteAudioEntity> _result = new ArrayList<FavoriteAudioEntity>();
        while (_stmt.step()) {
          _result.add(new FavoriteAudioEntity(
              _stmt.getLong(_columnIndexOfId),
              _stmt.getText(_columnIndexOfFilePath),
              _stmt.getLong(_columnIndexOfSongId),
              _stmt.getLong(_columnIndexOfAlbumId),
              readText(_stmt, _columnIndexOfTitle),
              readText(_stmt, _columnIndexOfArtistName),
              _stmt.getLong(_columnIndexOfDurationMs),
              readText(_stmt, _columnIndexOfFormat),
              _stmt.getLong(_columnIndexOfFavoritedAt)));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public int count() {
    return queryCount("SELECT COUNT(*) FROM smart_favorite_audio", null);
  }

  @Override
  public boolean isFavorite(@NonNull final String filePath) {
    // The query yields 1 or 0, and the result is converted to a boolean by comparing with 0.
    return queryCount("SELECT COUNT(*) != 0 FROM smart_favorite_audio WHERE filePath = ?", filePath) != 0;
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Room asks for the converters this DAO needs; none are used here.
    return Collections.emptyList();
  }
}
