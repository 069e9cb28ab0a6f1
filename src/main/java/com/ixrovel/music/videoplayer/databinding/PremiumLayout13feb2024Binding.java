/*
 * Binds the premium_layout_13feb2024 screen, whose root is a CustomRelativeLayout holding
 * twenty-eight required child views. inflate creates the tree without attaching it, optionally
 * adds it to the parent, then delegates to bind. bind resolves each child by ID in a fixed
 * sequence, and only after all twenty-eight are found does it cast the root and call the private
 * constructor. A missing child stops the sequence and raises a NullPointerException naming that
 * ID, so bind never returns a partly filled binding.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.music.videoplayer.R;
import com.ixrovel.themelibrary.CustomRelativeLayout;

public final class PremiumLayout13feb2024Binding implements ViewBinding {
  /**
   * Private root exposed through getRoot; it is the constructor's first argument, which bind
   * supplies by casting the view it was given.
   */
  @NonNull
  private final CustomRelativeLayout rootView;

  @NonNull
  public final ImageView backButton;

  /**
   * btnContinue, rlFreeTrial and toolbar are CustomRelativeLayout rather than a platform view
   * type, so the layout must declare them as that class; any other class makes the assignment in
   * bind throw ClassCastException.
   */
  @NonNull
  public final CustomRelativeLayout btnContinue;

  @NonNull
  public final TextView btnUpgrade;

  @NonNull
  public final TextView countineWithAd;

  @NonNull
  public final LinearLayout features;

  @NonNull
  public final TextView headerPremium;

  @NonNull
  public final ImageView imgAppLogo;

  @NonNull
  public final ImageView imgCross;

  @NonNull
  public final ImageView imgInstalls;

  /**
   * isPremium and nonPremium are both LinearLayout containers bound by ID; the binding only holds
   * them and sets no visibility on either.
   */
  @NonNull
  public final LinearLayout isPremium;

  /**
   * nestedScrollview is found by ID like the others, so it may be any descendant of the root, not
   * only a direct child.
   */
  @NonNull
  public final NestedScrollView nestedScrollview;

  @NonNull
  public final LinearLayout nonPremium;

  /**
   * The binding holds this RecyclerView as found and attaches nothing to it.
   */
  @NonNull
  public final RecyclerView packRecyclerview;

  @NonNull
  public final ImageView premiumCoverDefault;

  @NonNull
  public final CustomRelativeLayout rlFreeTrial;

  /**
   * star1, star3, star4 and start2 are four separate ImageView fields; the constructor takes them
   * in that order, matching bind's lookup order rather than numeric order.
   */
  @NonNull
  public final ImageView star1;

  @NonNull
  public final ImageView star3;

  @NonNull
  public final ImageView star4;

  @NonNull
  public final ImageView start2;

  /**
   * swOnOff is a SwitchCompat, so the view with that ID in the layout must be a SwitchCompat or a
   * subclass.
   */
  @NonNull
  public final SwitchCompat swOnOff;

  @NonNull
  public final TextView tag;

  @NonNull
  public final CustomRelativeLayout toolbar;

  @NonNull
  public final TextView tvPkgOffer;

  @NonNull
  public final TextView tvRestore;

  @NonNull
  public final TextView tvReviews;

  @NonNull
  public final TextView tvTermsOfUse;

  @NonNull
  public final TextView tvWhyChooseUs;

  @NonNull
  public final LinearLayout upperFrame;

  /**
   * Takes twenty-nine views: the root, then the twenty-eight children in the order bind looks them
   * up; swapping two arguments of the same type, such as two ImageViews, would still compile but
   * cross the fields.
   */
  private PremiumLayout13feb2024Binding(@NonNull CustomRelativeLayout rootView,
      @NonNull ImageView backButton, @NonNull CustomRelativeLayout btnContinue,
      @NonNull TextView btnUpgrade, @NonNull TextView countineWithAd,
      @NonNull LinearLayout features, @NonNull TextView headerPremium, @NonNull ImageView imgAppLogo,
      @NonNull ImageView imgCross, @NonNull ImageView imgInstalls, @NonNull LinearLayout isPremium,
      @NonNull NestedScrollView nestedScrollview, @NonNull LinearLayout nonPremium,
      @NonNull RecyclerView packRecyclerview, @NonNull ImageView premiumCoverDefault,
      @NonNull CustomRelativeLayout rlFreeTrial, @NonNull ImageView star1, @NonNull ImageView star3,
      @NonNull ImageView star4, @NonNull ImageView start2, @NonNull SwitchCompat swOnOff,
      @NonNull TextView tag, @NonNull CustomRelativeLayout toolbar, @NonNull TextView tvPkgOffer,
      @NonNull TextView tvRestore, @NonNull TextView tvReviews, @NonNull TextView tvTermsOfUse,
      @NonNull TextView tvWhyChooseUs, @NonNull LinearLayout upperFrame) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.btnContinue = btnContinue;
    this.btnUpgrade = btnUpgrade;
    this.countineWithAd = countineWithAd;
    this.features = features;
    this.headerPremium = headerPremium;
    this.imgAppLogo = imgAppLogo;
    this.imgCross = imgCross;
    this.imgInstalls = imgInstalls;
    this.isPremium = isPremium;
    this.nestedScrollview = nestedScrollview;
    this.nonPremium = nonPremium;
    this.packRecyclerview = packRecyclerview;
    this.premiumCoverDefault = premiumCoverDefault;
    this.rlFreeTrial = rlFreeTrial;
    this.star1 = star1;
    this.star3 = star3;
    this.star4 = star4;
    this.start2 = start2;
    this.swOnOff = swOnOff;
    this.tag = tag;
    this.toolbar = toolbar;
    this.tvPkgOffer = tvPkgOffer;
    this.tvRestore = tvRestore;
    this.tvReviews = tvReviews;
    this.tvTermsOfUse = tvTermsOfUse;
    this.tvWhyChooseUs = tvWhyChooseUs;
    this.upperFrame = upperFrame;
  }

  @Override
  @NonNull
  public CustomRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passing parent with attachToRoot false lets the inflater size the root from the parent's
   * layout params; the later addView is what attaches it, and that needs a non-null parent.
   */
  @NonNull
  public static PremiumLayout13feb2024Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.premium_layout_13feb2024, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view, but only a CustomRelativeLayout containing all twenty-eight IDs yields a
   * binding; getRoot then returns that same view.
   */
  @NonNull
  public static PremiumLayout13feb2024Binding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its ID.
    int id;
    // The block reaches the error path only through a break; id then holds the last assigned ID,
    // which is the one whose lookup returned null.
    missingId: {
      // backButton is checked first, so a root with no matching children reports backButton.
      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.btn_continue;
      CustomRelativeLayout btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btn_upgrade;
      TextView btnUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (btnUpgrade == null) {
        break missingId;
      }

      id = R.id.countine_with_ad;
      TextView countineWithAd = ViewBindings.findChildViewById(rootView, id);
      if (countineWithAd == null) {
        break missingId;
      }

      id = R.id.features;
      LinearLayout features = ViewBindings.findChildViewById(rootView, id);
      if (features == null) {
        break missingId;
      }

      id = R.id.header_premium;
      TextView headerPremium = ViewBindings.findChildViewById(rootView, id);
      if (headerPremium == null) {
        break missingId;
      }

      id = R.id.img_app_logo;
      ImageView imgAppLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgAppLogo == null) {
        break missingId;
      }

      id = R.id.img_cross;
      ImageView imgCross = ViewBindings.findChildViewById(rootView, id);
      if (imgCross == null) {
        break missingId;
      }

      id = R.id.img_installs;
      ImageView imgInstalls = ViewBindings.findChildViewById(rootView, id);
      if (imgInstalls == null) {
        break missingId;
      }

      id = R.id.is_premium;
      LinearLayout isPremium = ViewBindings.findChildViewById(rootView, id);
      if (isPremium == null) {
        break missingId;
      }

      id = R.id.nested_scrollview;
      NestedScrollView nestedScrollview = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollview == null) {
        break missingId;
      }

      id = R.id.non_premium;
      LinearLayout nonPremium = ViewBindings.findChildViewById(rootView, id);
      if (nonPremium == null) {
        break missingId;
      }

      id = R.id.pack_recyclerview;
      RecyclerView packRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (packRecyclerview == null) {
        break missingId;
      }

      id = R.id.premium_cover_default;
      ImageView premiumCoverDefault = ViewBindings.findChildViewById(rootView, id);
      if (premiumCoverDefault == null) {
        break missingId;
      }

      id = R.id.rl_free_trial;
      CustomRelativeLayout rlFreeTrial = ViewBindings.findChildViewById(rootView, id);
      if (rlFreeTrial == null) {
        break missingId;
      }

      id = R.id.star1;
      ImageView star1 = ViewBindings.findChildViewById(rootView, id);
      if (star1 == null) {
        break missingId;
      }

      id = R.id.star3;
      ImageView star3 = ViewBindings.findChildViewById(rootView, id);
      if (star3 == null) {
        break missingId;
      }

      id = R.id.star4;
      ImageView star4 = ViewBindings.findChildViewById(rootView, id);
      if (star4 == null) {
        break missingId;
      }

      // start2 is looked up after star4, so if both star4 and start2 are missing the message names
      // star4.
      id = R.id.start2;
      ImageView start2 = ViewBindings.findChildViewById(rootView, id);
      if (start2 == null) {
        break missingId;
      }

      id = R.id.swOnOff;
      SwitchCompat swOnOff = ViewBindings.findChildViewById(rootView, id);
      if (swOnOff == null) {
        break missingId;
      }

      id = R.id.tag;
      TextView tag = ViewBindings.findChildViewById(rootView, id);
      if (tag == null) {
        break missingId;
      }

      id = R.id.toolbar;
      CustomRelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_pkg_offer;
      TextView tvPkgOffer = ViewBindings.findChildViewById(rootView, id);
      if (tvPkgOffer == null) {
        break missingId;
      }

      id = R.id.tv_restore;
      TextView tvRestore = ViewBindings.findChildViewById(rootView, id);
      if (tvRestore == null) {
        break missingId;
      }

      id = R.id.tv_reviews;
      TextView tvReviews = ViewBindings.findChildViewById(rootView, id);
      if (tvReviews == null) {
        break missingId;
      }

      id = R.id.tv_terms_of_use;
      TextView tvTermsOfUse = ViewBindings.findChildViewById(rootView, id);
      if (tvTermsOfUse == null) {
        break missingId;
      }

      id = R.id.tv_why_choose_us;
      TextView tvWhyChooseUs = ViewBindings.findChildViewById(rootView, id);
      if (tvWhyChooseUs == null) {
        break missingId;
      }

      id = R.id.upper_frame;
      LinearLayout upperFrame = ViewBindings.findChildViewById(rootView, id);
      if (upperFrame == null) {
        break missingId;
      }

      // Reached only when all twenty-eight lookups succeeded; the cast of rootView here throws
      // ClassCastException if the root is another class, even though every child was found.
      return new PremiumLayout13feb2024Binding((CustomRelativeLayout) rootView, backButton,
          btnContinue, btnUpgrade, countineWithAd, features, headerPremium, imgAppLogo, imgCross,
          imgInstalls, isPremium, nestedScrollview, nonPremium, packRecyclerview,
          premiumCoverDefault, rlFreeTrial, star1, star3, star4, start2, swOnOff, tag, toolbar,
          tvPkgOffer, tvRestore, tvReviews, tvTermsOfUse, tvWhyChooseUs, upperFrame);
    }
    // Converts id to its resource name, e.g. a missing swOnOff gives a message ending in
    // id/swOnOff.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
