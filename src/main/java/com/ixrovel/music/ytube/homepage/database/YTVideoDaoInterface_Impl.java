/*
 * Room data-access implementation for the youTubeVideoHistoryTable table, where one row per video
 * serves both a favorites list and a recently played list. Each method runs its SQL through
 * DBUtil.performBlocking on the shared database, reading outside a transaction and writing inside
 * one, and closes its prepared statement in a finally block. insert adds rows and skips those that
 * conflict. updateIsFav and updateRecentlyPlayed only change rows that already exist, so a video
 * must be inserted first. The two list queries map every column back onto a YTVideoDbModel in the
 * same way.
 */
package com.ixrovel.music.ytube.homepage.database;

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
public final class YTVideoDaoInterface_Impl implements YTVideoDaoInterface {
  private final RoomDatabase __db;

  // Built once in the constructor and reused by every insert call; it supplies the SQL and binds
  // one entity per row.
  private final EntityInsertAdapter<YTVideoDbModel> __insertAdapterOfYTVideoDbModel;

  public YTVideoDaoInterface_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfYTVideoDbModel = new EntityInsertAdapter<YTVideoDbModel>() {
      @Override
      @NonNull
      protected String createQuery() {
        // OR IGNORE makes SQLite skip a row that breaks a constraint, such as a duplicate key, and
        // keep the existing row, so inserting a known video again never overwrites its favorite or
        // recent data.
        return "INSERT OR IGNORE INTO `youTubeVideoHistoryTable` (`videoId`,`videoChannelId`,`st_thumnail`,`high_res_thumnail`,`medium_res_thumnail`,`videoTitle`,`videoChannelTitle`,`videoViewCount`,`videoDuration`,`isFavorite`,`timestamp`,`recentPlayed`,`favTimeStamp`,`publishedTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, final YTVideoDbModel entity) {
        // Parameters are 1-based and follow the column order of the INSERT list, so adding a
        // column means changing both the list and every index below it.
        if (entity.videoId == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.videoId);
        }
        if (entity.videoChannelId == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.videoChannelId);
        }
        if (entity.st_thumnail == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.st_thumnail);
        }
        if (entity.high_res_thumnail == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.high_res_thumnail);
        }
        if (entity.medium_res_thumnail == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.medium_res_thumnail);
        }
        if (entity.videoTitle == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.videoTitle);
        }
        if (entity.videoChannelTitle == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.videoChannelTitle);
        }
        if (entity.videoViewCount == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.videoViewCount);
        }
        if (entity.videoDuration == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.videoDuration);
        }
        // The nullable Boolean is stored as 1 for true, 0 for false and NULL for null, which is
        // the form the favorites query filters on.
        final Integer _tmp = entity.isFavorite == null ? null : (entity.isFavorite ? 1 : 0);
        if (_tmp == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, _tmp);
        }
        // These three fields are primitive longs, so they are bound directly and are never NULL.
        statement.bindLong(11, entity.timestamp);
        statement.bindLong(12, entity.recentPlayed);
        statement.bindLong(13, entity.favTimeStamp);
        if (entity.publishedTime == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.publishedTime);
        }
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // This DAO needs no type converters, so its list is empty.
    return Collections.emptyList();
  }

  @Override
  public boolean containsVideoId(final String videoId) {
    // The flags run the query as read-only and outside a transaction; the write methods below pass
    // the opposite pair.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // count(*)!=0 gives 1 when at least one row matches and 0 otherwise; a null videoId binds
      // NULL, and `videoId = NULL` matches nothing, so the result is false.
      final String _sql = "SELECT count(*)!=0 FROM youTubeVideoHistoryTable WHERE videoId = ? ";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        if (videoId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, videoId);
        }
        final boolean _result;
        // An aggregate query always returns one row, so the else branch is only a fallback that
        // reports false.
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
  public void deleteFromRecent(final String videoId) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // The row is kept and only its recentPlayed is set to the '0' value that
      // getRecentVideoDetails filters out, so favorite status and other columns remain.
      final String _sql = "UPDATE youTubeVideoHistoryTable SET recentPlayed='0' WHERE videoId=?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        if (videoId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, videoId);
        }
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @Override
  public List<YTVideoDbModel> getFavVideoDetails() {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // SQLite matches column names without regard to case, so favTimestamp here sorts by the
      // favTimeStamp column, newest favorite first.
      final String _sql = "SELECT * FROM youTubeVideoHistoryTable WHERE isFavorite='1' ORDER BY favTimestamp DESC";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column positions are looked up by name once before the loop, so the mapping survives a
        // change in column order; a missing column throws.
        final int _columnIndexOfVideoId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "videoId");
        final int _columnIndexOfVideoChannelId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "videoChannelId");
        final int _columnIndexOfSTThumnail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "st_thumnail");
        final int _columnIndexOfHighResThumnail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "high_res_thumnail");
        final int _columnIndexOfMediumResThumnail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "medium_res_thumnail");
        final int _columnIndexOfVideoTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "videoTitle");
        final int _columnIndexOfVideoChannelTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "videoChannelTitle");
        final int _columnIndexOfVideoViewCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "videoViewCount");
        final int _columnIndexOfVideoDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "videoDuration");
        final int _columnIndexOfIsFavorite = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isFavorite");
        final int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestamp");
        final int _columnIndexOfRecentPlayed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "recentPlayed");
        final int _columnIndexOfFavTimeStamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "favTimeStamp");
        final int _columnIndexOfPublishedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publishedTime");
        final List<YTVideoDbModel> _result = new ArrayList<YTVideoDbModel>();
        // Each step yields one row; when nothing matches, the loop never runs and an empty list is
        // returned, never null.
        while (_stmt.step()) {
          final YTVideoDbModel _item;
          _item = new YTVideoDbModel();
          if (_stmt.isNull(_columnIndexOfVideoId)) {
            _item.videoId = null;
          } else {
            _item.videoId = _stmt.getText(_columnIndexOfVideoId);
          }
          if (_stmt.isNull(_columnIndexOfVideoChannelId)) {
            _item.videoChannelId = null;
          } else {
            _item.videoChannelId = _stmt.getText(_columnIndexOfVideoChannelId);
          }
          if (_stmt.isNull(_columnIndexOfSTThumnail)) {
            _item.st_thumnail = null;
          } else {
            _item.st_thumnail = _stmt.getText(_columnIndexOfSTThumnail);
          }
          if (_stmt.isNull(_columnIndexOfHighResThumnail)) {
            _item.high_res_thumnail = null;
          } else {
            _item.high_res_thumnail = _stmt.getText(_columnIndexOfHighResThumnail);
          }
          if (_stmt.isNull(_columnIndexOfMediumResThumnail)) {
            _item.medium_res_thumnail = null;
          } else {
            _item.medium_res_thumnail = _stmt.getText(_columnIndexOfMediumResThumnail);
          }
          if (_stmt.isNull(_columnIndexOfVideoTitle)) {
            _item.videoTitle = null;
          } else {
            _item.videoTitle = _stmt.getText(_columnIndexOfVideoTitle);
          }
          if (_stmt.isNull(_columnIndexOfVideoChannelTitle)) {
            _item.videoChannelTitle = null;
          } else {
            _item.videoChannelTitle = _stmt.getText(_columnIndexOfVideoChannelTitle);
          }
          if (_stmt.isNull(_columnIndexOfVideoViewCount)) {
            _item.videoViewCount = null;
          } else {
            _item.videoViewCount = _stmt.getText(_columnIndexOfVideoViewCount);
          }
          if (_stmt.isNull(_columnIndexOfVideoDuration)) {
            _item.videoDuration = null;
          } else {
            _item.videoDuration = _stmt.getText(_columnIndexOfVideoDuration);
          }
          // NULL stays null, 0 becomes false and any other value becomes true; for example a
          // stored 2 reads back as true.
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfIsFavorite)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfIsFavorite));
          }
          _item.isFavorite = _tmp == null ? null : _tmp != 0;
          // These columns are read into primitive longs with no null check, unlike the text and
          // Boolean columns above.
          _item.timestamp = _stmt.getLong(_columnIndexOfTimestamp);
          _item.recentPlayed = _stmt.getLong(_columnIndexOfRecentPlayed);
          _item.favTimeStamp = _stmt.getLong(_columnIndexOfFavTimeStamp);
          if (_stmt.isNull(_columnIndexOfPublishedTime)) {
            _item.publishedTime = null;
          } else {
            _item.publishedTime = _stmt.getText(_columnIndexOfPublishedTime);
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
  public List<YTVideoDbModel> getRecentVideoDetails() {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // Rows whose recentPlayed is '0' are left out and the rest sort by that value, largest
      // first; for rows with 300, 0 and 200 the result is 300 then 200.
      final String _sql = "SELECT * FROM youTubeVideoHistoryTable WHERE recentPlayed!='0'ORDER BY recentPlayed DESC  ";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfVideoId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "videoId");
        final int _columnIndexOfVideoChannelId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "videoChannelId");
        final int _columnIndexOfSTThumnail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "st_thumnail");
        final int _columnIndexOfHighResThumnail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "high_res_thumnail");
        final int _columnIndexOfMediumResThumnail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "medium_res_thumnail");
        final int _columnIndexOfVideoTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "videoTitle");
        final int _columnIndexOfVideoChannelTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "videoChannelTitle");
        final int _columnIndexOfVideoViewCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "videoViewCount");
        final int _columnIndexOfVideoDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "videoDuration");
        final int _columnIndexOfIsFavorite = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isFavorite");
        final int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestamp");
        final int _columnIndexOfRecentPlayed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "recentPlayed");
        final int _columnIndexOfFavTimeStamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "favTimeStamp");
        final int _columnIndexOfPublishedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publishedTime");
        final List<YTVideoDbModel> _result = new ArrayList<YTVideoDbModel>();
        // Each row is mapped exactly as in getFavVideoDetails, so a change to one mapping must be
        // made in the other as well.
        while (_stmt.step()) {
          final YTVideoDbModel _item;
          _item = new YTVideoDbModel();
          if (_stmt.isNull(_columnIndexOfVideoId)) {
            _item.videoId = null;
          } else {
            _item.videoId = _stmt.getText(_columnIndexOfVideoId);
          }
          if (_stmt.isNull(_columnIndexOfVideoChannelId)) {
            _item.videoChannelId = null;
          } else {
            _item.videoChannelId = _stmt.getText(_columnIndexOfVideoChannelId);
          }
          if (_stmt.isNull(_columnIndexOfSTThumnail)) {
            _item.st_thumnail = null;
          } else {
            _item.st_thumnail = _stmt.getText(_columnIndexOfSTThumnail);
          }
          if (_stmt.isNull(_columnIndexOfHighResThumnail)) {
            _item.high_res_thumnail = null;
          } else {
            _item.high_res_thumnail = _stmt.getText(_columnIndexOfHighResThumnail);
          }
          if (_stmt.isNull(_columnIndexOfMediumResThumnail)) {
            _item.medium_res_thumnail = null;
          } else {
            _item.medium_res_thumnail = _stmt.getText(_columnIndexOfMediumResThumnail);
          }
          if (_stmt.isNull(_columnIndexOfVideoTitle)) {
            _item.videoTitle = null;
          } else {
            _item.videoTitle = _stmt.getText(_columnIndexOfVideoTitle);
          }
          if (_stmt.isNull(_columnIndexOfVideoChannelTitle)) {
            _item.videoChannelTitle = null;
          } else {
            _item.videoChannelTitle = _stmt.getText(_columnIndexOfVideoChannelTitle);
          }
          if (_stmt.isNull(_columnIndexOfVideoViewCount)) {
            _item.videoViewCount = null;
          } else {
            _item.videoViewCount = _stmt.getText(_columnIndexOfVideoViewCount);
          }
          if (_stmt.isNull(_columnIndexOfVideoDuration)) {
            _item.videoDuration = null;
          } else {
            _item.videoDuration = _stmt.getText(_columnIndexOfVideoDuration);
          }
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfIsFavorite)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfIsFavorite));
          }
          _item.isFavorite = _tmp == null ? null : _tmp != 0;
          _item.timestamp = _stmt.getLong(_columnIndexOfTimestamp);
          _item.recentPlayed = _stmt.getLong(_columnIndexOfRecentPlayed);
          _item.favTimeStamp = _stmt.getLong(_columnIndexOfFavTimeStamp);
          if (_stmt.isNull(_columnIndexOfPublishedTime)) {
            _item.publishedTime = null;
          } else {
            _item.publishedTime = _stmt.getText(_columnIndexOfPublishedTime);
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // All given items go in through the shared adapter inside one transaction; an empty call writes
  // nothing, and duplicates are skipped by the adapter's INSERT OR IGNORE.
  @Override
  public void insert(final YTVideoDbModel... item) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfYTVideoDbModel.insert(_connection, item);
      return null;
    });
  }

  @Override
  public void updateIsFav(final String videoId, final Boolean isFav, final Long favTimeStamp) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "UPDATE youTubeVideoHistoryTable SET isFavorite =?,favTimeStamp=? WHERE videoId = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // A null isFav stores NULL, which fails the isFavorite='1' filter, so the video drops out
        // of the favorites list just as with false.
        final Integer _tmp = isFav == null ? null : (isFav ? 1 : 0);
        if (_tmp == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindLong(1, _tmp);
        }
        // A null favTimeStamp stores NULL in the sort column used by getFavVideoDetails.
        if (favTimeStamp == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindLong(2, favTimeStamp);
        }
        // With a null videoId the WHERE clause matches nothing, so the update changes no rows.
        if (videoId == null) {
          _stmt.bindNull(3);
        } else {
          _stmt.bindText(3, videoId);
        }
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  // Only updates a row that exists, so a video never inserted stays absent from the recent list.
  @Override
  public void updateRecentlyPlayed(final String videoId, final long timeStamp) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "UPDATE youTubeVideoHistoryTable SET recentPlayed= ? WHERE videoId=?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // The given value becomes the sort key for getRecentVideoDetails; passing 0 hides the
        // video just as deleteFromRecent does.
        _stmt.bindLong(1, timeStamp);
        if (videoId == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindText(2, videoId);
        }
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }
}
