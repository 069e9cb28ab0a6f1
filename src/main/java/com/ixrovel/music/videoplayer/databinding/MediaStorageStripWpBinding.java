/*
 * Binds a storage strip variant that adds a card, a manage row and a percentage text. bind looks
 * up nine required views beneath a CustomRelativeLayout root in a fixed order and casts the root
 * for the mediaStorageLayout field. It then passes all eleven references to the private
 * constructor, so rootView and mediaStorageLayout end up as the same view. Callers read the views
 * through the public final fields.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.music.videoplayer.R;
import com.ixrovel.themelibrary.CustomRelativeLayout;

public final class MediaStorageStripWpBinding implements ViewBinding {
  @NonNull
  private final CustomRelativeLayout rootView;

  @NonNull
  public final ImageView imgArrow;

  @NonNull
  public final ImageView imgMediaStorage;

  /**
   * Typed as LinearLayout, so the view with id manageLayout must be one. The generic result of
   * findChildViewById is assigned without an explicit cast, and a type mismatch surfaces as
   * ClassCastException inside bind.
   */
  @NonNull
  public final LinearLayout manageLayout;

  @NonNull
  public final TextView manageStorage;

  @NonNull
  public final ProgressBar progressMediaStorage;

  /**
   * A ConstraintLayout nested beneath the CustomRelativeLayout root, found by id rather than being
   * the root.
   */
  @NonNull
  public final ConstraintLayout storageCard;

  @NonNull
  public final TextView storageTitle;

  @NonNull
  public final CustomRelativeLayout mediaStorageLayout;

  @NonNull
  public final TextView tvMemorySize;

  @NonNull
  public final TextView tvStoragePercent;

  private MediaStorageStripWpBinding(@NonNull CustomRelativeLayout rootView,
      @NonNull ImageView imgArrow, @NonNull ImageView imgMediaStorage,
      @NonNull LinearLayout manageLayout, @NonNull TextView manageStorage,
      @NonNull ProgressBar progressMediaStorage, @NonNull ConstraintLayout storageCard,
      @NonNull TextView storageTitle, @NonNull CustomRelativeLayout mediaStorageLayout,
      @NonNull TextView tvMemorySize, @NonNull TextView tvStoragePercent) {
    this.rootView = rootView;
    this.imgArrow = imgArrow;
    this.imgMediaStorage = imgMediaStorage;
    this.manageLayout = manageLayout;
    this.manageStorage = manageStorage;
    this.progressMediaStorage = progressMediaStorage;
    this.storageCard = storageCard;
    this.storageTitle = storageTitle;
    this.mediaStorageLayout = mediaStorageLayout;
    this.tvMemorySize = tvMemorySize;
    this.tvStoragePercent = tvStoragePercent;
  }

  @Override
  @NonNull
  public CustomRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaStorageStripWpBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order, nine in all, and id holds the one being tried. If the
    // first five are found and storageCard is absent, the sixth check breaks out and the exception
    // names storageCard; storageTitle and the later views are left unsearched.
    missingId: {
      id = R.id.img_arrow;
      ImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgArrow == null) {
        break missingId;
      }

      id = R.id.img_media_storage;
      ImageView imgMediaStorage = ViewBindings.findChildViewById(rootView, id);
      if (imgMediaStorage == null) {
        break missingId;
      }

      id = R.id.manageLayout;
      LinearLayout manageLayout = ViewBindings.findChildViewById(rootView, id);
      if (manageLayout == null) {
        break missingId;
      }

      id = R.id.manageStorage;
      TextView manageStorage = ViewBindings.findChildViewById(rootView, id);
      if (manageStorage == null) {
        break missingId;
      }

      id = R.id.progress_media_storage;
      ProgressBar progressMediaStorage = ViewBindings.findChildViewById(rootView, id);
      if (progressMediaStorage == null) {
        break missingId;
      }

      id = R.id.storageCard;
      ConstraintLayout storageCard = ViewBindings.findChildViewById(rootView, id);
      if (storageCard == null) {
        break missingId;
      }

      id = R.id.storageTitle;
      TextView storageTitle = ViewBindings.findChildViewById(rootView, id);
      if (storageTitle == null) {
        break missingId;
      }

      // The root view is also exposed as its own field.
      CustomRelativeLayout mediaStorageLayout = (CustomRelativeLayout) rootView;

      id = R.id.tv_memory_size;
      TextView tvMemorySize = ViewBindings.findChildViewById(rootView, id);
      if (tvMemorySize == null) {
        break missingId;
      }

      id = R.id.tv_storage_percent;
      TextView tvStoragePercent = ViewBindings.findChildViewById(rootView, id);
      if (tvStoragePercent == null) {
        break missingId;
      }

      // Argument order follows the constructor, not the lookup order: the root goes first and
      // again ninth.
      return new MediaStorageStripWpBinding(mediaStorageLayout, imgArrow,
          imgMediaStorage, manageLayout, manageStorage, progressMediaStorage, storageCard,
          storageTitle, mediaStorageLayout, tvMemorySize, tvStoragePercent);
    }
    // Reached only through a break. The resource name of the id that failed is appended to the
    // message of a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
