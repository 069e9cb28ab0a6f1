/*
 * View binding for a dialog with a LinearLayout root holding a title, a description, a close icon
 * and two action texts, premium and watch-ads. inflate inflates the layout unattached, optionally
 * adds it to the parent, then hands the root to bind. bind looks up all five children by ID and
 * builds the binding only when every one is found. The first missing child ends the search with a
 * NullPointerException naming that resource.
 */
package com.example.common_player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.common_player.R;

public final class DialogAiSubtitleTranslateForProBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView btnPremium;

  @NonNull
  public final AppCompatTextView btnWatchAds;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  private DialogAiSubtitleTranslateForProBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView btnPremium, @NonNull AppCompatTextView btnWatchAds,
      @NonNull ImageView imgClose, @NonNull TextView tvDesc, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnPremium = btnPremium;
    this.btnWatchAds = btnWatchAds;
    this.imgClose = imgClose;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAiSubtitleTranslateForProBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Parent null and attach false: the caller gets a detached root to place itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAiSubtitleTranslateForProBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the inflated layout, rather than the parent, as the returned view,
    // which bind later casts to LinearLayout. When attachToParent is true, parent must be non-null
    // or addView throws.
    View root = inflater.inflate(R.layout.dialog_ai_subtitle_translate_for_pro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAiSubtitleTranslateForProBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup, so a break leaves it holding the failing ID. For
    // example, if imgClose is absent, the message names R.id.imgClose and not btnPremium.
    int id;
    missingId: {
      id = R.id.btnPremium;
      AppCompatTextView btnPremium = ViewBindings.findChildViewById(rootView, id);
      if (btnPremium == null) {
        break missingId;
      }

      id = R.id.btnWatchAds;
      AppCompatTextView btnWatchAds = ViewBindings.findChildViewById(rootView, id);
      if (btnWatchAds == null) {
        break missingId;
      }

      id = R.id.imgClose;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new DialogAiSubtitleTranslateForProBinding((LinearLayout) rootView, btnPremium,
          btnWatchAds, imgClose, tvDesc, tvTitle);
    }
    // getResourceName turns the numeric ID into its package:type/name string for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
