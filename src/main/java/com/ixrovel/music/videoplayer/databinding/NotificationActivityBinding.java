/*
 * Gives typed access to the notification screen's views, checking each of them when the binding is
 * created. inflate builds the layout and passes its root to bind, which looks up nine child IDs in
 * a fixed order and builds the binding only when all of them are found. If any is missing, bind
 * throws with that view's resource name. getRoot returns the ConstraintLayout the layout was
 * inflated into.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixrovel.music.videoplayer.R;

/**
 * View binding for notification_activity, the notification inbox screen.
 */
public final class NotificationActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView actionFilter;

  @NonNull
  public final ImageView actionSettings;

  @NonNull
  public final TextView emptyBody;

  @NonNull
  public final TextView emptyShowAll;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout tabsContainer;

  @NonNull
  public final HorizontalScrollView tabsScroll;

  @NonNull
  public final LinearLayout zrpContainer;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private NotificationActivityBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView actionFilter, @NonNull ImageView actionSettings, @NonNull TextView emptyBody, @NonNull TextView emptyShowAll, @NonNull ImageView imgBack, @NonNull RecyclerView recyclerView, @NonNull LinearLayout tabsContainer, @NonNull HorizontalScrollView tabsScroll, @NonNull LinearLayout zrpContainer) {
    this.rootView = rootView;
    this.actionFilter = actionFilter;
    this.actionSettings = actionSettings;
    this.emptyBody = emptyBody;
    this.emptyShowAll = emptyShowAll;
    this.imgBack = imgBack;
    this.recyclerView = recyclerView;
    this.tabsContainer = tabsContainer;
    this.tabsScroll = tabsScroll;
    this.zrpContainer = zrpContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the root afterwards; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.notification_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationActivityBinding bind(@NonNull View rootView) {
    // id always holds the ID being looked up, so after a break it names the view that is missing.
    int id;
    // The labelled block lets any failed lookup jump straight to the error path below.
    missingId: {
      id = R.id.action_filter;
      // findChildViewById returns null when the ID is absent, which leads to the break.
      ImageView actionFilter = ViewBindings.findChildViewById(rootView, id);
      if (actionFilter == null) {
        break missingId;
      }

      id = R.id.action_settings;
      ImageView actionSettings = ViewBindings.findChildViewById(rootView, id);
      if (actionSettings == null) {
        break missingId;
      }

      id = R.id.empty_body;
      TextView emptyBody = ViewBindings.findChildViewById(rootView, id);
      if (emptyBody == null) {
        break missingId;
      }

      id = R.id.empty_show_all;
      TextView emptyShowAll = ViewBindings.findChildViewById(rootView, id);
      if (emptyShowAll == null) {
        break missingId;
      }

      id = R.id.img_back;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tabs_container;
      LinearLayout tabsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabsContainer == null) {
        break missingId;
      }

      id = R.id.tabs_scroll;
      HorizontalScrollView tabsScroll = ViewBindings.findChildViewById(rootView, id);
      if (tabsScroll == null) {
        break missingId;
      }

      id = R.id.zrp_container;
      LinearLayout zrpContainer = ViewBindings.findChildViewById(rootView, id);
      if (zrpContainer == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed; the cast requires the root view to be a
      // ConstraintLayout.
      return new NotificationActivityBinding((ConstraintLayout) rootView, actionFilter, actionSettings, emptyBody, emptyShowAll, imgBack, recyclerView, tabsContainer, tabsScroll, zrpContainer);
    }
    // For example, if tabs_scroll is absent, id still holds R.id.tabs_scroll, and the message ends
    // with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
