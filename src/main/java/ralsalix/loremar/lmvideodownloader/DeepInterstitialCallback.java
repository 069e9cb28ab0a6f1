/*
 * Clears the main screen's stored interstitial ad when a full-screen ad is dismissed or fails to
 * show, and on dismissal also resets the shared full-screen-ad flag.
 */
package ralsalix.loremar.lmvideodownloader;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.ixrovel.themelibrary.CommonUtils;

class DeepInterstitialCallback extends FullScreenContentCallback {
    private final RocksDownloaderMainScreen screen;

    DeepInterstitialCallback(RocksDownloaderMainScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        screen.setDeepInterstitialAd(null);
        // Only the dismiss path resets this shared flag; a failed show leaves it unchanged.
        CommonUtils.isFullScreenAdShowing = false;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        screen.setDeepInterstitialAd(null);
    }


}
