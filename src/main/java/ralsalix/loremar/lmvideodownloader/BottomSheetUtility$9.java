/*
 * Holds the browser context of one video found on a page and, once details arrive, starts the
 * parsed-video sheet task with them. Success and error take the same path, because the error
 * callback still supplies a model. onStart does nothing.
 */
package ralsalix.loremar.lmvideodownloader;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixrovel.themelibrary.ThemeUtils;

import ralsalix.loremar.lmvideodownloader.browsing_feature.BrowserWindow;
import ralsalix.loremar.lmvideodownloader.browsing_feature.VideoDetailsModel;

/**
 * Details of a video the browser found, for showVideoDownloadSheet. When they arrive (or the read
 * fails and a fallback is made) the waiting sheet gives way to the parsed-video sheet.
 */
class BottomSheetUtility$9 implements VideoDetailsFetcherService.FetchDetailsListenerWithModel {
    final FragmentActivity activity;
    final String analyticsName;
    final String pageUrl;
    final String title;
    final View anchorView;
    final TextView countView;
    final BrowserWindow window;
    BottomSheetDialog loadingDialog;

    BottomSheetUtility$9(FragmentActivity activity, String analyticsName, String pageUrl, String title,
                         View anchorView, TextView countView, BrowserWindow window) {
        this.activity = activity;
        this.analyticsName = analyticsName;
        this.pageUrl = pageUrl;
        this.title = title;
        this.anchorView = anchorView;
        this.countView = countView;
        this.window = window;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(VideoDetailsModel model) {
        showSheet(model);
    }

    @Override
    public void onError(String err, VideoDetailsModel model) {
        showSheet(model);
    }

    private void showSheet(VideoDetailsModel model) {
        // A callback can arrive after the user has left, and no sheet is built for an activity
        // that is no longer alive.
        if (ThemeUtils.isActivityAlive(activity)) {
            // The listener passes itself along with every value it captured at construction, and
            // the task runs bound to the activity's lifecycle.
            new ParsedVideoSheetTask(this, activity, title, model, analyticsName, window, anchorView, pageUrl, countView)
                    .executeForActivityLifeCycle(activity);
        }
    }
}
