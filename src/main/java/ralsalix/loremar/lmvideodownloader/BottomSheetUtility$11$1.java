/*
 * Fills the download bottom sheet for a single image after BottomSheetUtility$11 has fetched it,
 * reading that parent's view, activity, name, bitmap and content length. doInBackground is empty,
 * so all the work happens in onPostExecute. That method shows the sheet, posts the cross-promotion
 * ad, and sets a time-stamped file name, the thumbnail and the size. It then wires the download
 * and cancel buttons.
 */
package ralsalix.loremar.lmvideodownloader;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.UtilsKt;

class BottomSheetUtility$11$1 extends CoroutineThread
{
  /**
   * Owner that holds the background result. Its bitmap and contentLength are null when that fetch
   * failed.
   */
  final BottomSheetUtility$11 parent;

  BottomSheetUtility$11$1(BottomSheetUtility$11 parent) {
    this.parent = parent;
  }

  @Override
  public void doInBackground() {
    
  }
  
  @Override
  public void onPostExecute() {
    this.parent.view.setVisibility(View.VISIBLE);
    View view = this.parent.view;
    FragmentActivity fragmentActivity = this.parent.activity;
    // The ad is posted through runOnMainCoroutine rather than shown inline. The view and activity
    // are copied to locals so the lambda can capture them.
    UtilsKt.runOnMainCoroutine(() ->  {
      BottomSheetUtility.showCrossPromotionAd(view, fragmentActivity);
      return null;
    });
    TextView textView2 = (TextView)this.parent.view.findViewById(R.id.videofileName);
    long currentTimeMillis = System.currentTimeMillis();
    // The name is fileName, an underscore and the current time in milliseconds, e.g. "photo" and
    // 12345 give "photo_12345". Because the underscore is always present, the result is never
    // empty and the check below always passes.
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append(this.parent.fileName);
    stringBuilder.append("_");
    stringBuilder.append(currentTimeMillis);
    String stringBuilder1 = stringBuilder.toString();
    if (!TextUtils.isEmpty(stringBuilder1))
      textView2.setText(stringBuilder1); 
    ImageView imageView = (ImageView)this.parent.view.findViewById(R.id.imageThumbnail);
    TextView textView3 = (TextView)this.parent.view.findViewById(R.id.downloadCompletedSize);
    TextView textView1 = (TextView)this.parent.view.findViewById(R.id.downloadCompletedExt);
    if (this.parent.bitmap != null)
      imageView.setImageBitmap(this.parent.bitmap); 
    // The size texts are set only when the header was present. The value is in bytes, e.g. 2500000
    // becomes a short form such as "2.5 MB", and the format slot is always "jpg".
    if (!TextUtils.isEmpty(this.parent.contentLength)) {
      FragmentActivity fragmentActivity1 = this.parent.activity;
      String str2 = Formatter.formatShortFileSize(fragmentActivity1, Long.parseLong(this.parent.contentLength));
      String str1 = fragmentActivity1.getString(com.ixrovel.themelibrary.R.string.video_size_and_format, new Object[] { str2, "jpg" });
      textView1.setText(str1);
      textView3.setText(str2);
    } 
    View view1 = this.parent.view.findViewById(R.id.downloadButton);
    Bitmap bitmap1 = this.parent.bitmap;
    // The listener gets the name view, the generated name and the bitmap as they stand at this
    // moment.
    view1.setOnClickListener(new BottomSheetUtility$11$1$1(this, textView2, stringBuilder1, bitmap1));
    this.parent.view.findViewById(R.id.bs_cancel).setOnClickListener(new BottomSheetUtility$11$1$2(this));
  }
}
