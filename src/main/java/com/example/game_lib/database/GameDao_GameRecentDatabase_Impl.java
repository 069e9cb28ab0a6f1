/*
 * Implements GameDao on the GameEntity table with hand-written binding and reading of its six
 * columns. insertAll goes through the INSERT OR ABORT adapter and insert through the INSERT OR
 * REPLACE one. Both bind via bindGame on a writer connection inside a transaction that blocks the
 * calling thread. readAll serves both queryAll and getAll: queryAll runs it once and blocking, and
 * getAll's LiveData re-runs it whenever the invalidation tracker reports a change to GameEntity
 * while the LiveData is observed.
 */
package com.example.game_lib.database;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO over GameEntity. Writes block the calling thread inside a transaction; getAll is a
 * LiveData that re-runs its query when GameEntity changes.
 */
public final class GameDao_GameRecentDatabase_Impl implements GameDao {
  private final RoomDatabase __db;

  /**
   * With OR ABORT, inserting an id already in the table fails with a constraint error instead of
   * overwriting.
   */
  private final EntityInsertAdapter<GameEntity> __insertAdapterOfGameEntity;

  /**
   * With OR REPLACE, the old row with that id is removed and the new one stored. Two inserts of id
   * 7 leave the second.
   */
  private final EntityInsertAdapter<GameEntity> __insertReplaceAdapterOfGameEntity;

  public GameDao_GameRecentDatabase_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfGameEntity = new EntityInsertAdapter<GameEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR ABORT INTO `GameEntity` (`id`,`title`,`url`,`icon`,`version`,`timesTamp`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final GameEntity entity) {
        bindGame(statement, entity);
      }
    };
    this.__insertReplaceAdapterOfGameEntity = new EntityInsertAdapter<GameEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `GameEntity` (`id`,`title`,`url`,`icon`,`version`,`timesTamp`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final GameEntity entity) {
        bindGame(statement, entity);
      }
    };
  }

  /**
   * The placeholder indexes 1 to 6 follow the column list of both INSERT statements. version is
   * the only column given bindNull when null; the rest are bound directly.
   */
  private static void bindGame(final SQLiteStatement statement, final GameEntity entity) {
    statement.bindLong(1, entity.getId());
    statement.bindText(2, entity.getTitle());
    statement.bindText(3, entity.getUrl());
    statement.bindText(4, entity.getIcon());
    if (entity.getVersion() == null) {
      statement.bindNull(5);
    } else {
      statement.bindText(5, entity.getVersion());
    }
    statement.bindLong(6, entity.getTimesTamp());
  }

  /**
   * Columns are found by name since SELECT * gives no fixed order, and a missing column throws
   * before any row is read. finally closes the statement on every exit, including an exception.
   */
  private static List<GameEntity> readAll(final SQLiteConnection _connection) {
    final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM GameEntity");
    try {
      final int _id = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
      final int _title = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
      final int _url = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url");
      final int _icon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "icon");
      final int _version = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "version");
      final int _timesTamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timesTamp");
      final List<GameEntity> _result = new ArrayList<GameEntity>();
      while (_stmt.step()) {
        // The id column is read as a 64-bit integer and cast down to int.
        _result.add(new GameEntity(
            (int) _stmt.getLong(_id),
            _stmt.getText(_title),
            _stmt.getText(_url),
            _stmt.getText(_icon),
            _stmt.isNull(_version) ? null : _stmt.getText(_version),
            _stmt.getLong(_timesTamp)));
      }
      return _result;
    } finally {
      _stmt.close();
    }
  }

  @Override
  public void insertAll(final List<GameEntity> games) {
    // Writable connection inside one transaction, so a duplicate id in the list throws and none of
    // that list's rows stay.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfGameEntity.insert(_connection, games);
      return null;
    });
  }

  @Override
  public void insert(final GameEntity entity) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertReplaceAdapterOfGameEntity.insert(_connection, entity);
      return null;
    });
  }

  @Override
  public LiveData<List<GameEntity>> getAll() {
    // The query runs outside a transaction; each run produces a new list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"GameEntity"}, false, _connection -> readAll(_connection));
  }

  @Override
  public List<GameEntity> queryAll() {
    // Read-only and without a transaction. Room refuses a main-thread call unless the database was
    // built to allow main-thread queries.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> readAll(_connection));
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are listed because every column is an integer, text or null.
    return Collections.emptyList();
  }
}
