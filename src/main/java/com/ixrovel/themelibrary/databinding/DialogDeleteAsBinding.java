/*
 * Binds a layout rooted at a CustomRelativeLayout, resolving six child views by id and exposing
 * them together with the root. The one-argument inflate passes on a null parent. The
 * three-argument inflate builds the tree detached, attaches it on request and hands it to bind.
 * bind checks each child in order and throws a NullPointerException naming the first missing id.
 */
package com.ixrovel.themelibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.themelibrary.CustomRelativeLayout;
import com.ixrovel.themelibrary.R;

public final class DialogDeleteAsBinding implements ViewBinding {
  @NonNull
  private final CustomRelativeLayout rootLayout;

  @NonNull
  public final ImageView cancel;

  @NonNull
  public final TextView dialogBody;

  /**
   * The same object as rootLayout, because bind takes it from the root instead of a child lookup.
   */
  @NonNull
  public final CustomRelativeLayout contentLayout;

  @NonNull
  public final TextView negativeClick;

  @NonNull
  public final TextView positiveClick;

  @NonNull
  public final ImageView trashImg;

  @NonNull
  public final TextView title;

  private DialogDeleteAsBinding(@NonNull CustomRelativeLayout rootLayout,
      @NonNull ImageView cancel, @NonNull TextView dialogBody,
      @NonNull CustomRelativeLayout contentLayout, @NonNull TextView negativeClick,
      @NonNull TextView positiveClick, @NonNull ImageView trashImg, @NonNull TextView title) {
    this.rootLayout = rootLayout;
    this.cancel = cancel;
    this.dialogBody = dialogBody;
    this.contentLayout = contentLayout;
    this.negativeClick = negativeClick;
    this.positiveClick = positiveClick;
    this.trashImg = trashImg;
    this.title = title;
  }

  @Override
  @NonNull
  public CustomRelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialogDeleteAsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing attachToParent false keeps the null parent from ever reaching parent.addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeleteAsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached means root is always this layout's own root and never the parent, so bind
    // searches the right tree.
    View root = inflater.inflate(R.layout.dialog_delete_as, parent, false);
    // Passing true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeleteAsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.cancel;
      ImageView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.dialog_body;
      TextView dialogBody = ViewBindings.findChildViewById(rootView, id);
      if (dialogBody == null) {
        break missingId;
      }

      // The root doubles as contentLayout, so there is no lookup or null check for it. A root of
      // another type throws ClassCastException here.
      CustomRelativeLayout contentLayout = (CustomRelativeLayout) rootView;

      id = R.id.negative_click;
      TextView negativeClick = ViewBindings.findChildViewById(rootView, id);
      if (negativeClick == null) {
        break missingId;
      }

      id = R.id.positive_click;
      TextView positiveClick = ViewBindings.findChildViewById(rootView, id);
      if (positiveClick == null) {
        break missingId;
      }

      id = R.id.trashImg;
      ImageView trashImg = ViewBindings.findChildViewById(rootView, id);
      if (trashImg == null) {
        break missingId;
      }

      // The title field is looked up under the resource id named ttle.
      id = R.id.ttle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DialogDeleteAsBinding((CustomRelativeLayout) rootView, cancel, dialogBody,
          contentLayout, negativeClick, positiveClick, trashImg, title);
    }
    // This is reached only through a break. For example, if cancel is found but dialog_body is
    // not, id still holds R.id.dialog_body, the message ends with that resource name, and cancel
    // is dropped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
