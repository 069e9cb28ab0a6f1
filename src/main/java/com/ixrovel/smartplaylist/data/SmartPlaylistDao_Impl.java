/*
 * Implements SmartPlaylistDao over a RoomDatabase. Inserts and updates go through Room entity
 * adapters. Every other write and every read prepares a statement, binds arguments and closes the
 * statement in finally. One-off reads run through DBUtil.performBlocking on a read-only
 * connection, and writes run on a writable one inside a transaction. The observe methods hand the
 * same reading code to the invalidation tracker, so their LiveData re-runs whenever either table
 * changes.
 */
package com.ixrovel.smartplaylist.data;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO over smart_playlist. The list queries join the item counts of smart_playlist_item, so
 * their LiveData observe both tables.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SmartPlaylistDao_Impl implements SmartPlaylistDao {
  // Base SELECT for every list and by-id read; callers append WHERE and ORDER BY. Correlated
  // subqueries add, per playlist, the VIDEO and AUDIO item counts and the summed duration, which
  // COALESCE makes 0 for an empty playlist. They also add the path of the item with the lowest
  // position, which is null when the playlist has no items. Two 1000 ms videos plus one 500 ms
  // audio give 2, 1 and 2500.
  private static final String WITH_COUNTS = "SELECT p.*, (SELECT COUNT(*) FROM smart_playlist_item i WHERE i.playlistId = p.id AND i.mediaType = 'VIDEO') AS videoCount, (SELECT COUNT(*) FROM smart_playlist_item i WHERE i.playlistId = p.id AND i.mediaType = 'AUDIO') AS audioCount, (SELECT COALESCE(SUM(i.durationMs), 0) FROM smart_playlist_item i WHERE i.playlistId = p.id) AS totalDurationMs, (SELECT i.filePath FROM smart_playlist_item i WHERE i.playlistId = p.id ORDER BY i.position ASC LIMIT 1) AS firstItemPath FROM smart_playlist p";

  // Items are listed because the aggregates read them, so adding or removing an item refreshes the
  // observed counts.
  private static final String[] TABLES = new String[] {"smart_playlist_item", "smart_playlist"};

  private final RoomDatabase __db;

  private final EntityInsertAdapter<SmartPlaylistEntity> __insertAdapterOfSmartPlaylistEntity;

  private final EntityDeleteOrUpdateAdapter<SmartPlaylistEntity> __updateAdapterOfSmartPlaylistEntity;

  public SmartPlaylistDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfSmartPlaylistEntity = new EntityInsertAdapter<SmartPlaylistEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif turns an id of 0 into NULL, so a new entity with id 0 gets the next AUTOINCREMENT
        // id; any other id is inserted as given. Under OR ABORT, a name already held by another
        // row violates the unique name index and the insert throws.
        return "INSERT OR ABORT INTO `smart_playlist` (`id`,`name`,`coverPath`,`description`,`createdAt`,`updatedAt`,`lastPlayedAt`,`playCount`,`origin`,`legacyName`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final SmartPlaylistEntity entity) {
        bindEntity(statement, entity);
      }
    };
    this.__updateAdapterOfSmartPlaylistEntity = new EntityDeleteOrUpdateAdapter<SmartPlaylistEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `smart_playlist` SET `id` = ?,`name` = ?,`coverPath` = ?,`description` = ?,`createdAt` = ?,`updatedAt` = ?,`lastPlayedAt` = ?,`playCount` = ?,`origin` = ?,`legacyName` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final SmartPlaylistEntity entity) {
        bindEntity(statement, entity);
        // Parameter 11 is the WHERE id, so the row is matched by the entity's own id and SET id
        // writes the same value back. If no row has that id, nothing is updated.
        statement.bindLong(11, entity.getId());
      }
    };
  }

  // The binding order must match the column lists of both the INSERT and the UPDATE. name and
  // origin are bound directly, while the three nullable columns go through bindText.
  private static void bindEntity(final SQLiteStatement statement, final SmartPlaylistEntity entity) {
    statement.bindLong(1, entity.getId());
    statement.bindText(2, entity.getName());
    bindText(statement, 3, entity.getCoverPath());
    bindText(statement, 4, entity.getDescription());
    statement.bindLong(5, entity.getCreatedAt());
    statement.bindLong(6, entity.getUpdatedAt());
    statement.bindLong(7, entity.getLastPlayedAt());
    statement.bindLong(8, entity.getPlayCount());
    statement.bindText(9, entity.getOrigin());
    bindText(statement, 10, entity.getLegacyName());
  }

  // Binds SQL NULL for a null string, because androidx.sqlite's bindText takes a non-null value.
  private static void bindText(final SQLiteStatement statement, final int index, final String value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindText(index, value);
    }
  }

  private static String readText(final SQLiteStatement statement, final int index) {
    return statement.isNull(index) ? null : statement.getText(index);
  }

  /** Positions of the smart_playlist columns, found by name. */
  private static int[] entityColumns(final SQLiteStatement _stmt) {
    // Looking columns up by name lets one reader handle both SELECT * rows and WITH_COUNTS rows. A
    // missing column throws.
    return new int[] {
        SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id"),
        SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name"),
        SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "coverPath"),
        SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description"),
        SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt"),
        SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedAt"),
        SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastPlayedAt"),
        SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playCount"),
        SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "origin"),
        SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "legacyName")};
  }

  // The argument order follows the SmartPlaylistEntity constructor. playCount is narrowed from the
  // stored long to an int.
  private static SmartPlaylistEntity readEntity(final SQLiteStatement _stmt, final int[] c) {
    return new SmartPlaylistEntity(
        _stmt.getLong(c[0]),
        _stmt.getText(c[1]),
        readText(_stmt, c[2]),
        readText(_stmt, c[3]),
        _stmt.getLong(c[4]),
        _stmt.getLong(c[5]),
        _stmt.getLong(c[6]),
        (int) _stmt.getLong(c[7]),
        _stmt.getText(c[8]),
        readText(_stmt, c[9]));
  }

  /** Reads every row of a SELECT * on smart_playlist. */
  private static List<SmartPlaylistEntity> readEntities(final SQLiteStatement _stmt) {
    final int[] _columns = entityColumns(_stmt);
    final List<SmartPlaylistEntity> _result = new ArrayList<SmartPlaylistEntity>();
    while (_stmt.step()) {
      _result.add(readEntity(_stmt, _columns));
    }
    return _result;
  }

  /** Reads the rows of a WITH_COUNTS query: the playlist columns plus the four aggregates. */
  private static List<PlaylistWithCounts> readWithCounts(final SQLiteStatement _stmt) {
    final int[] _columns = entityColumns(_stmt);
    final int _columnIndexOfVideoCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "videoCount");
    final int _columnIndexOfAudioCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audioCount");
    final int _columnIndexOfTotalDurationMs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "totalDurationMs");
    final int _columnIndexOfFirstItemPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "firstItemPath");
    final List<PlaylistWithCounts> _result = new ArrayList<PlaylistWithCounts>();
    while (_stmt.step()) {
      _result.add(new PlaylistWithCounts(
          readEntity(_stmt, _columns),
          (int) _stmt.getLong(_columnIndexOfVideoCount),
          (int) _stmt.getLong(_columnIndexOfAudioCount),
          _stmt.getLong(_columnIndexOfTotalDurationMs),
          readText(_stmt, _columnIndexOfFirstItemPath)));
    }
    return _result;
  }

  // playlistId is bound to the single parameter only when given. The list queries pass null
  // because their SQL has no parameter.
  private List<PlaylistWithCounts> queryWithCounts(final String _sql, final Long playlistId) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        if (playlistId != null) {
          _stmt.bindLong(1, playlistId);
        }
        return readWithCounts(_stmt);
      } finally {
        _stmt.close();
      }
    });
  }

  // Runs the same reading code as queryWithCounts, but through the invalidation tracker, which
  // re-runs the query whenever a table in TABLES is written.
  private LiveData<List<PlaylistWithCounts>> observeWithCounts(final String _sql, final Long playlistId) {
    return __db.getInvalidationTracker().createLiveData(TABLES, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        if (playlistId != null) {
          _stmt.bindLong(1, playlistId);
        }
        return readWithCounts(_stmt);
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns the first matching row, or null when nothing matches.
  private SmartPlaylistEntity queryEntity(final String _sql, final String arg) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, arg);
        final List<SmartPlaylistEntity> rows = readEntities(_stmt);
        return rows.isEmpty() ? null : rows.get(0);
      } finally {
        _stmt.close();
      }
    });
  }

  // Reads the first column of the first row as an int, or returns 0 when there is no row. A null
  // arg leaves the statement unbound, for SQL without a parameter such as count.
  private int queryCount(final String _sql, final String arg) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        if (arg != null) {
          _stmt.bindText(1, arg);
        }
        return _stmt.step() ? (int) _stmt.getLong(0) : 0;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public long insert(@NonNull final SmartPlaylistEntity playlist) {
    // Returns the row id of the inserted playlist.
    return DBUtil.performBlocking(__db, false, true, (_connection) ->
        __insertAdapterOfSmartPlaylistEntity.insertAndReturnId(_connection, playlist));
  }

  @Override
  public void update(@NonNull final SmartPlaylistEntity playlist) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __updateAdapterOfSmartPlaylistEntity.handle(_connection, playlist);
      return null;
    });
  }

  @Override
  public void delete(final long playlistId) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare("DELETE FROM smart_playlist WHERE id = ?");
      try {
        _stmt.bindLong(1, playlistId);
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  @NonNull
  public LiveData<List<PlaylistWithCounts>> observeAll() {
    return observeWithCounts(WITH_COUNTS + " ORDER BY p.updatedAt DESC", null);
  }

  @Override
  @NonNull
  public List<PlaylistWithCounts> getAllWithCounts() {
    return queryWithCounts(WITH_COUNTS + " ORDER BY p.updatedAt DESC", null);
  }

  @Override
  @NonNull
  public LiveData<PlaylistWithCounts> observeById(final long playlistId) {
    // Emits null when no row has this id, for example after the playlist is deleted.
    return __db.getInvalidationTracker().createLiveData(TABLES, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(WITH_COUNTS + " WHERE p.id = ?");
      try {
        _stmt.bindLong(1, playlistId);
        final List<PlaylistWithCounts> rows = readWithCounts(_stmt);
        return rows.isEmpty() ? null : rows.get(0);
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  @NonNull
  public LiveData<List<PlaylistWithCounts>> observeMostPlayed() {
    // Lists only playlists played at least once, with the most played first.
    return observeWithCounts(WITH_COUNTS + " WHERE p.playCount > 0 ORDER BY p.playCount DESC", null);
  }

  @Override
  @NonNull
  public LiveData<List<PlaylistWithCounts>> observeRecent() {
    // createdAt breaks ties between equal updatedAt values.
    return observeWithCounts(WITH_COUNTS + " ORDER BY p.updatedAt DESC, p.createdAt DESC", null);
  }

  @Override
  public PlaylistWithCounts getById(final long playlistId) {
    final List<PlaylistWithCounts> rows = queryWithCounts(WITH_COUNTS + " WHERE p.id = ?", playlistId);
    return rows.isEmpty() ? null : rows.get(0);
  }

  @Override
  public SmartPlaylistEntity findById(final long playlistId) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // Returns the plain entity without the aggregate columns.
      final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM smart_playlist WHERE id = ?");
      try {
        _stmt.bindLong(1, playlistId);
        final List<SmartPlaylistEntity> rows = readEntities(_stmt);
        return rows.isEmpty() ? null : rows.get(0);
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public SmartPlaylistEntity findByName(@NonNull final String name) {
    // The match ignores case, so Rock finds rock. The unique index on name compares exactly, so
    // rows that differ only in case can coexist, and LIMIT 1 returns one of them.
    return queryEntity("SELECT * FROM smart_playlist WHERE name = ? COLLATE NOCASE LIMIT 1", name);
  }

  @Override
  public boolean existsByName(@NonNull final String name) {
    // The SQL yields 1 or 0, which queryCount returns and the comparison turns into a boolean.
    return queryCount("SELECT COUNT(*) != 0 FROM smart_playlist WHERE name = ? COLLATE NOCASE", name) != 0;
  }

  @Override
  public void rename(final long playlistId, @NonNull final String name, final long now) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Also sets updatedAt, which moves the playlist to the front of observeAll. A name already
      // held by another row aborts on the unique index.
      final SQLiteStatement _stmt = _connection.prepare("UPDATE smart_playlist SET name = ?, updatedAt = ? WHERE id = ?");
      try {
        _stmt.bindText(1, name);
        _stmt.bindLong(2, now);
        _stmt.bindLong(3, playlistId);
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void updateCover(final long playlistId, final String coverPath, final long now) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // A null coverPath clears the cover through bindNull.
      final SQLiteStatement _stmt = _connection.prepare("UPDATE smart_playlist SET coverPath = ?, updatedAt = ? WHERE id = ?");
      try {
        bindText(_stmt, 1, coverPath);
        _stmt.bindLong(2, now);
        _stmt.bindLong(3, playlistId);
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void touch(final long playlistId, final long now) {
    // Changes only updatedAt, which reorders observeAll and observeRecent.
    execute("UPDATE smart_playlist SET updatedAt = ? WHERE id = ?", now, playlistId);
  }

  @Override
  public int count() {
    return queryCount("SELECT COUNT(*) FROM smart_playlist", null);
  }

  @Override
  @NonNull
  public List<SmartPlaylistEntity> findByOrigin(@NonNull final String origin) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM smart_playlist WHERE origin = ?");
      try {
        _stmt.bindText(1, origin);
        return readEntities(_stmt);
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public SmartPlaylistEntity findByNameOrLegacyName(@NonNull final String name) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // The same value is bound to both parameters, so it matches either the current name or the
      // legacy name, ignoring case.
      final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM smart_playlist WHERE name = ? COLLATE NOCASE OR legacyName = ? COLLATE NOCASE LIMIT 1");
      try {
        _stmt.bindText(1, name);
        _stmt.bindText(2, name);
        final List<SmartPlaylistEntity> rows = readEntities(_stmt);
        return rows.isEmpty() ? null : rows.get(0);
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void markPlayed(final long playlistId, final long now) {
    // The increment happens in SQL against the stored value. After the first call the playlist
    // appears in observeMostPlayed. updatedAt is untouched, so playing does not reorder
    // observeAll.
    execute("UPDATE smart_playlist SET lastPlayedAt = ?, playCount = playCount + 1 WHERE id = ?", now, playlistId);
  }

  // Binds each long to the parameter in the same position, starting at 1. For example, touch binds
  // now to 1 and playlistId to 2.
  private void execute(final String _sql, final long... args) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        for (int i = 0; i < args.length; i++) {
          _stmt.bindLong(i + 1, args[i]);
        }
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // This DAO needs no type converters, so the database registers an empty list for it.
    return Collections.emptyList();
  }
}
