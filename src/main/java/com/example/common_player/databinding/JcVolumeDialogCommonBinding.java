/*
 * Abstract data-binding base for the jc_volume_dialog_common layout, exposing a volume text label,
 * a progress bar and a speaker image. Both inflate overloads create the layout through
 * ViewDataBinding.inflateInternal with no parent and without attaching, the one-argument form
 * using DataBindingUtil's default component.
 */
package com.example.common_player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.common_player.R;

public abstract class JcVolumeDialogCommonBinding extends ViewDataBinding {
  @NonNull
  public final TextView textViewVolume;

  @NonNull
  public final ProgressBar volumeProgressBar;

  @NonNull
  public final ImageView volumeSpeaker;

  /**
   * _localFieldCount is passed on to ViewDataBinding unchanged; the three views come from the
   * concrete subclass that maps them out of the layout.
   */
  protected JcVolumeDialogCommonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textViewVolume, ProgressBar volumeProgressBar, ImageView volumeSpeaker) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textViewVolume = textViewVolume;
    this.volumeProgressBar = volumeProgressBar;
    this.volumeSpeaker = volumeSpeaker;
  }

  @NonNull
  public static JcVolumeDialogCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static JcVolumeDialogCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false means the created root gets no layout params from a parent and must
    // be added by the caller.
    return ViewDataBinding.<JcVolumeDialogCommonBinding>inflateInternal(inflater, R.layout.jc_volume_dialog_common, null, false, component);
  }
}
