/*
 * Binds the add-bookmark dialog layout: a root LinearLayout plus ten required children, including
 * two EditTexts and several TextViews, exposed as final fields. inflate inflates
 * add_new_bookmark_dialog and passes its root to bind. bind resolves the children by id in a fixed
 * order and builds the instance only when all of them are present. getRoot returns the same
 * LinearLayout that bind received.
 */
package ralsalix.loremar.lmvideodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ralsalix.loremar.lmvideodownloader.R;

public final class AddNewBookmarkDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final EditText edBookmarkName;

  @NonNull
  public final EditText edBookmarkUrl;

  @NonNull
  public final FrameLayout flUrlIconBg;

  @NonNull
  public final ImageView ivUrlGlobe;

  @NonNull
  public final LinearLayout layoutUrlInput;

  @NonNull
  public final TextView save;

  @NonNull
  public final TextView tvPasteUrl;

  @NonNull
  public final TextView tvUrlHelper;

  @NonNull
  public final TextView tvWebAddressLabel;

  /**
   * Reached only from bind, so every field is non-null once the instance exists.
   */
  private AddNewBookmarkDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull EditText edBookmarkName, @NonNull EditText edBookmarkUrl,
      @NonNull FrameLayout flUrlIconBg, @NonNull ImageView ivUrlGlobe,
      @NonNull LinearLayout layoutUrlInput, @NonNull TextView save, @NonNull TextView tvPasteUrl,
      @NonNull TextView tvUrlHelper, @NonNull TextView tvWebAddressLabel) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.edBookmarkName = edBookmarkName;
    this.edBookmarkUrl = edBookmarkUrl;
    this.flUrlIconBg = flUrlIconBg;
    this.ivUrlGlobe = ivUrlGlobe;
    this.layoutUrlInput = layoutUrlInput;
    this.save = save;
    this.tvPasteUrl = tvPasteUrl;
    this.tvUrlHelper = tvUrlHelper;
    this.tvWebAddressLabel = tvWebAddressLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddNewBookmarkDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves attaching the root to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddNewBookmarkDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False stops the inflater from returning parent instead of the dialog root. When
    // attachToParent is true, the root is added below, and parent must then be non-null.
    View root = inflater.inflate(R.layout.add_new_bookmark_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddNewBookmarkDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    // Lookups run from cancel to tvWebAddressLabel, so when several children are absent the
    // message names the first one in that order. For example, with both save and tvPasteUrl
    // missing, it names save.
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.edBookmarkName;
      EditText edBookmarkName = ViewBindings.findChildViewById(rootView, id);
      if (edBookmarkName == null) {
        break missingId;
      }

      // The URL field is found under the id spelled edBookmarkURL, while the Java field is
      // edBookmarkUrl; a layout change must keep the id's spelling.
      id = R.id.edBookmarkURL;
      EditText edBookmarkUrl = ViewBindings.findChildViewById(rootView, id);
      if (edBookmarkUrl == null) {
        break missingId;
      }

      id = R.id.flUrlIconBg;
      FrameLayout flUrlIconBg = ViewBindings.findChildViewById(rootView, id);
      if (flUrlIconBg == null) {
        break missingId;
      }

      id = R.id.ivUrlGlobe;
      ImageView ivUrlGlobe = ViewBindings.findChildViewById(rootView, id);
      if (ivUrlGlobe == null) {
        break missingId;
      }

      id = R.id.layoutUrlInput;
      LinearLayout layoutUrlInput = ViewBindings.findChildViewById(rootView, id);
      if (layoutUrlInput == null) {
        break missingId;
      }

      id = R.id.save;
      TextView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.tvPasteUrl;
      TextView tvPasteUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvPasteUrl == null) {
        break missingId;
      }

      id = R.id.tvUrlHelper;
      TextView tvUrlHelper = ViewBindings.findChildViewById(rootView, id);
      if (tvUrlHelper == null) {
        break missingId;
      }

      id = R.id.tvWebAddressLabel;
      TextView tvWebAddressLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvWebAddressLabel == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all ten lookups succeed; any other root
      // type throws ClassCastException.
      return new AddNewBookmarkDialogBinding((LinearLayout) rootView, cancel, edBookmarkName,
          edBookmarkUrl, flUrlIconBg, ivUrlGlobe, layoutUrlInput, save, tvPasteUrl, tvUrlHelper,
          tvWebAddressLabel);
    }
    // Converts the id left by the failed lookup into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
