/*
 * Binds a storage strip layout whose root is a CustomRelativeLayout. bind finds an arrow image, a
 * storage image, a progress bar and a memory-size text beneath the root, then builds the instance
 * through the private constructor. The root fills both rootView and the public mediaStorageLayout
 * field, so the two refer to one view.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.music.videoplayer.R;
import com.ixrovel.themelibrary.CustomRelativeLayout;

public final class MediaStorageStripBinding implements ViewBinding {
  @NonNull
  private final CustomRelativeLayout rootView;

  @NonNull
  public final ImageView imgArrow;

  @NonNull
  public final ImageView imgMediaStorage;

  @NonNull
  public final ProgressBar progressMediaStorage;

  /**
   * Exposes the root under a public name, since rootView itself is private and reachable only
   * through getRoot.
   */
  @NonNull
  public final CustomRelativeLayout mediaStorageLayout;

  @NonNull
  public final TextView tvMemorySize;

  private MediaStorageStripBinding(@NonNull CustomRelativeLayout rootView,
      @NonNull ImageView imgArrow, @NonNull ImageView imgMediaStorage,
      @NonNull ProgressBar progressMediaStorage, @NonNull CustomRelativeLayout mediaStorageLayout,
      @NonNull TextView tvMemorySize) {
    this.rootView = rootView;
    this.imgArrow = imgArrow;
    this.imgMediaStorage = imgMediaStorage;
    this.progressMediaStorage = progressMediaStorage;
    this.mediaStorageLayout = mediaStorageLayout;
    this.tvMemorySize = tvMemorySize;
  }

  @Override
  @NonNull
  public CustomRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaStorageStripBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup leaves the block with id set to that view's id. For example, a layout
    // lacking progress_media_storage stops at the third check, and the exception names that id;
    // tv_memory_size is never searched.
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

      id = R.id.progress_media_storage;
      ProgressBar progressMediaStorage = ViewBindings.findChildViewById(rootView, id);
      if (progressMediaStorage == null) {
        break missingId;
      }

      // The root view is also exposed as its own field.
      CustomRelativeLayout mediaStorageLayout = (CustomRelativeLayout) rootView;

      id = R.id.tv_memory_size;
      TextView tvMemorySize = ViewBindings.findChildViewById(rootView, id);
      if (tvMemorySize == null) {
        break missingId;
      }

      // The same cast root fills the first and fifth constructor arguments, which is what makes
      // rootView and mediaStorageLayout identical.
      return new MediaStorageStripBinding(mediaStorageLayout, imgArrow,
          imgMediaStorage, progressMediaStorage, mediaStorageLayout, tvMemorySize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
