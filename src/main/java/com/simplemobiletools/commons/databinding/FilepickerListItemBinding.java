/*
 * Binds the filepicker_list_item row layout: an icon, a name and a details line inside a text
 * holder, all under a CustomRelativeLayout root. Only the three-argument inflate exists, so
 * callers must pass the parent and say whether to attach. bind looks up details, then icon, name
 * and text holder, and throws with the resource name of the first one missing.
 */
package com.simplemobiletools.commons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.themelibrary.CustomRelativeLayout;
import com.simplemobiletools.commons.R;
import com.simplemobiletools.commons.views.MyTextView;

public final class FilepickerListItemBinding implements ViewBinding {
  @NonNull
  private final CustomRelativeLayout rootView;

  @NonNull
  public final MyTextView details;

  @NonNull
  public final CustomRelativeLayout root;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final MyTextView name;

  @NonNull
  public final CustomRelativeLayout textHolder;

  private FilepickerListItemBinding(@NonNull CustomRelativeLayout rootView,
      @NonNull MyTextView details, @NonNull CustomRelativeLayout root, @NonNull ImageView icon,
      @NonNull MyTextView name, @NonNull CustomRelativeLayout textHolder) {
    this.rootView = rootView;
    this.details = details;
    this.root = root;
    this.icon = icon;
    this.name = name;
    this.textHolder = textHolder;
  }

  @Override
  @NonNull
  public CustomRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilepickerListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the parent's layout params on the row without adding it; true adds it at
    // once and then requires a non-null parent.
    View root = inflater.inflate(R.layout.filepicker_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilepickerListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // details is checked before the root is cast, so a missing details view is reported even
      // when the root has the wrong type.
      id = R.id.list_item_details;
      MyTextView details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      // root and rootView end up as the same object; a root that is not a CustomRelativeLayout
      // throws ClassCastException here.
      CustomRelativeLayout root = (CustomRelativeLayout) rootView;

      id = R.id.list_item_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.list_item_name;
      MyTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.list_item_text_holder;
      CustomRelativeLayout textHolder = ViewBindings.findChildViewById(rootView, id);
      if (textHolder == null) {
        break missingId;
      }

      return new FilepickerListItemBinding((CustomRelativeLayout) rootView, details, root, icon,
          name, textHolder);
    }
    // id still holds the last id that was set, for example list_item_name when the icon was found
    // but the name was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
