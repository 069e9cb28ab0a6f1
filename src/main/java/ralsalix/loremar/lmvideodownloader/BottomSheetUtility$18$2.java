/*
 * Writes video details fetched for the BottomSheetUtility$18 sheet into its two text views, taking
 * the activity and format from that parent. Only onDetailsFetched acts; the start and error
 * callbacks are empty. Text is set on the UI dispatcher tied to the activity lifecycle. The
 * activity is checked alive before scheduling and again inside the block.
 */
package ralsalix.loremar.lmvideodownloader;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.UtilsKt;

import ralsalix.loremar.lmvideodownloader.browsing_feature.VideoDetailsModel;

class BottomSheetUtility$18$2 implements VideoDetailsFetcherService.FetchDetailsListenerWithModel {
    final BottomSheetUtility$18 parent;
    /**
     * Receives the second constructor argument. BottomSheetUtility$18 passes its
     * downloadCompletedSize view here and its downloadCompletedExt view as fileSizeTV.
     */
    final TextView durationTV;
    final TextView fileSizeTV;

    BottomSheetUtility$18$2(BottomSheetUtility$18 parent, TextView durationTV, TextView fileSizeTV) {
        this.parent = parent;
        this.durationTV = durationTV;
        this.fileSizeTV = fileSizeTV;
    }

    @Override
    public void onFetchError(String errorMessage, VideoDetailsModel videoDetails) {

    }

    @Override
    public void onFetchStarted() {

    }

    @Override
    public void onDetailsFetched(VideoDetailsModel videoDetails) {
        // Parent fields and views are copied to locals so the lambda captures fixed values.
        if (ThemeUtils.isActivityAlive(this.parent.activity)) {
            FragmentActivity fragmentActivity = this.parent.activity;
            TextView durationView = durationTV;
            TextView fileSizeView = fileSizeTV;
            String finalExt = this.parent.format;
            UtilsKt.runOnUiDispatcherWithLifecycle(fragmentActivity, () -> {
                try {
                    if (ThemeUtils.isActivityAlive(fragmentActivity)) {
                        // The duration string uses the model's url field. The size string combines
                        // description with the parent's format and is set only when views is
                        // non-null. Any Throwable returns null quietly.
                        String duration1 = videoDetails.url;
                        if (duration1 != null && durationView != null)
                            durationView.setText(fragmentActivity.getString(com.ixrovel.themelibrary.R.string.duration_with_value, new Object[] { duration1 }));
                        if (videoDetails.views != null && fileSizeView != null)
                            fileSizeView.setText(fragmentActivity.getString(com.ixrovel.themelibrary.R.string.video_size_and_format, new Object[] { videoDetails.description, finalExt }));
                    }
                    return null;
                } catch (Throwable th) {
                    return null;
                }
            });
        }
    }
}
