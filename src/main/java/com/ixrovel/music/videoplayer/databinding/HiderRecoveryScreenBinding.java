/*
 * Declares the typed views of the recovery screen layout: a back button, three big texts and three
 * finger images, three ConstraintLayout option sections, and the set-up button, recovery text and
 * empty-state message. A subclass passes all thirteen views through the protected constructor, and
 * the public fields expose them unchanged. The inflate overloads create the view tree and the
 * binding in one call, and the bind overloads wrap an existing root view. Each overload without a
 * component uses DataBindingUtil's default component and delegates to the overload that takes one.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ixrovel.music.videoplayer.R;

/**
 * Data-binding base for hider_recovery_screen: the fingerprint, security question and e-mail recovery
 * options, and the set-up button with its message when none is saved.
 */
public abstract class HiderRecoveryScreenBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView bigText1;

  @NonNull
  public final TextView bigText2;

  @NonNull
  public final TextView bigText3;

  @NonNull
  public final ImageView fingerImage1;

  @NonNull
  public final ImageView fingerImage2;

  @NonNull
  public final ImageView fingerImage3;

  @NonNull
  public final TextView setupRecoveryButton;

  @NonNull
  public final TextView recoveryText;

  @NonNull
  public final ConstraintLayout emailLayout;

  @NonNull
  public final ConstraintLayout securityQuestionLayout;

  @NonNull
  public final ConstraintLayout fingerprintLayout;

  @NonNull
  public final TextView noRecoveryMessage;

  /**
   * A subclass must give the views in exactly this order, because the types alone cannot tell
   * apart, for example, bigText1 from recoveryText.
   */
  protected HiderRecoveryScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backButton,
      TextView bigText1,
      TextView bigText2,
      TextView bigText3,
      ImageView fingerImage1,
      ImageView fingerImage2,
      ImageView fingerImage3,
      TextView setupRecoveryButton,
      TextView recoveryText,
      ConstraintLayout emailLayout,
      ConstraintLayout securityQuestionLayout,
      ConstraintLayout fingerprintLayout,
      TextView noRecoveryMessage) {
    // The local field count tells the base how many observable fields the subclass will watch.
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.bigText1 = bigText1;
    this.bigText2 = bigText2;
    this.bigText3 = bigText3;
    this.fingerImage1 = fingerImage1;
    this.fingerImage2 = fingerImage2;
    this.fingerImage3 = fingerImage3;
    this.setupRecoveryButton = setupRecoveryButton;
    this.recoveryText = recoveryText;
    this.emailLayout = emailLayout;
    this.securityQuestionLayout = securityQuestionLayout;
    this.fingerprintLayout = fingerprintLayout;
    this.noRecoveryMessage = noRecoveryMessage;
  }

  @NonNull
  public static HiderRecoveryScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default component and keeps the caller's root and attach choice.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HiderRecoveryScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates hider_recovery_screen under the given root and returns the binding
    // made for it.
    return ViewDataBinding.<HiderRecoveryScreenBinding>inflateInternal(inflater, R.layout.hider_recovery_screen, root, attachToRoot, component);
  }

  @NonNull
  public static HiderRecoveryScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent by way of the component overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HiderRecoveryScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the root view is not attached and has no parent layout parameters.
    return ViewDataBinding.<HiderRecoveryScreenBinding>inflateInternal(inflater, R.layout.hider_recovery_screen, null, false, component);
  }

  public static HiderRecoveryScreenBinding bind(@NonNull View view) {
    // Wraps an already inflated view with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static HiderRecoveryScreenBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view is the root of hider_recovery_screen.
    return (HiderRecoveryScreenBinding)bind(component, view, R.layout.hider_recovery_screen);
  }
}
