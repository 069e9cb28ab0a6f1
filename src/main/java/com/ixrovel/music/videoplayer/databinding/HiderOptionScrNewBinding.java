/*
 * Abstract data-binding base for the hider_option_scr_new layout. It exposes eight child views as
 * final fields: a back button, four LinearLayout cards or rows, and three TextViews, including the
 * PIN and save button labels. A concrete subclass supplies all eight through the protected
 * constructor in a fixed order. The static inflate and bind overloads either fill in
 * DataBindingUtil's default component or take one, and then pass this layout's id to
 * ViewDataBinding.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ixrovel.music.videoplayer.R;

/**
 * Data-binding base for hider_option_scr_new, the screen that saves a new hider PIN.
 */
public abstract class HiderOptionScrNewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final LinearLayout fingerPrintCard;

  @NonNull
  public final TextView pinText;

  @NonNull
  public final LinearLayout recoveryMailCard;

  @NonNull
  public final TextView safetyText;

  @NonNull
  public final TextView savePinButton;

  @NonNull
  public final LinearLayout savePinLayout;

  @NonNull
  public final LinearLayout securityQuestionCard;

  /**
   * The parameter order must match what the subclass passes. Four arguments are LinearLayouts and
   * three are TextViews, so a swap among same-typed views would compile but would silently bind
   * the wrong widget to a field.
   */
  protected HiderOptionScrNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backButton,
      LinearLayout fingerPrintCard,
      TextView pinText,
      LinearLayout recoveryMailCard,
      TextView safetyText,
      TextView savePinButton,
      LinearLayout savePinLayout,
      LinearLayout securityQuestionCard) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.fingerPrintCard = fingerPrintCard;
    this.pinText = pinText;
    this.recoveryMailCard = recoveryMailCard;
    this.safetyText = safetyText;
    this.savePinButton = savePinButton;
    this.savePinLayout = savePinLayout;
    this.securityQuestionCard = securityQuestionCard;
  }

  @NonNull
  public static HiderOptionScrNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Fills in the default component and defers to the four-argument inflate.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HiderOptionScrNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated view is added to root; the binding is returned in
    // both cases.
    return ViewDataBinding.<HiderOptionScrNewBinding>inflateInternal(inflater, R.layout.hider_option_scr_new, root, attachToRoot, component);
  }

  @NonNull
  public static HiderOptionScrNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HiderOptionScrNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and no attach, so the returned root must be added to a container by
    // the caller.
    return ViewDataBinding.<HiderOptionScrNewBinding>inflateInternal(inflater, R.layout.hider_option_scr_new, null, false, component);
  }

  public static HiderOptionScrNewBinding bind(@NonNull View view) {
    // Uses the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static HiderOptionScrNewBinding bind(@NonNull View view, @Nullable Object component) {
    // The binding ViewDataBinding finds for this layout id is cast to this base type.
    return (HiderOptionScrNewBinding)bind(component, view, R.layout.hider_option_scr_new);
  }
}
