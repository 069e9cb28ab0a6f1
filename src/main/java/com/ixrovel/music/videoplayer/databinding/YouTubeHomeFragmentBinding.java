/*
 * Binds the views of the you_tube_home_fragment layout to typed fields. inflate builds the view
 * tree and hands it to bind, which looks up each required child by id and passes all of them to
 * the private constructor. The root is a CustomRelativeLayout that holds a list, a loader area and
 * an empty-state block made of a title, a message, an image and retry text. Every field is set
 * once in the constructor, so a binding stays tied to the view tree it was built from.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.music.videoplayer.R;
import com.ixrovel.themelibrary.CustomRelativeLayout;
import com.ixrovel.themelibrary.ui.AppProgressWheel;

public final class YouTubeHomeFragmentBinding implements ViewBinding {
  @NonNull
  private final CustomRelativeLayout rootView;

  @NonNull
  public final TextView emptyMessage;

  @NonNull
  public final TextView emptyRetry;

  @NonNull
  public final TextView emptyTitle;

  @NonNull
  public final ImageView imageEmpty;

  @NonNull
  public final AppProgressWheel loader;

  @NonNull
  public final LinearLayout loaderContainer;

  @NonNull
  public final TextView loaderText;

  @NonNull
  public final RecyclerView recyclerViewList;

  @NonNull
  public final LinearLayout zeroPage;

  private YouTubeHomeFragmentBinding(@NonNull CustomRelativeLayout rootView,
      @NonNull TextView emptyMessage, @NonNull TextView emptyRetry, @NonNull TextView emptyTitle,
      @NonNull ImageView imageEmpty, @NonNull AppProgressWheel loader,
      @NonNull LinearLayout loaderContainer, @NonNull TextView loaderText,
      @NonNull RecyclerView recyclerViewList, @NonNull LinearLayout zeroPage) {
    this.rootView = rootView;
    this.emptyMessage = emptyMessage;
    this.emptyRetry = emptyRetry;
    this.emptyTitle = emptyTitle;
    this.imageEmpty = imageEmpty;
    this.loader = loader;
    this.loaderContainer = loaderContainer;
    this.loaderText = loaderText;
    this.recyclerViewList = recyclerViewList;
    this.zeroPage = zeroPage;
  }

  @Override
  @NonNull
  public CustomRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YouTubeHomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout's own root rather than
    // the parent, so bind always gets the right view. The parent is used only for layout params.
    // When attachToParent is true, parent must be non-null or addView below throws.
    View root = inflater.inflate(R.layout.you_tube_home_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YouTubeHomeFragmentBinding bind(@NonNull View rootView) {
    // Holds the resource id being looked up at each step, so after a break it names the view that
    // was not found.
    int id;
    // Each lookup leaves this labeled block at the first missing view, and a binding is returned
    // only when all nine views are found. For example, if empty_retry is absent, id equals
    // R.id.empty_retry at the break and the seven lookups after it never run.
    missingId: {
      id = R.id.empty_message;
      TextView emptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (emptyMessage == null) {
        break missingId;
      }

      id = R.id.empty_retry;
      TextView emptyRetry = ViewBindings.findChildViewById(rootView, id);
      if (emptyRetry == null) {
        break missingId;
      }

      id = R.id.empty_title;
      TextView emptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyTitle == null) {
        break missingId;
      }

      id = R.id.imageEmpty;
      ImageView imageEmpty = ViewBindings.findChildViewById(rootView, id);
      if (imageEmpty == null) {
        break missingId;
      }

      id = R.id.loader;
      AppProgressWheel loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.loader_container;
      LinearLayout loaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (loaderContainer == null) {
        break missingId;
      }

      id = R.id.loader_text;
      TextView loaderText = ViewBindings.findChildViewById(rootView, id);
      if (loaderText == null) {
        break missingId;
      }

      id = R.id.recycler_view_list;
      RecyclerView recyclerViewList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewList == null) {
        break missingId;
      }

      id = R.id.zeropage;
      LinearLayout zeroPage = ViewBindings.findChildViewById(rootView, id);
      if (zeroPage == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a CustomRelativeLayout, and any other root type
      // throws ClassCastException here.
      return new YouTubeHomeFragmentBinding((CustomRelativeLayout) rootView, emptyMessage,
          emptyRetry, emptyTitle, imageEmpty, loader, loaderContainer, loaderText, recyclerViewList,
          zeroPage);
    }
    // This point is reached only through a break. getResourceName turns the failing id into its
    // resource name so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
