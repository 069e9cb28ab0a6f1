/*
 * Declares the typed views of the password authentication layout: the back button and three
 * LinearLayout cards that a subclass hands in through the protected constructor. The static
 * inflate overloads build the view tree and its binding together, and the bind overloads wrap a
 * view that is already inflated. Each overload without a component argument passes
 * DataBindingUtil's default component on to its fuller sibling.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ixrovel.music.videoplayer.R;

/**
 * Data-binding base for hider_password_authentication_sceen, the recovery options of the hider.
 */
public abstract class HiderPasswordAuthenticationSceenBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final LinearLayout fingerPrintCard;

  @NonNull
  public final LinearLayout recoveryMailCard;

  @NonNull
  public final LinearLayout securityQuestionCard;

  /**
   * The views must arrive in this parameter order; the subclass passes them from its slots 1 to 4
   * and gives a local field count of 0.
   */
  protected HiderPasswordAuthenticationSceenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backButton,
      LinearLayout fingerPrintCard,
      LinearLayout recoveryMailCard,
      LinearLayout securityQuestionCard) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.fingerPrintCard = fingerPrintCard;
    this.recoveryMailCard = recoveryMailCard;
    this.securityQuestionCard = securityQuestionCard;
  }

  @NonNull
  public static HiderPasswordAuthenticationSceenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Forwards to the four-argument overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HiderPasswordAuthenticationSceenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout and returns its binding; when attachToRoot is false,
    // root only supplies layout parameters.
    return ViewDataBinding.<HiderPasswordAuthenticationSceenBinding>inflateInternal(inflater, R.layout.hider_password_authentication_sceen, root, attachToRoot, component);
  }

  @NonNull
  public static HiderPasswordAuthenticationSceenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HiderPasswordAuthenticationSceenBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and no attachment, so the root view has no parent layout parameters.
    return ViewDataBinding.<HiderPasswordAuthenticationSceenBinding>inflateInternal(inflater, R.layout.hider_password_authentication_sceen, null, false, component);
  }

  public static HiderPasswordAuthenticationSceenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static HiderPasswordAuthenticationSceenBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is the root of this layout.
    return (HiderPasswordAuthenticationSceenBinding)bind(component, view, R.layout.hider_password_authentication_sceen);
  }
}
