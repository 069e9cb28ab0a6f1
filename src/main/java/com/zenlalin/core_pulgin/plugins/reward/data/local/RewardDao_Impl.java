/*
 * Runs the SQL behind the reward DAO against reward_table. The constructor builds three write
 * adapters once: insert-or-replace for batches, insert-or-abort for single rows and update-by-key.
 * Each read method prepares its SELECT, resolves the nine column indexes by name, and maps every
 * row into a RewardEntity. The writes bind the same nine values in column order, and the update
 * binds reward_type a second time for its WHERE clause.
 */
package com.zenlalin.core_pulgin.plugins.reward.data.local;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.zenlalin.core_pulgin.plugins.reward.data.local.entity.RewardEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO over reward_table. Every call blocks the calling thread; writes run in a transaction,
 * reads do not. Booleans are stored as 0 and 1.
 */
public final class RewardDao_Impl implements RewardDao {
  /**
   * Database whose connections every read and write borrows through DBUtil.performBlocking.
   */
  private final RoomDatabase __db;

  /**
   * Used by insertRewards; a row that already has the same reward_type is replaced by the new one.
   */
  private final EntityInsertAdapter<RewardEntity> __insertReplaceAdapterOfRewardEntity;

  /**
   * Used by insertReward; a clashing reward_type aborts the statement, so the call fails with a
   * constraint error instead of overwriting.
   */
  private final EntityInsertAdapter<RewardEntity> __insertAdapterOfRewardEntity;

  /**
   * Used by updateReward; the row is chosen by its reward_type primary key.
   */
  private final EntityDeleteOrUpdateAdapter<RewardEntity> __updateAdapterOfRewardEntity;

