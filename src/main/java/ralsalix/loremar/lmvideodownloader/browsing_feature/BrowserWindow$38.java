/*
 * Runs when an interstitial is dismissed and switches the browser back to the tab at the manager's
 * current index. Each step is guarded, and nothing happens if the host activity, manager or tab
 * list is missing.
 */
package ralsalix.loremar.lmvideodownloader.browsing_feature;

import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;

import java.util.ArrayList;

class BrowserWindow$38 implements InterstitialAdEventCallback {
   final BrowserWindow this$0;

   BrowserWindow$38(BrowserWindow window) {
      this.this$0 = window;
   }

   @Override
   public void onAdDismissedFullScreenContent() {
      InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
      // Reopen the tab that was current before the ad was shown
      if (this.this$0.getHostActivity() != null && this.this$0.getHostActivity().getBrowserManager() != null) {
         BrowserManager manager = this.this$0.getHostActivity().getBrowserManager();
         // A negative index means there is no current tab.
         if (manager.currentTabIndex >= 0) {
            ArrayList tabs = manager.tabs;
            if (tabs != null) {
               int size = tabs.size();
               int index = manager.currentTabIndex;
               // The index must be inside the list; with two tabs, index 2 is skipped.
               if (size > index) {
                  manager.switchToTab((BrowserTabEntity) manager.tabs.get(index), manager.currentTabIndex, false);
               }
            }
         }
      }
   }
}
