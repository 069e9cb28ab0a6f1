/*
 * Wraps the views of the pro_bundle_ui layout in one object with a typed field per view. Both
 * inflate overloads inflate the layout detached, add it to the parent only when asked, and hand
 * the root to bind. bind looks up each required child by ID in a fixed order and stops at the
 * first one it cannot find, throwing with that view's resource name. Only bind calls the private
 * constructor, so a binding exists only when every view was found. The root ConstraintLayout is
 * held twice, as rootView for getRoot and as the public layout field.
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

public final class ProBundleUiBinding implements ViewBinding {
  /**
   * Root of the inflated hierarchy, returned by getRoot; it is the same object as the public
   * layout field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public view field is set once in the constructor and is non-null, because bind builds an
   * instance only after each lookup has succeeded.
   */
  @NonNull
  public final View actionButtonLayer;

  @NonNull
  public final TextView buyBtnText;

  @NonNull
  public final View crosLine;

  @NonNull
  public final View featuresBox;

  @NonNull
  public final ImageView icFeature1;

  @NonNull
  public final ImageView icFeature2;

  @NonNull
  public final ImageView icFeature3;

  @NonNull
  public final ImageView icFeature4;

  @NonNull
  public final View imgCard;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivPremiumBadge;

  @NonNull
  public final TextView packName;

  @NonNull
  public final TextView pipeLine;

  /**
   * Not looked up by ID: bind fills it by casting the root view itself, so it is the same object
   * as rootView.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final View shineContinue;

  @NonNull
  public final TextView tvActualPriceProBundle;

  @NonNull
  public final TextView tvDisclaimer;

  @NonNull
  public final TextView tvDiscount;

  @NonNull
  public final TextView tvFeature;

  @NonNull
  public final TextView tvFeature1;

  @NonNull
  public final TextView tvFeature2;

  @NonNull
  public final TextView tvFeature3;

  @NonNull
  public final TextView tvOnce;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final TextView tvRestore;

  @NonNull
  public final TextView tvShowPriceProBundle;

  @NonNull
  public final TextView tvTermsOfUse;

  @NonNull
  public final TextView tvTimer;

  @NonNull
  public final TextView tvTimeroffer;

  /**
   * Private so that bind is the only way in; its argument order must match the order bind passes
   * the views in.
   */
  private ProBundleUiBinding(@NonNull ConstraintLayout rootView, @NonNull View actionButtonLayer,
      @NonNull TextView buyBtnText, @NonNull View crosLine, @NonNull View featuresBox,
      @NonNull ImageView icFeature1, @NonNull ImageView icFeature2, @NonNull ImageView icFeature3,
      @NonNull ImageView icFeature4, @NonNull View imgCard, @NonNull ImageView ivClose,
      @NonNull ImageView ivPremiumBadge, @NonNull TextView packName, @NonNull TextView pipeLine,
      @NonNull ConstraintLayout layout, @NonNull View shineContinue,
      @NonNull TextView tvActualPriceProBundle, @NonNull TextView tvDisclaimer,
      @NonNull TextView tvDiscount, @NonNull TextView tvFeature, @NonNull TextView tvFeature1,
      @NonNull TextView tvFeature2, @NonNull TextView tvFeature3, @NonNull TextView tvOnce,
      @NonNull TextView tvPrivacyPolicy, @NonNull TextView tvRestore,
      @NonNull TextView tvShowPriceProBundle, @NonNull TextView tvTermsOfUse,
      @NonNull TextView tvTimer, @NonNull TextView tvTimeroffer) {
    this.rootView = rootView;
    this.actionButtonLayer = actionButtonLayer;
    this.buyBtnText = buyBtnText;
    this.crosLine = crosLine;
    this.featuresBox = featuresBox;
    this.icFeature1 = icFeature1;
    this.icFeature2 = icFeature2;
    this.icFeature3 = icFeature3;
    this.icFeature4 = icFeature4;
    this.imgCard = imgCard;
    this.ivClose = ivClose;
    this.ivPremiumBadge = ivPremiumBadge;
    this.packName = packName;
    this.pipeLine = pipeLine;
    this.layout = layout;
    this.shineContinue = shineContinue;
    this.tvActualPriceProBundle = tvActualPriceProBundle;
    this.tvDisclaimer = tvDisclaimer;
    this.tvDiscount = tvDiscount;
    this.tvFeature = tvFeature;
    this.tvFeature1 = tvFeature1;
    this.tvFeature2 = tvFeature2;
    this.tvFeature3 = tvFeature3;
    this.tvOnce = tvOnce;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvRestore = tvRestore;
    this.tvShowPriceProBundle = tvShowPriceProBundle;
    this.tvTermsOfUse = tvTermsOfUse;
    this.tvTimer = tvTimer;
    this.tvTimeroffer = tvTimeroffer;
  }

  /**
   * Returns the top-level ConstraintLayout, so callers can pass it to setContentView or add it to
   * a container.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProBundleUiBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attach, so the result stands alone and the layout is measured without
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProBundleUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so that the inflater returns the layout's own root rather than
    // the parent, then attaches it by hand if requested; bind always needs the layout root.
    // Passing the parent still lets its layout params apply to the root.
    View root = inflater.inflate(R.layout.pro_bundle_ui, parent, false);
    // With attachToParent true the parent must be non-null, or addView throws a
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProBundleUiBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it names exactly the view that was
    // missing.
    int id;
    // Labeled block: any break skips the return and falls through to the throw below, so the
    // method has only one error path.
    missingId: {
      id = R.id.action_button_layer;
      // ViewBindings.findChildViewById searches the descendants of rootView and gives null when no
      // view has this ID; every view is then checked for null.
      View actionButtonLayer = ViewBindings.findChildViewById(rootView, id);
      if (actionButtonLayer == null) {
        break missingId;
      }

      id = R.id.buyBtnText;
      TextView buyBtnText = ViewBindings.findChildViewById(rootView, id);
      if (buyBtnText == null) {
        break missingId;
      }

      id = R.id.crosLine;
      View crosLine = ViewBindings.findChildViewById(rootView, id);
      if (crosLine == null) {
        break missingId;
      }

      id = R.id.featuresBox;
      View featuresBox = ViewBindings.findChildViewById(rootView, id);
      if (featuresBox == null) {
        break missingId;
      }

      id = R.id.icFeature1;
      ImageView icFeature1 = ViewBindings.findChildViewById(rootView, id);
      if (icFeature1 == null) {
        break missingId;
      }

      id = R.id.icFeature2;
      ImageView icFeature2 = ViewBindings.findChildViewById(rootView, id);
      if (icFeature2 == null) {
        break missingId;
      }

      id = R.id.icFeature3;
      ImageView icFeature3 = ViewBindings.findChildViewById(rootView, id);
      if (icFeature3 == null) {
        break missingId;
      }

      id = R.id.icFeature4;
      ImageView icFeature4 = ViewBindings.findChildViewById(rootView, id);
      if (icFeature4 == null) {
        break missingId;
      }

      id = R.id.imgCard;
      View imgCard = ViewBindings.findChildViewById(rootView, id);
      if (imgCard == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivPremiumBadge;
      ImageView ivPremiumBadge = ViewBindings.findChildViewById(rootView, id);
      if (ivPremiumBadge == null) {
        break missingId;
      }

      id = R.id.pack_name;
      TextView packName = ViewBindings.findChildViewById(rootView, id);
      if (packName == null) {
        break missingId;
      }

      id = R.id.pipeLine;
      TextView pipeLine = ViewBindings.findChildViewById(rootView, id);
      if (pipeLine == null) {
        break missingId;
      }

      // The root needs no lookup and is only cast; a root that is not a ConstraintLayout fails
      // here with ClassCastException rather than the missing-ID error, but only after the earlier
      // lookups have passed.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.shine_continue;
      View shineContinue = ViewBindings.findChildViewById(rootView, id);
      if (shineContinue == null) {
        break missingId;
      }

      id = R.id.tv_actual_price_pro_bundle;
      TextView tvActualPriceProBundle = ViewBindings.findChildViewById(rootView, id);
      if (tvActualPriceProBundle == null) {
        break missingId;
      }

      id = R.id.tvDisclaimer;
      TextView tvDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (tvDisclaimer == null) {
        break missingId;
      }

      id = R.id.tvDiscount;
      TextView tvDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscount == null) {
        break missingId;
      }

      id = R.id.tvFeature;
      TextView tvFeature = ViewBindings.findChildViewById(rootView, id);
      if (tvFeature == null) {
        break missingId;
      }

      id = R.id.tvFeature1;
      TextView tvFeature1 = ViewBindings.findChildViewById(rootView, id);
      if (tvFeature1 == null) {
        break missingId;
      }

      id = R.id.tvFeature2;
      TextView tvFeature2 = ViewBindings.findChildViewById(rootView, id);
      if (tvFeature2 == null) {
        break missingId;
      }

      id = R.id.tvFeature3;
      TextView tvFeature3 = ViewBindings.findChildViewById(rootView, id);
      if (tvFeature3 == null) {
        break missingId;
      }

      id = R.id.tv_once;
      TextView tvOnce = ViewBindings.findChildViewById(rootView, id);
      if (tvOnce == null) {
        break missingId;
      }

      id = R.id.tvPrivacyPolicy;
      TextView tvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tvRestore;
      TextView tvRestore = ViewBindings.findChildViewById(rootView, id);
      if (tvRestore == null) {
        break missingId;
      }

      id = R.id.tv_show_price_pro_bundle;
      TextView tvShowPriceProBundle = ViewBindings.findChildViewById(rootView, id);
      if (tvShowPriceProBundle == null) {
        break missingId;
      }

      id = R.id.tvTermsOfUse;
      TextView tvTermsOfUse = ViewBindings.findChildViewById(rootView, id);
      if (tvTermsOfUse == null) {
        break missingId;
      }

      id = R.id.tvTimer;
      TextView tvTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvTimer == null) {
        break missingId;
      }

      // Last check; lookups run in field order, so when several views are missing the error names
      // the first one, for example ivClose rather than tvTimer when both are absent.
      id = R.id.tvTimeroffer;
      TextView tvTimeroffer = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeroffer == null) {
        break missingId;
      }

      // rootView is cast again for the root field; it and layout end up as the same
      // ConstraintLayout.
      return new ProBundleUiBinding((ConstraintLayout) rootView, actionButtonLayer, buyBtnText,
          crosLine, featuresBox, icFeature1, icFeature2, icFeature3, icFeature4, imgCard, ivClose,
          ivPremiumBadge, packName, pipeLine, layout, shineContinue, tvActualPriceProBundle,
          tvDisclaimer, tvDiscount, tvFeature, tvFeature1, tvFeature2, tvFeature3, tvOnce,
          tvPrivacyPolicy, tvRestore, tvShowPriceProBundle, tvTermsOfUse, tvTimer, tvTimeroffer);
    }
    // getResourceName gives the full package:type/entry name for the ID, which is more useful in
    // the message than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException reports the missing view, so callers must not expect a null return
    // from bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
