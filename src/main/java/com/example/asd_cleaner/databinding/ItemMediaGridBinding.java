/*
 * Binds the item_media_grid layout, with a ConstraintLayout root, a checkbox, a rounded image, a
 * play icon and a duration label. inflate creates the tree without attaching it, adds it to the
 * parent only on request, then calls bind, which resolves the four children by ID in a fixed
 * order. bind returns a binding holding them or, at the first absent ID, throws a
 * NullPointerException that names it.
 */
package com.example.asd_cleaner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.asd_cleaner.R;
import com.example.asd_cleaner.cleaner.data.RoundCornerImageView;

public final class ItemMediaGridBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final RoundCornerImageView itemImg;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final TextView tvDuration;

  private ItemMediaGridBinding(@NonNull ConstraintLayout root, @NonNull CheckBox checkbox,
      @NonNull RoundCornerImageView itemImg, @NonNull ImageView playIcon,
      @NonNull TextView tvDuration) {
    this.root = root;
    this.checkbox = checkbox;
    this.itemImg = itemImg;
    this.playIcon = playIcon;
    this.tvDuration = tvDuration;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemMediaGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the parent supply layout params for the root, while
    // attaching waits for the next check.
    View root = inflater.inflate(R.layout.item_media_grid, parent, false);
    // This branch dereferences parent, so attachToParent true with a null parent throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMediaGridBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.itemImg;
      RoundCornerImageView itemImg = ViewBindings.findChildViewById(rootView, id);
      if (itemImg == null) {
        break missingId;
      }

      id = R.id.playIcon;
      ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      // tvDuration is checked last, so a layout lacking only this view still runs the three
      // earlier lookups before the exception names the tvDuration resource.
      id = R.id.tvDuration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      return new ItemMediaGridBinding((ConstraintLayout) rootView, checkbox, itemImg, playIcon,
          tvDuration);
    }
    // id holds the last ID assigned before the break, which is the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
