/*
 * Gives typed access to a bottom sheet layout holding a close button, seven action rows, a folder
 * icon and two folder text views. The inflate methods build the tree from
 * photo_album_bottom_sheet_layout and pass its root to bind. bind finds all eleven children by id
 * in a fixed order and casts the root to LinearLayout. The first child it cannot find stops the
 * lookup with a NullPointerException carrying that id's resource name, so a returned binding has
 * every field filled.
 */
package com.ixrovel.photosgallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.photosgallery.R;
import com.ixrovel.themelibrary.ui.RoundCornerImageView;

public final class PhotoAlbumBottomSheetLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from the id action_close; the field name differs from the id, so search by id when
   * editing the layout.
   */
  @NonNull
  public final AppCompatImageView closeButton;

  /**
   * Each action field comes from an id of the form action_ plus its words, for example
   * deleteAction from action_delete and shareFolderAction from action_share_folder.
   */
  @NonNull
  public final LinearLayout deleteAction;

  @NonNull
  public final LinearLayout detailAction;

  @NonNull
  public final LinearLayout duplicateAction;

  @NonNull
  public final LinearLayout lockAction;

  @NonNull
  public final LinearLayout playAllAction;

  @NonNull
  public final LinearLayout renameAction;

  @NonNull
  public final LinearLayout shareFolderAction;

  /**
   * The view at folder_icon_container must be a RoundCornerImageView or subclass. The generic
   * findChildViewById result is cast to this type on assignment.
   */
  @NonNull
  public final RoundCornerImageView folderIconContainer;

  @NonNull
  public final TextView folderInfo;

  @NonNull
  public final TextView folderName;

  /**
   * Private: only bind creates instances, passing views already found, in the same order as the id
   * lookups.
   */
  private PhotoAlbumBottomSheetLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView closeButton, @NonNull LinearLayout deleteAction,
      @NonNull LinearLayout detailAction, @NonNull LinearLayout duplicateAction,
      @NonNull LinearLayout lockAction, @NonNull LinearLayout playAllAction,
      @NonNull LinearLayout renameAction, @NonNull LinearLayout shareFolderAction,
      @NonNull RoundCornerImageView folderIconContainer, @NonNull TextView folderInfo,
      @NonNull TextView folderName) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.deleteAction = deleteAction;
    this.detailAction = detailAction;
    this.duplicateAction = duplicateAction;
    this.lockAction = lockAction;
    this.playAllAction = playAllAction;
    this.renameAction = renameAction;
    this.shareFolderAction = shareFolderAction;
    this.folderIconContainer = folderIconContainer;
    this.folderInfo = folderInfo;
    this.folderName = folderName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for a detached sheet view with no parent container and nothing attached.
   */
  @NonNull
  public static PhotoAlbumBottomSheetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoAlbumBottomSheetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view as the sheet root rather than the
    // parent.
    View root = inflater.inflate(R.layout.photo_album_bottom_sheet_layout, parent, false);
    // A true flag with a null parent fails at addView, so a parent is required in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoAlbumBottomSheetLayoutBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id for the error message.
    int id;
    // The lookup order decides which id is reported when several views are missing. Example: with
    // both action_lock and folder_name absent, id holds R.id.action_lock when the block exits, so
    // only that one is named.
    missingId: {
      id = R.id.action_close;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.action_delete;
      LinearLayout deleteAction = ViewBindings.findChildViewById(rootView, id);
      if (deleteAction == null) {
        break missingId;
      }

      id = R.id.action_detail;
      LinearLayout detailAction = ViewBindings.findChildViewById(rootView, id);
      if (detailAction == null) {
        break missingId;
      }

      id = R.id.action_duplicate;
      LinearLayout duplicateAction = ViewBindings.findChildViewById(rootView, id);
      if (duplicateAction == null) {
        break missingId;
      }

      id = R.id.action_lock;
      LinearLayout lockAction = ViewBindings.findChildViewById(rootView, id);
      if (lockAction == null) {
        break missingId;
      }

      id = R.id.action_play_all;
      LinearLayout playAllAction = ViewBindings.findChildViewById(rootView, id);
      if (playAllAction == null) {
        break missingId;
      }

      id = R.id.action_rename;
      LinearLayout renameAction = ViewBindings.findChildViewById(rootView, id);
      if (renameAction == null) {
        break missingId;
      }

      id = R.id.action_share_folder;
      LinearLayout shareFolderAction = ViewBindings.findChildViewById(rootView, id);
      if (shareFolderAction == null) {
        break missingId;
      }

      id = R.id.folder_icon_container;
      RoundCornerImageView folderIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (folderIconContainer == null) {
        break missingId;
      }

      id = R.id.folder_info;
      TextView folderInfo = ViewBindings.findChildViewById(rootView, id);
      if (folderInfo == null) {
        break missingId;
      }

      id = R.id.folder_name;
      TextView folderName = ViewBindings.findChildViewById(rootView, id);
      if (folderName == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, matching the type getRoot returns.
      return new PhotoAlbumBottomSheetLayoutBinding((LinearLayout) rootView, closeButton,
          deleteAction, detailAction, duplicateAction, lockAction, playAllAction, renameAction,
          shareFolderAction, folderIconContainer, folderInfo, folderName);
    }
    // Reached only through a break; getResourceName turns the numeric id left in id into a
    // readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
