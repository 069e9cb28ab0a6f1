/*
 * Listens for the result of a video-details fetch and replaces the caller's dialog with a details
 * sheet that offers download, cancel and watch-now. It holds the activity, the old dialog, the
 * title, format, link, list of formats, a view and a mutable selection array. Both callbacks copy
 * these into locals and schedule the sheet on the UI dispatcher tied to the activity's lifecycle.
 * The success path fills the sheet from the fetched model and lets the format list rewrite the
 * selection. The error path builds a similar sheet inside a try and then shows an unable-to-fetch
 * toast.
 */
package ralsalix.loremar.lmvideodownloader;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.UtilsKt;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function4;

import ralsalix.loremar.lmvideodownloader.browsing_feature.VideoDetailsModel;

class BottomSheetUtility$1 implements VideoDetailsFetcherService.FetchDetailsListenerWithModel {
    final FragmentActivity val$activity;

    final BottomSheetDialog val$dialog;

    final String val$format;

    final String val$link;

    final List val$list;

    final View val$view;

    /**
     * Shared with the sheets and their click handlers: slot 0 holds the link to play, and format
     * picks write slots 0 to 2, so the array needs at least three slots whenever the list has more
     * than one entry.
     */
    final String[] val$selection;

    final String val$title;

    BottomSheetUtility$1(FragmentActivity fragmentActivity, BottomSheetDialog bottomSheetDialog, String str, List list, String str2, String str3, View view, String[] strArr) {
        this.val$activity = fragmentActivity;
        this.val$dialog = bottomSheetDialog;
        this.val$title = str;
        this.val$list = list;
        this.val$format = str2;
        this.val$link = str3;
        this.val$view = view;
        this.val$selection = strArr;
    }

    @Override
    public void onSuccess(final VideoDetailsModel videoDetails) {
        // The liveness check comes first, so nothing, not even the selection, is touched once the
        // activity is gone.
        if (ThemeUtils.isActivityAlive(this.val$activity)) {
            // Slot 0 is reset to the fetched link before the null checks, so a model without a
            // name still leaves the selection pointing at this link.
            this.val$selection[0] = this.val$link;
            // A null model or name ends the call with no sheet and no message; liveness is checked
            // a second time right before scheduling.
            if (videoDetails == null || videoDetails.name == null || !ThemeUtils.isActivityAlive(this.val$activity)) {
                return;
            }
            FragmentActivity fragmentActivity = this.val$activity;
            final BottomSheetDialog bottomSheetDialog = this.val$dialog;
            final FragmentActivity fragmentActivity2 = this.val$activity;
            final String str = this.val$title;
            final String str2 = this.val$format;
            final List list = this.val$list;
            final String[] strArr = this.val$selection;
            final String str3 = this.val$link;
            final View view = this.val$view;
            // The fields are copied into final locals for the lambda, and the sheet is built on
            // the UI dispatcher bound to the activity's lifecycle.
            UtilsKt.runOnUiDispatcherWithLifecycle(fragmentActivity, new Function0() {
                @Override // kotlin.jvm.functions.Function0
                public final Object invoke() {
                    BottomSheetUtility$1.this.showVideoDetailsSheet(bottomSheetDialog, fragmentActivity2, str, videoDetails, str2, list, strArr, str3, view);
                    return null;
                }
            });
        }
    }

