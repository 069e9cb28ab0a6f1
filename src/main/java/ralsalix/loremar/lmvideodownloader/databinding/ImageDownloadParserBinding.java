/*
 * Binds the image download dialog layout, whose root is a LinearLayout. bind looks up nine
 * required child views in a fixed order and stops at the first one it cannot find, throwing with
 * that view's resource name. When every view is found, bind passes them all to the private
 * constructor. The root is stored twice: privately as rootView for getRoot and publicly as
 * rootLayout, and both are the same object. Nothing is inflated here; the caller supplies an
 * already inflated root.
 */
package ralsalix.loremar.lmvideodownloader.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.themelibrary.CustomRelativeLayout;
import com.ixrovel.themelibrary.ui.RoundCornerImageView;

import ralsalix.loremar.lmvideodownloader.R;

public final class ImageDownloadParserBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same instance that rootLayout holds.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bsCancel;

  @NonNull
  public final ImageView downloadImage;

  @NonNull
  public final CustomRelativeLayout downloadButton;

  @NonNull
  public final TextView downloadCompletedExt;

  @NonNull
  public final TextView downloadCompletedSize;

  @NonNull
  public final RoundCornerImageView imageThumbnail;

  /**
   * Public alias of the root, set in bind by casting the same view again, so callers can reach the
   * root LinearLayout without calling getRoot.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView positiveButton;

  @NonNull
  public final TextView txtHeaderTitle;

  @NonNull
  public final EditText videoFileName;

  /**
   * rootLayout is the last parameter even though its field sits between imageThumbnail and
   * positiveButton, so arguments must follow this parameter order, not the field order.
   */
  private ImageDownloadParserBinding(@NonNull LinearLayout rootView, @NonNull ImageView bsCancel,
      @NonNull ImageView downloadImage, @NonNull CustomRelativeLayout downloadButton,
      @NonNull TextView downloadCompletedExt, @NonNull TextView downloadCompletedSize,
      @NonNull RoundCornerImageView imageThumbnail, @NonNull TextView positiveButton,
      @NonNull TextView txtHeaderTitle, @NonNull EditText videoFileName,
      @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.bsCancel = bsCancel;
    this.downloadImage = downloadImage;
    this.downloadButton = downloadButton;
    this.downloadCompletedExt = downloadCompletedExt;
    this.downloadCompletedSize = downloadCompletedSize;
    this.imageThumbnail = imageThumbnail;
    this.rootLayout = rootLayout;
    this.positiveButton = positiveButton;
    this.txtHeaderTitle = txtHeaderTitle;
    this.videoFileName = videoFileName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageDownloadParserBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the id of the view that was missing.
    int id;
    // A break out of this labeled block skips the return and lands on the throw below, so the
    // block can only be left normally by returning a complete binding.
    missingId: {
      id = R.id.bs_cancel;
      ImageView bsCancel = ViewBindings.findChildViewById(rootView, id);
      if (bsCancel == null) {
        break missingId;
      }

      id = R.id.downloaImage;
      ImageView downloadImage = ViewBindings.findChildViewById(rootView, id);
      if (downloadImage == null) {
        break missingId;
      }

      id = R.id.downloadButton;
      CustomRelativeLayout downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.downloadCompletedExt;
      TextView downloadCompletedExt = ViewBindings.findChildViewById(rootView, id);
      if (downloadCompletedExt == null) {
        break missingId;
      }

      id = R.id.downloadCompletedSize;
      TextView downloadCompletedSize = ViewBindings.findChildViewById(rootView, id);
      if (downloadCompletedSize == null) {
        break missingId;
      }

      id = R.id.imageThumbnail;
      RoundCornerImageView imageThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imageThumbnail == null) {
        break missingId;
      }

      id = R.id.positive_button;
      TextView positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.txtHeaderTitle;
      TextView txtHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtHeaderTitle == null) {
        break missingId;
      }

      id = R.id.videofileName;
      EditText videoFileName = ViewBindings.findChildViewById(rootView, id);
      if (videoFileName == null) {
        break missingId;
      }

      // This cast is not checked; a root that is not a LinearLayout throws ClassCastException
      // here, after all nine child lookups have succeeded.
      LinearLayout rootLayout = (LinearLayout) rootView;

      return new ImageDownloadParserBinding((LinearLayout) rootView, bsCancel, downloadImage,
          downloadButton, downloadCompletedExt, downloadCompletedSize, imageThumbnail,
          positiveButton, txtHeaderTitle, videoFileName, rootLayout);
    }
    // Example: if only txtHeaderTitle is absent, the first six lookups succeed and id still holds
    // R.id.txtHeaderTitle. The message then ends with that view's full name in package:type/entry
    // form rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
