/*
 * Declares the typed view fields of the security question fragment layout on top of
 * ViewDataBinding and leaves the binding logic to a subclass. The protected constructor forwards
 * the binding component, root and local field count to ViewDataBinding. It stores eleven views,
 * which the subclass supplies from its mapped bindings array.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class SecurityQuestuinFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final EditText enterAns;

  @NonNull
  public final Spinner questionSpinner;

  @NonNull
  public final ConstraintLayout showSpinnerView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView totalText;

  @NonNull
  public final TextView tvRecoveryAns;

  @NonNull
  public final TextView tvTitleTxt;

  @NonNull
  public final ConstraintLayout txtBox;

  @NonNull
  public final TextView txtCount;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks. The view arguments
   * are stored unchanged, and any subclass call must pass them in this parameter order.
   */
  protected SecurityQuestuinFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backButton, TextView confirmButton, EditText enterAns, Spinner questionSpinner,
      ConstraintLayout showSpinnerView, TextView titleText, TextView totalText,
      TextView tvRecoveryAns, TextView tvTitleTxt, ConstraintLayout txtBox, TextView txtCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.confirmButton = confirmButton;
    this.enterAns = enterAns;
    this.questionSpinner = questionSpinner;
    this.showSpinnerView = showSpinnerView;
    this.titleText = titleText;
    this.totalText = totalText;
    this.tvRecoveryAns = tvRecoveryAns;
    this.tvTitleTxt = tvTitleTxt;
    this.txtBox = txtBox;
    this.txtCount = txtCount;
  }
}
