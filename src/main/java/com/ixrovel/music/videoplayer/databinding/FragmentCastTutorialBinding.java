/*
 * Holds typed references to the seven id-tagged child views of the fragment_cast_tutorial layout,
 * plus its ConstraintLayout root, so callers look each view up only once. Both inflate overloads
 * inflate the layout detached, optionally add it to the parent, then hand the root to bind. bind
 * looks up each child by id in a fixed order and either builds the binding or throws, naming the
 * first id it could not find. Once built, an instance never changes, and getRoot returns the same
 * root that bind received.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixrovel.music.videoplayer.R;

/**
 * View binding for fragment_cast_tutorial.
 */
public final class FragmentCastTutorialBinding implements ViewBinding {
  /**
   * bind casts whatever view it receives to ConstraintLayout, so a layout whose root is another
   * class fails with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final LinearLayout castLayout;

  @NonNull
  public final ImageView mirrorImage;

  @NonNull
  public final TextView tvStep1;

  @NonNull
  public final TextView tvStep2;

  @NonNull
  public final TextView tvStep3;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, after every child lookup has returned non-null.
   */
  private FragmentCastTutorialBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backButton, @NonNull LinearLayout castLayout, @NonNull ImageView mirrorImage, @NonNull TextView tvStep1, @NonNull TextView tvStep2, @NonNull TextView tvStep3, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.castLayout = castLayout;
    this.mirrorImage = mirrorImage;
    this.tvStep1 = tvStep1;
    this.tvStep2 = tvStep2;
    this.tvStep3 = tvStep3;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCastTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCastTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes attachToRoot as false even when attaching, so the inflater returns the layout's own
    // root rather than the parent. The parent is still passed so that the root's layout params are
    // built for it.
    View root = inflater.inflate(R.layout.fragment_cast_tutorial, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCastTutorialBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: any lookup that returns null breaks out, leaving id holding the resource id
    // that failed. Reaching the return means all seven views were found.
    missingId: {
      id = R.id.back_button;
      // findChildViewById searches the children of rootView for the id. The result is typed by
      // generic inference, so a view with this id but a different class fails at this assignment
      // with a ClassCastException.
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.cast_layout;
      LinearLayout castLayout = ViewBindings.findChildViewById(rootView, id);
      if (castLayout == null) {
        break missingId;
      }

      id = R.id.mirror_image;
      ImageView mirrorImage = ViewBindings.findChildViewById(rootView, id);
      if (mirrorImage == null) {
        break missingId;
      }

      id = R.id.tv_step1;
      TextView tvStep1 = ViewBindings.findChildViewById(rootView, id);
      if (tvStep1 == null) {
        break missingId;
      }

      id = R.id.tv_step2;
      TextView tvStep2 = ViewBindings.findChildViewById(rootView, id);
      if (tvStep2 == null) {
        break missingId;
      }

      id = R.id.tv_step3;
      TextView tvStep3 = ViewBindings.findChildViewById(rootView, id);
      if (tvStep3 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new FragmentCastTutorialBinding((ConstraintLayout) rootView, backButton, castLayout, mirrorImage, tvStep1, tvStep2, tvStep3, tvTitle);
    }
    // Reached only through a break. The numeric id is turned back into its resource name so that
    // the exception shows which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
