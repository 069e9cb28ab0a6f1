/*
 * Binds the rewared_ad_dialog_for_filter view tree: a ConstraintLayout root with a progress bar, a
 * cancel image, a play text, a title and two linear layouts. bind finds each required child by id
 * and throws on the first one that is missing. Both inflate overloads create the tree and then
 * call bind; the one-argument form uses no parent.
 */
package com.ixrovel.customthemelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.customthemelib.R;

public final class RewaredAdDialogForFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar adLoader;

  @NonNull
  public final ImageView cancelButton;

  @NonNull
  public final TextView playButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout unlockPremiumLayout;

  @NonNull
  public final LinearLayout watchAdLayout;

  @NonNull
  public static RewaredAdDialogForFilterBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // Lookups run in a fixed order starting with ad_loader, so when several views are absent only
    // the earliest is named. For example, with cancel and title both missing, the message names
    // cancel.
    missingId: {
      id = R.id.ad_loader;
      ProgressBar adLoader = ViewBindings.findChildViewById(rootView, id);
      if (adLoader == null) {
        break missingId;
      }

      id = R.id.cancel;
      ImageView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.play_button;
      TextView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.unlock_premium;
      LinearLayout unlockPremiumLayout = ViewBindings.findChildViewById(rootView, id);
      if (unlockPremiumLayout == null) {
        break missingId;
      }

      id = R.id.watch_ad;
      LinearLayout watchAdLayout = ViewBindings.findChildViewById(rootView, id);
      if (watchAdLayout == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a ConstraintLayout throws
      // ClassCastException once all six children are found.
      return new RewaredAdDialogForFilterBinding((ConstraintLayout) rootView, adLoader, cancelButton,
          playButton, titleText, unlockPremiumLayout, watchAdLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static RewaredAdDialogForFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater drops the root's layout_ attributes and nothing is attached;
    // the caller must place the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RewaredAdDialogForFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the parent only supplies layout parameters. When
    // attachToParent is true the root is added by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.rewared_ad_dialog_for_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  private RewaredAdDialogForFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar adLoader, @NonNull ImageView cancelButton, @NonNull TextView playButton,
      @NonNull TextView titleText, @NonNull LinearLayout unlockPremiumLayout,
      @NonNull LinearLayout watchAdLayout) {
    this.rootView = rootView;
    this.adLoader = adLoader;
    this.cancelButton = cancelButton;
    this.playButton = playButton;
    this.titleText = titleText;
    this.unlockPremiumLayout = unlockPremiumLayout;
    this.watchAdLayout = watchAdLayout;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
