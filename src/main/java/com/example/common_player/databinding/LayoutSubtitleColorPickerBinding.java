/*
 * Binds the subtitle colour picker layout to typed view fields. inflate creates the view tree and
 * hands it to bind, which looks up each required child by id. If any child is missing, bind fails
 * with an exception that names the missing resource; otherwise it builds an immutable holder whose
 * getRoot returns the scroll view.
 */
package com.example.common_player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.common_player.R;
import com.example.common_player.subtitle.SubtitleColorPickerView;

public final class LayoutSubtitleColorPickerBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatButton btnPickerCancel;

  @NonNull
  public final FrameLayout btnPickerClose;

  @NonNull
  public final AppCompatButton btnPickerDone;

  @NonNull
  public final SubtitleColorPickerView colorPicker;

  @NonNull
  public final NestedScrollView colorPickerParent;

  @NonNull
  public final ImageView ivPickerClose;

  @NonNull
  public final TextView tvPickedHex;

  @NonNull
  public final TextView tvPickerTitle;

  /**
   * Declared as a plain View, so callers can only rely on View methods for it.
   */
  @NonNull
  public final View viewPickedColor;

  private LayoutSubtitleColorPickerBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatButton btnPickerCancel, @NonNull FrameLayout btnPickerClose,
      @NonNull AppCompatButton btnPickerDone, @NonNull SubtitleColorPickerView colorPicker,
      @NonNull NestedScrollView colorPickerParent, @NonNull ImageView ivPickerClose,
      @NonNull TextView tvPickedHex, @NonNull TextView tvPickerTitle,
      @NonNull View viewPickedColor) {
    this.rootView = rootView;
    this.btnPickerCancel = btnPickerCancel;
    this.btnPickerClose = btnPickerClose;
    this.btnPickerDone = btnPickerDone;
    this.colorPicker = colorPicker;
    this.colorPickerParent = colorPickerParent;
    this.ivPickerClose = ivPickerClose;
    this.tvPickedHex = tvPickedHex;
    this.tvPickerTitle = tvPickerTitle;
    this.viewPickedColor = viewPickedColor;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSubtitleColorPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not taken from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSubtitleColorPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout params; attaching is done
    // separately below, so the view is added at most once.
    View root = inflater.inflate(R.layout.layout_subtitle_color_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSubtitleColorPickerBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so when a break leaves this block, id still holds the
    // resource that was not found.
    missingId: {
      id = R.id.btn_picker_cancel;
      AppCompatButton btnPickerCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnPickerCancel == null) {
        break missingId;
      }

      id = R.id.btn_picker_close;
      FrameLayout btnPickerClose = ViewBindings.findChildViewById(rootView, id);
      if (btnPickerClose == null) {
        break missingId;
      }

      id = R.id.btn_picker_done;
      AppCompatButton btnPickerDone = ViewBindings.findChildViewById(rootView, id);
      if (btnPickerDone == null) {
        break missingId;
      }

      id = R.id.color_picker;
      SubtitleColorPickerView colorPicker = ViewBindings.findChildViewById(rootView, id);
      if (colorPicker == null) {
        break missingId;
      }

      // Not looked up: the root itself fills this field, so bind assumes the root is a
      // NestedScrollView and otherwise fails with a ClassCastException.
      NestedScrollView colorPickerParent = (NestedScrollView) rootView;

      id = R.id.iv_picker_close;
      ImageView ivPickerClose = ViewBindings.findChildViewById(rootView, id);
      if (ivPickerClose == null) {
        break missingId;
      }

      id = R.id.tv_picked_hex;
      TextView tvPickedHex = ViewBindings.findChildViewById(rootView, id);
      if (tvPickedHex == null) {
        break missingId;
      }

      id = R.id.tv_picker_title;
      TextView tvPickerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPickerTitle == null) {
        break missingId;
      }

      id = R.id.view_picked_color;
      View viewPickedColor = ViewBindings.findChildViewById(rootView, id);
      if (viewPickedColor == null) {
        break missingId;
      }

      return new LayoutSubtitleColorPickerBinding((NestedScrollView) rootView, btnPickerCancel,
          btnPickerClose, btnPickerDone, colorPicker, colorPickerParent, ivPickerClose, tvPickedHex,
          tvPickerTitle, viewPickedColor);
    }
    // Turns the numeric id into its resource name so the exception message shows which view is
    // missing from the inflated layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
