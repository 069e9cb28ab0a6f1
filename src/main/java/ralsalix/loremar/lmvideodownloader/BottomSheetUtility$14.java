/*
 * Listens for video details fetched by VideoDetailsFetcherService and writes them into two text
 * views of a sheet. Only onDetailsFetched acts; the start and error callbacks do nothing. The
 * update runs on the UI dispatcher tied to the activity lifecycle. The activity is checked alive
 * before scheduling and again when the block runs, since it may finish in between.
 */
package ralsalix.loremar.lmvideodownloader;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.UtilsKt;

import ralsalix.loremar.lmvideodownloader.browsing_feature.VideoDetailsModel;

class BottomSheetUtility$14 implements VideoDetailsFetcherService.FetchDetailsListenerWithModel {
    final FragmentActivity activity;
    final TextView durationView;
    final TextView sizeView;
    final String format;

    BottomSheetUtility$14(FragmentActivity activity, TextView duration, TextView fileSize, String finalExt) {
        this.activity = activity;
        this.durationView = duration;
        this.sizeView = fileSize;
        this.format = finalExt;
    }

    @Override
    public void onFetchError(String errorMessage, VideoDetailsModel videoDetails) {

    }

    @Override
    public void onFetchStarted() {

    }

    @Override
    public void onDetailsFetched(VideoDetailsModel videoDetails) {
        if (ThemeUtils.isActivityAlive(this.activity)) {
            FragmentActivity fragmentActivity = this.activity;
            // Any Throwable from the text updates is swallowed, so a bad model ends the block
            // quietly instead of propagating.
            UtilsKt.runOnUiDispatcherWithLifecycle(fragmentActivity, () -> {
                try {
                    if (ThemeUtils.isActivityAlive(fragmentActivity)) {
                        // The duration text is built from the model's url field. The size text
                        // uses its description plus the stored format and is set only when views
                        // is non-null. A null view is skipped.
                        String duration1 = videoDetails.url;
                        if (duration1 != null && durationView != null)
                            durationView.setText(fragmentActivity.getString(com.ixrovel.themelibrary.R.string.duration_with_value, new Object[] { duration1 }));
                        if (videoDetails.views != null && sizeView != null)
                            sizeView.setText(fragmentActivity.getString(com.ixrovel.themelibrary.R.string.video_size_and_format, new Object[] { videoDetails.description, format }));
                    }
                    return null;
                } catch (Throwable th) {
                    return null;
                }
            });
        }
    }
}
