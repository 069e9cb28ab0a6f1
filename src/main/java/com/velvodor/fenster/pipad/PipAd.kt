/*
 * Floats one small native ad card over a screen at the placements the remote PiP ad config names,
 * and gives each screen a Gate that holds back queued ad work until the card is done. createGate
 * makes the gate, keeps it for the activity, and either opens it at once or loads an ad whose
 * result goes to showCard. The close button, a failed or unstarted load, a finishing activity and
 * a missing anchor or root all call open. A gate goes from PENDING to SHOWING to OPEN, or straight
 * to OPEN, and on opening runs what runWhenOpen queued. Mode and cover changes notify listeners,
 * which SharedBannerHost screens use to hide their shared banner.
 */
package com.velvodor.fenster.pipad

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ixrovel.themelibrary.NativeAdType
import com.ixrovel.themelibrary.RemotConfigUtils
import com.velvodor.fenster.nativead.NativeAdUtils
import com.velvodor.fenster.nativead.loadNativeAdForList
import java.util.WeakHashMap

/**
 * The picture-in-picture ad of a screen: a small native ad card floating over the screen's
 * content at a placement that the remote "pip_ad_config" names. While the card is pending or
 * shown, the screen's gate holds back its other native ads, and a shown card hides the shared
 * banner. The gate opens when no card is due, the ad fails to load, or the user closes the card.
 */
object PipAd {

    /**
     * isDue looks each name up, ignoring case, in the remote config text.
     */
    enum class Placement {
        DOWNLOADER_STORAGE,
        DOWNLOADER_PROGRESS,
        GENRE_DETAILS,
        ARTIST_DETAILS,
        ALBUM_DETAILS,
        WA_STATUS,
        WA_HUB,
        CLEANER
    }

    /**
     * PENDING until the ad result is known, SHOWING while the card is up, OPEN once there is no
     * card.
     */
    private enum class Mode { PENDING, SHOWING, OPEN }

    class Gate internal constructor(val placement: Placement?) {
        private val handler = Handler(Looper.getMainLooper())
        private var mode = Mode.PENDING
        /**
         * Set by notifyCovered; a covered card is hidden and stops blocking the banner while the
         * mode stays SHOWING.
         */
        private var covered = false
        /**
         * Actions waiting for open; each runs once, and release drops any still waiting.
         */
        private val openActions = ArrayList<Runnable>()
        private val modeListeners = ArrayList<Runnable>()
        internal var card: View? = null

        /**
         * Each of these checks returns the same answer: true once the mode is OPEN.
         */
        fun isOpen(): Boolean = mode == Mode.OPEN
        fun isReady(): Boolean = isOpen()
        fun isNativeAllowed(): Boolean = isOpen()
        fun canShowAds(): Boolean = isOpen()
        fun isClosed(): Boolean = isOpen()
        fun m(): Boolean = isOpen()

        /**
         * True while the card is on screen, so the shared banner must stay hidden.
         */
        fun isBlockingBanner(): Boolean = mode == Mode.SHOWING && !covered

        /**
         * While the gate is PENDING or SHOWING the action only waits; open runs it later.
         */
        fun runWhenOpen(action: Runnable) {
            if (isOpen()) action.run() else openActions.add(action)
        }

        fun whenReady(action: Runnable) = runWhenOpen(action)
        fun whenNativeAllowed(action: Runnable) = runWhenOpen(action)
        fun whenBannerAllowed(action: Runnable) = runWhenOpen(action)
        fun onAdsAllowed(action: Runnable) = runWhenOpen(action)
        fun addOpenListener(action: Runnable) = runWhenOpen(action)
        fun doOnClose(action: Runnable) = runWhenOpen(action)
        fun q(action: Runnable) = runWhenOpen(action)
        fun s(action: Runnable) = runWhenOpen(action)

        /**
         * Listeners run on every mode change and every notifyCovered call, and are kept until
         * release.
         */
        fun addOnModeChangedListener(listener: Runnable) {
            modeListeners.add(listener)
        }

