/*
 * Implements InboxDao with SQL over the notification_inbox table. Reads go through queryRows or
 * queryCount on a read-only connection without a transaction. Writes go through execute or the
 * insert adapter inside a write transaction, and each call blocks until it finishes. bindText and
 * readText map null both ways for optional text columns, while category, source and
 * notificationKey are bound and read directly. Lists come back newest first by createdAt, except
 * from findByKey, which takes the first match.
 */
package com.ixrovel.music.notification.inbox;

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
public final class InboxDao_Impl implements InboxDao {
  private final RoomDatabase __db;

  // The insert uses INSERT OR IGNORE, so a row that breaks a uniqueness constraint is skipped
  // instead of replacing the stored one.
  private final EntityInsertAdapter<InboxNotification> __insertAdapterOfInboxNotification;

  public InboxDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfInboxNotification = new EntityInsertAdapter<InboxNotification>() {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif turns an id of 0 into NULL, so SQLite assigns the next id.
        return "INSERT OR IGNORE INTO `notification_inbox` (`id`,`title`,`body`,`image_url`,`icon_url`,`landing_type`,`landing_value`,`toolbar_title`,`app_version`,`extra`,`inboxCategory`,`source`,`isRead`,`createdAt`,`notificationKey`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final InboxNotification entity) {
        // The binding order must match the column list in createQuery; index 1 is the id.
        statement.bindLong(1, entity.getId());
        bindText(statement, 2, entity.getTitle());
        bindText(statement, 3, entity.getBody());
        bindText(statement, 4, entity.getImageUrl());
        bindText(statement, 5, entity.getIconUrl());
        bindText(statement, 6, entity.getLandingType());
        bindText(statement, 7, entity.getLandingValue());
        bindText(statement, 8, entity.getToolbarTitle());
        bindText(statement, 9, entity.getAppVersion());
        bindText(statement, 10, entity.getExtra());
        // These three are bound directly, unlike the optional text columns above. getDedupeKey
        // goes into the notificationKey column, which countByKey and findByKey query.
        statement.bindText(11, entity.getCategory());
        statement.bindText(12, entity.getSource());
        // Booleans are stored as 1 or 0.
        statement.bindLong(13, entity.isRead() ? 1L : 0L);
        statement.bindLong(14, entity.getCreatedAt());
        statement.bindText(15, entity.getDedupeKey());
      }
    };
  }

  // Binds SQL NULL for a null string so optional columns come back as null; readText is the
  // matching read.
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

  /**
   * Reads every row of a SELECT * on notification_inbox; columns are found by name.
   */
  private static List<InboxNotification> readRows(final SQLiteStatement _stmt) {
    // Column indexes are looked up by name once, before stepping. A missing column throws, so the
    // SELECT must return every column listed here.
    final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
    final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
    final int _columnIndexOfBody = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "body");
    final int _columnIndexOfImageUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "image_url");
    final int _columnIndexOfIconUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "icon_url");
    final int _columnIndexOfLandingType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "landing_type");
    final int _columnIndexOfLandingValue = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "landing_value");
    final int _columnIndexOfToolbarTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "toolbar_title");
    final int _columnIndexOfAppVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "app_version");
    final int _columnIndexOfExtra = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extra");
    final int _columnIndexOfCategory = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "inboxCategory");
    final int _columnIndexOfSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source");
    final int _columnIndexOfIsRead = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isRead");
    final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
    final int _columnIndexOfDedupeKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "notificationKey");
    final List<InboxNotification> _result = new ArrayList<InboxNotification>();
    // step() moves to the next row and returns false after the last one, so an empty result gives
    // an empty list, not null.
    while (_stmt.step()) {
      // isRead is read as true for any non-zero value.
      _result.add(new InboxNotification(
          _stmt.getLong(_columnIndexOfId),
          readText(_stmt, _columnIndexOfTitle),
          readText(_stmt, _columnIndexOfBody),
          readText(_stmt, _columnIndexOfImageUrl),
          readText(_stmt, _columnIndexOfIconUrl),
          readText(_stmt, _columnIndexOfLandingType),
          readText(_stmt, _columnIndexOfLandingValue),
          readText(_stmt, _columnIndexOfToolbarTitle),
          readText(_stmt, _columnIndexOfAppVersion),
          readText(_stmt, _columnIndexOfExtra),
          _stmt.getText(_columnIndexOfCategory),
          _stmt.getText(_columnIndexOfSource),
          ((int) _stmt.getLong(_columnIndexOfIsRead)) != 0,
          _stmt.getLong(_columnIndexOfCreatedAt),
          _stmt.getText(_columnIndexOfDedupeKey)));
    }
    return _result;
  }

  private List<InboxNotification> queryRows(final String _sql, final String arg) {
    // The statement is closed in finally even if reading throws. arg fills the single ? when
    // given; null means the SQL has no parameter.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        if (arg != null) {
          _stmt.bindText(1, arg);
        }
        return readRows(_stmt);
      } finally {
        _stmt.close();
      }
    });
  }

  private int queryCount(final String _sql, final String arg) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        if (arg != null) {
          _stmt.bindText(1, arg);
        }
        // The count is the first column of the first row; a query that returns no row yields 0.
        return _stmt.step() ? (int) _stmt.getLong(0) : 0;
      } finally {
        _stmt.close();
      }
    });
  }

  private void execute(final String _sql, final long... args) {
    // Binds each long to the ? placeholders in order, so args must match them one to one. It steps
    // once, because these statements return no rows.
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

  @Override
  @NonNull
  public List<InboxNotification> getAll() {
    return queryRows("SELECT * FROM notification_inbox ORDER BY createdAt DESC", null);
  }

  @Override
  @NonNull
  public List<InboxNotification> getByCategory(@NonNull final String category) {
    return queryRows("SELECT * FROM notification_inbox WHERE inboxCategory = ? ORDER BY createdAt DESC", category);
  }

  @Override
  @NonNull
  public List<InboxNotification> getUnread() {
    // isRead = 0 selects unread rows, since isRead is stored as 0 or 1.
    return queryRows("SELECT * FROM notification_inbox WHERE isRead = 0 ORDER BY createdAt DESC", null);
  }

  @Override
  public int countUnread() {
    return queryCount("SELECT COUNT(*) FROM notification_inbox WHERE isRead = 0", null);
  }

  @Override
  public int countByKey(@NonNull final String key) {
    // A count above 0 means an item with this key is already in the inbox.
    return queryCount("SELECT COUNT(*) FROM notification_inbox WHERE notificationKey = ?", key);
  }

  @Override
  public long insert(@NonNull final InboxNotification item) {
    // Returns the row id from the insert adapter, inside a write transaction.
    return DBUtil.performBlocking(__db, false, true, (_connection) ->
        __insertAdapterOfInboxNotification.insertAndReturnId(_connection, item));
  }

  @Override
  public void setRead(final long id, final boolean read) {
    // The two values bind in order: the isRead flag as 1 or 0 first, then the id.
    execute("UPDATE notification_inbox SET isRead = ? WHERE id = ?", read ? 1L : 0L, id);
  }

  @Override
  public void delete(final long id) {
    execute("DELETE FROM notification_inbox WHERE id = ?", id);
  }

  @Override
  public void deleteOlderThan(final long olderThan) {
    // Strictly older: a row whose createdAt equals olderThan is kept.
    execute("DELETE FROM notification_inbox WHERE createdAt < ?", olderThan);
  }

  @Override
  public int getCount() {
    return queryCount("SELECT COUNT(*) FROM notification_inbox", null);
  }

  @Override
  public void trimTo(final int keep) {
    // Keeps the keep newest rows by createdAt and deletes the rest; keep = 50 with 60 rows deletes
    // the 10 oldest. keep = 0 empties the table, and a negative keep means no limit in SQLite, so
    // nothing is deleted.
    execute("DELETE FROM notification_inbox WHERE id NOT IN (SELECT id FROM notification_inbox ORDER BY createdAt DESC LIMIT ?)", keep);
  }

  @Override
  public InboxNotification findByKey(@NonNull final String key) {
    final List<InboxNotification> rows = queryRows("SELECT * FROM notification_inbox WHERE notificationKey = ? LIMIT 1", key);
    // Returns null when no row has the key. LIMIT 1 without ORDER BY picks any one match if
    // several rows share the key.
    return rows.isEmpty() ? null : rows.get(0);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // The list is empty because every column maps to a plain text, integer or boolean value.
    return Collections.emptyList();
  }
}
