/*
 * Suspends for 200 milliseconds without blocking the thread, then hands the items to the
 * fragment's startVaultHide.
 */
package com.example.asd_cleaner.whatsapphub

import com.example.asd_cleaner.whatsapphub.move.PrivateVaultLauncher
import kotlinx.coroutines.delay

internal suspend fun startVaultHideAfterDelay(
    fragment: MediaTabFragment,
    items: List<PrivateVaultLauncher.VaultItem>,
) {
    delay(200)
    fragment.startVaultHide(items)
}
