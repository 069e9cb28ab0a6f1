/*
 * Binds the folder_item_view layout, a FrameLayout holding a folder icon, name and size text, and
 * a progress bar for used memory. inflate takes a parent and an attach flag, then passes the built
 * view to bind. bind checks the icon first, then casts the root, then finds name, size and the
 * progress bar, throwing with the resource name of the first child that is absent.
 */
package com.simplemobiletools.commons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.simplemobiletools.commons.R;

public final class FolderItemViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final FrameLayout root;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView size;

  @NonNull
  public final ProgressBar usedMemoryProgress;

  private FolderItemViewBinding(@NonNull FrameLayout rootView, @NonNull ImageView icon,
      @NonNull FrameLayout root, @NonNull TextView name, @NonNull TextView size,
      @NonNull ProgressBar usedMemoryProgress) {
    this.rootView = rootView;
    this.icon = icon;
    this.root = root;
    this.name = name;
    this.size = size;
    this.usedMemoryProgress = usedMemoryProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FolderItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params here; attachToParent set to true adds the view by
    // hand and so needs a non-null parent.
    View root = inflater.inflate(R.layout.folder_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FolderItemViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The icon lookup runs before the FrameLayout cast, so a missing icon is reported first even
      // under a root of another type.
      id = R.id.folder_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      FrameLayout root = (FrameLayout) rootView;

      id = R.id.folder_name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.folder_size;
      TextView size = ViewBindings.findChildViewById(rootView, id);
      if (size == null) {
        break missingId;
      }

      // This id is spelled in camel case, unlike the others, so the layout must declare exactly
      // usedMemoryProgress for the lookup to succeed.
      id = R.id.usedMemoryProgress;
      ProgressBar usedMemoryProgress = ViewBindings.findChildViewById(rootView, id);
      if (usedMemoryProgress == null) {
        break missingId;
      }

      return new FolderItemViewBinding((FrameLayout) rootView, icon, root, name, size,
          usedMemoryProgress);
    }
    // The name for id comes from the root's resources, so for a missing size view the message ends
    // with folder_size's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
