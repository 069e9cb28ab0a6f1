/*
 * Binds the item_player_shortcut_light layout to typed view fields. inflate creates the view tree
 * detached, adds it to parent when asked, and passes it to bind, which looks up each required
 * child by id and builds the binding only when all are found. A missing child ends in a
 * NullPointerException naming that id's resource name.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.music.videoplayer.R;

public final class ItemPlayerShortcutLightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivShortcutChecked;

  @NonNull
  public final ImageView ivShortcutIcon;

  @NonNull
  public final LinearLayout shortcutContainer;

  @NonNull
  public final TextView tvShortcutTitle;

  private ItemPlayerShortcutLightBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivShortcutChecked, @NonNull ImageView ivShortcutIcon,
      @NonNull LinearLayout shortcutContainer, @NonNull TextView tvShortcutTitle) {
    this.rootView = rootView;
    this.ivShortcutChecked = ivShortcutChecked;
    this.ivShortcutIcon = ivShortcutIcon;
    this.shortcutContainer = shortcutContainer;
    this.tvShortcutTitle = tvShortcutTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlayerShortcutLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_player_shortcut_light, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true; inflating with attach false keeps the
      // returned view the layout root rather than parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlayerShortcutLightBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump to the error path with id still holding the id
    // that failed; e.g. if iv_shortcut_icon is absent, the message names iv_shortcut_icon, not
    // iv_shortcut_checked.
    missingId: {
      id = R.id.iv_shortcut_checked;
      ImageView ivShortcutChecked = ViewBindings.findChildViewById(rootView, id);
      if (ivShortcutChecked == null) {
        break missingId;
      }

      id = R.id.iv_shortcut_icon;
      ImageView ivShortcutIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivShortcutIcon == null) {
        break missingId;
      }

      // shortcutContainer is the root itself, so it needs no lookup and cannot be missing; the
      // cast throws ClassCastException if the root is not a LinearLayout.
      LinearLayout shortcutContainer = (LinearLayout) rootView;

      id = R.id.tv_shortcut_title;
      TextView tvShortcutTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvShortcutTitle == null) {
        break missingId;
      }

      return new ItemPlayerShortcutLightBinding((LinearLayout) rootView, ivShortcutChecked,
          ivShortcutIcon, shortcutContainer, tvShortcutTitle);
    }
    // Reached only through a break, since a full match returns inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
