/*
 * Binds the activity_videos_tab layout. inflate builds the view tree and hands its root to bind,
 * which looks up each required child by id in a fixed order and keeps them in final fields. The
 * media storage strip is wrapped in its own MediaStorageStripBinding. The first missing view stops
 * the lookup with a NullPointerException that names its resource.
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
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.ixrovel.music.CustomViewPager;
import com.ixrovel.music.videoplayer.R;

public final class ActivityVideosTabBinding implements ViewBinding {
  private final LinearLayout root;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final MediaStorageStripBinding mediaStorageStrip;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CustomViewPager viewPager;

  private ActivityVideosTabBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgBack,
      @NonNull MediaStorageStripBinding mediaStorageStrip, @NonNull TabLayout tabs,
      @NonNull TextView title, @NonNull Toolbar toolbar, @NonNull CustomViewPager viewPager) {
    this.root = rootView;
    this.imgBack = imgBack;
    this.mediaStorageStrip = mediaStorageStrip;
    this.tabs = tabs;
    this.title = title;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityVideosTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller adds the returned root
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideosTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the returned view is the layout's own root rather than the
    // parent; attaching is done by hand afterwards.
    View root = inflater.inflate(R.layout.activity_videos_tab, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideosTabBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // id is reassigned before each lookup, so after a break it still holds the id that failed.
      // For example, a missing tabs view leaves R.id.tabs here for the message.
      id = R.id.img_back;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.media_storage_strip_layout;
      View mediaStorageStrip = ViewBindings.findChildViewById(rootView, id);
      if (mediaStorageStrip == null) {
        break missingId;
      }
      // The strip view is wrapped by MediaStorageStripBinding.bind before tabs is looked up.
      MediaStorageStripBinding binding_mediaStorageStrip = MediaStorageStripBinding.bind(mediaStorageStrip);

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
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

      id = R.id.view_pager;
      CustomViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
      return new ActivityVideosTabBinding((LinearLayout) rootView, imgBack,
          binding_mediaStorageStrip, tabs, title, toolbar, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
