/*
 * Holds typed references to the views of the notification sound layout so callers need no lookups
 * by id. inflate builds the layout and passes its root to bind. bind finds each required child by
 * id in a fixed order, then either returns one binding holding them all or throws with the first
 * missing id. Every field is set once in the private constructor, so an instance exists only when
 * all twelve children and a LinearLayout root were found.
 */
package com.ixrovel.themelibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.themelibrary.R;

public final class ActivityNotificationSoundBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind fills it by casting the view it was given to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView btnOpenPhoneSettings;

  @NonNull
  public final LinearLayout cardPhoneState;

  @NonNull
  public final LinearLayout cardTones;

  @NonNull
  public final NestedScrollView content;

  @NonNull
  public final FrameLayout flSoundIcon;

  @NonNull
  public final FrameLayout flVibrationIcon;

  @NonNull
  public final ConstraintLayout rowSound;

  @NonNull
  public final ConstraintLayout rowVibration;

  @NonNull
  public final SwitchCompat switchSound;

  @NonNull
  public final SwitchCompat switchVibration;

  @NonNull
  public final TextView tvPhoneState;

  /**
   * Private so instances come only from bind, after every lookup has succeeded.
   */
  private ActivityNotificationSoundBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backButton, @NonNull TextView btnOpenPhoneSettings,
      @NonNull LinearLayout cardPhoneState, @NonNull LinearLayout cardTones,
      @NonNull NestedScrollView content, @NonNull FrameLayout flSoundIcon,
      @NonNull FrameLayout flVibrationIcon, @NonNull ConstraintLayout rowSound,
      @NonNull ConstraintLayout rowVibration, @NonNull SwitchCompat switchSound,
      @NonNull SwitchCompat switchVibration, @NonNull TextView tvPhoneState) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.btnOpenPhoneSettings = btnOpenPhoneSettings;
    this.cardPhoneState = cardPhoneState;
    this.cardTones = cardTones;
    this.content = content;
    this.flSoundIcon = flSoundIcon;
    this.flVibrationIcon = flVibrationIcon;
    this.rowSound = rowSound;
    this.rowVibration = rowVibration;
    this.switchSound = switchSound;
    this.switchVibration = switchVibration;
    this.tvPhoneState = tvPhoneState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the XML root's layout params are not resolved against any
   * container and nothing is attached.
   */
  @NonNull
  public static ActivityNotificationSoundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationSoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching is wanted, so inflate returns the layout root itself rather
    // than the parent. The parent, when given, still shapes the layout params, and addView does
    // the attaching instead.
    View root = inflater.inflate(R.layout.activity_notification_sound, parent, false);
    // When attachToParent is true, parent must be non-null or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationSoundBinding bind(@NonNull View rootView) {
    // Declared outside the block so that, after a break, it still holds the id of the lookup that
    // failed.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and falling through
    // to the exception below. For example, if fl_sound_icon is absent, id equals
    // R.id.fl_sound_icon at the break and that name is reported.
    missingId: {
      id = R.id.back_button;
      // findChildViewById searches only the root's descendants, so a matching id on the root view
      // itself is not found here.
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.btn_open_phone_settings;
      TextView btnOpenPhoneSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenPhoneSettings == null) {
        break missingId;
      }

      id = R.id.card_phone_state;
      LinearLayout cardPhoneState = ViewBindings.findChildViewById(rootView, id);
      if (cardPhoneState == null) {
        break missingId;
      }

      id = R.id.card_tones;
      LinearLayout cardTones = ViewBindings.findChildViewById(rootView, id);
      if (cardTones == null) {
        break missingId;
      }

      id = R.id.content;
      NestedScrollView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.fl_sound_icon;
      FrameLayout flSoundIcon = ViewBindings.findChildViewById(rootView, id);
      if (flSoundIcon == null) {
        break missingId;
      }

      id = R.id.fl_vibration_icon;
      FrameLayout flVibrationIcon = ViewBindings.findChildViewById(rootView, id);
      if (flVibrationIcon == null) {
        break missingId;
      }

      id = R.id.row_sound;
      ConstraintLayout rowSound = ViewBindings.findChildViewById(rootView, id);
      if (rowSound == null) {
        break missingId;
      }

      id = R.id.row_vibration;
      ConstraintLayout rowVibration = ViewBindings.findChildViewById(rootView, id);
      if (rowVibration == null) {
        break missingId;
      }

      id = R.id.switch_sound;
      SwitchCompat switchSound = ViewBindings.findChildViewById(rootView, id);
      if (switchSound == null) {
        break missingId;
      }

      id = R.id.switch_vibration;
      SwitchCompat switchVibration = ViewBindings.findChildViewById(rootView, id);
      if (switchVibration == null) {
        break missingId;
      }

      id = R.id.tv_phone_state;
      TextView tvPhoneState = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneState == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast throws ClassCastException even though
      // all children were found.
      return new ActivityNotificationSoundBinding((LinearLayout) rootView, backButton,
          btnOpenPhoneSettings, cardPhoneState, cardTones, content, flSoundIcon, flVibrationIcon,
          rowSound, rowVibration, switchSound, switchVibration, tvPhoneState);
    }
    // Turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
