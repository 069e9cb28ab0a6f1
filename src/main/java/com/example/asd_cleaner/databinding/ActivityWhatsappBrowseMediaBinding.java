/*
 * Binds the activity_whatsapp_browse_media layout, whose children include a TabLayout, a
 * ViewPager2, a toolbar and a nested strip with its own binding. inflate builds the tree and
 * passes the root to bind. bind resolves each id in order, wraps the nowPlayingStrip view in a
 * LayoutWpNowPlayingBinding, and returns the finished binding. The first missing id ends the walk
 * with a NullPointerException naming it. The nested binding is exposed as a field, so its inner
 * views are reached through nowPlayingBinding rather than directly.
 */
package com.example.asd_cleaner.databinding;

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
import androidx.viewpager2.widget.ViewPager2;

import com.example.asd_cleaner.R;
import com.google.android.material.tabs.TabLayout;

public final class ActivityWhatsappBrowseMediaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final FrameLayout bannerContainer;

  /**
   * Bound from the layout id line. It is typed as plain View, so any view class under that id is
   * accepted.
   */
  @NonNull
  public final View divider;

  /**
   * Built from the view with id nowPlayingStrip rather than looked up as a single widget.
   */
  @NonNull
  public final LayoutWpNowPlayingBinding nowPlayingBinding;

  @NonNull
  public final TextView selectText;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityWhatsappBrowseMediaBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backIcon, @NonNull FrameLayout bannerContainer, @NonNull View divider,
      @NonNull LayoutWpNowPlayingBinding nowPlayingBinding, @NonNull TextView selectText,
      @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.bannerContainer = bannerContainer;
    this.divider = divider;
    this.nowPlayingBinding = nowPlayingBinding;
    this.selectText = selectText;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWhatsappBrowseMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWhatsappBrowseMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent for layout parameters but never attaches here, leaving attachment
    // to the addView below.
    View root = inflater.inflate(R.layout.activity_whatsapp_browse_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWhatsappBrowseMediaBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.backIcon;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.banner_container;
      FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.line;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.nowPlayingStrip;
      // Fetched as a generic View because only its presence is checked here before it is handed to
      // the nested binding.
      View nowPlayingStrip = ViewBindings.findChildViewById(rootView, id);
      if (nowPlayingStrip == null) {
        break missingId;
      }
      // Any exception from this nested bind leaves the method directly, bypassing the missing-id
      // message built after the block.
      LayoutWpNowPlayingBinding nowPlayingBinding = LayoutWpNowPlayingBinding.bind(nowPlayingStrip);

      id = R.id.selectText;
      TextView selectText = ViewBindings.findChildViewById(rootView, id);
      if (selectText == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root class fails this cast.
      return new ActivityWhatsappBrowseMediaBinding((ConstraintLayout) rootView, backIcon,
          bannerContainer, divider, nowPlayingBinding, selectText, tabLayout, toolbar, toolbarTitle,
          viewPager);
    }
    // If tabLayout were missing, the five earlier lookups and the nested bind would already have
    // run, and the message would name tabLayout's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
