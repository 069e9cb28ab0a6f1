/*
 * View binding for the activity_cast_photos_view layout. inflate inflates the layout and hands the
 * root to bind, which looks up each required child by id and builds an instance holding them as
 * final fields. bind stops at the first child it cannot find and throws with that id's resource
 * name, so an instance either has every view or is never created. The root is exposed through
 * getRoot and also as docviewlayout.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.ixrovel.music.videoplayer.R;

public final class ActivityCastPhotosViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adView;

  @NonNull
  public final ImageView autoPlayScreen;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final ImageView crown;

  @NonNull
  public final ConstraintLayout docviewlayout;

  @NonNull
  public final ImageView nextScreen;

  @NonNull
  public final ViewPager2 photoRv;

  @NonNull
  public final ImageView preScreen;

  @NonNull
  public final ImageView stopScreen;

  @NonNull
  public final View topBar;

  /**
   * The constructor is private, so instances come only from bind after every view has been found.
   */
  private ActivityCastPhotosViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adView, @NonNull ImageView autoPlayScreen, @NonNull ImageView backIcon,
      @NonNull ImageView crown, @NonNull ConstraintLayout docviewlayout,
      @NonNull ImageView nextScreen, @NonNull ViewPager2 photoRv, @NonNull ImageView preScreen,
      @NonNull ImageView stopScreen, @NonNull View topBar) {
    this.rootView = rootView;
    this.adView = adView;
    this.autoPlayScreen = autoPlayScreen;
    this.backIcon = backIcon;
    this.crown = crown;
    this.docviewlayout = docviewlayout;
    this.nextScreen = nextScreen;
    this.photoRv = photoRv;
    this.preScreen = preScreen;
    this.stopScreen = stopScreen;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container.
   */
  @NonNull
  public static ActivityCastPhotosViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCastPhotosViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the root is added by hand below; attachToParent=true
    // therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_cast_photos_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCastPhotosViewBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned before its lookup, so breaking out of this block leaves id naming the
    // first missing view in lookup order. For example, if adView and autoPlayScreen are found but
    // backIcon is absent, the message ends with backIcon's resource name.
    missingId: {
      id = R.id.adView;
      FrameLayout adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.autoPlayScreen;
      ImageView autoPlayScreen = ViewBindings.findChildViewById(rootView, id);
      if (autoPlayScreen == null) {
        break missingId;
      }

      id = R.id.backIcon;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.crown;
      ImageView crown = ViewBindings.findChildViewById(rootView, id);
      if (crown == null) {
        break missingId;
      }

      // docviewlayout is the root view itself, not a looked-up child; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      ConstraintLayout docviewlayout = (ConstraintLayout) rootView;

      id = R.id.nextScreen;
      ImageView nextScreen = ViewBindings.findChildViewById(rootView, id);
      if (nextScreen == null) {
        break missingId;
      }

      id = R.id.photoRv;
      ViewPager2 photoRv = ViewBindings.findChildViewById(rootView, id);
      if (photoRv == null) {
        break missingId;
      }

      id = R.id.preScreen;
      ImageView preScreen = ViewBindings.findChildViewById(rootView, id);
      if (preScreen == null) {
        break missingId;
      }

      id = R.id.stopScreen;
      ImageView stopScreen = ViewBindings.findChildViewById(rootView, id);
      if (stopScreen == null) {
        break missingId;
      }

      id = R.id.topBar;
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      return new ActivityCastPhotosViewBinding((ConstraintLayout) rootView, adView, autoPlayScreen,
          backIcon, crown, docviewlayout, nextScreen, photoRv, preScreen, stopScreen, topBar);
    }
    // getResourceName gives the package:type/entry form of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
