/*
 * Binds the activity_photo_album layout to typed fields. The inflate methods build the view tree
 * and pass its root to bind. bind looks up five required children by id and wraps the ad_layout
 * child in its own AdframeLayoutBinding. The first child it cannot find stops the lookup with a
 * NullPointerException naming that id, so a returned binding has every lookup satisfied.
 */
package com.ixrovel.photosgallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.photosgallery.R;
import com.ixrovel.themelibrary.databinding.AdframeLayoutBinding;

public final class ActivityPhotoAlbumBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AdframeLayoutBinding adLayout;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final FrameLayout photoAlbumContainer;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so each field is assigned
   * once from a found view.
   */
  private ActivityPhotoAlbumBinding(@NonNull ConstraintLayout rootView,
      @NonNull AdframeLayoutBinding adLayout, @NonNull ImageView imgBack,
      @NonNull FrameLayout photoAlbumContainer, @NonNull TextView title,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.adLayout = adLayout;
    this.imgBack = imgBack;
    this.photoAlbumContainer = photoAlbumContainer;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout params are not resolved against any container
   * and nothing is attached.
   */
  @NonNull
  public static ActivityPhotoAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes inflate return the new root rather than the parent.
    // The separate addView then attaches it when asked. parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_photo_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoAlbumBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.ad_layout;
      View adLayout = ViewBindings.findChildViewById(rootView, id);
      if (adLayout == null) {
        break missingId;
      }
      // The found ad_layout view goes to AdframeLayoutBinding.bind, and the nested binding it
      // returns is stored instead of the raw view.
      AdframeLayoutBinding binding_adLayout = AdframeLayoutBinding.bind(adLayout);

      id = R.id.img_back;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.photo_album_container;
      FrameLayout photoAlbumContainer = ViewBindings.findChildViewById(rootView, id);
      if (photoAlbumContainer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root; any other root type throws ClassCastException
      // here, after all lookups pass.
      return new ActivityPhotoAlbumBinding((ConstraintLayout) rootView, binding_adLayout, imgBack,
          photoAlbumContainer, title, toolbar);
    }
    // Example: if title is absent, id still holds R.id.title when the block exits, so the message
    // ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
