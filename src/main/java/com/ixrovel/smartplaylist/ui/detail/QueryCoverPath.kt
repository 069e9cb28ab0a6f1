package com.ixrovel.smartplaylist.ui.detail

import android.net.Uri
import com.ixrovel.smartplaylist.ui.CoverPicker

/**
 * Resolve the picked cover [uri] to a local file path.
 *
 */
internal fun PlaylistDetailFragment.queryCoverPath(uri: Uri): String? {
    // The path is nullable, so callers must handle a missing path before saving it.
    return CoverPicker.queryImagePath(requireContext(), uri)
}
