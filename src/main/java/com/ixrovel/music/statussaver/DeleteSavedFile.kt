package com.ixrovel.music.statussaver

import com.ixrovel.themelibrary.dbstorage.StorageUtils
import java.io.File

// Deletes the file (a missing file counts as deleted) and rescans the path; false on any error.
internal fun StatusSaverScreenNew.deleteSavedFile(path: String): Boolean = runCatching {
    // A path that no longer exists counts as success, so the rescan still runs.
    val success = File(path).let { !it.exists() || it.delete() }
    if (success) StorageUtils.scanMediaFile(this.applicationContext, path)
    success
}.getOrDefault(false)
