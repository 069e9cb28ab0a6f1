/*
 * Abstract binding for the crop_button layout, exposing its text and ratio icon views. Unlike the
 * crop screen binding, its inflate methods take a parent and an attach flag, so a button can be
 * inflated against the group that will hold it.
 */
package com.jaltatec.cropiwa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jaltatec.cropiwa.R;

public abstract class CropButtonBinding extends ViewDataBinding {
  @NonNull
  public final TextView cropText;

  @NonNull
  public final ImageView ratioIcon;

  protected CropButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cropText, ImageView ratioIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cropText = cropText;
    this.ratioIcon = ratioIcon;
  }

  @NonNull
  public static CropButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CropButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With a parent and attachToRoot false, LayoutInflater uses the parent to build the root's
    // layout params without adding the view to it.
    return (CropButtonBinding) ViewDataBinding.inflateInternal(inflater, R.layout.crop_button, root, attachToRoot,
        component);
  }
}
