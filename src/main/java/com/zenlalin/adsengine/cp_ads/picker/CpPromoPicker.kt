package com.zenlalin.adsengine.cp_ads.picker

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.util.Log
import com.zenlalin.adsengine.cp_ads.model.CpPromo
import kotlin.ranges.coerceAtLeast

/**
 * Selects one [CpPromo] from the candidate list for a given [slotId].
 *
 * Selection rules (applied in order):
 *  1. Discard promos pointing to the current app (self-promotion guard). The installed
 *     status of the remaining promos is only logged.
 *  2. Prefer a promo different from what was last shown for the same slot.
 *  3. Advance a global rotation index (persisted) for even distribution so the
 *     same few packages are not always chosen.
 */
internal class CpPromoPicker(private val context: Context) {

    companion object {
        private const val TAG = "CpAdsEngine"
        private const val PREFS_NAME        = "cp_promo_prefs"
        private const val KEY_ROTATION      = "global_rotation_index"
    }

    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * Returns the next qualifying [CpPromo] for [slotId], or null when all candidates
     * have been individually filtered out.
     */
    fun pick(promos: List<CpPromo>, slotId: String): CpPromo? {
        if (promos.isEmpty()) {
            Log.w(TAG, "[Picker] Promo candidates list is empty for slot: '$slotId'")
            return null
        }

        val currentPackage = context.packageName
        val pm = context.packageManager
        Log.d(TAG, "[Picker] Picking promo for slot: '$slotId'. Total input items: ${promos.size}, Current app: '$currentPackage'")

        // Step 1 – remove self-promotion
        val base = mutableListOf<CpPromo>()
        for (it in promos) {
            if (it.packageName == currentPackage) {
                Log.d(TAG, "[Picker] Excluded '${it.appName}' (${it.packageName}): same as current app")
                continue
            }
            // Installed apps are still kept as candidates, and this status is only logged.
            val isInstalled = isAppInstalled(pm, it.packageName)
            Log.d(TAG, "[Picker] Candidate '${it.appName}' (${it.packageName}) - installed: $isInstalled")
            base.add(it)
        }

        if (base.isEmpty()) {
            Log.w(TAG, "[Picker] No eligible promos remaining after filtering for slot: '$slotId'")
            return null
        }

        // Step 2 – avoid same as last shown for this slot
        val prefKey     = "last_slot_${slotId.trim()}"
        // The key uses the trimmed slot id, so " home" and "home" share one history.
        val last        = prefs.getString(prefKey, null)
        Log.d(TAG, "[Picker] Candidate count: ${base.size}. Last shown for slot '$slotId': '$last'")

        // Step 3 – global rotation: advance the index and pick a candidate
        var idx = reserve(1) % base.size
        var chosen  = base[idx]

        // Try to pick a different app than what was shown last time for this specific slot
        if (base.size > 1 && chosen.packageName == last) {
            idx = reserve(1) % base.size
            chosen = base[idx]
        }

        // Persist so the next call for this slot shows a different app
        prefs.edit().putString(prefKey, chosen.packageName).apply()
        Log.d(TAG, "[Picker] Selected candidate: '${chosen.appName}' (${chosen.packageName}) for slot: '$slotId'")
        return chosen
    }

    // ── Private helpers ──────────────────────────────────────────────────────

    private fun isAppInstalled(pm: PackageManager, packageName: String): Boolean {
        return try {
            @Suppress("DEPRECATION")
            pm.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        } catch (t: Throwable) {
            Log.w(TAG, "[Picker] Error checking installed status for '$packageName': ${t.message}")
            false
        }
    }

    /**
     * Returns the current global rotation index and advances it by [count] (at least 1),
     * wrapping back to 0 past 1,000,000.
     */
    @Synchronized
    fun reserve(count: Int): Int {
        // A negative stored value is treated as 0, so the modulo in pick() never gets a negative
        // index.
        val current = prefs.getInt(KEY_ROTATION, 0).coerceAtLeast(0)
        // A count of zero or less still advances the index by 1.
        val next    = current + count.coerceAtLeast(1)
        // Past 1,000,000 the index restarts at 0, which keeps it far from Int overflow. For
        // example, 1,000,000 + 1 becomes 0.
        val safeNext = if (next > 1_000_000) 0 else next
        prefs.edit().putInt(KEY_ROTATION, safeNext).apply()
        return current
    }
}
