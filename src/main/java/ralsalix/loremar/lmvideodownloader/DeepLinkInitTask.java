/*
 * Reads the launching intent in the background to record any deep-link URI and two boolean extras
 * on the screen, then applies remote config and fetches the entry interstitial. onPostExecute
 * passes that ad to the screen's post-ad setup, but only if the activity is still alive. The
 * deep-link state is shared through outer.deeplinkUri and the static ThemeUtils.openedFromDeepLink
 * flag.
 */
package ralsalix.loremar.lmvideodownloader;

import android.content.Intent;

import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;
import com.velvodor.fenster.activity.MyApplication;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.EntryInterstitialSingletone;
import com.ixrovel.themelibrary.ThemeUtils;

class DeepLinkInitTask extends CoroutineThread {
    final RocksDownloaderMainScreen outer;
    InterstitialAd interstitialAd;

    DeepLinkInitTask(RocksDownloaderMainScreen activity) {
        this.outer = activity;
    }

    @Override
    public void doInBackground() {
        try {
            Intent intent = outer.getIntent();
            outer.deeplinkUri = intent.getData();
            // Assigned on every run, so a launch without intent data resets the flag to false.
            ThemeUtils.openedFromDeepLink = outer.deeplinkUri != null;
            // The inner try means a failure while reading the extras does not skip the remote
            // config or the ad fetch.
            try {
                RocksDownloaderMainScreen.setAdsDisabled(outer,intent.getBooleanExtra("IS_FROM_HAM",false));
                RocksDownloaderMainScreen.setTabLoaded(outer,intent.getBooleanExtra("FROM_CAST", false));
            }catch (Exception e){/*Ignored*/}
            if (outer.deeplinkUri != null) {
                MyApplication.setUnifiedNativeAd(null);
            }
            RocksDownloaderMainScreen.applyRemoteConfig(outer);
            interstitialAd = EntryInterstitialSingletone.getInstance().fetchAd();
        } catch (Throwable throwable) {
        }
    }

    @Override
    public void onPostExecute() {
        try {
            if (ThemeUtils.isActivityAlive(outer)) {
                // interstitialAd is still null here if the background step threw before the fetch
                // finished.
                RocksDownloaderMainScreen.initAfterAdFromTab(outer, interstitialAd);
            }
        } catch (Throwable throwable) {
        }
    }
}
