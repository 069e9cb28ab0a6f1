/*
 * Counts download-button presses across app runs and decides when to preload and when to show a
 * full-screen ad. doInBackground reads the remote threshold and the rewarded flag, increments the
 * saved counter and stores it again. onPostExecute then uses those values, so it must run after
 * doInBackground. If the activity is gone or the threshold is zero, the long remainder throws
 * ArithmeticException, which is swallowed, so no ad is loaded or shown.
 */
package ralsalix.loremar.lmvideodownloader.browsing_feature;

import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.ThemeUtils;

class BrowserWindow$27$1 extends CoroutineThread {
   final OnBottomSheetDownloadButtonClick parent;
   /**
    * One-element arrays let the final fields carry values from doInBackground to onPostExecute.
    */
   final long[] interstitialThreshold = {0L};
   final int[] adCount = {0};
   final boolean[] rewardedEnabled = {false};

   BrowserWindow$27$1(OnBottomSheetDownloadButtonClick parent) {
      this.parent = parent;
   }

   @Override
   public void doInBackground() {
      try {
         if (ThemeUtils.isActivityAlive(this.parent.window.getActivity())) {
            this.interstitialThreshold[0] = RemotConfigUtils.getVdInterstitialThreshold();
            this.adCount[0] = AppThemePrefrences.readIntOrDefault(this.parent.window.getActivity(), "VD_INTERSTIAL_AD_COUNT", 0);
            // The saved count is incremented and written back before any ad check, so every press
            // counts even when no ad follows.
            this.adCount[0]++;
            AppThemePrefrences.saveInt(this.parent.window.getActivity(), "VD_INTERSTIAL_AD_COUNT", this.adCount[0]);
            this.rewardedEnabled[0] = RemotConfigUtils.isDownloaderRewardedEnabled();
         }
      } catch (Exception ignored) {
      }

   }

   @Override
   public void onPostExecute() {
      try {
         // Preload one download before the ad is due, show it when the count reaches the threshold
         if ((long)(this.adCount[0] + 1) % this.interstitialThreshold[0] == 0L) {
            if (this.rewardedEnabled[0]) {
               this.parent.window.loadRewardedAd();
            } else {
               this.parent.window.loadInterstitialAd();
            }
         }

         // With threshold 3 and a stored count of 4, this press makes 5: 6 % 3 == 0 preloads an ad
         // and 5 % 3 != 0 shows nothing, so the next press (6) shows it.
         if ((long)this.adCount[0] % this.interstitialThreshold[0] == 0L) {
            if (this.rewardedEnabled[0]) {
               this.parent.window.showRewardedAd();
            } else {
               this.parent.window.showInterstitialAd();
            }
         }
      } catch (Throwable ignored) {
      }

   }
}
