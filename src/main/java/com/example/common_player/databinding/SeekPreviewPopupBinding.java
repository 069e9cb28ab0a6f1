package com.example.common_player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.common_player.R;

/**
 * A view binding class for the layout {@code seek_preview_popup.xml}: the frame preview shown
 * above the seek bar while it is dragged.
 */
public final class SeekPreviewPopupBinding implements ViewBinding {

  private final LinearLayout root;

  public final ImageView previewImage;

  public final TextView previewText;

  public final View previewArrow;

  private SeekPreviewPopupBinding(LinearLayout root, ImageView previewImage, TextView previewText,
      View previewArrow) {
    this.root = root;
    this.previewImage = previewImage;
    this.previewText = previewText;
    this.previewArrow = previewArrow;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static SeekPreviewPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeekPreviewPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.seek_preview_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeekPreviewPopupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.preview_image;
      ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.preview_text;
      TextView previewText = ViewBindings.findChildViewById(rootView, id);
      if (previewText == null) {
        break missingId;
      }

      id = R.id.preview_arrow;
      View previewArrow = ViewBindings.findChildViewById(rootView, id);
      if (previewArrow == null) {
        break missingId;
      }

      return new SeekPreviewPopupBinding((LinearLayout) rootView, previewImage, previewText,
          previewArrow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
