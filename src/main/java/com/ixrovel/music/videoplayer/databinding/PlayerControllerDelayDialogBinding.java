/*
 * Holds typed handles to the four views of player_controller_delay_dialog and the static methods
 * that create or attach its binding. inflate builds the tree through
 * ViewDataBinding.inflateInternal, and bind wraps an existing tree; the runtime supplies the
 * concrete subclass, which fills the fields through the protected constructor. Overloads without a
 * component use DataBindingUtil.getDefaultComponent().
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ixrovel.music.videoplayer.R;

/**
 * Data-binding base for player_controller_delay_dialog.
 */
public abstract class PlayerControllerDelayDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final SeekBar controlsSeekBar;

  @NonNull
  public final TextView delayText;

  @NonNull
  public final TextView doneButton;

  /**
   * The subclass passes views it found in the tree; the fields are final, so they keep these
   * references for the binding's life.
   */
  protected PlayerControllerDelayDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cancelButton,
      SeekBar controlsSeekBar,
      TextView delayText,
      TextView doneButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelButton = cancelButton;
    this.controlsSeekBar = controlsSeekBar;
    this.delayText = delayText;
    this.doneButton = doneButton;
  }

  /**
   * With attachToRoot true, the view is added to root; otherwise root only provides layout
   * parameters.
   */
  @NonNull
  public static PlayerControllerDelayDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PlayerControllerDelayDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PlayerControllerDelayDialogBinding>inflateInternal(inflater, R.layout.player_controller_delay_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static PlayerControllerDelayDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PlayerControllerDelayDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Null parent and false, so the dialog root gets no parent layout parameters here.
    return ViewDataBinding.<PlayerControllerDelayDialogBinding>inflateInternal(inflater, R.layout.player_controller_delay_dialog, null, false, component);
  }

  public static PlayerControllerDelayDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static PlayerControllerDelayDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the runtime returning this layout's binding class.
    return (PlayerControllerDelayDialogBinding)bind(component, view, R.layout.player_controller_delay_dialog);
  }
}
