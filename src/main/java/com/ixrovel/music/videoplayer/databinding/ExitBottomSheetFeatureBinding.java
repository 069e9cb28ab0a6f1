/*
 * Gives typed, final references to the views of the exit_bottom_sheet_feature layout. inflate
 * builds the tree from that layout, adds it to a parent only when asked, and hands the root to
 * bind. bind looks up each required child by id in a fixed order and throws NullPointerException
 * naming the first one it cannot find. The child under exitPremiumBottomSheet is wrapped in its
 * own ExitPremiumBottomSheetBinding, so that sheet's children are checked in the same pass.
 * Instances come only from bind, and their fields never change afterwards.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.music.videoplayer.R;
import com.ixrovel.music.ytube.RoundCornerImageView;

public final class ExitBottomSheetFeatureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView actionBtn;

  @NonNull
  public final Barrier barrierHeader;

  @NonNull
  public final ImageView bigImage;

  @NonNull
  public final ImageView cross;

  @NonNull
  public final FrameLayout exitAdContainer;

  @NonNull
  public final TextView exitBtn;

  /**
   * A nested binding rather than a view; its getRoot is the child found under
   * R.id.exitPremiumBottomSheet.
   */
  @NonNull
  public final ExitPremiumBottomSheetBinding exitPremiumBottomSheet;

  @NonNull
  public final ConstraintLayout featureBottomSheet;

  @NonNull
  public final TextView subTitle2;

  @NonNull
  public final TextView title1;

  @NonNull
  public final RoundCornerImageView viewDrag;

  /**
   * Private, so a binding exists only after bind has found every required view.
   */
  private ExitBottomSheetFeatureBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView actionBtn, @NonNull Barrier barrierHeader, @NonNull ImageView bigImage,
      @NonNull ImageView cross, @NonNull FrameLayout exitAdContainer, @NonNull TextView exitBtn,
      @NonNull ExitPremiumBottomSheetBinding exitPremiumBottomSheet,
      @NonNull ConstraintLayout featureBottomSheet, @NonNull TextView subTitle2,
      @NonNull TextView title1, @NonNull RoundCornerImageView viewDrag) {
    this.rootView = rootView;
    this.actionBtn = actionBtn;
    this.barrierHeader = barrierHeader;
    this.bigImage = bigImage;
    this.cross = cross;
    this.exitAdContainer = exitAdContainer;
    this.exitBtn = exitBtn;
    this.exitPremiumBottomSheet = exitPremiumBottomSheet;
    this.featureBottomSheet = featureBottomSheet;
    this.subTitle2 = subTitle2;
    this.title1 = title1;
    this.viewDrag = viewDrag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExitBottomSheetFeatureBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExitBottomSheetFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, so the inflater returns the layout's root rather than
    // parent, which bind needs; parent is still passed so layout params are built for it.
    View root = inflater.inflate(R.layout.exit_bottom_sheet_feature, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, because the constructor call casts it; another class ends
   * in ClassCastException once all lookups succeed. Each typed lookup likewise throws
   * ClassCastException if the view under that id has an incompatible class.
   */
  @NonNull
  public static ExitBottomSheetFeatureBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.actionBtn;
      TextView actionBtn = ViewBindings.findChildViewById(rootView, id);
      if (actionBtn == null) {
        break missingId;
      }

      id = R.id.barrierHeader;
      Barrier barrierHeader = ViewBindings.findChildViewById(rootView, id);
      if (barrierHeader == null) {
        break missingId;
      }

      id = R.id.bigImage;
      ImageView bigImage = ViewBindings.findChildViewById(rootView, id);
      if (bigImage == null) {
        break missingId;
      }

      id = R.id.cross;
      ImageView cross = ViewBindings.findChildViewById(rootView, id);
      if (cross == null) {
        break missingId;
      }

      id = R.id.exit_ad_container;
      FrameLayout exitAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (exitAdContainer == null) {
        break missingId;
      }

      id = R.id.exitBtn;
      TextView exitBtn = ViewBindings.findChildViewById(rootView, id);
      if (exitBtn == null) {
        break missingId;
      }

      id = R.id.exitPremiumBottomSheet;
      View exitPremiumBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (exitPremiumBottomSheet == null) {
        break missingId;
      }
      // Binding the nested sheet here means a missing child inside it throws first, naming that
      // child, before featureBottomSheet, subTitle2, title1 and view_drag are checked.
      ExitPremiumBottomSheetBinding binding_exitPremiumBottomSheet = ExitPremiumBottomSheetBinding.bind(exitPremiumBottomSheet);

      id = R.id.featureBottomSheet;
      ConstraintLayout featureBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (featureBottomSheet == null) {
        break missingId;
      }

      id = R.id.subTitle2;
      TextView subTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (subTitle2 == null) {
        break missingId;
      }

      id = R.id.title1;
      TextView title1 = ViewBindings.findChildViewById(rootView, id);
      if (title1 == null) {
        break missingId;
      }

      id = R.id.view_drag;
      RoundCornerImageView viewDrag = ViewBindings.findChildViewById(rootView, id);
      if (viewDrag == null) {
        break missingId;
      }

      return new ExitBottomSheetFeatureBinding((ConstraintLayout) rootView, actionBtn, barrierHeader,
          bigImage, cross, exitAdContainer, exitBtn, binding_exitPremiumBottomSheet,
          featureBottomSheet, subTitle2, title1, viewDrag);
    }
    // Gives the full resource name for the message, e.g. com.ixrovel.music.videoplayer:id/cross.
    String missingId = rootView.getResources().getResourceName(id);
    // Checks stop at the first gap: if cross and title1 are both absent, only cross is reported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
