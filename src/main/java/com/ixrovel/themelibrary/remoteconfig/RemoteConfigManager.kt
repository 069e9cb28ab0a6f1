/*
 * Loads remote configuration into ConfigRepository in two stages. At startup it installs a stored
 * snapshot or the parsed XML defaults and tells listeners at once. It then asks Firebase Remote
 * Config to activate values and rebuilds the repository from what Firebase holds. On a first
 * session it fetches and activates right away; on later sessions it activates values fetched
 * earlier and starts a new fetch for a later activate. State is kept in this singleton, initialize
 * must run before fetchForNextLaunch because it sets firebase, and listeners get each stage's
 * outcome plus errors tagged with a stage name.
 */
package com.ixrovel.themelibrary.remoteconfig

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.annotation.Keep
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.ConfigUpdateListenerRegistration
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import org.xmlpull.v1.XmlPullParser
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

object RemoteConfigManager {

    /**
     * onLocalSnapshotReady runs on the thread that calls initialize; the other callbacks run
     * inside Firebase task or update listeners. Only onFirstSessionFetchAndActivateComplete has no
     * default body, so implementers must handle it and may skip the rest.
     */
    interface Listener {
        fun onLocalSnapshotReady(snapshot: ConfigSnapshot) {}
        fun onFirebaseSnapshotInstalled(snapshot: ConfigSnapshot, source: String) {}
        fun onFirstSessionFetchAndActivateComplete(success: Boolean)
        fun onFetchForNextLaunchComplete(success: Boolean) {}
        fun onRealtimeUpdatePrefetched(updatedKeys: Set<String>) {}
        fun onError(stage: String, error: Throwable) {}
    }

    /**
     * minimumFetchIntervalSeconds is handed to Firebase as the throttle between fetches, where
     * 86400 seconds is one day. enableRealtimePrefetch and fetchForNextLaunch decide whether
     * update events are listened to and whether later sessions start a fetch.
     */
    @Keep
    data class Options(
        val minimumFetchIntervalSeconds: Long = 86400L,
        val enableRealtimePrefetch: Boolean = true,
        val fetchForNextLaunch: Boolean = true,
        val firstSessionBoundaryWaitMs: Long = 1500L
    )

    private val mainHandler = Handler(Looper.getMainLooper())
    private val initialized = AtomicBoolean(false)

    private lateinit var appContext: Context
    private lateinit var firebase: FirebaseRemoteConfig

    private var options = Options()

    private val listeners = CopyOnWriteArrayList<Listener>()

    /**
     * Read once in initialize and not changed afterwards, so it describes this launch, not whether
     * the first fetch has finished.
     */
    private var firstSession = false

    /**
     * Set only after the first-session fetchAndActivate completes, whether it succeeded or not.
     * Together with firstSessionSucceeded it lets isFirstSessionPending tell a failed first fetch
     * from one still running.
     */
    @Volatile
    private var firstSessionDone = false

    @Volatile
    private var firstSessionSucceeded = false

    /**
     * Non-null once the update listener is registered, which lets startRealtimePrefetch register
     * at most once.
     */
    private var realtimeRegistration: ConfigUpdateListenerRegistration? = null

    // Pending / failed first-session handling
    private val retryInFlight = AtomicBoolean(false)
    private val pendingCallbacks = CopyOnWriteArrayList<(Boolean) -> Unit>()
    private val pendingRunnables = CopyOnWriteArrayList<Runnable>()

    @JvmStatic
    fun addListener(listener: Listener) {
        // addIfAbsent keeps one registration per listener, compared with equals.
        listeners.addIfAbsent(listener)
    }

    @JvmStatic
    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    @JvmStatic
    fun isFirstSession(): Boolean = firstSession

    @JvmStatic
    fun isFirstSessionDone(): Boolean = firstSessionDone

    @JvmStatic
    fun isFirstSessionPending(): Boolean {
        // True only when the first-session fetch has finished and failed and no retry has
        // succeeded yet. It is false while that fetch is still running and on later sessions.
        return initialized.get() &&
                firstSession &&
                firstSessionDone &&
                !firstSessionSucceeded
    }

