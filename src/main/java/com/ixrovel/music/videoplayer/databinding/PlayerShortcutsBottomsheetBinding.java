/*
 * Wraps the player_shortcuts_bottomsheet view tree in typed, non-null fields. inflate creates the
 * tree and, if asked, attaches it; bind then looks up each required child by id and either returns
 * a fully filled binding or fails with the resource name of the first id it could not find.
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

/**
 * View binding for player_shortcuts_bottomsheet.
 */
public final class PlayerShortcutsBottomsheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView btnReset;

  @NonNull
  public final TextView btnSave;

  @NonNull
  public final View divider;

  @NonNull
  public final View dragHandle;

  @NonNull
  public final RecyclerView rvShortcuts;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only way to build one, and it checks every view before calling this.
   */
  private PlayerShortcutsBottomsheetBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose, @NonNull TextView btnReset, @NonNull TextView btnSave, @NonNull View divider, @NonNull View dragHandle, @NonNull RecyclerView rvShortcuts, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnReset = btnReset;
    this.btnSave = btnSave;
    this.divider = divider;
    this.dragHandle = dragHandle;
    this.rvShortcuts = rvShortcuts;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerShortcutsBottomsheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach, so the root gets no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerShortcutsBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false so the parent's layout parameters are applied without
    // attaching; attaching is done by hand below.
    View root = inflater.inflate(R.layout.player_shortcuts_bottomsheet, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerShortcutsBottomsheetBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before the lookup, so when a lookup breaks out, id still names the view
    // that was missing and the later checks are skipped.
    missingId: {
      id = R.id.btn_close;
      // findChildViewById searches the root's descendants by id and returns null when none
      // matches.
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_reset;
      TextView btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.btn_save;
      TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.drag_handle;
      View dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.rv_shortcuts;
      RecyclerView rvShortcuts = ViewBindings.findChildViewById(rootView, id);
      if (rvShortcuts == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the view was not inflated from a layout whose
      // root is a LinearLayout.
      return new PlayerShortcutsBottomsheetBinding((LinearLayout) rootView, btnClose, btnReset, btnSave, divider, dragHandle, rvShortcuts, tvSubtitle, tvTitle);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
