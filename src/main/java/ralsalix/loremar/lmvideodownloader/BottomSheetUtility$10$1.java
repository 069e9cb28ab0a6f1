/*
 * Second stage of the image download flow: once the prefetch has finished, it builds the image
 * sheet from the bitmap, title and content length held by BottomSheetUtility$10 and wires its
 * download and cancel buttons. The background step is empty, so all the work runs in
 * onPostExecute.
 */
package ralsalix.loremar.lmvideodownloader;

import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.UtilsKt;

import kotlin.jvm.functions.Function0;

class BottomSheetUtility$10$1 extends CoroutineThread {
    final BottomSheetUtility$10 parent;

    BottomSheetUtility$10$1(BottomSheetUtility$10 parent) {
        this.parent = parent;
    }

    @Override // com.ixrovel.themelibrary.CoroutineThread
    public void doInBackground() {
    }

    @Override // com.ixrovel.themelibrary.CoroutineThread
    public void onPostExecute() {
        final View sheetView = this.parent.activity.getLayoutInflater().inflate(R.layout.image_download_parser, null);
        BottomSheetDialog bottomSheetDialog = BottomSheetUtility.createBottomSheetDialog(this.parent.activity);
        bottomSheetDialog.setContentView(sheetView);
        bottomSheetDialog.show();
        final FragmentActivity activity = this.parent.activity;
        // The cross-promotion ad runs on the main coroutine with the sheet's root view, after the
        // sheet is already showing.
        UtilsKt.runOnMainCoroutine(new Function0() {
            @Override // kotlin.jvm.functions.Function0
            public final Object invoke() {
                BottomSheetUtility.showCrossPromotionAd(sheetView, activity);
                return null;
            }
        });
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        TextView nameView = (TextView) bottomSheetDialog.findViewById(R.id.videofileName);
        long currentTimeMillis = System.currentTimeMillis();
        // The current time in milliseconds is appended, so title "cat" at 12345 gives "cat_12345".
        // The result is never empty, and a null title gives "null_12345".
        final String defaultTitle = this.parent.title + "_" + currentTimeMillis;
        if (!TextUtils.isEmpty(defaultTitle)) {
            nameView.setText(defaultTitle);
        }
        ImageView imageView = (ImageView) sheetView.findViewById(R.id.imageThumbnail);
        TextView sizeView = (TextView) bottomSheetDialog.findViewById(R.id.downloadCompletedSize);
        TextView sizeFormatView = (TextView) bottomSheetDialog.findViewById(R.id.downloadCompletedExt);
        // With no decoded bitmap, the thumbnail keeps the layout's image.
        if (this.parent.thumbnail != null) {
            imageView.setImageBitmap(this.parent.thumbnail);
        }
        // The header text is parsed as a long, so a non-numeric value throws here; "2048" is shown
        // as the short size text for 2048 bytes in both labels.
        if (!TextUtils.isEmpty(this.parent.contentLength)) {
            String formatShortFileSize = Formatter.formatShortFileSize(activity, Long.parseLong(this.parent.contentLength));
            sizeFormatView.setText(this.parent.activity.getString(com.ixrovel.themelibrary.R.string.video_size_and_format, formatShortFileSize, "jpg"));
            sizeView.setText(formatShortFileSize);
        }
        // The default title and bitmap go to the handler so it can fall back when the name label
        // is cleared.
        bottomSheetDialog.findViewById(R.id.downloadButton).setOnClickListener(new BottomSheetUtility$10$1$1(this, bottomSheetDialog, nameView, defaultTitle, this.parent.thumbnail));
        bottomSheetDialog.findViewById(R.id.bs_cancel).setOnClickListener(new BottomSheetUtility$10$1$2(this, bottomSheetDialog));
    }
}
