package com.ixrovel.themelibrary.deleteutil

import android.app.Activity

/**
 * The delete / move-to-trash dialog of trashdb under the package the screens import.
 */
class DeleteDialog(
    activity: Activity,
    title: String,
    body: String,
    listener: DeleteDialogListener,
    permanent: Boolean
) : com.ixrovel.themelibrary.trashdb.DeleteDialog(activity, title, body, listener, permanent)
