/*
 * Gives typed references to the icon and label of share_button_row, set once by a subclass
 * constructor, and inflates that row through ViewDataBinding.inflateInternal.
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

/**
 * One share button of the final saving screen: its icon and its label.
 */
public abstract class ShareButtonRowBinding extends ViewDataBinding {
  @NonNull
  public final ImageView buttonIcon;

  @NonNull
  public final TextView buttonName;

  protected ShareButtonRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView buttonIcon, TextView buttonName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonIcon = buttonIcon;
    this.buttonName = buttonName;
  }

  @NonNull
  public static ShareButtonRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses DataBindingUtil's default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ShareButtonRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot act as they do in LayoutInflater: a non-null root supplies layout
    // params, and true also adds the row to it, so a RecyclerView row must pass false.
    return (ShareButtonRowBinding) ViewDataBinding.inflateInternal(inflater, R.layout.share_button_row, root,
        attachToRoot, component);
  }
}
