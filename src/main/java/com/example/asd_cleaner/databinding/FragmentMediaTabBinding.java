/*
 * Binds the fragment_media_tab layout. Its ConstraintLayout root holds four action LinearLayouts,
 * a bottomActionBar, two MaterialButtons, a MaterialButtonToggleGroup, search and sort ImageViews,
 * a ProgressBar, a RecyclerView, a tabLayout and the zrpImg, zrpLayout and zrpTxt views. Only the
 * three-argument inflate exists, so callers always state the parent and whether to attach. inflate
 * passes the detached root to bind, which looks up all sixteen children one by one. bind either
 * returns a binding with every field filled or throws on the first missing ID.
 */
package com.example.asd_cleaner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.asd_cleaner.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

public final class FragmentMediaTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout actionDelete;

  @NonNull
  public final LinearLayout actionMove;

  @NonNull
  public final LinearLayout actionPrivate;

  @NonNull
  public final LinearLayout actionShare;

  @NonNull
  public final LinearLayout bottomActionBar;

  @NonNull
  public final MaterialButton btnReceived;

  @NonNull
  public final ImageView btnSearch;

  @NonNull
  public final MaterialButton btnSent;

  @NonNull
  public final ImageView btnSortBy;

  @NonNull
  public final ProgressBar loader;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout tabLayout;

  @NonNull
  public final MaterialButtonToggleGroup toggleGroup;

  @NonNull
  public final ImageView zrpImg;

  @NonNull
  public final LinearLayout zrpLayout;

  @NonNull
  public final TextView zrpTxt;

  /**
   * Reached only from bind, which has already found all sixteen views. The fields are final, so
   * one binding always points at the same view instances.
   */
  private FragmentMediaTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout actionDelete, @NonNull LinearLayout actionMove,
      @NonNull LinearLayout actionPrivate, @NonNull LinearLayout actionShare,
      @NonNull LinearLayout bottomActionBar, @NonNull MaterialButton btnReceived,
      @NonNull ImageView btnSearch, @NonNull MaterialButton btnSent, @NonNull ImageView btnSortBy,
      @NonNull ProgressBar loader, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout tabLayout, @NonNull MaterialButtonToggleGroup toggleGroup,
      @NonNull ImageView zrpImg, @NonNull LinearLayout zrpLayout, @NonNull TextView zrpTxt) {
    this.rootView = rootView;
    this.actionDelete = actionDelete;
    this.actionMove = actionMove;
    this.actionPrivate = actionPrivate;
    this.actionShare = actionShare;
    this.bottomActionBar = bottomActionBar;
    this.btnReceived = btnReceived;
    this.btnSearch = btnSearch;
    this.btnSent = btnSent;
    this.btnSortBy = btnSortBy;
    this.loader = loader;
    this.recyclerView = recyclerView;
    this.tabLayout = tabLayout;
    this.toggleGroup = toggleGroup;
    this.zrpImg = zrpImg;
    this.zrpLayout = zrpLayout;
    this.zrpTxt = zrpTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The only factory that inflates. With a null parent, attachToParent must be false.
   */
  @NonNull
  public static FragmentMediaTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than parent. bind can
    // then cast it to ConstraintLayout.
    View root = inflater.inflate(R.layout.fragment_media_tab, parent, false);
    // A separate addView keeps the returned root the same whether or not it was attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMediaTabBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order. id always holds the ID of the view currently being searched, so
    // a break reports exactly that one.
    missingId: {
      id = R.id.actionDelete;
      LinearLayout actionDelete = ViewBindings.findChildViewById(rootView, id);
      if (actionDelete == null) {
        break missingId;
      }

      id = R.id.actionMove;
      LinearLayout actionMove = ViewBindings.findChildViewById(rootView, id);
      if (actionMove == null) {
        break missingId;
      }

      id = R.id.actionPrivate;
      LinearLayout actionPrivate = ViewBindings.findChildViewById(rootView, id);
      if (actionPrivate == null) {
        break missingId;
      }

      id = R.id.actionShare;
      LinearLayout actionShare = ViewBindings.findChildViewById(rootView, id);
      if (actionShare == null) {
        break missingId;
      }

      id = R.id.bottomActionBar;
      LinearLayout bottomActionBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomActionBar == null) {
        break missingId;
      }

      id = R.id.btnReceived;
      // findChildViewById is generic, so the result is cast to MaterialButton at this assignment.
      // A view of another class under this ID throws ClassCastException here, not a null-based
      // exception.
      MaterialButton btnReceived = ViewBindings.findChildViewById(rootView, id);
      if (btnReceived == null) {
        break missingId;
      }

      id = R.id.btnSearch;
      ImageView btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.btnSent;
      MaterialButton btnSent = ViewBindings.findChildViewById(rootView, id);
      if (btnSent == null) {
        break missingId;
      }

      id = R.id.btnSortBy;
      ImageView btnSortBy = ViewBindings.findChildViewById(rootView, id);
      if (btnSortBy == null) {
        break missingId;
      }

      id = R.id.loader;
      // The ProgressBar is required like every other view. A layout variant without it fails
      // binding rather than leaving loader null.
      ProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // The RecyclerView is only found here. Its adapter and layout manager are not set by this
      // class.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      LinearLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toggleGroup;
      // Looked up by its own ID, separately from the two MaterialButtons. Having both in the
      // layout is not checked beyond each ID being found.
      MaterialButtonToggleGroup toggleGroup = ViewBindings.findChildViewById(rootView, id);
      if (toggleGroup == null) {
        break missingId;
      }

      id = R.id.zrpImg;
      ImageView zrpImg = ViewBindings.findChildViewById(rootView, id);
      if (zrpImg == null) {
        break missingId;
      }

      id = R.id.zrpLayout;
      LinearLayout zrpLayout = ViewBindings.findChildViewById(rootView, id);
      if (zrpLayout == null) {
        break missingId;
      }

      id = R.id.zrpTxt;
      TextView zrpTxt = ViewBindings.findChildViewById(rootView, id);
      if (zrpTxt == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups are non-null. The root cast requires a
      // ConstraintLayout top element.
      return new FragmentMediaTabBinding((ConstraintLayout) rootView, actionDelete, actionMove,
          actionPrivate, actionShare, bottomActionBar, btnReceived, btnSearch, btnSent, btnSortBy,
          loader, recyclerView, tabLayout, toggleGroup, zrpImg, zrpLayout, zrpTxt);
    }
    // Converts the failing numeric ID into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
