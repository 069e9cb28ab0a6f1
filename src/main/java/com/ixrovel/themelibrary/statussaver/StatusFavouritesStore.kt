package com.ixrovel.themelibrary.statussaver

import android.content.Context
import android.os.Looper
import com.ixrovel.themelibrary.logThrowable
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Central favourites store for statuses.
 *
 * Backed by Room (`StatusFavouritesDatabase`).
 *
 * A path exists in the set exactly when a row exists in the DB, so all read
 * paths ([isFavourite], [getFavouritePaths]) are synchronous from an
 * in-memory hot cache.
 */
object StatusFavouritesStore {

    /** `null` until first load — never empty-but-valid before DB has been read. */
    @Volatile
    private var loadedPaths: MutableSet<String>? = null
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val mutex = Mutex()

    /** Serialises queued cache changes and DB writes in call order. */
    private val writeMutex = Mutex()

    @JvmStatic
    fun getFavouritePaths(context: Context?): Set<String> {
        if (context == null) return mutableSetOf()
        // Returns a copy, so callers never see or change the live cache.
        return getLoadedPaths(context).toHashSet()
    }

    @JvmStatic
    fun isFavourite(context: Context?, path: String?): Boolean {
        if (context == null || path.isNullOrEmpty()) return false
        return getLoadedPaths(context).contains(path)
    }

    /** Loads DB rows into [loadedPaths] once; concurrent callers share the same fill. */
    private suspend fun loadCache(context: Context): MutableSet<String> = mutex.withLock {
        loadedPaths?.let { return@withLock it }

        // Concurrent set because [mutate] and readers touch it from any thread without holding
        // [mutex].
        val set = Collections.newSetFromMap<String>(ConcurrentHashMap())
        try {
            val dao = StatusFavouritesDatabase.getDatabase(context).favouritesDao()
            set.addAll(dao.getAllPaths())
        } catch (e: Exception) {
            logThrowable(Throwable("StatusFavouritesStore load failed", e))
        }
        // Set even after a failed load, so the store counts as loaded with whatever rows were read
        // and does not reload.
        loadedPaths = set
        set
    }

    /**
     * Returns cache if ready. Otherwise on the main thread kicks off a lazy load and
     * returns empty; off the main thread blocks until the load is done.
     */
    private fun getLoadedPaths(
        context: Context
    ): Set<String> {
        loadedPaths?.let { return it }

        val appContext = context.applicationContext
        val page = if (Looper.myLooper() == Looper.getMainLooper()) {
            // Main thread must not block on Room — fire load, return empty for now.
            scope.launch { loadCache(appContext) }
            emptySet()
        } else {
            runBlocking(Dispatchers.IO) { loadCache(appContext) }
        }

        return page
    }

    /**
     * Mutate cache and persist to DB.
     *
     *  [applyToCache] runs immediately on the hot set (cheap, sync).
     *  [write] runs on IO and should match [applyToCache]'s intent.
     */
    private fun mutate(
        context: Context,
        applyToCache: (MutableSet<String>) -> Unit,
        write: suspend (StatusFavouritesDao) -> Unit
    ) {
        val appContext = context.applicationContext
        // If already loaded, apply now so an immediate [isFavourite] sees the change; otherwise it
        // is applied once the load finishes.
        val appliedNow = loadedPaths?.let(applyToCache) != null
        // Undispatched so the write queue is joined in call order on the calling thread.
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            try {
                writeMutex.withLock {
                    withContext(Dispatchers.IO) {
                        val cache = loadCache(appContext)
                        // Applied here only when the cache was not ready above.
                        if (!appliedNow) cache.apply(applyToCache)
                        val dao = StatusFavouritesDatabase.getDatabase(appContext).favouritesDao()
                        write(dao)
                    }
                }
            } catch (e: Exception) {
                logThrowable(Throwable("StatusFavouritesStore write failed", e))
            }
        }
    }

    @JvmStatic
    fun prune(context: Context?, stale: Collection<String>) {
        if (context == null || stale.isEmpty()) return
        // Snapshot so later changes to [stale] don't affect the queued delete.
        val list = stale.toList()
        mutate(context, { it.removeAll(list.toSet()) }) { dao -> dao.deleteByPaths(list) }
    }

    @JvmStatic
    fun removeFavourite(context: Context?, path: String?) {
        if (context == null || path.isNullOrEmpty()) return
        mutate(context, { it.remove(path) }) { dao -> dao.deleteByPath(path) }
    }

    @JvmStatic
    fun toggleFavourite(context: Context?, path: String?): Boolean {
        if (context == null || path.isNullOrEmpty()) return false
        // If the main thread calls before the first load finishes, the set is empty and [path] counts
        // as not favourite.
        val nowFavourite = !getLoadedPaths(context).contains(path)
        if (nowFavourite) {
            mutate(context, { it.add(path) }) { dao ->
                dao.insert(StatusFavouriteEntity(path, System.currentTimeMillis()))
            }
        } else {
            mutate(context, { it.remove(path) }) { dao -> dao.deleteByPath(path) }
        }
        return nowFavourite
    }

    @JvmStatic
    fun getFavourites(context: Context?): Set<String> = getFavouritePaths(context)

    @JvmStatic
    fun toggle(context: Context?, path: String?): Boolean = toggleFavourite(context, path)
}
