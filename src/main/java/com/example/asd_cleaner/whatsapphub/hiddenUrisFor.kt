/*
 * Hides the vault items through PrivateVaultLauncher with the fragment's context and media type,
 * returning the URI set it gives back; requireContext throws if the fragment is detached.
 */
package com.example.asd_cleaner.whatsapphub

import android.net.Uri
import com.example.asd_cleaner.whatsapphub.move.PrivateVaultLauncher

internal fun hiddenUrisFor(
    fragment: MediaTabFragment,
    items: List<PrivateVaultLauncher.VaultItem>,
): Set<Uri> = PrivateVaultLauncher.hideWithTreeGrant(
    fragment.requireContext(),
    fragment.mediaType,
    items,
)
