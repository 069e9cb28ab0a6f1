/*
 * Binds the activity_widget layout. It has a LinearLayout root, a back button, a title, a
 * CustomRelativeLayout used as the toolbar, three chip text views, a chips container and a
 * ViewPager2. inflate creates the tree detached and passes its root to bind. bind looks up the
 * eight children by id in declaration order and stops at the first missing one with a
 * NullPointerException that names it.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.ixrovel.music.videoplayer.R;
import com.ixrovel.themelibrary.CustomRelativeLayout;

public final class ActivityWidgetBinding implements ViewBinding {
  private final LinearLayout root;

  @NonNull
  public final ImageView backPress;

  @NonNull
  public final TextView chipAll;

  @NonNull
  public final TextView chipHome;

  @NonNull
  public final TextView chipMusic;

  @NonNull
  public final TextView title;

  /**
   * Typed as CustomRelativeLayout, so a layout that puts a different view class under this id
   * fails the lookup with ClassCastException.
   */
  @NonNull
  public final CustomRelativeLayout toolbar;

  @NonNull
  public final LinearLayout widgetChipsContainer;

  @NonNull
  public final ViewPager2 widgetViewPager;

  private ActivityWidgetBinding(@NonNull LinearLayout rootView, @NonNull ImageView backPress,
      @NonNull TextView chipAll, @NonNull TextView chipHome, @NonNull TextView chipMusic,
      @NonNull TextView title, @NonNull CustomRelativeLayout toolbar,
      @NonNull LinearLayout widgetChipsContainer, @NonNull ViewPager2 widgetViewPager) {
    this.root = rootView;
    this.backPress = backPress;
    this.chipAll = chipAll;
    this.chipHome = chipHome;
    this.chipMusic = chipMusic;
    this.title = title;
    this.toolbar = toolbar;
    this.widgetChipsContainer = widgetChipsContainer;
    this.widgetViewPager = widgetViewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form that neither uses a parent nor attaches the result.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached, so the returned view is the layout root that bind expects. Passing
    // true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWidgetBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // Each lookup first records its id. For example, if chip_home is missing, the message
      // reports chip_home even though back_press and chip_all were found.
      id = R.id.back_press;
      ImageView backPress = ViewBindings.findChildViewById(rootView, id);
      if (backPress == null) {
        break missingId;
      }

      id = R.id.chip_all;
      TextView chipAll = ViewBindings.findChildViewById(rootView, id);
      if (chipAll == null) {
        break missingId;
      }

      id = R.id.chip_home;
      TextView chipHome = ViewBindings.findChildViewById(rootView, id);
      if (chipHome == null) {
        break missingId;
      }

      id = R.id.chip_music;
      TextView chipMusic = ViewBindings.findChildViewById(rootView, id);
      if (chipMusic == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      CustomRelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.widget_chips_container;
      LinearLayout widgetChipsContainer = ViewBindings.findChildViewById(rootView, id);
      if (widgetChipsContainer == null) {
        break missingId;
      }

      id = R.id.widget_view_pager;
      ViewPager2 widgetViewPager = ViewBindings.findChildViewById(rootView, id);
      if (widgetViewPager == null) {
        break missingId;
      }

      // Only reached when all eight lookups succeed, and the root cast requires the layout's top
      // view to be a LinearLayout.
      return new ActivityWidgetBinding((LinearLayout) rootView, backPress, chipAll, chipHome,
          chipMusic, title, toolbar, widgetChipsContainer, widgetViewPager);
    }
    // Converts the last recorded id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
