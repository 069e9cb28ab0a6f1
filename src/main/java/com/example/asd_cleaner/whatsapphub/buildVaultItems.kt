/*
 * Turns media items into vault entries, taking each item's URI, file name and size from the
 * fragment.
 */
package com.example.asd_cleaner.whatsapphub

import com.example.asd_cleaner.cleaner.data.MediaItem
import com.example.asd_cleaner.whatsapphub.move.PrivateVaultLauncher

internal fun buildVaultItems(
    items: List<MediaItem>,
    fragment: MediaTabFragment,
): List<PrivateVaultLauncher.VaultItem> {
    return items.mapNotNull { item ->
        val uri = fragment.getUri(item)
        // Items whose URI cannot be resolved to a path are dropped, so the result may be shorter
        // than the input or empty.
        val path = PrivateVaultLauncher.resolvePath(fragment.requireContext(), uri)
            ?: return@mapNotNull null
        PrivateVaultLauncher.VaultItem(
            uri,
            fragment.getFileName(item),
            path,
            fragment.getSize(item),
        )
    }
}
