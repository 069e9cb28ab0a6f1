/*
 * Builds and shows the bottom sheet for a parsed video when the task completes. doInBackground is
 * empty, so all the work happens in onPostExecute. It dismisses the parent's loading dialog,
 * inflates the sheet, fills the thumbnail, name and detail text from the model, and registers the
 * file name view with BottomSheetUtility so the queue tasks can read the title. It then wires the
 * download and watch buttons to listeners that read this object's fields.
 */
package ralsalix.loremar.lmvideodownloader;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.ThemeUtils;

import ralsalix.loremar.lmvideodownloader.browsing_feature.BrowserWindow;
import ralsalix.loremar.lmvideodownloader.browsing_feature.VideoDetailsModel;
import ralsalix.loremar.lmvideodownloader.download_feature.DownloadManager;

class ParsedVideoSheetTask extends CoroutineThread {

    final VideoDetailsModel model;
    final String pageUrl;
    final BrowserWindow window;
    final String analyticsName;
    final View anchorView;
    final TextView countView;
    final FragmentActivity activity;
    final String headingText;
    /**
     * BottomSheetUtility$9 supplies the loading dialog that is dismissed once the sheet is ready.
     */
    final BottomSheetUtility$9 parent;

    ParsedVideoSheetTask(BottomSheetUtility$9 parent, FragmentActivity activity, String headingText,
                         VideoDetailsModel model, String analyticsName, BrowserWindow window, View anchorView, String pageUrl, TextView countView) {
        this.parent = parent;
        this.activity = activity;
        this.headingText = headingText;
        this.model = model;
        this.pageUrl = pageUrl;
        this.window = window;
        this.analyticsName = analyticsName;
        this.anchorView = anchorView;
        this.countView = countView;
    }

    @Override
    public void doInBackground() {

    }

    @Override
    public void onPostExecute() {

        // If the activity is gone when the task finishes, nothing happens, and the loading dialog
        // is not dismissed either.
        if (ThemeUtils.isActivityAlive(activity)) {
            if (parent.loadingDialog != null) {
                parent.loadingDialog.dismiss();
            }

            LayoutInflater inflater = activity.getLayoutInflater();
            @SuppressLint("InflateParams") View sheetDownContent = inflater.inflate(R.layout.bs_parser, null);

            BottomSheetDialog dialog = BottomSheetUtility.createBottomSheetDialog(activity);
            dialog.setContentView(sheetDownContent);
            dialog.show();
            BottomSheetUtility.showCrossPromotionAd(sheetDownContent, activity);
            dialog.setCanceledOnTouchOutside(true);

            // The sheet is forced to the expanded state with a peek height equal to the full
            // screen height, so it opens fully instead of half-collapsed.
            BottomSheetBehavior mBehavior = BottomSheetBehavior.from((View) dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet));
            mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            mBehavior.setPeekHeight(Resources.getSystem().getDisplayMetrics().heightPixels);

            sheetDownContent.findViewById(R.id.videometadataholder).setMinimumHeight(900);
            // The queue tasks read this static view later to get the title, so it must be set
            // before the download button can be pressed.
            BottomSheetUtility.setFileNameView((TextView) dialog.findViewById(R.id.videofileName));
            if (!TextUtils.isEmpty(headingText)) {
                BottomSheetUtility.getFileNameView().setText(headingText);
            }

            ImageView image = sheetDownContent.findViewById(R.id.imageThumbnail);
            if (activity != null && !activity.isDestroyed()) {
                Glide.with(activity)
                        .load(model.thumbnail)
                        .placeholder(R.drawable.video_thmb)
                        .into(image);
            }

            TextView downLoadedFileSize = dialog.findViewById(R.id.downloadCompletedSize);
            TextView downLoadedFileFormat = dialog.findViewById(R.id.downloadCompletedExt);

            // model.url is formatted into the duration string and model.description into the
            // size-and-format string, with the format fixed to mp4; each is skipped when null.
            if (model != null && model.url != null) {
                downLoadedFileSize.setText(activity.getString(com.ixrovel.themelibrary.R.string.duration_with_value, model.url));
            }
            if (model != null && model.description != null) {
                downLoadedFileFormat.setText(" |  " + activity.getString(com.ixrovel.themelibrary.R.string.video_size_and_format, model.description, "mp4"));
            }

            View downloadButton = dialog.findViewById(R.id.downloadButton);
            // The placeholder flag is cleared before the listeners are wired; both listeners keep
            // this task as their parent and read its fields on click.
            DownloadManager.setPlaceholder(false);
            downloadButton.setOnClickListener(new DownloadButtonClickListener(this, dialog));
            dialog.findViewById(R.id.watchNow).setOnClickListener(new WatchNowClickListener(this));
        }
    }

}