        /**
         * A screen opened on top covers the card; it shows again when the screen is uncovered.
         */
        fun notifyCovered(covered: Boolean) {
            this.covered = covered
            // GONE keeps the card attached, so uncovering shows it again without rebuilding it.
            card?.visibility = if (covered) View.GONE else View.VISIBLE
            modeListeners.forEach { it.run() }
            // Banner hosts re-check here because isBlockingBanner depends on covered.
            sharedBannerListeners.forEach { it.run() }
        }

        internal fun show() {
            setMode(Mode.SHOWING)
        }

        internal fun open() {
            // The change is posted to the main looper, so callers on other threads can open the
            // gate and the view removal happens on the UI thread.
            handler.post {
                // A second open does nothing, so the several paths that call it may overlap.
                if (mode == Mode.OPEN) return@post
                (card?.parent as? ViewGroup)?.removeView(card)
                card = null
                setMode(Mode.OPEN)
                // The queue is copied and cleared before running, so each action runs once; a
                // runWhenOpen made during the run already sees OPEN and runs at once.
                val actions = ArrayList(openActions)
                openActions.clear()
                actions.forEach { it.run() }
            }
        }

        internal fun release() {
            // Runs on the owner's onDestroy: queued actions and mode listeners are dropped and the
            // card leaves the view tree, while the mode is left as it is.
            openActions.clear()
            modeListeners.clear()
            (card?.parent as? ViewGroup)?.removeView(card)
            card = null
        }

        private fun setMode(newMode: Mode) {
            mode = newMode
            ArrayList(modeListeners).forEach { it.run() }
            sharedBannerListeners.forEach { it.run() }
        }

        /**
         * Filled by hookSharedBanner and run after every mode and cover change.
         */
        internal val sharedBannerListeners = ArrayList<Runnable>()
    }

    /**
     * Implemented by screens that own the shared bottom banner; they hide it while a registered
     * gate blocks it.
     */
    interface SharedBannerHost {
        /**
         * Every hook has an empty default; hookSharedBanner calls the first three once when it
         * registers a gate.
         */
        fun registerBannerGate(container: View, gate: Gate) {}
        fun onGateShown(gateView: View, gate: Gate) {}
        fun onBannerGateChanged(view: View, gate: Gate) {}
        fun onSharedBannerChanged() {}
    }

    /**
     * The gates of the views that share one banner.
     */
    class SharedBannerGates {
        /**
         * Weak keys let a view and its gate drop out once the view is collected.
         */
        private val gates = WeakHashMap<View, Gate>()

        fun register(view: View, gate: Gate) {
            gates[view] = gate
        }

        fun setGate(view: View, gate: Gate) = register(view, gate)

        /**
         * The banner is blocked while any registered view is still attached and its gate shows an
         * uncovered card.
         */
        fun isBlocking(): Boolean = gates.entries.any { (view, gate) ->
            view.isAttachedToWindow && gate.isBlockingBanner()
        }

        fun isBlocked(): Boolean = isBlocking()
    }

    /**
     * One gate per activity, weakly held; a later createGate for the same activity replaces the
     * entry.
     */
    private val gates = WeakHashMap<Activity, Gate>()

    @JvmStatic
    fun getGate(activity: Activity?): Gate? = activity?.let { gates[it] }

    @JvmStatic
    fun gateFor(activity: Activity?): Gate? = getGate(activity)

    @JvmStatic
    fun l(activity: Activity?): Gate? = getGate(activity)

    @JvmStatic
    fun attachGate(activity: FragmentActivity?, lifecycleOwner: LifecycleOwner, anchorView: View, placement: Placement): Gate =
        createGate(activity, lifecycleOwner, anchorView, placement)

    @JvmStatic
    fun attachGateWithRegistration(
        activity: FragmentActivity?, lifecycleOwner: LifecycleOwner, anchorView: View,
        placement: Placement, register: Boolean
    ): Gate {
        val gate = createGate(activity, lifecycleOwner, anchorView, placement)
        if (register) hookSharedBanner(activity, anchorView, gate)
        return gate
    }

    @JvmStatic
    fun h(activity: FragmentActivity?, lifecycleOwner: LifecycleOwner, anchorView: View, placement: Placement): Gate =
        createGate(activity, lifecycleOwner, anchorView, placement)

