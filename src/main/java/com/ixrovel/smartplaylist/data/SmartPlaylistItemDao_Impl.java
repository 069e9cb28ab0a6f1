/*
 * Stores and reads the items of each smart playlist in the `smart_playlist_item` table through
 * Room, one row per file path in a playlist. Every operation runs on the calling thread through
 * `DBUtil.performBlocking`. Reads use a read-only connection, and writes run inside a transaction.
 * The insert and update adapters share `bindEntity`, so both bind the same column order. Most
 * single-value queries go through `queryRows`, `queryPaths` or `execute`, which prepare, bind and
 * close a statement; `observeItems` instead re-runs its query whenever the table changes.
 */
package com.ixrovel.smartplaylist.data;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO over smart_playlist_item. Inserts use OR IGNORE, so a path already in a playlist
 * yields -1 instead of failing on the unique (playlistId, filePath) index.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SmartPlaylistItemDao_Impl implements SmartPlaylistItemDao {
  // Column order shared by the INSERT text and the bind indexes 1–15 in `bindEntity`; reordering
  // one without the other binds values into the wrong columns.
  private static final String COLUMNS = "`id`,`playlistId`,`mediaType`,`position`,`addedAt`,`filePath`,`mediaId`,`title`,`subtitle`,`durationMs`,`sizeBytes`,`format`,`albumId`,`resolution`,`lastPlayedDuration`";

  // Database whose connections every query and write borrows.
  private final RoomDatabase __db;

  private final EntityInsertAdapter<SmartPlaylistItemEntity> __insertAdapterOfSmartPlaylistItemEntity;

  private final EntityDeleteOrUpdateAdapter<SmartPlaylistItemEntity> __updateAdapterOfSmartPlaylistItemEntity;

  public SmartPlaylistItemDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Insert adapter built once and reused by both `insert` overloads.
    this.__insertAdapterOfSmartPlaylistItemEntity = new EntityInsertAdapter<SmartPlaylistItemEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // `nullif(?, 0)` binds NULL when the entity id is 0, so a new entity does not store id 0
        // and the database can choose the key.
        return "INSERT OR IGNORE INTO `smart_playlist_item` (" + COLUMNS + ") VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final SmartPlaylistItemEntity entity) {
        bindEntity(statement, entity);
      }
    };
    // The update rewrites every column of the row whose id matches. Because it is OR ABORT, a
    // constraint violation such as a duplicate (playlistId, filePath) stops the statement.
    this.__updateAdapterOfSmartPlaylistItemEntity = new EntityDeleteOrUpdateAdapter<SmartPlaylistItemEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `smart_playlist_item` SET `id` = ?,`playlistId` = ?,`mediaType` = ?,`position` = ?,`addedAt` = ?,`filePath` = ?,`mediaId` = ?,`title` = ?,`subtitle` = ?,`durationMs` = ?,`sizeBytes` = ?,`format` = ?,`albumId` = ?,`resolution` = ?,`lastPlayedDuration` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final SmartPlaylistItemEntity entity) {
        // Indexes 1–15 fill the SET list in `COLUMNS` order, and the id is bound again at 16 for
        // the WHERE clause.
        bindEntity(statement, entity);
        statement.bindLong(16, entity.getId());
      }
    };
  }

  // Text columns that may be null (title, subtitle, format, resolution) go through `bindText`.
  // `mediaType` and `filePath` are bound directly as non-null text.
  private static void bindEntity(final SQLiteStatement statement, final SmartPlaylistItemEntity entity) {
    statement.bindLong(1, entity.getId());
    statement.bindLong(2, entity.getPlaylistId());
    statement.bindText(3, entity.getMediaType());
    statement.bindLong(4, entity.getPosition());
    statement.bindLong(5, entity.getAddedAt());
    statement.bindText(6, entity.getFilePath());
    statement.bindLong(7, entity.getMediaId());
    bindText(statement, 8, entity.getTitle());
    bindText(statement, 9, entity.getSubtitle());
    statement.bindLong(10, entity.getDurationMs());
    statement.bindLong(11, entity.getSizeBytes());
    bindText(statement, 12, entity.getFormat());
    statement.bindLong(13, entity.getAlbumId());
    bindText(statement, 14, entity.getResolution());
    statement.bindLong(15, entity.getLastPlayedDuration());
  }

  // Binds SQL NULL for a null string, since a null cannot be passed to `bindText` here.
  private static void bindText(final SQLiteStatement statement, final int index, final String value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindText(index, value);
    }
  }

  // Counterpart of `bindText`: a NULL column reads back as a null String.
  private static String readText(final SQLiteStatement statement, final int index) {
    return statement.isNull(index) ? null : statement.getText(index);
  }

  /** Reads every row of a SELECT * on smart_playlist_item; columns are found by name. */
  private static List<SmartPlaylistItemEntity> readRows(final SQLiteStatement _stmt) {
    // Column indexes are looked up once, before the row loop, so the order of columns in `SELECT
    // *` does not matter. A missing column throws here.
    final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
    final int _columnIndexOfPlaylistId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playlistId");
    final int _columnIndexOfMediaType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mediaType");
    final int _columnIndexOfPosition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "position");
    final int _columnIndexOfAddedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "addedAt");
    final int _columnIndexOfFilePath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "filePath");
    final int _columnIndexOfMediaId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mediaId");
    final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
    final int _columnIndexOfSubtitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subtitle");
    final int _columnIndexOfDurationMs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "durationMs");
    final int _columnIndexOfSizeBytes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sizeBytes");
    final int _columnIndexOfFormat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "format");
    final int _columnIndexOfAlbumId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "albumId");
    final int _columnIndexOfResolution = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resolution");
    final int _columnIndexOfLastPlayedDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastPlayedDuration");
    // A query that matches no rows returns an empty list, never null.
    final List<SmartPlaylistItemEntity> _result = new ArrayList<SmartPlaylistItemEntity>();
    while (_stmt.step()) {
      // The constructor arguments follow the `COLUMNS` order. `position` is read as a long and
      // narrowed to int.
      _result.add(new SmartPlaylistItemEntity(
          _stmt.getLong(_columnIndexOfId),
          _stmt.getLong(_columnIndexOfPlaylistId),
          _stmt.getText(_columnIndexOfMediaType),
          (int) _stmt.getLong(_columnIndexOfPosition),
          _stmt.getLong(_columnIndexOfAddedAt),
          _stmt.getText(_columnIndexOfFilePath),
          _stmt.getLong(_columnIndexOfMediaId),
          readText(_stmt, _columnIndexOfTitle),
          readText(_stmt, _columnIndexOfSubtitle),
          _stmt.getLong(_columnIndexOfDurationMs),
          _stmt.getLong(_columnIndexOfSizeBytes),
          readText(_stmt, _columnIndexOfFormat),
          _stmt.getLong(_columnIndexOfAlbumId),
          readText(_stmt, _columnIndexOfResolution),
          _stmt.getLong(_columnIndexOfLastPlayedDuration)));
    }
    return _result;
  }

  // Helper for SELECT * queries with one or two placeholders. When `arg` is null, only the
  // playlist id is bound, as in `getItems`; otherwise `arg` fills placeholder 2, as in
  // `getItemsOfType`.
  private List<SmartPlaylistItemEntity> queryRows(final String _sql, final long playlistId, final String arg) {
    // The two flags ask for a read-only connection and no transaction.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindLong(1, playlistId);
        if (arg != null) {
          _stmt.bindText(2, arg);
        }
        return readRows(_stmt);
      } finally {
        // The statement is closed in `finally`, so it is released even when reading a row throws.
        _stmt.close();
      }
    });
  }

  // Collects the first column of every row as strings. A null `playlistId` means the SQL has no
  // placeholder, as in `allPaths`.
  private List<String> queryPaths(final String _sql, final Long playlistId) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        if (playlistId != null) {
          _stmt.bindLong(1, playlistId);
        }
        final List<String> _result = new ArrayList<String>();
        while (_stmt.step()) {
          _result.add(_stmt.getText(0));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Runs a single write statement once, inside a transaction, binding the playlist id and an
  // optional second text argument.
  private void execute(final String _sql, final long playlistId, final String arg) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindLong(1, playlistId);
        if (arg != null) {
          _stmt.bindText(2, arg);
        }
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public long insert(@NonNull final SmartPlaylistItemEntity item) {
    // OR IGNORE makes an insert that clashes with an existing row return -1 instead of throwing.
    return DBUtil.performBlocking(__db, false, true, (_connection) ->
        __insertAdapterOfSmartPlaylistItemEntity.insertAndReturnId(_connection, item));
  }

  @Override
  @NonNull
  public List<Long> insert(@NonNull final List<SmartPlaylistItemEntity> items) {
    // Inserts the items in one transaction and returns one id per item in input order; an ignored
    // item gets -1.
    return DBUtil.performBlocking(__db, false, true, (_connection) ->
        __insertAdapterOfSmartPlaylistItemEntity.insertAndReturnIdsList(_connection, items));
  }

  @Override
  public void update(@NonNull final List<SmartPlaylistItemEntity> items) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Runs the UPDATE once per entity, matching rows by id. An entity whose id is not in the
      // table changes nothing.
      __updateAdapterOfSmartPlaylistItemEntity.handleMultiple(_connection, items);
      return null;
    });
  }

  @Override
  @NonNull
  public List<SmartPlaylistItemEntity> getItems(final long playlistId) {
    return queryRows("SELECT * FROM smart_playlist_item WHERE playlistId = ? ORDER BY position ASC", playlistId, null);
  }

  @Override
  @NonNull
  public LiveData<List<SmartPlaylistItemEntity>> observeItems(final long playlistId) {
    // Registers for changes to `smart_playlist_item` as a whole. Any write to the table, even one
    // for another playlist, re-runs this query and emits a fresh list.
    return __db.getInvalidationTracker().createLiveData(new String[] {"smart_playlist_item"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM smart_playlist_item WHERE playlistId = ? ORDER BY position ASC");
      try {
        _stmt.bindLong(1, playlistId);
        return readRows(_stmt);
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  @NonNull
  public List<SmartPlaylistItemEntity> getItemsOfType(final long playlistId, @NonNull final String mediaType) {
    return queryRows("SELECT * FROM smart_playlist_item WHERE playlistId = ? AND mediaType = ? ORDER BY position ASC", playlistId, mediaType);
  }

  @Override
  public int maxPosition(final long playlistId) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // COALESCE turns the NULL from MAX over no rows into -1. With positions 0, 1 and 2 the
      // result is 2, and with an empty playlist it is -1, so the max plus 1 is 0.
      final SQLiteStatement _stmt = _connection.prepare("SELECT COALESCE(MAX(position), -1) FROM smart_playlist_item WHERE playlistId = ?");
      try {
        _stmt.bindLong(1, playlistId);
        // An aggregate query returns one row, so the `-1` branch is only a fallback.
        return _stmt.step() ? (int) _stmt.getLong(0) : -1;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void remove(final long playlistId, @NonNull final String filePath) {
    execute("DELETE FROM smart_playlist_item WHERE playlistId = ? AND filePath = ?", playlistId, filePath);
  }

  @Override
  public void remove(final long playlistId, @NonNull final List<String> filePaths) {
    final StringBuilder _stringBuilder = new StringBuilder();
    // Builds one placeholder per path. For 3 paths the SQL ends `IN (?,?,?)`, and the paths are
    // bound at indexes 2, 3 and 4 after the playlist id at 1.
    _stringBuilder.append("DELETE FROM smart_playlist_item WHERE playlistId = ? AND filePath IN (");
    StringUtil.appendPlaceholders(_stringBuilder, filePaths.size());
    _stringBuilder.append(")");
    // The SQL text is built before the database call, because its length depends on the list size.
    final String _sql = _stringBuilder.toString();
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindLong(1, playlistId);
        int _argIndex = 2;
        for (String _item : filePaths) {
          _stmt.bindText(_argIndex, _item);
          _argIndex++;
        }
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void clear(final long playlistId) {
    // Passing null means only the playlist id is bound, so every row of that playlist is deleted.
    execute("DELETE FROM smart_playlist_item WHERE playlistId = ?", playlistId, null);
  }

  @Override
  public void updatePosition(final long itemId, final int position) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Changes one row's position by its id and leaves other rows' positions as they are. An
      // unknown id updates nothing.
      final SQLiteStatement _stmt = _connection.prepare("UPDATE smart_playlist_item SET position = ? WHERE id = ?");
      try {
        _stmt.bindLong(1, position);
        _stmt.bindLong(2, itemId);
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public boolean contains(final long playlistId, @NonNull final String filePath) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // `COUNT(*) != 0` yields 1 or 0, which is then read back as a boolean.
      final SQLiteStatement _stmt = _connection.prepare("SELECT COUNT(*) != 0 FROM smart_playlist_item WHERE playlistId = ? AND filePath = ?");
      try {
        _stmt.bindLong(1, playlistId);
        _stmt.bindText(2, filePath);
        return _stmt.step() && _stmt.getLong(0) != 0;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  @NonNull
  public List<String> allPaths() {
    // DISTINCT lists a path that sits in several playlists only once.
    return queryPaths("SELECT DISTINCT filePath FROM smart_playlist_item", null);
  }

  @Override
  @NonNull
  public List<String> getPaths(final long playlistId) {
    return queryPaths("SELECT filePath FROM smart_playlist_item WHERE playlistId = ?", playlistId);
  }

  @Override
  @NonNull
  public List<SmartPlaylistItemEntity> getItemsMissingDuration() {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // Scans every playlist, with no ordering; both 0 and negative durations count as missing.
      final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM smart_playlist_item WHERE durationMs <= 0");
      try {
        return readRows(_stmt);
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void removeEverywhere(@NonNull final String filePath) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Deletes the path from every playlist, because there is no playlist filter.
      final SQLiteStatement _stmt = _connection.prepare("DELETE FROM smart_playlist_item WHERE filePath = ?");
      try {
        _stmt.bindText(1, filePath);
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // The DAO uses no type converters.
    return Collections.emptyList();
  }
}
