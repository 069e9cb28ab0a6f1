/*
 * Declares the data binding for the claim sheet layout, with public fields for the cancel icon,
 * heading, message and OK button. Subclasses receive these views through the constructor. The
 * static inflate methods inflate the show_claim_sheet layout through
 * ViewDataBinding.inflateInternal and cast the result to this type.
 */
package com.zenlalin.core_pulgin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlalin.core_pulgin.R;

public abstract class ShowClaimSheetBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView bsCancel;

  @NonNull
  public final TextView message;

  @NonNull
  public final Button ok;

  @NonNull
  public final TextView txtHeading;

  /**
   * The view arguments are stored unchanged, so a subclass decides which inflated view fills each
   * field.
   */
  protected ShowClaimSheetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView bsCancel, TextView message, Button ok, TextView txtHeading) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bsCancel = bsCancel;
    this.message = message;
    this.ok = ok;
    this.txtHeading = txtHeading;
  }

  @NonNull
  public static ShowClaimSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the process-wide default DataBindingComponent set through DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ShowClaimSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The layout is inflated with no parent and is not attached, so the caller must add the root
    // view to a container itself.
    return (ShowClaimSheetBinding)inflateInternal(inflater, R.layout.show_claim_sheet, null, false, component);
  }
}
