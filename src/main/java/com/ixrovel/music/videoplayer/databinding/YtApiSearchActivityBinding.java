/*
 * Binds the yt_api_search_activity layout: a CustomRelativeLayout root with an app bar, a toolbar,
 * a back button, a search icon, a SearchView, a results list, a history list and an included retry
 * layout. The one-argument inflate serves callers that have no parent. Both inflate paths end in
 * bind, which resolves each child by id, wraps the included retry view in its own
 * LayoutRetryBinding, and throws naming the first missing id. The container field is the root
 * itself, not a looked-up child.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.ixrovel.music.videoplayer.R;
import com.ixrovel.themelibrary.CustomRelativeLayout;

public final class YtApiSearchActivityBinding implements ViewBinding {
  @NonNull
  private final CustomRelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView backButton;

  /**
   * The same object as rootView: bind casts the root into this field instead of searching for a
   * child.
   */
  @NonNull
  public final CustomRelativeLayout container;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView rvHistory;

  @NonNull
  public final ImageView search;

  /**
   * A nested binding for the included retry layout, so the retry views are reached through
   * searchRetry rather than as fields of this class.
   */
  @NonNull
  public final LayoutRetryBinding searchRetry;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final Toolbar toolbar;

  private YtApiSearchActivityBinding(@NonNull CustomRelativeLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ImageView backButton,
      @NonNull CustomRelativeLayout container, @NonNull RecyclerView recyclerView,
      @NonNull RecyclerView rvHistory, @NonNull ImageView search,
      @NonNull LayoutRetryBinding searchRetry, @NonNull SearchView searchView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.backButton = backButton;
    this.container = container;
    this.recyclerView = recyclerView;
    this.rvHistory = rvHistory;
    this.search = search;
    this.searchRetry = searchRetry;
    this.searchView = searchView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CustomRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YtApiSearchActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent with attachToParent false inflates the layout without parent layout
    // params and leaves it unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YtApiSearchActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps root as the layout's own root. Attaching happens only when asked,
    // and then parent must be non-null.
    View root = inflater.inflate(R.layout.yt_api_search_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YtApiSearchActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // No lookup happens here and id is not changed, so container can never be the cause of a
      // missing-view error. A root that is not a CustomRelativeLayout throws ClassCastException at
      // this cast.
      CustomRelativeLayout container = (CustomRelativeLayout) rootView;

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rv_history;
      RecyclerView rvHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvHistory == null) {
        break missingId;
      }

      id = R.id.search;
      ImageView search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.search_retry;
      // Found as a plain View because it is the root of an included layout. Its typed children are
      // bound on the next step.
      View searchRetry = ViewBindings.findChildViewById(rootView, id);
      if (searchRetry == null) {
        break missingId;
      }
      // Runs only after the null check above, so LayoutRetryBinding.bind always receives a
      // non-null view.
      LayoutRetryBinding binding_searchRetry = LayoutRetryBinding.bind(searchRetry);

      id = R.id.search_view;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView and container are passed as the same object.
      return new YtApiSearchActivityBinding((CustomRelativeLayout) rootView, appBar, backButton,
          container, recyclerView, rvHistory, search, binding_searchRetry, searchView, toolbar);
    }
    // Reached only through a break, and id then holds the id of the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
