/*
 * Holds direct references to the views of the lto_screen_new layout, so callers need no
 * findViewById calls. inflate builds the view tree without attaching it, optionally adds it to the
 * parent afterwards, and passes the root to bind. bind looks up each of the 22 child views by id
 * in a fixed order and constructs the binding only when all of them are found. The first missing
 * view ends the search and raises a NullPointerException naming that id's resource.
 */
package com.ixrovel.themelibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.themelibrary.R;

public final class LtoScreenNewBinding implements ViewBinding {
  /**
   * Root of the layout. bind casts the given view to ConstraintLayout, so binding a root of any
   * other type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout frameContinueLto;

  @NonNull
  public final ImageView imgOfferTop;

  @NonNull
  public final ImageView imgOfferTopPercentage;

  @NonNull
  public final TextView pipeline;

  @NonNull
  public final View shine;

  @NonNull
  public final TextView tvActualPrice;

  @NonNull
  public final ImageView tvCloseLto;

  @NonNull
  public final TextView tvContinue;

  @NonNull
  public final TextView tvHead1;

  @NonNull
  public final TextView tvHead2;

  @NonNull
  public final TextView tvHead3;

  @NonNull
  public final TextView tvOfferMsgLto;

  @NonNull
  public final TextView tvOnce;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final TextView tvRestore;

  @NonNull
  public final TextView tvSavePercentLto;

  @NonNull
  public final View tvSavePercentLtoCard;

  @NonNull
  public final TextView tvShowPriceLto;

  @NonNull
  public final TextView tvTermsAndCondition;

  @NonNull
  public final TextView tvTermsOfUse;

  @NonNull
  public final TextView tvTimer;

  @NonNull
  public final View viewOfferBox;

  /**
   * Private, so instances come only from bind, which passes a non-null value for every view.
   */
  private LtoScreenNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout frameContinueLto, @NonNull ImageView imgOfferTop,
      @NonNull ImageView imgOfferTopPercentage, @NonNull TextView pipeline, @NonNull View shine,
      @NonNull TextView tvActualPrice, @NonNull ImageView tvCloseLto, @NonNull TextView tvContinue,
      @NonNull TextView tvHead1, @NonNull TextView tvHead2, @NonNull TextView tvHead3,
      @NonNull TextView tvOfferMsgLto, @NonNull TextView tvOnce,
      @NonNull TextView tvPrivacyPolicy, @NonNull TextView tvRestore,
      @NonNull TextView tvSavePercentLto, @NonNull View tvSavePercentLtoCard,
      @NonNull TextView tvShowPriceLto, @NonNull TextView tvTermsAndCondition,
      @NonNull TextView tvTermsOfUse, @NonNull TextView tvTimer, @NonNull View viewOfferBox) {
    this.rootView = rootView;
    this.frameContinueLto = frameContinueLto;
    this.imgOfferTop = imgOfferTop;
    this.imgOfferTopPercentage = imgOfferTopPercentage;
    this.pipeline = pipeline;
    this.shine = shine;
    this.tvActualPrice = tvActualPrice;
    this.tvCloseLto = tvCloseLto;
    this.tvContinue = tvContinue;
    this.tvHead1 = tvHead1;
    this.tvHead2 = tvHead2;
    this.tvHead3 = tvHead3;
    this.tvOfferMsgLto = tvOfferMsgLto;
    this.tvOnce = tvOnce;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvRestore = tvRestore;
    this.tvSavePercentLto = tvSavePercentLto;
    this.tvSavePercentLtoCard = tvSavePercentLtoCard;
    this.tvShowPriceLto = tvShowPriceLto;
    this.tvTermsAndCondition = tvTermsAndCondition;
    this.tvTermsOfUse = tvTermsOfUse;
    this.tvTimer = tvTimer;
    this.viewOfferBox = viewOfferBox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and no attach, so the root comes back detached.
   */
  @NonNull
  public static LtoScreenNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LtoScreenNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the view afterwards, so parent is still
    // used for layout params. Passing true with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.lto_screen_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up children in declaration order. id is reassigned before each lookup, so on a break it
   * holds the id that was not found.
   */
  @NonNull
  public static LtoScreenNewBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any missing view jump straight to the error path below; the only
    // normal exit is the return at its end.
    missingId: {
      id = R.id.frame_continue_lto;
      // findChildViewById returns null when no descendant of rootView has this id, which triggers
      // the break.
      ConstraintLayout frameContinueLto = ViewBindings.findChildViewById(rootView, id);
      if (frameContinueLto == null) {
        break missingId;
      }

      id = R.id.img_offer_top;
      ImageView imgOfferTop = ViewBindings.findChildViewById(rootView, id);
      if (imgOfferTop == null) {
        break missingId;
      }

      id = R.id.img_offer_top_percentage;
      ImageView imgOfferTopPercentage = ViewBindings.findChildViewById(rootView, id);
      if (imgOfferTopPercentage == null) {
        break missingId;
      }

      id = R.id.pipeline;
      TextView pipeline = ViewBindings.findChildViewById(rootView, id);
      if (pipeline == null) {
        break missingId;
      }

      id = R.id.shine;
      View shine = ViewBindings.findChildViewById(rootView, id);
      if (shine == null) {
        break missingId;
      }

      id = R.id.tv_actual_price;
      TextView tvActualPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvActualPrice == null) {
        break missingId;
      }

      id = R.id.tv_close_lto;
      ImageView tvCloseLto = ViewBindings.findChildViewById(rootView, id);
      if (tvCloseLto == null) {
        break missingId;
      }

      id = R.id.tv_continue;
      TextView tvContinue = ViewBindings.findChildViewById(rootView, id);
      if (tvContinue == null) {
        break missingId;
      }

      id = R.id.tv_head_1;
      TextView tvHead1 = ViewBindings.findChildViewById(rootView, id);
      if (tvHead1 == null) {
        break missingId;
      }

      id = R.id.tv_head_2;
      TextView tvHead2 = ViewBindings.findChildViewById(rootView, id);
      if (tvHead2 == null) {
        break missingId;
      }

      id = R.id.tv_head_3;
      TextView tvHead3 = ViewBindings.findChildViewById(rootView, id);
      if (tvHead3 == null) {
        break missingId;
      }

      id = R.id.tv_offer_msg_lto;
      TextView tvOfferMsgLto = ViewBindings.findChildViewById(rootView, id);
      if (tvOfferMsgLto == null) {
        break missingId;
      }

      id = R.id.tv_once;
      TextView tvOnce = ViewBindings.findChildViewById(rootView, id);
      if (tvOnce == null) {
        break missingId;
      }

      id = R.id.tv_privacy_policy;
      TextView tvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tv_restore;
      TextView tvRestore = ViewBindings.findChildViewById(rootView, id);
      if (tvRestore == null) {
        break missingId;
      }

      id = R.id.tv_save_percent_lto;
      TextView tvSavePercentLto = ViewBindings.findChildViewById(rootView, id);
      if (tvSavePercentLto == null) {
        break missingId;
      }

      id = R.id.tv_save_percent_lto_card;
      View tvSavePercentLtoCard = ViewBindings.findChildViewById(rootView, id);
      if (tvSavePercentLtoCard == null) {
        break missingId;
      }

      id = R.id.tv_show_price_lto;
      TextView tvShowPriceLto = ViewBindings.findChildViewById(rootView, id);
      if (tvShowPriceLto == null) {
        break missingId;
      }

      id = R.id.tv_terms_and_condition;
      TextView tvTermsAndCondition = ViewBindings.findChildViewById(rootView, id);
      if (tvTermsAndCondition == null) {
        break missingId;
      }

      id = R.id.tv_terms_of_use;
      TextView tvTermsOfUse = ViewBindings.findChildViewById(rootView, id);
      if (tvTermsOfUse == null) {
        break missingId;
      }

      id = R.id.tv_timer;
      TextView tvTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvTimer == null) {
        break missingId;
      }

      id = R.id.view_offer_box;
      View viewOfferBox = ViewBindings.findChildViewById(rootView, id);
      if (viewOfferBox == null) {
        break missingId;
      }

      // Reached only when all 22 lookups succeed; the cast also requires the root itself to be a
      // ConstraintLayout.
      return new LtoScreenNewBinding((ConstraintLayout) rootView, frameContinueLto, imgOfferTop,
          imgOfferTopPercentage, pipeline, shine, tvActualPrice, tvCloseLto, tvContinue, tvHead1,
          tvHead2, tvHead3, tvOfferMsgLto, tvOnce, tvPrivacyPolicy, tvRestore, tvSavePercentLto,
          tvSavePercentLtoCard, tvShowPriceLto, tvTermsAndCondition, tvTermsOfUse, tvTimer,
          viewOfferBox);
    }
    // Turns the numeric id into its resource name, e.g. com.ixrovel.themelibrary:id/tv_timer, so
    // the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