    /**
     * No work is done when the fetch starts.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onError(String str, final VideoDetailsModel videoDetails) {
        if (ThemeUtils.isActivityAlive(this.val$activity)) {
            FragmentActivity fragmentActivity = this.val$activity;
            final BottomSheetDialog bottomSheetDialog = this.val$dialog;
            final FragmentActivity fragmentActivity2 = this.val$activity;
            final String str2 = this.val$title;
            final List list = this.val$list;
            final String str3 = this.val$format;
            final String str4 = this.val$link;
            final View view = this.val$view;
            UtilsKt.runOnUiDispatcherWithLifecycle(fragmentActivity, new Function0() {
                @Override // kotlin.jvm.functions.Function0
                public final Object invoke() {
                    BottomSheetUtility$1.this.showVideoDetailsSheetOrToast(fragmentActivity2, bottomSheetDialog, str2, videoDetails, list, str3, str4, view);
                    return null;
                }
            });
        }
    }

    /**
     * Dismisses the old dialog, inflates bs_parser into a new dialog, runs the cross-promotion ad
     * with the inflated view, then fills the labels and wires the three buttons. The title label
     * keeps the layout's text when str is empty. When the list has more than one entry, it must be
     * an ArrayList and the activity an AppCompatActivity, or the casts below throw.
     */
    private Unit showVideoDetailsSheet(BottomSheetDialog bottomSheetDialog, final FragmentActivity fragmentActivity,
                                       final String str, final VideoDetailsModel videoDetailsModel, final String str2, List list,
                                       final String[] strArr, final String str3, final View view) {
        if (bottomSheetDialog != null) {
            bottomSheetDialog.dismiss();
        }
        final View video_details_bottomsheet = fragmentActivity.getLayoutInflater().inflate(R.layout.bs_parser, null);
        BottomSheetDialog bs_dialog = BottomSheetUtility.createBottomSheetDialog(fragmentActivity);
        bs_dialog.setContentView(video_details_bottomsheet);
        bs_dialog.show();
        ExtensionKt.runTask(new Function0() {
            @Override
            public Object invoke() {
                BottomSheetUtility.showCrossPromotionAd(video_details_bottomsheet, fragmentActivity);
                return null;
            }
        });
        bs_dialog.setCanceledOnTouchOutside(true);
        // All views except the thumbnail are looked up through the dialog; a missing id makes the
        // lookup null and the next setter throws.
        final TextView textView = (TextView) bs_dialog.findViewById(R.id.videofileName);
        if (!TextUtils.isEmpty(str)) {
            textView.setText(str);
        }
        ImageView imageView = (ImageView) video_details_bottomsheet.findViewById(R.id.imageThumbnail);
        if (videoDetailsModel.thumbnail != null) {
            imageView.setImageBitmap(videoDetailsModel.thumbnail);
        } else {
            imageView.setImageResource(R.drawable.video_thmb);
        }
        TextView textView2 = (TextView) bs_dialog.findViewById(R.id.downloadCompletedSize);
        final TextView textView3 = (TextView) bs_dialog.findViewById(R.id.downloadCompletedExt);
        if (videoDetailsModel.url != null) {
            // The model's url field fills the duration placeholder.
            textView2.setText(fragmentActivity.getString(com.ixrovel.themelibrary.R.string.duration_with_value, videoDetailsModel.url));
        }
        // The check is on views, while the two arguments are description and the format passed in.
        if (videoDetailsModel.views != null) {
            textView3.setText(fragmentActivity.getString(com.ixrovel.themelibrary.R.string.video_size_and_format, videoDetailsModel.description, str2));
        }
        final View findViewById = bs_dialog.findViewById(R.id.downloadButton);
        RecyclerView recyclerView = (RecyclerView) bs_dialog.findViewById(R.id.idvideoscript);
        // With one entry or none there is no picker, and the selection keeps the link set in
        // onSuccess. With more, a horizontal list appears, and a pick of ("a", "b", "c") sets the
        // array to [a, b, c] and relabels the size-and-format text with c then b; the Long is
        // ignored.
        if (list.size() > 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(fragmentActivity, 0, false));
            recyclerView.setAdapter(new AdapterScript((ArrayList) list, (AppCompatActivity) fragmentActivity,
                    new Function4<String, String, String, Long, Unit>() {
                        @Override // kotlin.jvm.functions.Function4
                        public Unit invoke(String str4, String str5, String str6, Long l) {
                            strArr[0] = str4;
                            strArr[1] = str5;
                            strArr[2] = str6;
                            textView3.setText(fragmentActivity.getString(com.ixrovel.themelibrary.R.string.video_size_and_format, str6, str5));
                            return null;
                        }
                    }));
        }
        // The download handler gets the shared selection array, so it sees any later pick, and
        // also the old dialog and all the original inputs.
        findViewById.setOnClickListener(new BottomSheetUtility$1$4(this, fragmentActivity, bs_dialog, strArr, bottomSheetDialog, str, list, str2, str3, view, textView, videoDetailsModel));
        bs_dialog.findViewById(R.id.bs_cancel).setOnClickListener(new BottomSheetUtility$1$5(this, bs_dialog));
        bs_dialog.findViewById(R.id.watchNow).setOnClickListener(new BottomSheetUtility$1$6(this, strArr, fragmentActivity));
        return null;
    }

    /**
     * Fallback sheet for a failed fetch: same layout and ad as the success sheet, but duration and
     * size go into one trimmed label and format picks change nothing. Its watch-now handler gets
     * the original link, not the selection array.
     */
    private Unit showVideoDetailsSheetOrToast(final FragmentActivity fragmentActivity, BottomSheetDialog bottomSheetDialog,
                                              String str, final VideoDetailsModel videoDetailsModel,
                                              List list, final String str2, String str3, final View view) {
        // Liveness is checked again here because this runs later on the UI dispatcher.
        if (!ThemeUtils.isActivityAlive(fragmentActivity)) {
            return null;
        }
        // Any failure while building, such as a null model or a failed cast, is swallowed, the
        // partly built sheet is closed, and execution continues to the toast below.
        BottomSheetDialog bs_dialog = null;
        try {
            if (bottomSheetDialog != null) {
                bottomSheetDialog.dismiss();
            }
            final View video_details_bottomsheet = fragmentActivity.getLayoutInflater().inflate(R.layout.bs_parser, null);
            bs_dialog = BottomSheetUtility.createBottomSheetDialog(fragmentActivity);
            bs_dialog.setContentView(video_details_bottomsheet);
            bs_dialog.show();
            ExtensionKt.runTask(new Function0() {
                @Override
                public Object invoke() {
                    BottomSheetUtility.showCrossPromotionAd(video_details_bottomsheet, fragmentActivity);
                    return null;
                }
            });
            bs_dialog.setCanceledOnTouchOutside(true);
            final TextView textView = (TextView) bs_dialog.findViewById(R.id.videofileName);
            if (!TextUtils.isEmpty(str)) {
                textView.setText(str);
            }
            ImageView imageView = (ImageView) video_details_bottomsheet.findViewById(R.id.imageThumbnail);
            if (videoDetailsModel.thumbnail != null) {
                imageView.setImageBitmap(videoDetailsModel.thumbnail);
            } else {
                imageView.setImageResource(R.drawable.video_thmb);
            }
            TextView textView2 = (TextView) bs_dialog.findViewById(R.id.downloadCompletedSize);
            if (videoDetailsModel.url != null) {
                // The url and description fields fill one combined string; trim drops leading and
                // trailing whitespace from the result.
                String string = fragmentActivity.getString(com.ixrovel.themelibrary.R.string.duration_and_size, videoDetailsModel.url, videoDetailsModel.description);
                if (!TextUtils.isEmpty(string)) {
                    textView2.setText(string.trim());
                }
            }
            RecyclerView recyclerView = (RecyclerView) bs_dialog.findViewById(R.id.idvideoscript);
            // Here the list is always shown, whatever its size, so a list that is not an ArrayList
            // fails on every call and lands in the catch.
            recyclerView.setLayoutManager(new LinearLayoutManager(fragmentActivity, 0, false));
            recyclerView.setAdapter(new AdapterScript((ArrayList) list, (AppCompatActivity) fragmentActivity,
                    new Function4<String, String, String, Long, Unit>() {
                        @Override // kotlin.jvm.functions.Function4
                        public Unit invoke(String str4, String str5, String str6, Long l) {
                            // Picks are ignored on this path, and the selection array is never
                            // written.
                            return null;
                        }
                    }));
            final String str4 = str3;
            final String str5 = str2;
            bs_dialog.findViewById(R.id.downloadButton).setOnClickListener(
                    new BottomSheetUtility$1$1(this, fragmentActivity, bs_dialog, textView, str, str5, videoDetailsModel, str4, view));
            bs_dialog.findViewById(R.id.bs_cancel).setOnClickListener(new BottomSheetUtility$1$2(this, bs_dialog));
            bs_dialog.findViewById(R.id.watchNow).setOnClickListener(new BottomSheetUtility$1$3(this, str3, fragmentActivity));
        } catch (Throwable th) {
            // Only a dialog that was already created is closed; the old dialog may already have
            // been dismissed above.
            if (bs_dialog != null) {
                bs_dialog.dismiss();
            }
        }
        Toasty.error(fragmentActivity, fragmentActivity.getString(com.ixrovel.themelibrary.R.string.unable_to_fetch_more_video_details), Toast.LENGTH_SHORT).show();
        return null;
    }
}