  public RewardDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertReplaceAdapterOfRewardEntity = new EntityInsertAdapter<RewardEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // The column list fixes the parameter order that bind must follow.
        return "INSERT OR REPLACE INTO `reward_table` (`reward_type`,`reward_title`,`reward_coins`,`task_target`,`task_progress`,`job_not_completed`,`reward_claimed`,`reward_click_sequence`,`priority`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final RewardEntity entity) {
        // Parameters are 1-based and must match the column order in createQuery; a shift would
        // store values in the wrong columns.
        bindText(statement, 1, entity.getRewardType());
        bindText(statement, 2, entity.getRewardTitle());
        statement.bindLong(3, entity.getRewardCoins());
        statement.bindLong(4, entity.getTaskTarget());
        statement.bindLong(5, entity.getTaskProgress());
        statement.bindLong(6, entity.getJobNotCompleted() ? 1 : 0);
        statement.bindLong(7, entity.getRewardClaimed() ? 1 : 0);
        statement.bindLong(8, entity.getRewardClickSequence());
        statement.bindLong(9, entity.getPriority());
      }
    };
    this.__insertAdapterOfRewardEntity = new EntityInsertAdapter<RewardEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // Same columns as the replace adapter; only the conflict rule differs.
        return "INSERT OR ABORT INTO `reward_table` (`reward_type`,`reward_title`,`reward_coins`,`task_target`,`task_progress`,`job_not_completed`,`reward_claimed`,`reward_click_sequence`,`priority`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final RewardEntity entity) {
        bindText(statement, 1, entity.getRewardType());
        bindText(statement, 2, entity.getRewardTitle());
        statement.bindLong(3, entity.getRewardCoins());
        statement.bindLong(4, entity.getTaskTarget());
        statement.bindLong(5, entity.getTaskProgress());
        statement.bindLong(6, entity.getJobNotCompleted() ? 1 : 0);
        statement.bindLong(7, entity.getRewardClaimed() ? 1 : 0);
        statement.bindLong(8, entity.getRewardClickSequence());
        statement.bindLong(9, entity.getPriority());
      }
    };
    this.__updateAdapterOfRewardEntity = new EntityDeleteOrUpdateAdapter<RewardEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // The key column is set to the very value it is matched on, so an update never moves a row
        // to another key; no match means nothing changes.
        return "UPDATE OR REPLACE `reward_table` SET `reward_type` = ?,`reward_title` = ?,`reward_coins` = ?,`task_target` = ?,`task_progress` = ?,`job_not_completed` = ?,`reward_claimed` = ?,`reward_click_sequence` = ?,`priority` = ? WHERE `reward_type` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final RewardEntity entity) {
        bindText(statement, 1, entity.getRewardType());
        bindText(statement, 2, entity.getRewardTitle());
        statement.bindLong(3, entity.getRewardCoins());
        statement.bindLong(4, entity.getTaskTarget());
        statement.bindLong(5, entity.getTaskProgress());
        statement.bindLong(6, entity.getJobNotCompleted() ? 1 : 0);
        statement.bindLong(7, entity.getRewardClaimed() ? 1 : 0);
        statement.bindLong(8, entity.getRewardClickSequence());
        statement.bindLong(9, entity.getPriority());
        // The tenth parameter feeds the WHERE clause, so the entity's own key picks the row to
        // overwrite.
        bindText(statement, 10, entity.getRewardType());
      }
    };
  }

  /**
   * Binds SQL NULL for a null string; in a lookup a NULL parameter matches no row, because
   * reward_type = NULL is never true.
   */
  private static void bindText(SQLiteStatement statement, int index, String value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindText(index, value);
    }
  }

  @Override
  public List<RewardEntity> getAllRewards() {
    // Read-only connection without a transaction; the lambda's return value becomes the method's
    // result.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM reward_table");
      try {
        // Indexes are found by name, so the column order of SELECT * does not matter; a column
        // missing from the table throws here.
        final int _c_reward_type = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "reward_type");
        final int _c_reward_title = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "reward_title");
        final int _c_reward_coins = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "reward_coins");
        final int _c_task_target = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "task_target");
        final int _c_task_progress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "task_progress");
        final int _c_job_not_completed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "job_not_completed");
        final int _c_reward_claimed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "reward_claimed");
        final int _c_reward_click_sequence = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "reward_click_sequence");
        final int _c_priority = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "priority");
        final List<RewardEntity> _result = new ArrayList<RewardEntity>();
        while (_stmt.step()) {
          // Null text becomes an empty string, each flag column maps nonzero to true, and the
          // sequence and priority longs are narrowed to int.
          _result.add(new RewardEntity(
            _stmt.isNull(_c_reward_type) ? "" : _stmt.getText(_c_reward_type),
            _stmt.isNull(_c_reward_title) ? "" : _stmt.getText(_c_reward_title),
            _stmt.getLong(_c_reward_coins),
            _stmt.getLong(_c_task_target),
            _stmt.getLong(_c_task_progress),
            _stmt.getLong(_c_job_not_completed) != 0,
            _stmt.getLong(_c_reward_claimed) != 0,
            (int) _stmt.getLong(_c_reward_click_sequence),
            (int) _stmt.getLong(_c_priority)));
        }
        // An empty table gives an empty list, never null.
        return _result;
      } finally {
        // Closed in finally so the statement is released even when preparing the result throws.
        _stmt.close();
      }
    });
  }

  @Override
  public List<RewardEntity> getPendingRewards() {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // Only unfinished tasks, in ascending reward_click_sequence; rows with equal sequence come
      // back in no fixed order.
      final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM reward_table WHERE job_not_completed = 1 ORDER BY reward_click_sequence");
      try {
        final int _c_reward_type = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "reward_type");
        final int _c_reward_title = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "reward_title");
        final int _c_reward_coins = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "reward_coins");
        final int _c_task_target = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "task_target");
        final int _c_task_progress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "task_progress");
        final int _c_job_not_completed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "job_not_completed");
        final int _c_reward_claimed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "reward_claimed");
        final int _c_reward_click_sequence = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "reward_click_sequence");
        final int _c_priority = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "priority");
        final List<RewardEntity> _result = new ArrayList<RewardEntity>();
        while (_stmt.step()) {
          _result.add(new RewardEntity(
            _stmt.isNull(_c_reward_type) ? "" : _stmt.getText(_c_reward_type),
            _stmt.isNull(_c_reward_title) ? "" : _stmt.getText(_c_reward_title),
            _stmt.getLong(_c_reward_coins),
            _stmt.getLong(_c_task_target),
            _stmt.getLong(_c_task_progress),
            _stmt.getLong(_c_job_not_completed) != 0,
            _stmt.getLong(_c_reward_claimed) != 0,
            (int) _stmt.getLong(_c_reward_click_sequence),
            (int) _stmt.getLong(_c_priority)));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<RewardEntity> getClaimedTask(final boolean isRewardClaimed) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // The claim flag is compared as 0 or 1, matching how the adapters store it.
      final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM reward_table WHERE reward_claimed = ?");
      try {
        _stmt.bindLong(1, isRewardClaimed ? 1 : 0);
        final int _c_reward_type = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "reward_type");
        final int _c_reward_title = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "reward_title");
        final int _c_reward_coins = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "reward_coins");
        final int _c_task_target = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "task_target");
        final int _c_task_progress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "task_progress");
        final int _c_job_not_completed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "job_not_completed");
        final int _c_reward_claimed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "reward_claimed");
        final int _c_reward_click_sequence = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "reward_click_sequence");
        final int _c_priority = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "priority");
        final List<RewardEntity> _result = new ArrayList<RewardEntity>();
        while (_stmt.step()) {
          _result.add(new RewardEntity(
            _stmt.isNull(_c_reward_type) ? "" : _stmt.getText(_c_reward_type),
            _stmt.isNull(_c_reward_title) ? "" : _stmt.getText(_c_reward_title),
            _stmt.getLong(_c_reward_coins),
            _stmt.getLong(_c_task_target),
            _stmt.getLong(_c_task_progress),
            _stmt.getLong(_c_job_not_completed) != 0,
            _stmt.getLong(_c_reward_claimed) != 0,
            (int) _stmt.getLong(_c_reward_click_sequence),
            (int) _stmt.getLong(_c_priority)));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<RewardEntity> getCompletedRewardTask(final boolean taskCompletionStatus) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // Note the "!=": passing true returns rows with job_not_completed = 0, the finished tasks,
      // and passing false returns the unfinished ones.
      final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM reward_table WHERE job_not_completed != ?");
      try {
        _stmt.bindLong(1, taskCompletionStatus ? 1 : 0);
        final int _c_reward_type = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "reward_type");
        final int _c_reward_title = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "reward_title");
        final int _c_reward_coins = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "reward_coins");
        final int _c_task_target = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "task_target");
        final int _c_task_progress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "task_progress");
        final int _c_job_not_completed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "job_not_completed");
        final int _c_reward_claimed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "reward_claimed");
        final int _c_reward_click_sequence = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "reward_click_sequence");
        final int _c_priority = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "priority");
        final List<RewardEntity> _result = new ArrayList<RewardEntity>();
        while (_stmt.step()) {
          _result.add(new RewardEntity(
            _stmt.isNull(_c_reward_type) ? "" : _stmt.getText(_c_reward_type),
            _stmt.isNull(_c_reward_title) ? "" : _stmt.getText(_c_reward_title),
            _stmt.getLong(_c_reward_coins),
            _stmt.getLong(_c_task_target),
            _stmt.getLong(_c_task_progress),
            _stmt.getLong(_c_job_not_completed) != 0,
            _stmt.getLong(_c_reward_claimed) != 0,
            (int) _stmt.getLong(_c_reward_click_sequence),
            (int) _stmt.getLong(_c_priority)));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<RewardEntity> getRewardList() {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // Same query and mapping as getAllRewards; both return every row.
      final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM reward_table");
      try {
        final int _c_reward_type = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "reward_type");
        final int _c_reward_title = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "reward_title");
        final int _c_reward_coins = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "reward_coins");
        final int _c_task_target = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "task_target");
        final int _c_task_progress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "task_progress");
        final int _c_job_not_completed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "job_not_completed");
        final int _c_reward_claimed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "reward_claimed");
        final int _c_reward_click_sequence = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "reward_click_sequence");
        final int _c_priority = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "priority");
        final List<RewardEntity> _result = new ArrayList<RewardEntity>();
        while (_stmt.step()) {
          _result.add(new RewardEntity(
            _stmt.isNull(_c_reward_type) ? "" : _stmt.getText(_c_reward_type),
            _stmt.isNull(_c_reward_title) ? "" : _stmt.getText(_c_reward_title),
            _stmt.getLong(_c_reward_coins),
            _stmt.getLong(_c_task_target),
            _stmt.getLong(_c_task_progress),
            _stmt.getLong(_c_job_not_completed) != 0,
            _stmt.getLong(_c_reward_claimed) != 0,
            (int) _stmt.getLong(_c_reward_click_sequence),
            (int) _stmt.getLong(_c_priority)));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public RewardEntity getRewardByType(final String rewardType) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // reward_type is the primary key, so at most one row can match whatever the limit.
      final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM reward_table WHERE reward_type = ? LIMIT 1");
      try {
        // A null rewardType binds NULL and so finds nothing.
        bindText(_stmt, 1, rewardType);
        final int _c_reward_type = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "reward_type");
        final int _c_reward_title = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "reward_title");
        final int _c_reward_coins = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "reward_coins");
        final int _c_task_target = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "task_target");
        final int _c_task_progress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "task_progress");
        final int _c_job_not_completed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "job_not_completed");
        final int _c_reward_claimed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "reward_claimed");
        final int _c_reward_click_sequence = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "reward_click_sequence");
        final int _c_priority = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "priority");
        // Returns null when no row matches, which callers use to tell a missing task from an
        // existing one.
        return _stmt.step() ? new RewardEntity(
            _stmt.isNull(_c_reward_type) ? "" : _stmt.getText(_c_reward_type),
            _stmt.isNull(_c_reward_title) ? "" : _stmt.getText(_c_reward_title),
            _stmt.getLong(_c_reward_coins),
            _stmt.getLong(_c_task_target),
            _stmt.getLong(_c_task_progress),
            _stmt.getLong(_c_job_not_completed) != 0,
            _stmt.getLong(_c_reward_claimed) != 0,
            (int) _stmt.getLong(_c_reward_click_sequence),
            (int) _stmt.getLong(_c_priority)) : null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void insertRewards(final List<RewardEntity> rewards) {
    // One transaction covers the whole list, so a failure partway leaves none of the batch
    // written; an empty list writes nothing.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertReplaceAdapterOfRewardEntity.insert(_connection, rewards);
      return null;
    });
  }

  @Override
  public void updateReward(final RewardEntity reward) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // A reward whose key has no row changes nothing and raises no error.
      __updateAdapterOfRewardEntity.handle(_connection, reward);
      return null;
    });
  }

  @Override
  public void insertReward(final RewardEntity rewards) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // A second insert of an existing reward_type fails here, unlike insertRewards, which
      // replaces.
      __insertAdapterOfRewardEntity.insert(_connection, rewards);
      return null;
    });
  }

  /**
   * No type converters are needed: every column holds text, a number or a boolean stored as an
   * integer.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