    /**
     * Runs [onComplete] after the failed first-session fetch has been retried.
     *
     * - If pending: queues the callback and starts a fetchAndActivate retry unless one
     *   is already running; queued callbacks get the result on the main thread.
     * - If not pending: posts callback(false) to the main thread.
     */
    @JvmStatic
    fun runWhenReady(onComplete: ((Boolean) -> Unit)?) {
        // When nothing is pending, the callback still arrives asynchronously on the main thread,
        // and false means no retry was made. Once a retry succeeds, pending is false, so later
        // calls land here too.
        if (!isFirstSessionPending()) {
            onComplete?.let { callback ->
                mainHandler.post { callback(false) }
            }
            return
        }

        onComplete?.let { pendingCallbacks.add(it) }

        // Only the caller that flips retryInFlight from false to true starts a fetch. Callbacks
        // queued by other callers meanwhile get that same fetch's result.
        if (retryInFlight.compareAndSet(false, true)) {
            firebase.fetchAndActivate().addOnCompleteListener { task ->
                val success = task.isSuccessful
                if (success) {
                    firstSessionSucceeded = true
                    rebuildFromFirebase("FIRST_SESSION_RETRY_FETCH_AND_ACTIVATE")
                    ConfigStorage.markFirstSessionCompleted(appContext)
                } else {
                    task.exception?.let { notifyError("first_session_retry_fetchAndActivate", it) }
                }

                // retryInFlight is cleared before draining, so a call arriving from here on starts
                // a fresh retry if the first session is still pending.
                retryInFlight.set(false)
                val callbacks = pendingCallbacks.toList()
                // Removing exactly the copied callbacks, rather than clearing the list, keeps any
                // callback added after the copy for the next drain.
                callbacks.forEach { pendingCallbacks.remove(it) }

                callbacks.forEach { callback ->
                    mainHandler.post { callback.invoke(success) }
                }
            }
        }
    }

    @JvmStatic
    fun initialize(
        context: Context,
        defaultsXmlRes: Int,
        options: Options,
        listener: Listener?
    ) {
        // The listener is added before the initialized check. A repeated call still registers it
        // but does no other setup, and on the first call the listener already receives the local
        // snapshot below.
        listener?.let { listeners.add(it) }

        // Only the first caller gets past here and sets up Firebase.
        if (!initialized.compareAndSet(false, true)) return

        appContext = context.applicationContext
        this.options = options
        firebase = FirebaseRemoteConfig.getInstance()

        // 1) Repository-style persistence flag
        firstSession = ConfigStorage.isFirstSession(appContext)

        // 2) Load the stored snapshot, else the XML defaults
        val local = ConfigStorage.load(appContext)
        // A non-empty stored snapshot wins over the XML defaults. If both are empty the repository
        // is left as it was, and listeners are still told with its current snapshot.
        if (local.values.isNotEmpty()) {
            ConfigRepository.setSnapshot(local)
        } else {
            val xmlDefaults = loadXmlDefaults(appContext, defaultsXmlRes)
            if (xmlDefaults.isNotEmpty()) {
                ConfigRepository.setSnapshot(
                    ConfigSnapshot(
                        values = xmlDefaults,
                        createdAtWallClockMs = 0L,
                        source = "XML_DEFAULTS"
                    )
                )
            }
        }
        notifyLocalSnapshotReady()

        // 3) Firebase basic configuration
        val settings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(options.minimumFetchIntervalSeconds)
            .build()

        // Both setters are asynchronous and not awaited. A failure is only reported to listeners,
        // and the activate or fetch below starts regardless.
        firebase.setConfigSettingsAsync(settings)
            .addOnFailureListener { notifyError("setConfigSettingsAsync", it) }

        firebase.setDefaultsAsync(defaultsXmlRes)
            .addOnFailureListener { notifyError("setDefaultsAsync", it) }

        // 4) Core strategy:
        // First session: fetchAndActivate immediately
        // Later sessions: activate previous fetched/default
        if (firstSession) {
            // The first-session path starts no fetchForNextLaunch, since fetchAndActivate already
            // applies freshly fetched values.
            fetchAndActivateFirstSession()
        } else {
            activatePreviousFetch()
        }
    }

    private fun fetchAndActivateFirstSession() {
        firebase.fetchAndActivate()
            .addOnCompleteListener { task ->
                val success = task.isSuccessful

                // On failure the repository is not rebuilt and the completion mark is not written,
                // so isFirstSessionPending turns true and runWhenReady can retry.
                if (success) {
                    firstSessionSucceeded = true
                    rebuildFromFirebase("FIRST_SESSION_FETCH_AND_ACTIVATE")
                    ConfigStorage.markFirstSessionCompleted(appContext)
                } else {
                    task.exception?.let { notifyError("first_session_fetchAndActivate", it) }
                }

                // Set after the rebuild and before listeners run, so a listener calling
                // isFirstSessionPending sees the final outcome.
                firstSessionDone = true

                listeners.forEach { it.onFirstSessionFetchAndActivateComplete(success) }
                runPendingRunnables()
                if (options.enableRealtimePrefetch) {
                    startRealtimePrefetch()
                }
            }
    }

    private fun activatePreviousFetch() {
        // activate applies values fetched in an earlier session. Its result is true only when such
        // values were newly activated, which picks the source label: with nothing fetched since
        // the last activate, the label is "ACTIVATED_DEFAULT_OR_LKG". The rebuild runs even when
        // activate fails, so the repository follows Firebase's current active values and defaults.
        firebase.activate()
            .addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    task.exception?.let { notifyError("activate_previous_fetch", it) }
                }

