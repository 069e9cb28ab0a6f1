/*
 * Binds the item_mood_new layout, whose root view is also its only bound view. inflate creates the
 * tree detached, adds it to parent when asked, and passes it to bind, which casts the root to
 * RoundCornerImageView and stores it both as the root and as moodImage.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixrovel.music.videoplayer.R;
import com.ixrovel.music.ytube.RoundCornerImageView;

public final class ItemMoodNewBinding implements ViewBinding {
  @NonNull
  private final RoundCornerImageView rootView;

  @NonNull
  public final RoundCornerImageView moodImage;

  private ItemMoodNewBinding(@NonNull RoundCornerImageView rootView,
      @NonNull RoundCornerImageView moodImage) {
    this.rootView = rootView;
    this.moodImage = moodImage;
  }

  @Override
  @NonNull
  public RoundCornerImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoodNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_mood_new, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true; inflating with attach false keeps the
      // returned view the layout root rather than parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoodNewBinding bind(@NonNull View rootView) {
    // Null is rejected explicitly because the @NonNull annotation is not enforced at runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RoundCornerImageView moodImage = (RoundCornerImageView) rootView;

    return new ItemMoodNewBinding((RoundCornerImageView) rootView, moodImage);
  }
}
