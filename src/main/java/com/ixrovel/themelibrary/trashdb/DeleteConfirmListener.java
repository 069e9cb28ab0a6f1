package com.ixrovel.themelibrary.trashdb;

/**
 * Answer of a delete dialog: which button the user chose, as DeleteDialog reports it.
 */
public interface DeleteConfirmListener {
    void onResult(Boolean result);
}
