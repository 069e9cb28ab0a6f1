/*
 * Binds the view tree inflated from R.layout.video_folder_select_activity. bind resolves fourteen
 * required child views in a fixed order and passes them, with the ConstraintLayout root, to the
 * private constructor. Two of those views, the ad container and the search bar, are found as plain
 * views and then wrapped by their own binding classes' bind methods. The first view that is absent
 * aborts binding with a NullPointerException naming its id.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.music.videoplayer.R;
import com.ixrovel.photosgallery.ui.CheckView;
import com.ixrovel.themelibrary.CustomRelativeLayout;
import com.ixrovel.themelibrary.databinding.AdframeLayoutBinding;

public final class VideoFolderSelectActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding over the view with id R.id.ad_container, built by AdframeLayoutBinding.bind.
   */
  @NonNull
  public final AdframeLayoutBinding adBinding;

  @NonNull
  public final LinearLayout bottomActionFolders;

  @NonNull
  public final CheckView checkSelectAll;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final LinearLayout llDelete;

  @NonNull
  public final LinearLayout llDuplicate;

  @NonNull
  public final LinearLayout llLock;

  @NonNull
  public final LinearLayout llPlay;

  @NonNull
  public final LinearLayout llPlayInBg;

  /**
   * Nested binding over the view with id R.id.search_folder_item, built by SearchBarBinding.bind.
   */
  @NonNull
  public final SearchBarBinding searchBar;

  @NonNull
  public final TextView tvActionLock;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final FrameLayout videoFolderContainer;

  @NonNull
  public final CustomRelativeLayout viewSelectAll;

  /**
   * Private: instances come only from bind, which passes views it has already checked for null.
   */
  private VideoFolderSelectActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AdframeLayoutBinding adBinding, @NonNull LinearLayout bottomActionFolders,
      @NonNull CheckView checkSelectAll, @NonNull ImageView imgBack,
      @NonNull LinearLayout llDelete, @NonNull LinearLayout llDuplicate,
      @NonNull LinearLayout llLock, @NonNull LinearLayout llPlay, @NonNull LinearLayout llPlayInBg,
      @NonNull SearchBarBinding searchBar, @NonNull TextView tvActionLock,
      @NonNull TextView tvTitle, @NonNull FrameLayout videoFolderContainer,
      @NonNull CustomRelativeLayout viewSelectAll) {
    this.rootView = rootView;
    this.adBinding = adBinding;
    this.bottomActionFolders = bottomActionFolders;
    this.checkSelectAll = checkSelectAll;
    this.imgBack = imgBack;
    this.llDelete = llDelete;
    this.llDuplicate = llDuplicate;
    this.llLock = llLock;
    this.llPlay = llPlay;
    this.llPlayInBg = llPlayInBg;
    this.searchBar = searchBar;
    this.tvActionLock = tvActionLock;
    this.tvTitle = tvTitle;
    this.videoFolderContainer = videoFolderContainer;
    this.viewSelectAll = viewSelectAll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoFolderSelectActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Overload with no parent: the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoFolderSelectActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached; attachment happens below, and only when requested.
    View root = inflater.inflate(R.layout.video_folder_select_activity, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the inflated root whether or not it was attached.
    return bind(root);
  }

  @NonNull
  public static VideoFolderSelectActivityBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so the error can name the missing view.
    int id;
    // id tracks the lookup in progress, and breaking out leaves it on the missing view for the
    // error message. For example, if ll_lock is absent, the first six lookups succeed and id is
    // left at R.id.ll_lock.
    missingId: {
      id = R.id.ad_container;
      View adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }
      // Wraps the found ad container before any later lookup runs. Anything
      // AdframeLayoutBinding.bind throws therefore surfaces before a later missing view would be
      // reported.
      AdframeLayoutBinding adBinding = AdframeLayoutBinding.bind(adContainer);

      id = R.id.bottom_action_folders;
      LinearLayout bottomActionFolders = ViewBindings.findChildViewById(rootView, id);
      if (bottomActionFolders == null) {
        break missingId;
      }

      id = R.id.check_select_all;
      CheckView checkSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (checkSelectAll == null) {
        break missingId;
      }

      id = R.id.img_back;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.ll_delete;
      LinearLayout llDelete = ViewBindings.findChildViewById(rootView, id);
      if (llDelete == null) {
        break missingId;
      }

      id = R.id.ll_duplicate;
      LinearLayout llDuplicate = ViewBindings.findChildViewById(rootView, id);
      if (llDuplicate == null) {
        break missingId;
      }

      id = R.id.ll_lock;
      LinearLayout llLock = ViewBindings.findChildViewById(rootView, id);
      if (llLock == null) {
        break missingId;
      }

      id = R.id.ll_play;
      LinearLayout llPlay = ViewBindings.findChildViewById(rootView, id);
      if (llPlay == null) {
        break missingId;
      }

      id = R.id.ll_play_in_bg;
      LinearLayout llPlayInBg = ViewBindings.findChildViewById(rootView, id);
      if (llPlayInBg == null) {
        break missingId;
      }

      id = R.id.search_folder_item;
      View searchFolderItem = ViewBindings.findChildViewById(rootView, id);
      if (searchFolderItem == null) {
        break missingId;
      }
      // The search bar is found as a plain View and wrapped with SearchBarBinding, in the same way
      // as the ad container.
      SearchBarBinding searchBar = SearchBarBinding.bind(searchFolderItem);

      id = R.id.tv_action_lock;
      TextView tvActionLock = ViewBindings.findChildViewById(rootView, id);
      if (tvActionLock == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.video_folder_container;
      FrameLayout videoFolderContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoFolderContainer == null) {
        break missingId;
      }

      id = R.id.view_select_all;
      CustomRelativeLayout viewSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (viewSelectAll == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout. The argument order must match the constructor's
      // parameter list, because several parameters share the LinearLayout or TextView type and a
      // swap would still compile.
      return new VideoFolderSelectActivityBinding((ConstraintLayout) rootView, adBinding,
          bottomActionFolders, checkSelectAll, imgBack, llDelete, llDuplicate, llLock, llPlay,
          llPlayInBg, searchBar, tvActionLock, tvTitle, videoFolderContainer, viewSelectAll);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
