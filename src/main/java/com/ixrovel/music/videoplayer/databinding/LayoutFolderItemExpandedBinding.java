/*
 * Binds the layout_folder_item_expanded layout: a folder header with icon, title, subtitle and
 * chevron, and a row of two preview cards each with a thumbnail and a duration. inflate inflates
 * detached, adds the root to parent when asked and delegates to bind. bind looks up all eleven
 * children by id in a fixed order and builds the binding only when every one is present; the first
 * missing id is turned into its resource name and thrown in a NullPointerException. The root
 * itself is only cast, never looked up.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.music.videoplayer.R;

public final class LayoutFolderItemExpandedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView chExpChevron;

  @NonNull
  public final TextView chExpDuration1;

  @NonNull
  public final TextView chExpDuration2;

  @NonNull
  public final ImageView chExpFolderIcon;

  @NonNull
  public final TextView chExpFolderSubtitle;

  @NonNull
  public final TextView chExpFolderTitle;

  /**
   * The preview views come in pairs numbered 1 and 2, each card with its own thumbnail and
   * duration; each is a separate required lookup, so a layout missing only the second card still
   * fails bind.
   */
  @NonNull
  public final CardView chExpPreview1;

  @NonNull
  public final CardView chExpPreview2;

  @NonNull
  public final LinearLayout chExpPreviewsRow;

  @NonNull
  public final ImageView chExpThumb1;

  @NonNull
  public final ImageView chExpThumb2;

  private LayoutFolderItemExpandedBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView chExpChevron, @NonNull TextView chExpDuration1,
      @NonNull TextView chExpDuration2, @NonNull ImageView chExpFolderIcon,
      @NonNull TextView chExpFolderSubtitle, @NonNull TextView chExpFolderTitle,
      @NonNull CardView chExpPreview1, @NonNull CardView chExpPreview2,
      @NonNull LinearLayout chExpPreviewsRow, @NonNull ImageView chExpThumb1,
      @NonNull ImageView chExpThumb2) {
    this.rootView = rootView;
    this.chExpChevron = chExpChevron;
    this.chExpDuration1 = chExpDuration1;
    this.chExpDuration2 = chExpDuration2;
    this.chExpFolderIcon = chExpFolderIcon;
    this.chExpFolderSubtitle = chExpFolderSubtitle;
    this.chExpFolderTitle = chExpFolderTitle;
    this.chExpPreview1 = chExpPreview1;
    this.chExpPreview2 = chExpPreview2;
    this.chExpPreviewsRow = chExpPreviewsRow;
    this.chExpThumb1 = chExpThumb1;
    this.chExpThumb2 = chExpThumb2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFolderItemExpandedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_folder_item_expanded, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true; the tree was inflated unattached so
      // bind receives the layout root rather than parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFolderItemExpandedBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still set to that lookup's id; lookups run in field
    // order, so with both ch_exp_duration_1 and ch_exp_thumb_2 missing, the error names
    // ch_exp_duration_1.
    missingId: {
      id = R.id.ch_exp_chevron;
      ImageView chExpChevron = ViewBindings.findChildViewById(rootView, id);
      if (chExpChevron == null) {
        break missingId;
      }

      id = R.id.ch_exp_duration_1;
      TextView chExpDuration1 = ViewBindings.findChildViewById(rootView, id);
      if (chExpDuration1 == null) {
        break missingId;
      }

      id = R.id.ch_exp_duration_2;
      TextView chExpDuration2 = ViewBindings.findChildViewById(rootView, id);
      if (chExpDuration2 == null) {
        break missingId;
      }

      id = R.id.ch_exp_folder_icon;
      ImageView chExpFolderIcon = ViewBindings.findChildViewById(rootView, id);
      if (chExpFolderIcon == null) {
        break missingId;
      }

      id = R.id.ch_exp_folder_subtitle;
      TextView chExpFolderSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (chExpFolderSubtitle == null) {
        break missingId;
      }

      id = R.id.ch_exp_folder_title;
      TextView chExpFolderTitle = ViewBindings.findChildViewById(rootView, id);
      if (chExpFolderTitle == null) {
        break missingId;
      }

      id = R.id.ch_exp_preview_1;
      CardView chExpPreview1 = ViewBindings.findChildViewById(rootView, id);
      if (chExpPreview1 == null) {
        break missingId;
      }

      id = R.id.ch_exp_preview_2;
      CardView chExpPreview2 = ViewBindings.findChildViewById(rootView, id);
      if (chExpPreview2 == null) {
        break missingId;
      }

      // The previews row is looked up as its own child rather than derived from the cards, so it
      // must carry this id in the layout.
      id = R.id.ch_exp_previews_row;
      LinearLayout chExpPreviewsRow = ViewBindings.findChildViewById(rootView, id);
      if (chExpPreviewsRow == null) {
        break missingId;
      }

      id = R.id.ch_exp_thumb_1;
      ImageView chExpThumb1 = ViewBindings.findChildViewById(rootView, id);
      if (chExpThumb1 == null) {
        break missingId;
      }

      id = R.id.ch_exp_thumb_2;
      ImageView chExpThumb2 = ViewBindings.findChildViewById(rootView, id);
      if (chExpThumb2 == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after all eleven children are found; a root of
      // another type throws ClassCastException here.
      return new LayoutFolderItemExpandedBinding((FrameLayout) rootView, chExpChevron,
          chExpDuration1, chExpDuration2, chExpFolderIcon, chExpFolderSubtitle, chExpFolderTitle,
          chExpPreview1, chExpPreview2, chExpPreviewsRow, chExpThumb1, chExpThumb2);
    }
    // Reached only through a break, since a full match returns inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
