/*
 * Fetches the entry interstitial off the main thread. If one was fetched, it attaches the paid
 * callback and shows the ad; if none is available, it opens private space at once. The dismiss
 * callback later continues to private space with false, while this no-ad path passes true.
 */
package com.ixrovel.music.fragments;

import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.EntryInterstitialSingletone;

class InterstitialLoadTask extends CoroutineThread {
    InterstitialAd interstitialAd;

    final FolderHideClickListener clickListener;

    InterstitialLoadTask(FolderHideClickListener rThis) {
        clickListener = rThis;
    }

    @Override
    public void doInBackground() {
        interstitialAd = EntryInterstitialSingletone.getInstance().fetchAd();
    }

    @Override
    public void onPostExecute() {
        if (interstitialAd != null) {
            // The paid callback is set on the ad itself, while the dismiss callback is handed to
            // the interstitial listener's show call.
            interstitialAd.setAdEventCallback(new InterstitialPaidCallback(this));
            VideoFolderRecyclerViewAdapter.getInterstitialListener(clickListener.tuple.adapter).showInterstitialAd(new InterstitialDismissCallback(this), true,"");
        } else {
            // no ad available, continue directly
            VideoFolderRecyclerViewAdapter.onPrivateSpaceClickOf(clickListener.tuple.adapter, true);
        }
    }

}
