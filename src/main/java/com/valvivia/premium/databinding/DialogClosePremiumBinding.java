/*
 * Holds typed references to the views of the dialog_close_premium layout for a data binding, one
 * final field per view. A concrete subclass passes the views to the protected constructor. Callers
 * get an instance through inflate, which creates the layout, or through bind, which wraps a view
 * already created from it. All three factories use the default binding component from
 * DataBindingUtil.
 */
package com.valvivia.premium.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvivia.premium.R;

@SuppressWarnings("deprecation")
public abstract class DialogClosePremiumBinding extends ViewDataBinding {
  /**
   * autoRenewText is the view with id tv_auto_renew. The fields follow the order in which the
   * subclass's id table numbers the views, 1 to 13.
   */
  @NonNull
  public final android.widget.TextView autoRenewText;

  /**
   * close, continuePack, shine, terms and trialInfo are typed as plain View, so only View methods
   * are available on them without a cast.
   */
  @NonNull
  public final android.view.View close;

  @NonNull
  public final android.view.View continuePack;

  /**
   * continueText is the view with id btn_continue.
   */
  @NonNull
  public final android.widget.TextView continueText;

  @NonNull
  public final android.widget.TextView freeTrialText;

  @NonNull
  public final android.widget.TextView off;

  @NonNull
  public final android.widget.TextView offerText;

  @NonNull
  public final android.widget.TextView perTimeText;

  @NonNull
  public final android.widget.TextView priceText;

  @NonNull
  public final android.view.View shine;

  /**
   * terms is the view with id terms_container, and termsText is the view with id
   * terms_and_condition.
   */
  @NonNull
  public final android.view.View terms;

  @NonNull
  public final android.widget.TextView termsText;

  @NonNull
  public final android.view.View trialInfo;

  /**
   * Stores each view in its field in parameter order, and forwards the component, root and local
   * field count to ViewDataBinding. Several parameters share a type, so swapped arguments would
   * still compile.
   */
  protected DialogClosePremiumBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView autoRenewText, android.view.View close, android.view.View continuePack, android.widget.TextView continueText, android.widget.TextView freeTrialText, android.widget.TextView off, android.widget.TextView offerText, android.widget.TextView perTimeText, android.widget.TextView priceText, android.view.View shine, android.view.View terms, android.widget.TextView termsText, android.view.View trialInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.autoRenewText = autoRenewText;
    this.close = close;
    this.continuePack = continuePack;
    this.continueText = continueText;
    this.freeTrialText = freeTrialText;
    this.off = off;
    this.offerText = offerText;
    this.perTimeText = perTimeText;
    this.priceText = priceText;
    this.shine = shine;
    this.terms = terms;
    this.termsText = termsText;
    this.trialInfo = trialInfo;
  }

  /**
   * root supplies layout parameters. With attachToRoot true, the inflated layout is also added to
   * root.
   */
  @NonNull
  public static DialogClosePremiumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<DialogClosePremiumBinding>inflateInternal(inflater, R.layout.dialog_close_premium, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates without a parent, so nothing is attached and no parent layout parameters apply.
   */
  @NonNull
  public static DialogClosePremiumBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<DialogClosePremiumBinding>inflateInternal(inflater, R.layout.dialog_close_premium, null, false,
        DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must come from dialog_close_premium, and the result is cast to this type.
   */
  public static DialogClosePremiumBinding bind(@NonNull View view) {
    return (DialogClosePremiumBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_close_premium);
  }
}
