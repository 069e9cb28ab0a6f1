package com.ixrovel.themelibrary.dbstorage;

import java.util.List;

/**
 * Records of files moved into the private folder: the original path (oldPath) and the hidden
 * path (newPath), keyed by id. HiderDatabase supplies the implementation.
 */
public interface HiderDao {
    void insertHider(HiderDbEntity entity);

    void insertHider(List<HiderDbEntity> entities);

    void insert(HiderDbEntity entity);

    void delete(HiderDbEntity entity);

    /** Records whose hidden path (newPath) is {@code path}, newest id first. */
    List<HiderDbEntity> getItemForPath(String path);

    /** Number of hidden-file records; a value above 0 marks a user who already used the app. */
    long getUserCount();
}