    @JvmStatic
    fun createGate(activity: FragmentActivity?, lifecycleOwner: LifecycleOwner, anchorView: View, placement: Placement): Gate {
        val gate = Gate(placement)
        // A gate made with a null activity is not stored, so getGate and showAd treat that screen
        // as having none.
        if (activity != null) gates[activity] = gate
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                gate.release()
                // The entry is removed only if it is still this gate, so a newer gate for the same
                // activity survives.
                if (activity != null && gates[activity] === gate) gates.remove(activity)
            }
        })
        // With no activity or a placement that is not due, the gate opens at once and queued work
        // runs without an ad.
        if (activity == null || !isDue(placement)) {
            gate.open()
            return gate
        }
        val started = activity.loadNativeAdForList(null, onAdFailed = { gate.open() }) { ad ->
            activity.runOnUiThread {
                // An ad arriving after the activity is finishing or destroyed opens the gate
                // instead of adding a card.
                if (activity.isFinishing || activity.isDestroyed) {
                    gate.open()
                    return@runOnUiThread
                }
                showCard(activity, anchorView, gate) { container ->
                    NativeAdUtils.createNativeAdView(activity, NativeAdType.DYNAMIC_SMALL_NATIVE_AD, container, ad)
                    Unit
                }
            }
        }
        // A load that does not start sends no callback, so the gate opens here.
        if (!started) gate.open()
        return gate
    }

    /**
     * Registers the gate with the activity's shared banner, when the activity has one.
     */
    @JvmStatic
    fun hookSharedBanner(activity: Activity?, view: View, gate: Gate) {
        // Activities that are not a SharedBannerHost are skipped, and their banner never hears of
        // the gate.
        val host = activity as? SharedBannerHost ?: return
        host.registerBannerGate(view, gate)
        host.onGateShown(view, gate)
        host.onBannerGateChanged(view, gate)
        // From here on, every mode and cover change of the gate calls onSharedBannerChanged.
        gate.sharedBannerListeners.add(Runnable { host.onSharedBannerChanged() })
    }

    /**
     * Runs onDone once the activity's PiP card is over (at once when there is none).
     */
    @JvmStatic
    fun showAd(activity: Activity?, onDone: Runnable) {
        val gate = getGate(activity)
        // With no gate onDone runs at once; otherwise it waits for open.
        if (gate == null) onDone.run() else gate.runWhenOpen(onDone)
    }

    private fun isDue(placement: Placement): Boolean {
        val config = RemotConfigUtils.getPipAdConfig()
        // Substring match: with config "genre_details,cleaner", GENRE_DETAILS and CLEANER are due
        // and the rest are not; an empty config makes none due.
        return config.isNotEmpty() && config.contains(placement.name, ignoreCase = true)
    }

    private fun showCard(activity: Activity, anchorView: View, gate: Gate, fillAd: (FrameLayout) -> Unit) {
        val root = activity.findViewById<ViewGroup>(android.R.id.content)
        // Without the content root, or once the anchor has left the window, no card is added and
        // the gate opens.
        if (root == null || !anchorView.isAttachedToWindow) {
            gate.open()
            return
        }
        val density = activity.resources.displayMetrics.density
        val card = FrameLayout(activity)
        val adContainer = FrameLayout(activity)
        card.addView(adContainer, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // The ad renderer puts the ad view into the container itself; nothing shown means no card.
        fillAd(adContainer)
        if (adContainer.childCount == 0) {
            gate.open()
            return
        }
        val close = ImageButton(activity)
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
        close.contentDescription = activity.getString(android.R.string.cancel)
        // Closing opens the gate, which removes the card and runs the queued actions.
        close.setOnClickListener { gate.open() }
        card.addView(close, FrameLayout.LayoutParams((32 * density).toInt(), (32 * density).toInt(), Gravity.TOP or Gravity.END))
        // Sizes are in dp scaled by density: at density 3 the card is 840 px wide, 36 px from the
        // end edge and 216 px above the bottom, and the close button is 96 px square.
        val params = FrameLayout.LayoutParams((280 * density).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END)
        params.setMargins(0, 0, (12 * density).toInt(), (72 * density).toInt())
        root.addView(card, params)
        // The card is stored before show, so the listeners that show runs and any later
        // notifyCovered or open can reach it.
        gate.card = card
        gate.show()
    }
}
