/*
 * Stores and reads video records in the SQLite table online_video_new_table through Room. The
 * RoomDatabase passed to the constructor is shared by every method. The constructor also prepares
 * two reusable statements: an upsert adapter used by insert and an UPDATE used by
 * updateLastPlayedDuration. Both writes run inside their own transaction. The three reads each
 * build a one-shot query, bind the videoId when one is needed, walk the cursor and copy each
 * column into an OnlineVideoNewDataModel, so callers get plain copies with no open cursor
 * attached.
 */
package com.ixrovel.music.ytube;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Each call is answered straight from the table; the class keeps no rows in memory, only the
 * database and two prepared statements.
 */
public final class OnlineVideoNewDataDao_Impl implements OnlineVideoNewDataDao {
  /**
   * Every statement and query runs against this database; the constructor sets it and no method
   * replaces it.
   */
  private final RoomDatabase __db;

  /**
   * Reusable upsert whose bind step maps the model's twenty getters to the twenty placeholders in
   * column order.
   */
  private final EntityInsertionAdapter<OnlineVideoNewDataModel> __insertionAdapterOfOnlineVideoNewDataModel;

  /**
   * Room's shared statement: acquire hands out the cached statement when it is free and release
   * gives it back, so each acquire must be matched by a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateLastPlayedDuration;

  public OnlineVideoNewDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOnlineVideoNewDataModel = new EntityInsertionAdapter<OnlineVideoNewDataModel>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE deletes a row that clashes on a unique key and writes the new one, so
        // insert doubles as overwrite. All twenty columns are written, including the timestamps
        // and durations, so an overwrite resets them to whatever the passed model holds.
        return "INSERT OR REPLACE INTO `online_video_new_table` (`videoId`,`videoChannelId`,`st_thumnail`,`high_res_thumnail`,`medium_res_thumnail`,`videoTitle`,`videoChannelTitle`,`videoViewCount`,`videoDuration`,`isFavorite`,`timestamp`,`recentPlayed`,`favTimeStamp`,`publishedTime`,`lastDuration`,`webDuration`,`filed_1`,`filed_2`,`filed_3`,`filed_4`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OnlineVideoNewDataModel value) {
        // Nullable strings bind SQL NULL rather than going through bindString, which does not
        // accept null.
        if (value.getVideoId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getVideoId());
        }
        if (value.getVideoChannelId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getVideoChannelId());
        }
        if (value.getSt_thumnail() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSt_thumnail());
        }
        if (value.getHigh_res_thumnail() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getHigh_res_thumnail());
        }
        if (value.getMedium_res_thumnail() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMedium_res_thumnail());
        }
        if (value.getVideoTitle() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getVideoTitle());
        }
        if (value.getVideoChannelTitle() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getVideoChannelTitle());
        }
        if (value.getVideoViewCount() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getVideoViewCount());
        }
        if (value.getVideoDuration() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getVideoDuration());
        }
        // isFavorite is a nullable Boolean stored as an integer: true becomes 1, false becomes 0,
        // and null stays NULL, so all three states survive a round trip.
        final Integer _tmp;
        if (value.isFavorite() == null) {
          _tmp = null;
        } else {
          _tmp = value.isFavorite() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp);
        }
        // These values are bound without a null check, so this path never writes NULL into these
        // columns; the readers get them back as long.
        stmt.bindLong(11, value.getTimestamp());
        stmt.bindLong(12, value.getRecentPlayed());
        stmt.bindLong(13, value.getFavTimeStamp());
        if (value.getPublishedTime() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPublishedTime());
        }
        // lastDuration and webDuration are the same two columns that updateLastPlayedDuration
        // later rewrites on its own.
        stmt.bindLong(15, value.getLastDuration());
        stmt.bindLong(16, value.getWebDuration());
        if (value.getFiled1() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getFiled1());
        }
        if (value.getFiled2() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getFiled2());
        }
        if (value.getFiled3() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getFiled3());
        }
        if (value.getFiled4() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getFiled4());
        }
      }
    };
    // Built once per DAO; Room asks createQuery for the SQL when it first compiles the statement.
    this.__preparedStmtOfUpdateLastPlayedDuration = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The bind order is lastDuration, then webDuration, then videoId, matching the three
        // placeholders from left to right.
        final String _query = "UPDATE online_video_new_table SET lastDuration= ?,webDuration=? WHERE videoId=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final OnlineVideoNewDataModel model) {
    // Fails fast when the caller is inside a suspending Room transaction, where this blocking call
    // is not allowed.
    __db.assertNotSuspendingTransaction();
    // The insert gets its own transaction; if the adapter throws, setTransactionSuccessful is
    // skipped and endTransaction rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfOnlineVideoNewDataModel.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      // Always ends the transaction, committing only when the success flag was set above.
      __db.endTransaction();
    }
  }

  /**
   * Overwrites the two duration columns of the rows with this videoId and leaves every other
   * column alone. If no row matches, nothing changes and, unlike insert, no row is created.
   */
  @Override
  public void updateLastPlayedDuration(final String videoId, final long lastDuration,
      final long webDuration) {
    __db.assertNotSuspendingTransaction();
    // The finally block below releases this statement even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastPlayedDuration.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, lastDuration);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, webDuration);
    _argIndex = 3;
    // A null videoId binds NULL, and videoId = NULL is never true in SQL, so the update then
    // touches no rows.
    if (videoId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, videoId);
    }
    __db.beginTransaction();
    try {
      // The changed-row count that executeUpdateDelete returns is dropped, so callers cannot tell
      // a miss from a hit.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, so the statement is free for the next caller whether the
      // update succeeded or threw.
      __preparedStmtOfUpdateLastPlayedDuration.release(_stmt);
    }
  }

  /**
   * Answers whether at least one row has this videoId without loading any row.
   */
  @Override
  public boolean containsVideoId(final String videoId) {
    // count(*)!=0 yields one row holding 1 or 0. For example, two matching rows give count 2, so
    // the column reads 1 and the method returns true.
    final String _sql = "SELECT count(*)!=0 FROM online_video_new_table WHERE videoId = ? ";
    // The 1 is the number of bind arguments the pooled query object must hold.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, which matches nothing, so the answer is false.
    if (videoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, videoId);
    }
    __db.assertNotSuspendingTransaction();
    // false asks for a cursor without copying it into memory first; null means no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      // An aggregate query yields one row, so the else branch only guards against an empty cursor.
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      // The cursor is closed first, then the query object goes back to Room's pool. Both steps run
      // even when reading throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads every row in whatever order SQLite returns, since no ORDER BY is given, and copies each
   * into a new model. An empty table gives an empty list, never null.
   */
  @Override
  public List<OnlineVideoNewDataModel> getAll() {
    final String _sql = "SELECT * FROM online_video_new_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once by name before the loop, so the SELECT * column order
      // does not matter. A missing column throws here rather than reading the wrong data.
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfVideoChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoChannelId");
      final int _cursorIndexOfStThumnail = CursorUtil.getColumnIndexOrThrow(_cursor, "st_thumnail");
      final int _cursorIndexOfHighResThumnail = CursorUtil.getColumnIndexOrThrow(_cursor, "high_res_thumnail");
      final int _cursorIndexOfMediumResThumnail = CursorUtil.getColumnIndexOrThrow(_cursor, "medium_res_thumnail");
      final int _cursorIndexOfVideoTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "videoTitle");
      final int _cursorIndexOfVideoChannelTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "videoChannelTitle");
      final int _cursorIndexOfVideoViewCount = CursorUtil.getColumnIndexOrThrow(_cursor, "videoViewCount");
      final int _cursorIndexOfVideoDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "videoDuration");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfRecentPlayed = CursorUtil.getColumnIndexOrThrow(_cursor, "recentPlayed");
      final int _cursorIndexOfFavTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "favTimeStamp");
      final int _cursorIndexOfPublishedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "publishedTime");
      final int _cursorIndexOfLastDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "lastDuration");
      final int _cursorIndexOfWebDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "webDuration");
      final int _cursorIndexOfFiled1 = CursorUtil.getColumnIndexOrThrow(_cursor, "filed_1");
      final int _cursorIndexOfFiled2 = CursorUtil.getColumnIndexOrThrow(_cursor, "filed_2");
      final int _cursorIndexOfFiled3 = CursorUtil.getColumnIndexOrThrow(_cursor, "filed_3");
      final int _cursorIndexOfFiled4 = CursorUtil.getColumnIndexOrThrow(_cursor, "filed_4");
      // getCount sizes the list up front to the number of rows.
      final List<OnlineVideoNewDataModel> _result = new ArrayList<OnlineVideoNewDataModel>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row 0 and the
      // loop ends after the last row.
      while (_cursor.moveToNext()) {
        final OnlineVideoNewDataModel _item;
        final String _tmpVideoId;
        // getString returns null for a NULL column, so absent text stays null in the model.
        _tmpVideoId = _cursor.getString(_cursorIndexOfVideoId);
        final String _tmpVideoChannelId;
        _tmpVideoChannelId = _cursor.getString(_cursorIndexOfVideoChannelId);
        final String _tmpSt_thumnail;
        _tmpSt_thumnail = _cursor.getString(_cursorIndexOfStThumnail);
        final String _tmpHigh_res_thumnail;
        _tmpHigh_res_thumnail = _cursor.getString(_cursorIndexOfHighResThumnail);
        final String _tmpMedium_res_thumnail;
        _tmpMedium_res_thumnail = _cursor.getString(_cursorIndexOfMediumResThumnail);
        final String _tmpVideoTitle;
        _tmpVideoTitle = _cursor.getString(_cursorIndexOfVideoTitle);
        final String _tmpVideoChannelTitle;
        _tmpVideoChannelTitle = _cursor.getString(_cursorIndexOfVideoChannelTitle);
        final String _tmpVideoViewCount;
        _tmpVideoViewCount = _cursor.getString(_cursorIndexOfVideoViewCount);
        final String _tmpVideoDuration;
        _tmpVideoDuration = _cursor.getString(_cursorIndexOfVideoDuration);
        final Boolean _tmpIsFavorite;
        final Integer _tmp;
        // isNull is checked first because getInt would turn NULL into 0, which would read as
        // false. This keeps NULL, 0 and 1 apart as null, false and true; any other non-zero value,
        // such as 5, also reads as true.
        if (_cursor.isNull(_cursorIndexOfIsFavorite)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
        }
        _tmpIsFavorite = _tmp == null ? null : _tmp != 0;
        final long _tmpTimestamp;
        // These long columns have no null check, so a NULL stored here would come back as 0 from
        // getLong.
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final long _tmpRecentPlayed;
        _tmpRecentPlayed = _cursor.getLong(_cursorIndexOfRecentPlayed);
        final long _tmpFavTimeStamp;
        _tmpFavTimeStamp = _cursor.getLong(_cursorIndexOfFavTimeStamp);
        final String _tmpPublishedTime;
        _tmpPublishedTime = _cursor.getString(_cursorIndexOfPublishedTime);
        final long _tmpLastDuration;
        _tmpLastDuration = _cursor.getLong(_cursorIndexOfLastDuration);
        final long _tmpWebDuration;
        _tmpWebDuration = _cursor.getLong(_cursorIndexOfWebDuration);
        final String _tmpFiled1;
        _tmpFiled1 = _cursor.getString(_cursorIndexOfFiled1);
        final String _tmpFiled2;
        _tmpFiled2 = _cursor.getString(_cursorIndexOfFiled2);
        final String _tmpFiled3;
        _tmpFiled3 = _cursor.getString(_cursorIndexOfFiled3);
        final String _tmpFiled4;
        _tmpFiled4 = _cursor.getString(_cursorIndexOfFiled4);
        // Arguments follow the model constructor's order, which matches the insert column list.
        _item = new OnlineVideoNewDataModel(_tmpVideoId,_tmpVideoChannelId,_tmpSt_thumnail,_tmpHigh_res_thumnail,_tmpMedium_res_thumnail,_tmpVideoTitle,_tmpVideoChannelTitle,_tmpVideoViewCount,_tmpVideoDuration,_tmpIsFavorite,_tmpTimestamp,_tmpRecentPlayed,_tmpFavTimeStamp,_tmpPublishedTime,_tmpLastDuration,_tmpWebDuration,_tmpFiled1,_tmpFiled2,_tmpFiled3,_tmpFiled4);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the row whose videoId matches, or null when none does or when videoId is null.
   */
  @Override
  public OnlineVideoNewDataModel getItem(final String videoId) {
    final String _sql = "SELECT * FROM online_video_new_table WHERE videoId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (videoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, videoId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfVideoChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoChannelId");
      final int _cursorIndexOfStThumnail = CursorUtil.getColumnIndexOrThrow(_cursor, "st_thumnail");
      final int _cursorIndexOfHighResThumnail = CursorUtil.getColumnIndexOrThrow(_cursor, "high_res_thumnail");
      final int _cursorIndexOfMediumResThumnail = CursorUtil.getColumnIndexOrThrow(_cursor, "medium_res_thumnail");
      final int _cursorIndexOfVideoTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "videoTitle");
      final int _cursorIndexOfVideoChannelTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "videoChannelTitle");
      final int _cursorIndexOfVideoViewCount = CursorUtil.getColumnIndexOrThrow(_cursor, "videoViewCount");
      final int _cursorIndexOfVideoDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "videoDuration");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfRecentPlayed = CursorUtil.getColumnIndexOrThrow(_cursor, "recentPlayed");
      final int _cursorIndexOfFavTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "favTimeStamp");
      final int _cursorIndexOfPublishedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "publishedTime");
      final int _cursorIndexOfLastDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "lastDuration");
      final int _cursorIndexOfWebDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "webDuration");
      final int _cursorIndexOfFiled1 = CursorUtil.getColumnIndexOrThrow(_cursor, "filed_1");
      final int _cursorIndexOfFiled2 = CursorUtil.getColumnIndexOrThrow(_cursor, "filed_2");
      final int _cursorIndexOfFiled3 = CursorUtil.getColumnIndexOrThrow(_cursor, "filed_3");
      final int _cursorIndexOfFiled4 = CursorUtil.getColumnIndexOrThrow(_cursor, "filed_4");
      final OnlineVideoNewDataModel _result;
      // Only the first row is read; if several rows share the id, the others are ignored.
      if (_cursor.moveToFirst()) {
        final String _tmpVideoId;
        _tmpVideoId = _cursor.getString(_cursorIndexOfVideoId);
        final String _tmpVideoChannelId;
        _tmpVideoChannelId = _cursor.getString(_cursorIndexOfVideoChannelId);
        final String _tmpSt_thumnail;
        _tmpSt_thumnail = _cursor.getString(_cursorIndexOfStThumnail);
        final String _tmpHigh_res_thumnail;
        _tmpHigh_res_thumnail = _cursor.getString(_cursorIndexOfHighResThumnail);
        final String _tmpMedium_res_thumnail;
        _tmpMedium_res_thumnail = _cursor.getString(_cursorIndexOfMediumResThumnail);
        final String _tmpVideoTitle;
        _tmpVideoTitle = _cursor.getString(_cursorIndexOfVideoTitle);
        final String _tmpVideoChannelTitle;
        _tmpVideoChannelTitle = _cursor.getString(_cursorIndexOfVideoChannelTitle);
        final String _tmpVideoViewCount;
        _tmpVideoViewCount = _cursor.getString(_cursorIndexOfVideoViewCount);
        final String _tmpVideoDuration;
        _tmpVideoDuration = _cursor.getString(_cursorIndexOfVideoDuration);
        final Boolean _tmpIsFavorite;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsFavorite)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
        }
        _tmpIsFavorite = _tmp == null ? null : _tmp != 0;
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final long _tmpRecentPlayed;
        _tmpRecentPlayed = _cursor.getLong(_cursorIndexOfRecentPlayed);
        final long _tmpFavTimeStamp;
        _tmpFavTimeStamp = _cursor.getLong(_cursorIndexOfFavTimeStamp);
        final String _tmpPublishedTime;
        _tmpPublishedTime = _cursor.getString(_cursorIndexOfPublishedTime);
        final long _tmpLastDuration;
        _tmpLastDuration = _cursor.getLong(_cursorIndexOfLastDuration);
        final long _tmpWebDuration;
        _tmpWebDuration = _cursor.getLong(_cursorIndexOfWebDuration);
        final String _tmpFiled1;
        _tmpFiled1 = _cursor.getString(_cursorIndexOfFiled1);
        final String _tmpFiled2;
        _tmpFiled2 = _cursor.getString(_cursorIndexOfFiled2);
        final String _tmpFiled3;
        _tmpFiled3 = _cursor.getString(_cursorIndexOfFiled3);
        final String _tmpFiled4;
        _tmpFiled4 = _cursor.getString(_cursorIndexOfFiled4);
        _result = new OnlineVideoNewDataModel(_tmpVideoId,_tmpVideoChannelId,_tmpSt_thumnail,_tmpHigh_res_thumnail,_tmpMedium_res_thumnail,_tmpVideoTitle,_tmpVideoChannelTitle,_tmpVideoViewCount,_tmpVideoDuration,_tmpIsFavorite,_tmpTimestamp,_tmpRecentPlayed,_tmpFavTimeStamp,_tmpPublishedTime,_tmpLastDuration,_tmpWebDuration,_tmpFiled1,_tmpFiled2,_tmpFiled3,_tmpFiled4);
      } else {
        // A missing id yields null rather than an exception, so callers must check the result.
        _result = null;
      }
      return _result;
    } finally {
      // Runs on every exit, including a throw from a column lookup, so neither the cursor nor the
      // pooled query leaks.
      _cursor.close();
      _statement.release();
    }
  }
}
