/*
 * Binds the five required views of the overlay permission guide layout, under a RelativeLayout
 * root, into one holder with final fields. inflate creates the layout and hands it to bind. bind
 * looks up each child by id in order and throws NullPointerException naming the first id it cannot
 * find, so a returned binding never has a null field.
 */
package com.ixrovel.themelibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.themelibrary.R;

public final class ActivityOverlayPermissionGuideBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind requires the view it receives to be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnGotIt;

  @NonNull
  public final TextView btnUseThisFolderMock;

  @NonNull
  public final ConstraintLayout clInstructionCard;

  @NonNull
  public final FrameLayout folderIconContainer;

  @NonNull
  public final TextView tvAlmostDone;

  private ActivityOverlayPermissionGuideBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnGotIt, @NonNull TextView btnUseThisFolderMock,
      @NonNull ConstraintLayout clInstructionCard, @NonNull FrameLayout folderIconContainer,
      @NonNull TextView tvAlmostDone) {
    this.rootView = rootView;
    this.btnGotIt = btnGotIt;
    this.btnUseThisFolderMock = btnUseThisFolderMock;
    this.clInstructionCard = clInstructionCard;
    this.folderIconContainer = folderIconContainer;
    this.tvAlmostDone = tvAlmostDone;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOverlayPermissionGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Single-argument form: no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOverlayPermissionGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so inflate returns the layout root rather than the parent, while the parent
    // still shapes the layout params. Attaching is done by addView instead, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_overlay_permission_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOverlayPermissionGuideBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out of this block with id still set to that lookup's id; the return is
    // reached only if all five are found.
    missingId: {
      id = R.id.btn_got_it;
      TextView btnGotIt = ViewBindings.findChildViewById(rootView, id);
      if (btnGotIt == null) {
        break missingId;
      }

      id = R.id.btn_use_this_folder_mock;
      TextView btnUseThisFolderMock = ViewBindings.findChildViewById(rootView, id);
      if (btnUseThisFolderMock == null) {
        break missingId;
      }

      id = R.id.cl_instruction_card;
      ConstraintLayout clInstructionCard = ViewBindings.findChildViewById(rootView, id);
      if (clInstructionCard == null) {
        break missingId;
      }

      id = R.id.folder_icon_container;
      FrameLayout folderIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (folderIconContainer == null) {
        break missingId;
      }

      id = R.id.tv_almost_done;
      TextView tvAlmostDone = ViewBindings.findChildViewById(rootView, id);
      if (tvAlmostDone == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the given root is not a RelativeLayout.
      return new ActivityOverlayPermissionGuideBinding((RelativeLayout) rootView, btnGotIt,
          btnUseThisFolderMock, clInstructionCard, folderIconContainer, tvAlmostDone);
    }
    // Reached only through a break; the id's resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