                rebuildFromFirebase(
                    if (task.isSuccessful && task.result == true) {
                        "PREVIOUS_FETCH_ACTIVATED"
                    } else {
                        "ACTIVATED_DEFAULT_OR_LKG"
                    }
                )

                if (options.fetchForNextLaunch) {
                    fetchForNextLaunch()
                }

                if (options.enableRealtimePrefetch) {
                    startRealtimePrefetch()
                }
            }
    }

    @JvmStatic
    fun fetchForNextLaunch() {
        // fetch only downloads, and the values stay inactive until activatePreviousFetch on a
        // later launch. Within the minimum interval, for example a second fetch less than 86400
        // seconds after the last, Firebase may answer from its cache.
        firebase.fetch()
            .addOnCompleteListener { task ->
                listeners.forEach { it.onFetchForNextLaunchComplete(task.isSuccessful) }

                if (!task.isSuccessful) {
                    task.exception?.let { notifyError("fetch_for_next_launch", it) }
                }
            }
    }

    private fun startRealtimePrefetch() {
        if (realtimeRegistration != null) return

        try {
            // onUpdate passes on only the changed key names. Nothing here activates the new
            // values, so they take effect at a later activate.
            realtimeRegistration = firebase.addOnConfigUpdateListener(object : ConfigUpdateListener {
                override fun onUpdate(configUpdate: ConfigUpdate) {
                    listeners.forEach { it.onRealtimeUpdatePrefetched(configUpdate.updatedKeys) }
                }

                override fun onError(error: FirebaseRemoteConfigException) {
                    notifyError("realtime_listener", error)
                }
            })
        } catch (e: Throwable) {
            // The catch keeps a registration failure from escaping the task callback that called
            // this.
            notifyError("startRealtimePrefetch", e)
        }
    }

    private fun rebuildFromFirebase(source: String) {
        // firebase.all holds defaults as well as activated values. An empty result keeps the
        // earlier repository content, yet listeners still get the repository's current snapshot.
        // Any throw, including one from a listener, goes to notifyError.
        runCatching {
            val firebaseMap = firebase.all
            val snapshot = ConfigSnapshot.fromFirebase(firebaseMap, source)

            if (snapshot.values.isNotEmpty()) {
                ConfigRepository.setSnapshot(snapshot)
                ConfigStorage.save(appContext, snapshot)
            }

            listeners.forEach { it.onFirebaseSnapshotInstalled(ConfigRepository.getSnapshot(), source) }
        }.onFailure {
            notifyError("rebuildRepositoryFromFirebase", it)
        }
    }

    private fun notifyLocalSnapshotReady() {
        listeners.forEach { it.onLocalSnapshotReady(ConfigRepository.getSnapshot()) }
    }

    private fun notifyError(stage: String, error: Throwable) {
        listeners.forEach { it.onError(stage, error) }
    }

    private fun runPendingRunnables() {
        // Copying and clearing before running means a runnable that enqueues another does not run
        // in this pass. removeCallbacks drops any posted copy from the main queue, so each runs
        // once, here.
        val runnables = pendingRunnables.toList()
        pendingRunnables.clear()
        runnables.forEach {
            mainHandler.removeCallbacks(it)
            it.run()
        }
    }

    /**
     * Reads entry elements holding key and value children: <entry><key> a
     * </key><value>1</value></entry> gives "a" to "1". Keys are trimmed and values kept as
     * written. An entry without a value maps to "", one with a missing or empty key is skipped,
     * and a later duplicate key overwrites an earlier one.
     */
    private fun loadXmlDefaults(context: Context, defaultsXmlRes: Int): Map<String, String> {
        val map = HashMap<String, String>()
        // Any resource or parse error is swallowed and the entries read so far are returned, so a
        // broken resource yields a partial or empty map.
        try {
            val parser = context.resources.getXml(defaultsXmlRes)

            var event = parser.eventType
            var currentTag: String? = null
            var currentKey: String? = null
            var currentValue: String? = null

            while (event != XmlPullParser.END_DOCUMENT) {
                when (event) {
                    XmlPullParser.START_TAG -> {
                        currentTag = parser.name
                    }

                    // Text counts only inside key or value. Because currentTag resets at every end
                    // tag, whitespace between elements is ignored.
                    XmlPullParser.TEXT -> {
                        when (currentTag) {
                            "key" -> currentKey = parser.text?.trim()
                            "value" -> currentValue = parser.text
                        }
                    }

                    XmlPullParser.END_TAG -> {
                        if (parser.name == "entry") {
                            if (!currentKey.isNullOrEmpty()) {
                                map[currentKey] = currentValue ?: ""
                            }
                            currentKey = null
                            currentValue = null
                        }
                        currentTag = null
                    }
                }
                event = parser.next()
            }

            parser.close()
        } catch (_: Throwable) {
        }
        return map
    }
}
