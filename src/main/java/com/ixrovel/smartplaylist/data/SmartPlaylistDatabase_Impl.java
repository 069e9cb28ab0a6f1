/*
 * Creates, validates and opens the SQLite schema behind SmartPlaylistDatabase: playlists, their
 * items and favorite audio. Room gets the open logic from createOpenDelegate. There,
 * createAllTables builds a fresh schema, and onOpen turns foreign keys on and starts the
 * invalidation tracker. onValidateSchema then compares each table on disk with the expected
 * layout. The tracker watches the same three tables the DAOs observe, and each DAO accessor
 * creates its instance once and then returns it to every caller.
 */
package com.ixrovel.smartplaylist.data;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Opens and checks the three Smart Playlist tables at schema version 1 and hands out their DAOs.
 * smart_playlist_item rows reference smart_playlist and are deleted with it.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SmartPlaylistDatabase_Impl extends SmartPlaylistDatabase {
  // Each DAO field is filled on first request and reused afterwards. volatile lets the unlocked
  // first read in each accessor see an instance written by another thread.
  private volatile SmartPlaylistDao _smartPlaylistDao;

  private volatile SmartPlaylistItemDao _smartPlaylistItemDao;

  private volatile FavoriteAudioDao _favoriteAudioDao;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // Schema version 1. The first hash string is the same value createAllTables writes into
    // room_master_table.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "e626583f9f808dd57eba03ada0896a7f", "846155e08418bb69df3af92c9525c3ae") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // AUTOINCREMENT keeps ids from being reused after deletes. coverPath, description and
        // legacyName are the only nullable columns, matching the null handling in the DAO's bind
        // and read code.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `smart_playlist` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `coverPath` TEXT, `description` TEXT, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `lastPlayedAt` INTEGER NOT NULL, `playCount` INTEGER NOT NULL, `origin` TEXT NOT NULL, `legacyName` TEXT)");
        // The index is unique and case-sensitive, so two playlists cannot share an exact name. An
        // insert or rename to a name already in use fails.
        SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_smart_playlist_name` ON `smart_playlist` (`name`)");
        // Deleting a playlist deletes its items through the foreign key. Changing a playlist id
        // does not cascade.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `smart_playlist_item` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `playlistId` INTEGER NOT NULL, `mediaType` TEXT NOT NULL, `position` INTEGER NOT NULL, `addedAt` INTEGER NOT NULL, `filePath` TEXT NOT NULL, `mediaId` INTEGER NOT NULL, `title` TEXT, `subtitle` TEXT, `durationMs` INTEGER NOT NULL, `sizeBytes` INTEGER NOT NULL, `format` TEXT, `albumId` INTEGER NOT NULL, `resolution` TEXT, `lastPlayedDuration` INTEGER NOT NULL, FOREIGN KEY(`playlistId`) REFERENCES `smart_playlist`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Indexes playlistId, the column that the count subqueries and the cascade use to find
        // items.
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_smart_playlist_item_playlistId` ON `smart_playlist_item` (`playlistId`)");
        // A file can appear in many playlists but only once in each. Inserting the same playlistId
        // and filePath pair again violates this index.
        SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_smart_playlist_item_playlistId_filePath` ON `smart_playlist_item` (`playlistId`, `filePath`)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `smart_favorite_audio` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `filePath` TEXT NOT NULL, `songId` INTEGER NOT NULL, `albumId` INTEGER NOT NULL, `title` TEXT, `artistName` TEXT, `durationMs` INTEGER NOT NULL, `format` TEXT, `favoritedAt` INTEGER NOT NULL)");
        // A given file path can be stored as a favorite only once.
        SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_smart_favorite_audio_filePath` ON `smart_favorite_audio` (`filePath`)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the hash that Room reads back when it opens an existing file.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e626583f9f808dd57eba03ada0896a7f')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `smart_playlist`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `smart_playlist_item`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `smart_favorite_audio`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // The item table's ON DELETE CASCADE only works with foreign keys switched on.
        SQLite.execSQL(connection, "PRAGMA foreign_keys = ON");
        // Must run on every open so that the observed LiveData queries are notified of writes.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        // Removes full-text-search sync triggers before a migration. None of the three tables here
        // is an FTS table.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        // Expected layout of smart_playlist. Each Column takes the name, SQL type, NOT NULL flag,
        // primary key position (1 for id, 0 otherwise) and default value. It must stay in step
        // with the CREATE statement, because any difference fails validation.
        final Map<String, TableInfo.Column> _columnsSmartPlaylist = new HashMap<String, TableInfo.Column>(10);
        _columnsSmartPlaylist.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmartPlaylist.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmartPlaylist.put("coverPath", new TableInfo.Column("coverPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmartPlaylist.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmartPlaylist.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmartPlaylist.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmartPlaylist.put("lastPlayedAt", new TableInfo.Column("lastPlayedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmartPlaylist.put("playCount", new TableInfo.Column("playCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmartPlaylist.put("origin", new TableInfo.Column("origin", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmartPlaylist.put("legacyName", new TableInfo.Column("legacyName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysSmartPlaylist = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesSmartPlaylist = new HashSet<TableInfo.Index>(1);
        _indicesSmartPlaylist.add(new TableInfo.Index("index_smart_playlist_name", true, Arrays.asList("name"), Arrays.asList("ASC")));
        final TableInfo _infoSmartPlaylist = new TableInfo("smart_playlist", _columnsSmartPlaylist, _foreignKeysSmartPlaylist, _indicesSmartPlaylist);
        final TableInfo _existingSmartPlaylist = TableInfo.read(connection, "smart_playlist");
        // TableInfo equality compares columns, foreign keys and indices. A mismatch returns
        // failure with both layouts in the message, and the database is not opened.
        if (!_infoSmartPlaylist.equals(_existingSmartPlaylist)) {
          return new RoomOpenDelegate.ValidationResult(false, "smart_playlist(com.ixrovel.smartplaylist.data.SmartPlaylistEntity).\n"
                  + " Expected:\n" + _infoSmartPlaylist + "\n"
                  + " Found:\n" + _existingSmartPlaylist);
        }
        final Map<String, TableInfo.Column> _columnsSmartPlaylistItem = new HashMap<String, TableInfo.Column>(15);
        _columnsSmartPlaylistItem.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmartPlaylistItem.put("playlistId", new TableInfo.Column("playlistId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmartPlaylistItem.put("mediaType", new TableInfo.Column("mediaType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmartPlaylistItem.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmartPlaylistItem.put("addedAt", new TableInfo.Column("addedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmartPlaylistItem.put("filePath", new TableInfo.Column("filePath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmartPlaylistItem.put("mediaId", new TableInfo.Column("mediaId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmartPlaylistItem.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmartPlaylistItem.put("subtitle", new TableInfo.Column("subtitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmartPlaylistItem.put("durationMs", new TableInfo.Column("durationMs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmartPlaylistItem.put("sizeBytes", new TableInfo.Column("sizeBytes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmartPlaylistItem.put("format", new TableInfo.Column("format", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmartPlaylistItem.put("albumId", new TableInfo.Column("albumId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmartPlaylistItem.put("resolution", new TableInfo.Column("resolution", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmartPlaylistItem.put("lastPlayedDuration", new TableInfo.Column("lastPlayedDuration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysSmartPlaylistItem = new HashSet<TableInfo.ForeignKey>(1);
        // The arguments are the parent table, the ON DELETE action, the ON UPDATE action, then the
        // child and parent columns, matching the REFERENCES clause of the CREATE statement.
        _foreignKeysSmartPlaylistItem.add(new TableInfo.ForeignKey("smart_playlist", "CASCADE", "NO ACTION", Arrays.asList("playlistId"), Arrays.asList("id")));
        final Set<TableInfo.Index> _indicesSmartPlaylistItem = new HashSet<TableInfo.Index>(2);
        _indicesSmartPlaylistItem.add(new TableInfo.Index("index_smart_playlist_item_playlistId", false, Arrays.asList("playlistId"), Arrays.asList("ASC")));
        // The composite index lists playlistId then filePath, both ascending, and is marked
        // unique.
        _indicesSmartPlaylistItem.add(new TableInfo.Index("index_smart_playlist_item_playlistId_filePath", true, Arrays.asList("playlistId", "filePath"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoSmartPlaylistItem = new TableInfo("smart_playlist_item", _columnsSmartPlaylistItem, _foreignKeysSmartPlaylistItem, _indicesSmartPlaylistItem);
        final TableInfo _existingSmartPlaylistItem = TableInfo.read(connection, "smart_playlist_item");
        if (!_infoSmartPlaylistItem.equals(_existingSmartPlaylistItem)) {
          return new RoomOpenDelegate.ValidationResult(false, "smart_playlist_item(com.ixrovel.smartplaylist.data.SmartPlaylistItemEntity).\n"
                  + " Expected:\n" + _infoSmartPlaylistItem + "\n"
                  + " Found:\n" + _existingSmartPlaylistItem);
        }
        final Map<String, TableInfo.Column> _columnsSmartFavoriteAudio = new HashMap<String, TableInfo.Column>(9);
        _columnsSmartFavoriteAudio.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmartFavoriteAudio.put("filePath", new TableInfo.Column("filePath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmartFavoriteAudio.put("songId", new TableInfo.Column("songId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmartFavoriteAudio.put("albumId", new TableInfo.Column("albumId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmartFavoriteAudio.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmartFavoriteAudio.put("artistName", new TableInfo.Column("artistName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmartFavoriteAudio.put("durationMs", new TableInfo.Column("durationMs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmartFavoriteAudio.put("format", new TableInfo.Column("format", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmartFavoriteAudio.put("favoritedAt", new TableInfo.Column("favoritedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysSmartFavoriteAudio = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesSmartFavoriteAudio = new HashSet<TableInfo.Index>(1);
        _indicesSmartFavoriteAudio.add(new TableInfo.Index("index_smart_favorite_audio_filePath", true, Arrays.asList("filePath"), Arrays.asList("ASC")));
        final TableInfo _infoSmartFavoriteAudio = new TableInfo("smart_favorite_audio", _columnsSmartFavoriteAudio, _foreignKeysSmartFavoriteAudio, _indicesSmartFavoriteAudio);
        final TableInfo _existingSmartFavoriteAudio = TableInfo.read(connection, "smart_favorite_audio");
        if (!_infoSmartFavoriteAudio.equals(_existingSmartFavoriteAudio)) {
          return new RoomOpenDelegate.ValidationResult(false, "smart_favorite_audio(com.ixrovel.smartplaylist.data.FavoriteAudioEntity).\n"
                  + " Expected:\n" + _infoSmartFavoriteAudio + "\n"
                  + " Found:\n" + _existingSmartFavoriteAudio);
        }
        // Reached only when all three tables matched.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  public void clearAllTables() {
    // The flag tells Room that the tables have foreign keys, so it defers their checks while it
    // deletes the rows of all three tables. No table is dropped.
    super.performClear(true, "smart_playlist", "smart_playlist_item", "smart_favorite_audio");
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Lists the three tables that the DAOs' observed queries register against. There are no shadow
    // tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "smart_playlist", "smart_playlist_item", "smart_favorite_audio");
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // There are no auto-migrations at version 1.
    return new ArrayList<Migration>();
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // SmartPlaylistDao_Impl reports an empty list.
    _typeConvertersMap.put(SmartPlaylistDao.class, SmartPlaylistDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SmartPlaylistItemDao.class, SmartPlaylistItemDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FavoriteAudioDao.class, FavoriteAudioDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public SmartPlaylistDao playlistDao() {
    // Double-checked locking. The unlocked read returns an existing DAO, and the second check
    // inside the lock keeps two threads from each creating one.
    if (_smartPlaylistDao != null) {
      return _smartPlaylistDao;
    } else {
      synchronized(this) {
        if(_smartPlaylistDao == null) {
          _smartPlaylistDao = new SmartPlaylistDao_Impl(this);
        }
        return _smartPlaylistDao;
      }
    }
  }

  @Override
  @NonNull
  public SmartPlaylistItemDao itemDao() {
    // Same lazy pattern, for the item DAO.
    if (_smartPlaylistItemDao != null) {
      return _smartPlaylistItemDao;
    } else {
      synchronized(this) {
        if(_smartPlaylistItemDao == null) {
          _smartPlaylistItemDao = new SmartPlaylistItemDao_Impl(this);
        }
        return _smartPlaylistItemDao;
      }
    }
  }

  @Override
  @NonNull
  public FavoriteAudioDao favoriteAudioDao() {
    // Same lazy pattern, for the favorite-audio DAO.
    if (_favoriteAudioDao != null) {
      return _favoriteAudioDao;
    } else {
      synchronized(this) {
        if(_favoriteAudioDao == null) {
          _favoriteAudioDao = new FavoriteAudioDao_Impl(this);
        }
        return _favoriteAudioDao;
      }
    }
  }
}
