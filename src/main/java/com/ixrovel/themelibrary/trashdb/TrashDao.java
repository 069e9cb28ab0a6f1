package com.ixrovel.themelibrary.trashdb;

import java.util.List;

/** Trash records keyed by their trash path; TrashDatabase supplies the implementation. */
public interface TrashDao {
    void insert(TrashDbModel model);

    /** Removes the record whose trash path is {@code model.getPath()}. */
    void delete(TrashDbModel model);

    List<TrashDbModel> getAll();
}
