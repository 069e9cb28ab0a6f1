/*
 * Holds the five named views of the rewarded_ad_dialog layout, built on the data binding base
 * class, and declares no bound variable. inflate and inflateWithComponent inflate the layout
 * without a parent and cast the result. A concrete subclass passes the views to the constructor.
 */
package com.ixrovel.customthemelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixrovel.customthemelib.R;

public abstract class RewardedAdDialogBinding extends ViewDataBinding {
  @NonNull
  public final ImageView cancelButton;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView unlockAllText;

  @NonNull
  public final LinearLayout watchAdLayout;

  protected RewardedAdDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView cancelButton, TextView messageText, TextView titleText, TextView unlockAllText,
      LinearLayout watchAdLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelButton = cancelButton;
    this.messageText = messageText;
    this.titleText = titleText;
    this.unlockAllText = unlockAllText;
    this.watchAdLayout = watchAdLayout;
  }

  @NonNull
  public static RewardedAdDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RewardedAdDialogBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // The layout is inflated with no parent, so the caller must place the root in a window or
    // container. The cast fails with ClassCastException if the layout's binding is of another
    // type.
    return (RewardedAdDialogBinding)inflateInternal(inflater, R.layout.rewarded_ad_dialog, null, false, bindingComponent);
  }
}
