/*
 * Builds the bottom sheet for a parsed video in onPostExecute, since doInBackground does nothing.
 * It shows the view and the cross-promotion ad, fills in the name and thumbnail, wires a rename
 * dialog, and starts a details fetch whose results BottomSheetUtility$18$2 writes back. When more
 * than one stream is available, a horizontal picker overwrites the shared parsed array. The
 * download and watch listeners read that array when clicked, so they act on the latest pick.
 */
package ralsalix.loremar.lmvideodownloader;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.ThemeUtils;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

import ralsalix.loremar.lmvideodownloader.extractKit.ProgressCallback;
import ralsalix.loremar.lmvideodownloader.extractKit.dataholders.Result;

class BottomSheetUtility$18 extends CoroutineThread {
    @Override
    public void onPostExecute() {
        this.view.setVisibility(View.VISIBLE);
        BottomSheetUtility.showCrossPromotionAd(this.view, this.activity);
        TextView txtfileName = this.view.findViewById(R.id.videofileName);
        // Without a title, the name view keeps the text its layout gave it.
        if (!TextUtils.isEmpty(this.title))
            txtfileName.setText(this.title);
        ImageView thumbnailImageView = this.view.findViewById(R.id.imageThumbnail);
        Glide.with(this.activity)
                .load(this.thumbnailUrl)
                .c0()
                .i0(com.ixrovel.themelibrary.R.drawable.video_placeholder)
                .n(com.ixrovel.themelibrary.R.drawable.video_placeholder)
                .into(thumbnailImageView);

        TextView fileSizeTV = this.view.findViewById(R.id.downloadCompletedSize);
        TextView durationTV = this.view.findViewById(R.id.downloadCompletedExt);
        LinearLayout ll_filename = this.view.findViewById(R.id.ll_filename);
        ll_filename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rename dialog is rebuilt on each tap and prefilled with the original title,
                // not the name view's current text, so an earlier rename does not appear in it.
                final AlertDialog dialog = (new AlertDialog.Builder(activity)).create();
                LayoutInflater inflater = LayoutInflater.from(activity);
                View aletDailogRename = inflater.inflate(R.layout.rename_video, null);
                dialog.setView(aletDailogRename);
                final EditText editText = aletDailogRename.findViewById(R.id.edit_text_rename_video);
                if (!TextUtils.isEmpty(title))
                    editText.setText(title);
                View btnPositive = aletDailogRename.findViewById(R.id.positive_rename_video);
                final TextView finalTxtfileName1 = txtfileName;
                FragmentActivity activity4 = activity;
                btnPositive.setOnClickListener(positiveView -> {
                    String nametext = editText.getText().toString();
                    // An empty entry leaves the dialog open and the name unchanged. Dismiss and
                    // show are guarded so no window is touched after the activity is gone.
                    if (!TextUtils.isEmpty(nametext)) {
                        finalTxtfileName1.setText(nametext);
                        if (ThemeUtils.isActivityAlive(activity4))
                            dialog.dismiss();
                    }
                });
                View btnNegative = aletDailogRename.findViewById(R.id.negative_rename_video);
                FragmentActivity activity5 = activity;
                btnNegative.setOnClickListener(negativeView -> {
                    if (ThemeUtils.isActivityAlive(activity5))
                        dialog.dismiss();
                });
                if (ThemeUtils.isActivityAlive(activity))
                    dialog.show();
            }
        });
        VideoDetailsFetcherService.Companion companion = VideoDetailsFetcherService.Companion;
        FragmentActivity fragmentActivity = this.activity;
        // The fetch uses this.url. The downloadCompletedSize view is passed as the listener's
        // durationTV and the downloadCompletedExt view as its fileSizeTV.
        companion.fetchDetailsWithModel(fragmentActivity, new BottomSheetUtility$18$2(this, fileSizeTV, durationTV), this.url);
        View downloadButton = this.view.findViewById(R.id.downloadButton);
        RecyclerView list = this.view.findViewById(R.id.idvideoscript);
        // With zero or one stream, no picker is set up and parsed keeps the values given to the
        // constructor.
        if (streamList.size() > 1) {
            list.setLayoutManager(new LinearLayoutManager(this.activity, LinearLayoutManager.HORIZONTAL, false));
            FragmentActivity lambdaActivity = this.activity;
            // The cast requires the activity to be an AppCompatActivity; any other
            // FragmentActivity throws ClassCastException here.
            final AppCompatActivity appActivity = (AppCompatActivity) lambdaActivity;
            final String[] lambdaParsed = parsed;
            // Remembers the chosen stream's link, type and size for the download and play buttons
            Function4<String, String, String, Long, Unit> function4 = (url, type, format, size) -> {
                // The writes go into the same array the download and watch listeners read. For
                // example, a size of 1048576L is stored as "1048576".
                lambdaParsed[0] = url;
                lambdaParsed[1] = type;
                lambdaParsed[2] = size.toString();
                Log.d("@Dana", "showParseDirectVideo: " + url + " " + format);
                // The picked format and type fill the size-and-format string in the
                // downloadCompletedExt view.
                durationTV.setText(lambdaActivity.getString(com.ixrovel.themelibrary.R.string.video_size_and_format, format, lambdaParsed[1]));
                return null;
            };
            AdapterScript adapter = new AdapterScript(streamList, appActivity, function4);
            list.setAdapter(adapter);
        }
        View dialogClickListener3 = downloadButton;
        dialogClickListener3.setOnClickListener(new BottomSheetUtility$18$3(this, txtfileName));
        // Cancel only reports a Result.Progress built with null to the callback, when one exists.
        // This listener dismisses nothing.
        this.view.findViewById(R.id.bs_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null)
                    callback.onProgress(new Result.Progress(null));
            }
        });
        this.view.findViewById(R.id.watchNow).setOnClickListener(new BottomSheetUtility$18$5(this));
    }

    @Override
    public void doInBackground() {

    }

    /**
     * parsed is kept by reference, not copied, so the picker's writes also reach the caller's
     * array.
     */
    BottomSheetUtility$18(View view, FragmentActivity fragmentActivity, String title, String thumbnailUrl, String format, String url, List streamList, String[] parsed, ProgressCallback callback) {
        this.view = view;
        this.activity = fragmentActivity;
        this.title = title;
        this.thumbnailUrl = thumbnailUrl;
        this.format = format;
        this.url = url;
        this.streamList = streamList;
        this.parsed = parsed;
        this.callback = callback;
    }

    final View view;
    final FragmentActivity activity;
    final String title;
    final String thumbnailUrl;
    final String format;
    final String url;
    /**
     * Streams offered in the picker; the picker appears only when there are more than one.
     */
    final List streamList;
    /**
     * Index 0 is the link, 1 the type and 2 the size text. The stream picker rewrites all three.
     */
    final String[] parsed;
    final ProgressCallback callback;
}
