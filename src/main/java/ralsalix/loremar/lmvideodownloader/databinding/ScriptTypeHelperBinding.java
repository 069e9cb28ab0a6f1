/*
 * Declares a data-binding base for the script_type_helper layout, with a LinearLayout, two
 * ImageViews and two TextViews set once by the constructor. Both inflate overloads forward the
 * caller's parent and attachToParent, so the root can be attached as it is created.
 */
package ralsalix.loremar.lmvideodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ralsalix.loremar.lmvideodownloader.R;

public abstract class ScriptTypeHelperBinding extends ViewDataBinding {
  /**
   * Set from its own constructor argument, independently of the _root handed to the base class.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView primaryIcon;

  @NonNull
  public final ImageView secondaryIcon;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView bodyText;

  protected ScriptTypeHelperBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootView, ImageView primaryIcon, ImageView secondaryIcon, TextView titleText,
      TextView bodyText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootView = rootView;
    this.primaryIcon = primaryIcon;
    this.secondaryIcon = secondaryIcon;
    this.titleText = titleText;
    this.bodyText = bodyText;
  }

  @NonNull
  public static ScriptTypeHelperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses DataBindingUtil's default component, which is null unless the app has set one.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ScriptTypeHelperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent,
      @Nullable Object component) {
    // With attachToParent true and a parent given, inflateInternal adds the root to that parent as
    // part of inflating.
    return ViewDataBinding.<ScriptTypeHelperBinding>inflateInternal(inflater, R.layout.script_type_helper, parent, attachToParent, component);
  }
}
