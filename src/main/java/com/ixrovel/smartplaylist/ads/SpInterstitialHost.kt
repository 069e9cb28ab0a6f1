/*
 * Host contract for a transition interstitial, with onDone defaulting to a no-op.
 */
package com.ixrovel.smartplaylist.ads

interface SpInterstitialHost {
    fun showTransitionInterstitial(onDone: () -> Unit = {})
}
