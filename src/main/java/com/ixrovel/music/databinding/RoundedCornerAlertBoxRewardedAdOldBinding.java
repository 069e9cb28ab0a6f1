/*
 * Wraps an alert layout whose root is a LinearLayout and holds typed references to its text, image
 * and button children. Callers either use one of the two inflate overloads, which both end in
 * bind, or call bind on a view they already have. bind resolves each child by id and stops at the
 * first one it cannot find, throwing a NullPointerException that names that id. As a result, every
 * field of a constructed binding holds a view.
 */
package com.ixrovel.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.music.R;

public final class RoundedCornerAlertBoxRewardedAdOldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView alertMessage;

  @NonNull
  public final TextView alertMessageText;

  @NonNull
  public final ImageView dismissButton;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView unlockAll;

  @NonNull
  public final LinearLayout watchAd;

  /**
   * Only bind calls this, and it passes views it has already checked for null.
   */
  private RoundedCornerAlertBoxRewardedAdOldBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull TextView alertMessage,
      @NonNull TextView alertMessageText, @NonNull ImageView dismissButton,
      @NonNull ImageView image, @NonNull TextView unlockAll, @NonNull LinearLayout watchAd) {
    this.rootView = rootView;
    this.container = container;
    this.alertMessage = alertMessage;
    this.alertMessageText = alertMessageText;
    this.dismissButton = dismissButton;
    this.image = image;
    this.unlockAll = unlockAll;
    this.watchAd = watchAd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the returned root is detached and gets no layout params from a
   * parent.
   */
  @NonNull
  public static RoundedCornerAlertBoxRewardedAdOldBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent with attach set to false so the parent's layout params still apply,
   * then adds the view itself when attachToParent is true. In that case parent must be non-null.
   */
  @NonNull
  public static RoundedCornerAlertBoxRewardedAdOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rounded_corner_alert_box_rewarded_ad_old, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoundedCornerAlertBoxRewardedAdOldBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing leaves the block with its id.
    int id;
    missingId: {
      // The container field is the root itself, not a child lookup. A root that is not a
      // LinearLayout throws ClassCastException here, before any id is checked.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.alert_message;
      TextView alertMessage = ViewBindings.findChildViewById(rootView, id);
      if (alertMessage == null) {
        break missingId;
      }

      id = R.id.alert_message_text;
      TextView alertMessageText = ViewBindings.findChildViewById(rootView, id);
      if (alertMessageText == null) {
        break missingId;
      }

      id = R.id.dismiss_button;
      ImageView dismissButton = ViewBindings.findChildViewById(rootView, id);
      if (dismissButton == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.unlock_all;
      TextView unlockAll = ViewBindings.findChildViewById(rootView, id);
      if (unlockAll == null) {
        break missingId;
      }

      id = R.id.watch_ad;
      LinearLayout watchAd = ViewBindings.findChildViewById(rootView, id);
      if (watchAd == null) {
        break missingId;
      }

      return new RoundedCornerAlertBoxRewardedAdOldBinding((LinearLayout) rootView, container,
          alertMessage, alertMessageText, dismissButton, image, unlockAll, watchAd);
    }
    // Turns the numeric id left by the block into its resource name, so the message reads as a
    // named id rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
