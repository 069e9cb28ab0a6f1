/*
 * Binds the card_single_layout view tree. bind looks up three required image children under a
 * FrameLayout root and keeps that root as both the binding root and the frame field. inflate
 * creates the tree and then hands it to bind.
 */
package com.ixrovel.customthemelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.customthemelib.R;

public final class CardSingleLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView crown;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ImageView selectedDot;

  @NonNull
  public static CardSingleLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // If crown and imageView1 are found but selected_dot is not, id still holds R.id.selected_dot
    // when the block is left, so that is the name shown in the exception message.
    missingId: {
      id = R.id.crown;
      ImageView crown = ViewBindings.findChildViewById(rootView, id);
      if (crown == null) {
        break missingId;
      }

      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.selected_dot;
      ImageView selectedDot = ViewBindings.findChildViewById(rootView, id);
      if (selectedDot == null) {
        break missingId;
      }

      // The frame is not looked up separately; the root itself is used. A root that is not a
      // FrameLayout therefore fails here with ClassCastException, after all three children were
      // found.
      FrameLayout frame = (FrameLayout) rootView;

      return new CardSingleLayoutBinding((FrameLayout) rootView, crown, frame, imageView1,
          selectedDot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static CardSingleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout parameters. The root is added by
    // hand below, and parent must then be non-null or addView throws.
    View root = inflater.inflate(R.layout.card_single_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  private CardSingleLayoutBinding(@NonNull FrameLayout rootView, @NonNull ImageView crown,
      @NonNull FrameLayout frame, @NonNull ImageView imageView1, @NonNull ImageView selectedDot) {
    this.rootView = rootView;
    this.crown = crown;
    this.frame = frame;
    this.imageView1 = imageView1;
    this.selectedDot = selectedDot;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
