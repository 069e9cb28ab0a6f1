/*
 * Handles the download button of the parsed-video sheet. It closes the sheet, logs a download
 * event and starts AdCounterTask tied to the activity lifecycle. If the activity is still alive,
 * it logs a second event and starts DownloadQueueSheetTask, which adds the video to the queue.
 */
package ralsalix.loremar.lmvideodownloader;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;
import com.ixrovel.themelibrary.ThemeUtils;

class DownloadButtonClickListener implements View.OnClickListener {

    final BottomSheetDialog dialog;
    final ParsedVideoSheetTask parent;

    DownloadButtonClickListener(ParsedVideoSheetTask parent, BottomSheetDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            FirebaseAnalyticsUtils.sendEventWithKey(parent.activity, "No._Of_Videos_Downloaded", parent.analyticsName, parent.analyticsName);
            // The ad task starts even if the activity is gone; AdCounterTask checks that itself
            // before it touches preferences.
            new AdCounterTask(this).executeForActivityLifeCycle(parent.activity);

            View.OnClickListener listener = view1 -> BottomSheetUtility.onSnackbarActionClick(parent.activity, parent.anchorView);

            if (ThemeUtils.isActivityAlive(parent.activity)) {
                FirebaseAnalyticsUtils.sendEvent(parent.activity, DownloaderFirebaseEventName.facebookDownloader +
                                DownloaderFirebaseEventName.downloadSuffix,
                        DownloaderFirebaseEventName.facebookDownloader);
                new DownloadQueueSheetTask(this, parent.activity, listener).start();
            }

    }
}
