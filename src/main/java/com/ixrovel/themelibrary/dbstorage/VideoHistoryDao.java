package com.ixrovel.themelibrary.dbstorage;

import java.util.List;

/**
 * Video play history (one row per file path). VideoHistoryDb supplies the implementation.
 */
public interface VideoHistoryDao {
    void insertOrReplace(VideoHistoryDatabaseEntity entity);

    void insertOrReplace(List<VideoHistoryDatabaseEntity> entities);

    /** Every history row, most recently played first. */
    List<VideoHistoryDatabaseEntity> getAllHistory();

    void deletePath(String filePath);

    void deleteAll();

    /** Moves the row of {@code oldPath} to {@code newPath} with the new file name. */
    void renameFile(String oldPath, String newPath, String newFileName);
}
