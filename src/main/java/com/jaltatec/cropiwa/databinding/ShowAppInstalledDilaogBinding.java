/*
 * Gives typed, final references to the five text views of show_app_installed_dilaog, stored once
 * by the subclass constructor, and inflates that layout through ViewDataBinding.inflateInternal.
 */
package com.jaltatec.cropiwa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jaltatec.cropiwa.R;

/**
 * The dialog shown when the app picked for sharing is not installed.
 */
public abstract class ShowAppInstalledDilaogBinding extends ViewDataBinding {
  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView downloadButton;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView shareButton;

  @NonNull
  public final TextView titleText;

  /**
   * The five TextViews share one type, so the subclass must pass them in exactly this order or the
   * fields point at the wrong views.
   */
  protected ShowAppInstalledDilaogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cancelButton, TextView downloadButton, TextView messageText, TextView shareButton,
      TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelButton = cancelButton;
    this.downloadButton = downloadButton;
    this.messageText = messageText;
    this.shareButton = shareButton;
    this.titleText = titleText;
  }

  @NonNull
  public static ShowAppInstalledDilaogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ShowAppInstalledDilaogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Built with no parent and not attached, so the caller must add getRoot() to its container
    // itself.
    return (ShowAppInstalledDilaogBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.show_app_installed_dilaog, null, false, component);
  }
}
