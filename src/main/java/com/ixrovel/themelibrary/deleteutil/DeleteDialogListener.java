package com.ixrovel.themelibrary.deleteutil;

import com.ixrovel.themelibrary.trashdb.DeleteConfirmListener;

/**
 * Listener of the shared delete dialog; its one method is the dialog's onResult.
 */
public interface DeleteDialogListener extends DeleteConfirmListener {
}
