/*
 * Implements ReferralDao with three adapters built once in the constructor: REPLACE inserts for
 * both entity types and a delete for ReferralMetaDataEntity. Each method hands a lambda to
 * DBUtil.performBlocking, which supplies the connection. The adapters bind entity fields to
 * positional parameters, and the readers map rows back by column name. Booleans are written as 1
 * or 0 and read back as true for any non-zero value, so writers and readers must keep that
 * encoding.
 */
package com.zenlalin.core_pulgin.plugins.referral.data.local;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.zenlalin.core_pulgin.plugins.referral.data.local.entity.ReferralEntity;
import com.zenlalin.core_pulgin.plugins.referral.data.local.entity.ReferralMetaDataEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO over ReferralMetaDataEntity. Every call blocks the calling thread; writes run in a
 * transaction, reads do not.
 */
public final class ReferralDao_Impl implements ReferralDao {
  /**
   * Every method runs against this database, including the ones that use the adapters.
   */
  private final RoomDatabase __db;

  private final EntityInsertAdapter<ReferralMetaDataEntity> __insertAdapterOfReferralMetaDataEntity;

  private final EntityDeleteOrUpdateAdapter<ReferralMetaDataEntity> __deleteAdapterOfReferralMetaDataEntity;

  private final EntityInsertAdapter<ReferralEntity> __insertAdapterOfReferralEntity;

  public ReferralDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfReferralMetaDataEntity = new EntityInsertAdapter<ReferralMetaDataEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE deletes a row that collides on the table's key and writes the new one; the
        // column order here fixes the bind indices 1 to 7.
        return "INSERT OR REPLACE INTO `ReferralMetaDataEntity` (`id`,`friendDisplayCount`,`giftUnlockCount`,`daysValidity`,`isLocked`,`isClaimed`,`unlockStartTime`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final ReferralMetaDataEntity entity) {
        // A locked, unclaimed tier binds 1 at position 5 and 0 at position 6.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getFriendDisplayCount());
        statement.bindLong(3, entity.getGiftUnlockCount());
        statement.bindLong(4, entity.getDaysValidity());
        statement.bindLong(5, entity.isLocked() ? 1 : 0);
        statement.bindLong(6, entity.isClaimed() ? 1 : 0);
        statement.bindLong(7, entity.getUnlockStartTime());
      }
    };
    this.__deleteAdapterOfReferralMetaDataEntity = new EntityDeleteOrUpdateAdapter<ReferralMetaDataEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // A row is deleted only when id, friendDisplayCount and daysValidity all match the item,
        // so an item whose count or days differ from the stored row deletes nothing.
        return "DELETE FROM `ReferralMetaDataEntity` WHERE `id` = ? AND `friendDisplayCount` = ? AND `daysValidity` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final ReferralMetaDataEntity entity) {
        // Bound in WHERE-clause order; giftUnlockCount, lock state, claim state and start time
        // take no part in the match.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getFriendDisplayCount());
        statement.bindLong(3, entity.getDaysValidity());
      }
    };
    this.__insertAdapterOfReferralEntity = new EntityInsertAdapter<ReferralEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // Four parameters in this column order; isUserReferred is bound as 1 or 0.
        return "INSERT OR REPLACE INTO `ReferralEntity` (`referrerUid`,`referredUid`,`referredUserName`,`isUserReferred`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final ReferralEntity entity) {
        statement.bindText(1, entity.getReferrerUid());
        statement.bindText(2, entity.getReferredUid());
        statement.bindText(3, entity.getReferredUserName());
        statement.bindLong(4, entity.isUserReferred() ? 1 : 0);
      }
    };
  }

  @Override
  public void insertAll(final List<ReferralMetaDataEntity> items) {
    // Read-only is false and transaction is true, so the whole list is written in one transaction
    // and a failure part way rolls back every row.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfReferralMetaDataEntity.insert(_connection, items);
      return null;
    });
  }

  @Override
  public void insert(final ReferralMetaDataEntity item) {
    // Same write path as insertAll, for a single row.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfReferralMetaDataEntity.insert(_connection, item);
      return null;
    });
  }

  @Override
  public List<ReferralMetaDataEntity> getAll() {
    // Read-only with no transaction; the statement is closed in finally whether the mapping
    // succeeds or throws.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM ReferralMetaDataEntity");
      try {
        // Indices are looked up by name, so the table's column order does not matter, and a
        // missing column throws.
        final int _id = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _friendDisplayCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "friendDisplayCount");
        final int _giftUnlockCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "giftUnlockCount");
        final int _daysValidity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "daysValidity");
        final int _isLocked = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isLocked");
        final int _isClaimed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isClaimed");
        final int _unlockStartTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unlockStartTime");
        final List<ReferralMetaDataEntity> _result = new ArrayList<ReferralMetaDataEntity>();
        // One entity per row; an empty table gives an empty list, never null.
        while (_stmt.step()) {
          // INTEGER columns are read as long and cast to int, so values outside int range would be
          // truncated; unlockStartTime stays long.
          _result.add(new ReferralMetaDataEntity(
              (int) _stmt.getLong(_id),
              (int) _stmt.getLong(_friendDisplayCount),
              (int) _stmt.getLong(_giftUnlockCount),
              (int) _stmt.getLong(_daysValidity),
              _stmt.getLong(_isLocked) != 0,
              _stmt.getLong(_isClaimed) != 0,
              _stmt.getLong(_unlockStartTime)));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void delete(final ReferralMetaDataEntity item) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // The affected-row count is ignored; an item that matches no row simply removes nothing.
      __deleteAdapterOfReferralMetaDataEntity.handle(_connection, item);
      return null;
    });
  }

  @Override
  public void insert(final ReferralEntity referral) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // A ReferralEntity row with the same key is replaced.
      __insertAdapterOfReferralEntity.insert(_connection, referral);
      return null;
    });
  }

  @Override
  public void insertReferral(final ReferralEntity referral) {
    // Delegates to insert, so both names use the same transaction and REPLACE write.
    insert(referral);
  }

  @Override
  public List<ReferralEntity> getReferrals(final String referrerUid) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // referrerUid is bound as parameter 1, not built into the SQL text.
      final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM ReferralEntity WHERE referrerUid = ?");
      try {
        _stmt.bindText(1, referrerUid);
        final int _referrerUid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "referrerUid");
        final int _referredUid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "referredUid");
        final int _referredUserName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "referredUserName");
        final int _isUserReferred = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isUserReferred");
        final List<ReferralEntity> _result = new ArrayList<ReferralEntity>();
        while (_stmt.step()) {
          // isUserReferred is true for any non-zero stored value.
          _result.add(new ReferralEntity(
              _stmt.getText(_referrerUid),
              _stmt.getText(_referredUid),
              _stmt.getText(_referredUserName),
              _stmt.getLong(_isUserReferred) != 0));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are involved in this DAO's columns.
    return Collections.emptyList();
  }
}
