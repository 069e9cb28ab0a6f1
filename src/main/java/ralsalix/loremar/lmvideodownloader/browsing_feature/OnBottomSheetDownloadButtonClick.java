/*
 * Handles the download button of a video bottom sheet. It closes the sheet, logs the download, and
 * runs BrowserWindow$27$1 for the activity's lifecycle, passing this listener with the title,
 * size, page, user agent and referer given at construction. If the activity is alive, it then logs
 * the downloader event and starts BrowserWindow$27$2 with a click handler that shows the
 * download-complete message.
 */
package ralsalix.loremar.lmvideodownloader.browsing_feature;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;
import com.ixrovel.themelibrary.ThemeUtils;

import ralsalix.loremar.lmvideodownloader.BottomSheetUtility;
import ralsalix.loremar.lmvideodownloader.DownloaderFirebaseEventName;

class OnBottomSheetDownloadButtonClick implements View.OnClickListener {
   final BrowserWindow window;
   final BottomSheetDialog bottomSheet;
   final String videoTitle;
   final TextView titleView;
   final long fileSize;
   final String pageUrl;
   final String userAgent;
   final String referer;

   OnBottomSheetDownloadButtonClick(BrowserWindow window, BottomSheetDialog bottomSheet, String videoTitle, TextView titleView, long fileSize, String pageUrl, String userAgent, String referer) {
      this.window = window;
      this.bottomSheet = bottomSheet;
      this.videoTitle = videoTitle;
      this.titleView = titleView;
      this.fileSize = fileSize;
      this.pageUrl = pageUrl;
      this.userAgent = userAgent;
      this.referer = referer;
   }

   private void openSheet(View view) {
      BottomSheetUtility.showDownloadCompleteMessage(this.window.getActivity(), view.getRootView());
   }

   @Override
   public void onClick(View view) {
      // The sheet may be null or already closed, so it is dismissed only while it is showing.
      Dialog dialog = this.bottomSheet;
      if (dialog != null && dialog.isShowing()) {
         this.bottomSheet.dismiss();
      }

      // The title goes in as both values of the logged event.
      FirebaseAnalyticsUtils.logEventWithValue(this.window.getActivity(), "No._Of_Videos_Downloaded", this.videoTitle, this.videoTitle);
      (new BrowserWindow$27$1(this)).executeForActivityLifeCycle(this.window.getActivity());
      // Given to BrowserWindow$27$2; it shows the download-complete message over the root view of
      // whichever view was clicked.
      View.OnClickListener listener = (clicked) -> {
         this.openSheet(clicked);
      };
      // Nothing more runs for a finishing or destroyed activity, so neither the downloader event
      // nor BrowserWindow$27$2 happens then.
      if (ThemeUtils.isActivityAlive(this.window.getActivity())) {
         FirebaseAnalyticsUtils.logEvent(this.window.getActivity(), DownloaderFirebaseEventName.facebookDownloader + DownloaderFirebaseEventName.downloadSuffix, DownloaderFirebaseEventName.facebookDownloader);
         (new BrowserWindow$27$2(this, this.window.getActivity(), listener)).start();
      }

   }
}
