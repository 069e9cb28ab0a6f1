/*
 * Binds the file_manager_activity layout: inflate builds the tree, and bind collects the
 * ZRP_image, ad, appbar and toolbar children into final fields. bind looks the children up one at
 * a time inside a labeled block. The first absent child breaks out with its id still held, and the
 * code after the block turns that id into a NullPointerException naming the resource. The root
 * view serves as both root and container.
 */
package com.simplemobiletools.filemanager.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.ixrovel.themelibrary.CustomRelativeLayout;
import com.simplemobiletools.filemanager.pro.R;

public final class FileManagerActivityBinding implements ViewBinding {
  @NonNull
  private final CustomRelativeLayout root;

  @NonNull
  public final AppCompatImageView zrpImage;

  @NonNull
  public final LinearLayout adLayout;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CustomRelativeLayout container;

  @NonNull
  public final Toolbar toolbar;

  private FileManagerActivityBinding(@NonNull CustomRelativeLayout root,
      @NonNull AppCompatImageView zrpImage, @NonNull LinearLayout adLayout,
      @NonNull AppBarLayout appBar, @NonNull CustomRelativeLayout container,
      @NonNull Toolbar toolbar) {
    this.root = root;
    this.zrpImage = zrpImage;
    this.adLayout = adLayout;
    this.appBar = appBar;
    this.container = container;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CustomRelativeLayout getRoot() {
    return root;
  }

  /**
   * Inflates detached with no parent, the same as calling the three-argument form with null and
   * false.
   */
  @NonNull
  public static FileManagerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileManagerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view itself, so bind always gets the
    // inflated layout root. Attachment happens only through addView below.
    View root = inflater.inflate(R.layout.file_manager_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileManagerActivityBinding bind(@NonNull View rootView) {
    // id of the view being looked up, reported when it is missing
    int id;
    // Each id is set before its lookup, so a break leaves id naming the missing view. A full pass
    // returns from inside the block and never reaches the throw.
    missingId: {
      id = R.id.ZRP_image;
      AppCompatImageView _ZRPImage = ViewBindings.findChildViewById(rootView, id);
      if (_ZRPImage == null) {
        break missingId;
      }

      id = R.id.ad;
      LinearLayout _adLayout = ViewBindings.findChildViewById(rootView, id);
      if (_adLayout == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout _appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (_appBarLayout == null) {
        break missingId;
      }

      // Taken by cast rather than by lookup because findChildViewById searches only below
      // rootView. A root of any other type throws ClassCastException.
      CustomRelativeLayout container = (CustomRelativeLayout) rootView;

      id = R.id.toolbar;
      Toolbar _toolbar = ViewBindings.findChildViewById(rootView, id);
      if (_toolbar == null) {
        break missingId;
      }

      return new FileManagerActivityBinding((CustomRelativeLayout) rootView,
        _ZRPImage,
        _adLayout,
        _appBarLayout,
        container,
        _toolbar);
    }
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
