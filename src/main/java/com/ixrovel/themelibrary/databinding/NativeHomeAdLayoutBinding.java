/*
 * Wraps the views of the native_home_ad_layout layout so callers can reach them as typed fields;
 * none of them are ad-SDK types. inflate creates the view tree and passes its root to bind. bind
 * looks up six required children by id in a fixed order and returns a binding only when every one
 * is present; otherwise it throws with the first missing id. The root is a LinearLayout.
 */
package com.ixrovel.themelibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.themelibrary.R;

public final class NativeHomeAdLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView appDetail;

  @NonNull
  public final TextView appName;

  /**
   * This field is bound from the generic id button, so the view found under that id must be a
   * Button; otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Button actionButton;

  @NonNull
  public final FrameLayout cardView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout withoutBannerView;

  private NativeHomeAdLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView appDetail,
      @NonNull TextView appName, @NonNull Button actionButton, @NonNull FrameLayout cardView,
      @NonNull ImageView icon, @NonNull LinearLayout withoutBannerView) {
    this.rootView = rootView;
    this.appDetail = appDetail;
    this.appName = appName;
    this.actionButton = actionButton;
    this.cardView = cardView;
    this.icon = icon;
    this.withoutBannerView = withoutBannerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeHomeAdLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the view returned is the layout root, which
    // bind requires.
    View root = inflater.inflate(R.layout.native_home_ad_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeHomeAdLayoutBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id for the error message.
    int id;
    // Setting id ahead of each lookup means a break reports the first absent child in this order;
    // for example, app_name is reported when both app_name and icon are missing.
    missingId: {
      id = R.id.app_detail;
      TextView appDetail = ViewBindings.findChildViewById(rootView, id);
      if (appDetail == null) {
        break missingId;
      }

      id = R.id.app_name;
      TextView appName = ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.button;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.card_view;
      FrameLayout cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.without_banner_view;
      LinearLayout withoutBannerView = ViewBindings.findChildViewById(rootView, id);
      if (withoutBannerView == null) {
        break missingId;
      }

      // The root cast happens last. A layout root that is not a LinearLayout throws
      // ClassCastException here rather than the missing-view error.
      return new NativeHomeAdLayoutBinding((LinearLayout) rootView, appDetail, appName, actionButton,
          cardView, icon, withoutBannerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
