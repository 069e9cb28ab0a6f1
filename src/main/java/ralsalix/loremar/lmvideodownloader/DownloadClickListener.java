/*
 * Closes the given dialog, logs a download event and, if the activity is alive, starts
 * DownloadQueueTask. The fields hold the video model, page URL, fallback file name, count badge
 * and snackbar anchor, and DownloadQueueTask reads them back through its clickListener reference.
 */
package ralsalix.loremar.lmvideodownloader;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;
import com.ixrovel.themelibrary.ThemeUtils;

import ralsalix.loremar.lmvideodownloader.browsing_feature.VideoDetailsModel;

class DownloadClickListener implements View.OnClickListener {

    final String analyticsName;
    /**
     * DownloadQueueTask uses this name when the file name field is present but empty.
     */
    final String defaultName;
    final BottomSheetDialog dialog;
    final FragmentActivity activity;
    final View anchorView;
    final VideoDetailsModel model;
    final String pageUrl;
    final TextView countView;
    final BottomSheetUtility$9 parent;

    DownloadClickListener(BottomSheetUtility$9 parent, BottomSheetDialog dialog, FragmentActivity activity, String analyticsName, View anchorView, String defaultName, VideoDetailsModel model, String pageUrl, TextView countView) {
        this.parent = parent;
        this.dialog = dialog;
        this.activity = activity;
        this.analyticsName = analyticsName;
        this.anchorView = anchorView;
        this.defaultName = defaultName;
        this.model = model;
        this.pageUrl = pageUrl;
        this.countView = countView;
    }

    @Override
    public void onClick(View view) {
        if (dialog != null) {
            dialog.dismiss();
        }
        FirebaseAnalyticsUtils.sendEventWithKey(activity,"No._Of_Videos_Downloaded", analyticsName, analyticsName);

        // The snackbar shown after a download starts uses this listener to call back into
        // BottomSheetUtility with this activity and anchor.
        View.OnClickListener listener = view1 -> BottomSheetUtility.onSnackbarActionClick(activity, anchorView);

        if (ThemeUtils.isActivityAlive(activity)) {
            new DownloadQueueTask(this, activity, listener).start();
        }
    }
}
