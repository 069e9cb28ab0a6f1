/*
 * Binds a layout whose root is a LinearLayout with thirteen required children: two ImageViews, a
 * CustomRelativeLayout, a RecyclerView, a RoundCornerImageView, a LinearLayout and seven
 * TextViews. Only bind is offered, so the view must already be inflated, for example as an
 * included layout, which is how DownloadBottomSheetLayoutBindingImpl uses it. bind looks up each
 * child by id and then builds the instance; a missing child throws NullPointerException with its
 * resource name. rootContainer and getRoot refer to the same LinearLayout.
 */
package ralsalix.loremar.lmvideodownloader.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.themelibrary.CustomRelativeLayout;
import com.ixrovel.themelibrary.ui.RoundCornerImageView;

import ralsalix.loremar.lmvideodownloader.R;

public final class BsParserBinding implements ViewBinding {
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
  public final RecyclerView videoScriptList;

  @NonNull
  public final RoundCornerImageView imageThumbnail;

  @NonNull
  public final LinearLayout llFilename;

  @NonNull
  public final TextView positiveButton;

  @NonNull
  public final TextView rename;

  @NonNull
  public final TextView txtHeaderTitle;

  @NonNull
  public final TextView videoFileName;

  /**
   * Not a child lookup: bind fills this with the root itself, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final TextView watchNow;

  /**
   * Private; bind is its only caller and passes it only non-null views.
   */
  private BsParserBinding(@NonNull LinearLayout rootView, @NonNull ImageView bsCancel,
      @NonNull ImageView downloadImage, @NonNull CustomRelativeLayout downloadButton,
      @NonNull TextView downloadCompletedExt, @NonNull TextView downloadCompletedSize,
      @NonNull RecyclerView videoScriptList, @NonNull RoundCornerImageView imageThumbnail,
      @NonNull LinearLayout llFilename, @NonNull TextView positiveButton, @NonNull TextView rename,
      @NonNull TextView txtHeaderTitle, @NonNull TextView videoFileName,
      @NonNull LinearLayout rootContainer, @NonNull TextView watchNow) {
    this.rootView = rootView;
    this.bsCancel = bsCancel;
    this.downloadImage = downloadImage;
    this.downloadButton = downloadButton;
    this.downloadCompletedExt = downloadCompletedExt;
    this.downloadCompletedSize = downloadCompletedSize;
    this.videoScriptList = videoScriptList;
    this.imageThumbnail = imageThumbnail;
    this.llFilename = llFilename;
    this.positiveButton = positiveButton;
    this.rename = rename;
    this.txtHeaderTitle = txtHeaderTitle;
    this.videoFileName = videoFileName;
    this.rootContainer = rootContainer;
    this.watchNow = watchNow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BsParserBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    // The thirteen lookups run in declaration order. If downloadButton and watchNow are both
    // absent, the block is left at downloadButton, so only that id appears in the message.
    missingId: {
      id = R.id.bs_cancel;
      ImageView bsCancel = ViewBindings.findChildViewById(rootView, id);
      if (bsCancel == null) {
        break missingId;
      }

      // The field downloadImage is bound to the id spelled downloaImage; the layout must keep that
      // spelling or this lookup fails.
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

      // The RecyclerView is found under the id idvideoscript, even though the field is named
      // videoScriptList.
      id = R.id.idvideoscript;
      RecyclerView videoScriptList = ViewBindings.findChildViewById(rootView, id);
      if (videoScriptList == null) {
        break missingId;
      }

      id = R.id.imageThumbnail;
      RoundCornerImageView imageThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imageThumbnail == null) {
        break missingId;
      }

      id = R.id.ll_filename;
      LinearLayout llFilename = ViewBindings.findChildViewById(rootView, id);
      if (llFilename == null) {
        break missingId;
      }

      id = R.id.positive_button;
      TextView positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.rename;
      TextView rename = ViewBindings.findChildViewById(rootView, id);
      if (rename == null) {
        break missingId;
      }

      id = R.id.txtHeaderTitle;
      TextView txtHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtHeaderTitle == null) {
        break missingId;
      }

      // The field videoFileName maps to the id videofileName, which has a lowercase f.
      id = R.id.videofileName;
      TextView videoFileName = ViewBindings.findChildViewById(rootView, id);
      if (videoFileName == null) {
        break missingId;
      }

      // This cast runs before the watchNow lookup. A ViewGroup root of another type therefore
      // throws ClassCastException here, after the first twelve children were found, and watchNow
      // is never checked.
      LinearLayout rootContainer = (LinearLayout) rootView;

      id = R.id.watchNow;
      TextView watchNow = ViewBindings.findChildViewById(rootView, id);
      if (watchNow == null) {
        break missingId;
      }

      // The root is cast again for rootView; both casts yield the same object.
      return new BsParserBinding((LinearLayout) rootView, bsCancel, downloadImage, downloadButton,
          downloadCompletedExt, downloadCompletedSize, videoScriptList, imageThumbnail, llFilename,
          positiveButton, rename, txtHeaderTitle, videoFileName, rootContainer, watchNow);
    }
    // Resolves the id that broke out of the block to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
