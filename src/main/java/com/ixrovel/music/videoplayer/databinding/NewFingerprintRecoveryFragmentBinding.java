/*
 * Declares the typed views of the fingerprint recovery layout, which a subclass supplies through
 * the protected constructor. These are a back button, a verify AppCompatButton, a cancel text, an
 * illustration, three feature rows with their icons, a bottom action row and three title texts.
 * The static inflate overloads inflate the layout and return its binding. The bind overloads
 * attach a binding to a view that is already inflated. Overloads without a component argument pass
 * DataBindingUtil's default component to the overload that takes one.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ixrovel.music.videoplayer.R;

/**
 * Data-binding base for new_fingerprint_recovery_fragment.
 */
public abstract class NewFingerprintRecoveryFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final AppCompatButton verifyButton;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final ImageView ivFeature1Icon;

  @NonNull
  public final ImageView ivFeature2Icon;

  @NonNull
  public final ImageView ivFeature3Icon;

  @NonNull
  public final ImageView ivIllustration;

  @NonNull
  public final LinearLayout llBottomActions;

  @NonNull
  public final LinearLayout llFeature1;

  @NonNull
  public final LinearLayout llFeature2;

  @NonNull
  public final LinearLayout llFeature3;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitleTxt;

  /**
   * There are fourteen views, and they must arrive in this order; several share a type, such as
   * the four ImageViews, so a swapped argument would still compile.
   */
  protected NewFingerprintRecoveryFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backButton,
      AppCompatButton verifyButton,
      TextView cancelButton,
      ImageView ivFeature1Icon,
      ImageView ivFeature2Icon,
      ImageView ivFeature3Icon,
      ImageView ivIllustration,
      LinearLayout llBottomActions,
      LinearLayout llFeature1,
      LinearLayout llFeature2,
      LinearLayout llFeature3,
      TextView titleText,
      TextView tvSubtitle,
      TextView tvTitleTxt) {
    // The base keeps the root view and the number of observable local fields the subclass reports.
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.verifyButton = verifyButton;
    this.cancelButton = cancelButton;
    this.ivFeature1Icon = ivFeature1Icon;
    this.ivFeature2Icon = ivFeature2Icon;
    this.ivFeature3Icon = ivFeature3Icon;
    this.ivIllustration = ivIllustration;
    this.llBottomActions = llBottomActions;
    this.llFeature1 = llFeature1;
    this.llFeature2 = llFeature2;
    this.llFeature3 = llFeature3;
    this.titleText = titleText;
    this.tvSubtitle = tvSubtitle;
    this.tvTitleTxt = tvTitleTxt;
  }

  @NonNull
  public static NewFingerprintRecoveryFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates with the default component, keeping the root and attach flag.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NewFingerprintRecoveryFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates new_fingerprint_recovery_fragment under root and returns its
    // binding; with attachToRoot false, root only supplies layout parameters.
    return ViewDataBinding.<NewFingerprintRecoveryFragmentBinding>inflateInternal(inflater, R.layout.new_fingerprint_recovery_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static NewFingerprintRecoveryFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the parentless overload with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NewFingerprintRecoveryFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent and false, so the returned root is detached.
    return ViewDataBinding.<NewFingerprintRecoveryFragmentBinding>inflateInternal(inflater, R.layout.new_fingerprint_recovery_fragment, null, false, component);
  }

  public static NewFingerprintRecoveryFragmentBinding bind(@NonNull View view) {
    // Wraps an existing view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static NewFingerprintRecoveryFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to this type, so the view must be the root of this layout.
    return (NewFingerprintRecoveryFragmentBinding)bind(component, view, R.layout.new_fingerprint_recovery_fragment);
  }
}
