/*
 * Turns the inflated fragment_setting_screen layout into a typed holder of its views. Both inflate
 * overloads build the view tree and pass its root to bind, which finds each required child by ID
 * in a fixed order and stops at the first one missing; otherwise it hands them all to the private
 * constructor. Most children are kept as plain views, ConstraintLayout Groups, or text and image
 * views, while the included layout_ad_2 is wrapped in its own AdframeLayoutBinding. Many field
 * names differ from their IDs, such as generalText for generalTxt or separatorOne for view1, so
 * layout edits must be matched by ID, not by field name.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.music.videoplayer.R;
import com.ixrovel.themelibrary.databinding.AdframeLayoutBinding;

public final class FragmentSettingScreenBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to ConstraintLayout, so bind requires that class for the layout
   * root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final ImageView castForward;

  @NonNull
  public final FrameLayout castFragment;

  /**
   * Like langClick, privacyClick, ratingClick, shareClick, screenMirrorTutorial and the
   * separators, typed as plain View, so any view class under that ID is accepted; callers needing
   * a subclass must cast it themselves.
   */
  @NonNull
  public final View castTutorial;

  @NonNull
  public final TextView generalText;

  @NonNull
  public final TextView guideText;

  @NonNull
  public final View langClick;

  @NonNull
  public final ImageView langForward;

  @NonNull
  public final TextView langSub;

  @NonNull
  public final TextView langText;

  /**
   * Holds a nested binding that AdframeLayoutBinding.bind builds from the view under
   * R.id.layout_ad_2, not that view itself.
   */
  @NonNull
  public final AdframeLayoutBinding layoutAd2;

  @NonNull
  public final TextView moreText;

  @NonNull
  public final ImageView policyForward;

  @NonNull
  public final View privacyClick;

  @NonNull
  public final TextView privacyText;

  @NonNull
  public final View ratingClick;

  @NonNull
  public final ImageView scrGuideIcon;

  @NonNull
  public final ImageView scrLangIcon;

  @NonNull
  public final TextView scrMainText;

  @NonNull
  public final TextView scrMainTextSub;

  @NonNull
  public final ImageView scrMirrorForward;

  @NonNull
  public final ImageView scrMirrorIcon;

  @NonNull
  public final ImageView scrPrivacyIcon;

  @NonNull
  public final ImageView scrShareIcon;

  @NonNull
  public final ImageView scrStarIcon;

  /**
   * ConstraintLayout Group helpers like this one set the visibility of every view whose ID they
   * reference, so changing one Group changes that whole set at once.
   */
  @NonNull
  public final Group screenCastClick;

  @NonNull
  public final Group screenLangClick;

  @NonNull
  public final View screenMirrorTutorial;

  @NonNull
  public final Group screenMirroringClick;

  @NonNull
  public final Group screenPolicyClick;

  @NonNull
  public final Group screenShareClick;

  @NonNull
  public final Group screenStarClick;

  @NonNull
  public final View shareClick;

  @NonNull
  public final ImageView shareForward;

  @NonNull
  public final TextView shareText;

  @NonNull
  public final ImageView starForward;

  @NonNull
  public final TextView startText;

  /**
   * Found under the IDs view1 through view4; the names separatorOne to separatorFour exist only in
   * this class.
   */
  @NonNull
  public final View separatorOne;

  @NonNull
  public final View separatorTwo;

  @NonNull
  public final View separatorThree;

  @NonNull
  public final View separatorFour;

  /**
   * Private so that instances come only from bind after every lookup succeeded. It stores
   * references without checks, and its argument order must match the call in bind, because many
   * parameters share a type and a swap would still compile.
   */
  private FragmentSettingScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backIcon, @NonNull ImageView castForward,
      @NonNull FrameLayout castFragment, @NonNull View castTutorial,
      @NonNull TextView generalText, @NonNull TextView guideText, @NonNull View langClick,
      @NonNull ImageView langForward, @NonNull TextView langSub, @NonNull TextView langText,
      @NonNull AdframeLayoutBinding layoutAd2, @NonNull TextView moreText,
      @NonNull ImageView policyForward, @NonNull View privacyClick, @NonNull TextView privacyText,
      @NonNull View ratingClick, @NonNull ImageView scrGuideIcon, @NonNull ImageView scrLangIcon,
      @NonNull TextView scrMainText, @NonNull TextView scrMainTextSub,
      @NonNull ImageView scrMirrorForward, @NonNull ImageView scrMirrorIcon,
      @NonNull ImageView scrPrivacyIcon, @NonNull ImageView scrShareIcon,
      @NonNull ImageView scrStarIcon, @NonNull Group screenCastClick, @NonNull Group screenLangClick,
      @NonNull View screenMirrorTutorial, @NonNull Group screenMirroringClick,
      @NonNull Group screenPolicyClick, @NonNull Group screenShareClick,
      @NonNull Group screenStarClick, @NonNull View shareClick, @NonNull ImageView shareForward,
      @NonNull TextView shareText, @NonNull ImageView starForward, @NonNull TextView startText,
      @NonNull View separatorOne, @NonNull View separatorTwo, @NonNull View separatorThree,
      @NonNull View separatorFour) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.castForward = castForward;
    this.castFragment = castFragment;
    this.castTutorial = castTutorial;
    this.generalText = generalText;
    this.guideText = guideText;
    this.langClick = langClick;
    this.langForward = langForward;
    this.langSub = langSub;
    this.langText = langText;
    this.layoutAd2 = layoutAd2;
    this.moreText = moreText;
    this.policyForward = policyForward;
    this.privacyClick = privacyClick;
    this.privacyText = privacyText;
    this.ratingClick = ratingClick;
    this.scrGuideIcon = scrGuideIcon;
    this.scrLangIcon = scrLangIcon;
    this.scrMainText = scrMainText;
    this.scrMainTextSub = scrMainTextSub;
    this.scrMirrorForward = scrMirrorForward;
    this.scrMirrorIcon = scrMirrorIcon;
    this.scrPrivacyIcon = scrPrivacyIcon;
    this.scrShareIcon = scrShareIcon;
    this.scrStarIcon = scrStarIcon;
    this.screenCastClick = screenCastClick;
    this.screenLangClick = screenLangClick;
    this.screenMirrorTutorial = screenMirrorTutorial;
    this.screenMirroringClick = screenMirroringClick;
    this.screenPolicyClick = screenPolicyClick;
    this.screenShareClick = screenShareClick;
    this.screenStarClick = screenStarClick;
    this.shareClick = shareClick;
    this.shareForward = shareForward;
    this.shareText = shareText;
    this.starForward = starForward;
    this.startText = startText;
    this.separatorOne = separatorOne;
    this.separatorTwo = separatorTwo;
    this.separatorThree = separatorThree;
    this.separatorFour = separatorFour;
  }

  /**
   * Returns the root that bind received, already cast to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no parent the inflater has no container to build
   * root layout parameters from, and nothing is attached.
   */
  @NonNull
  public static FragmentSettingScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used by the inflater only for layout parameters, so bind always receives the
   * layout's own root. attachToParent true needs a non-null parent, or addView throws
   * NullPointerException, and the view is added before bind can fail.
   */
  @NonNull
  public static FragmentSettingScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_setting_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view inflated from this layout; rootView must be a ConstraintLayout, or the cast
   * in the return throws ClassCastException.
   */
  @NonNull
  public static FragmentSettingScreenBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // break missingId skips the return and falls through to the error path with id still holding
    // the failed ID; for example, if startTxt is missing, every check before it passes and the
    // message names startTxt.
    missingId: {
      id = R.id.backIcon;
      // findChildViewById returns null when nothing under rootView has this ID; its result is cast
      // to the local variable's type, so a view of the wrong class here fails with
      // ClassCastException instead.
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.castForward;
      ImageView castForward = ViewBindings.findChildViewById(rootView, id);
      if (castForward == null) {
        break missingId;
      }

      id = R.id.cast_fragment;
      FrameLayout castFragment = ViewBindings.findChildViewById(rootView, id);
      if (castFragment == null) {
        break missingId;
      }

      id = R.id.castTutorial;
      View castTutorial = ViewBindings.findChildViewById(rootView, id);
      if (castTutorial == null) {
        break missingId;
      }

      id = R.id.generalTxt;
      TextView generalText = ViewBindings.findChildViewById(rootView, id);
      if (generalText == null) {
        break missingId;
      }

      id = R.id.guideTxt;
      TextView guideText = ViewBindings.findChildViewById(rootView, id);
      if (guideText == null) {
        break missingId;
      }

      id = R.id.langClick;
      View langClick = ViewBindings.findChildViewById(rootView, id);
      if (langClick == null) {
        break missingId;
      }

      id = R.id.langForward;
      ImageView langForward = ViewBindings.findChildViewById(rootView, id);
      if (langForward == null) {
        break missingId;
      }

      id = R.id.langSub;
      TextView langSub = ViewBindings.findChildViewById(rootView, id);
      if (langSub == null) {
        break missingId;
      }

      id = R.id.langTxt;
      TextView langText = ViewBindings.findChildViewById(rootView, id);
      if (langText == null) {
        break missingId;
      }

      id = R.id.layout_ad_2;
      // Kept as a plain View because it is only the root of the included layout; its own children
      // are reached through the nested binding below.
      View layoutAd2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutAd2 == null) {
        break missingId;
      }
      // The included view is bound right after it is found, before moreTxt is checked, so any
      // exception AdframeLayoutBinding.bind throws propagates directly, ahead of later lookups and
      // outside this method's missing-view message.
      AdframeLayoutBinding binding_layoutAd2 = AdframeLayoutBinding.bind(layoutAd2);

      id = R.id.moreTxt;
      TextView moreText = ViewBindings.findChildViewById(rootView, id);
      if (moreText == null) {
        break missingId;
      }

      id = R.id.policyForward;
      ImageView policyForward = ViewBindings.findChildViewById(rootView, id);
      if (policyForward == null) {
        break missingId;
      }

      id = R.id.privacyClick;
      View privacyClick = ViewBindings.findChildViewById(rootView, id);
      if (privacyClick == null) {
        break missingId;
      }

      id = R.id.privacyTxt;
      TextView privacyText = ViewBindings.findChildViewById(rootView, id);
      if (privacyText == null) {
        break missingId;
      }

      id = R.id.ratingClick;
      View ratingClick = ViewBindings.findChildViewById(rootView, id);
      if (ratingClick == null) {
        break missingId;
      }

      id = R.id.scrGuideIc;
      ImageView scrGuideIcon = ViewBindings.findChildViewById(rootView, id);
      if (scrGuideIcon == null) {
        break missingId;
      }

      id = R.id.scrLangIc;
      ImageView scrLangIcon = ViewBindings.findChildViewById(rootView, id);
      if (scrLangIcon == null) {
        break missingId;
      }

      id = R.id.scrMTxt;
      TextView scrMainText = ViewBindings.findChildViewById(rootView, id);
      if (scrMainText == null) {
        break missingId;
      }

      id = R.id.scrMTxtSub;
      TextView scrMainTextSub = ViewBindings.findChildViewById(rootView, id);
      if (scrMainTextSub == null) {
        break missingId;
      }

      id = R.id.scrMirrorForward;
      ImageView scrMirrorForward = ViewBindings.findChildViewById(rootView, id);
      if (scrMirrorForward == null) {
        break missingId;
      }

      id = R.id.scrMirrorIc;
      ImageView scrMirrorIcon = ViewBindings.findChildViewById(rootView, id);
      if (scrMirrorIcon == null) {
        break missingId;
      }

      id = R.id.scrPrivacyIc;
      ImageView scrPrivacyIcon = ViewBindings.findChildViewById(rootView, id);
      if (scrPrivacyIcon == null) {
        break missingId;
      }

      id = R.id.scrShareIc;
      ImageView scrShareIcon = ViewBindings.findChildViewById(rootView, id);
      if (scrShareIcon == null) {
        break missingId;
      }

      id = R.id.scrStarIc;
      ImageView scrStarIcon = ViewBindings.findChildViewById(rootView, id);
      if (scrStarIcon == null) {
        break missingId;
      }

      id = R.id.screenCastClick;
      // Group is a View subclass, so it is found by ID like any other child and stored under the
      // same null check.
      Group screenCastClick = ViewBindings.findChildViewById(rootView, id);
      if (screenCastClick == null) {
        break missingId;
      }

      id = R.id.screenLangClick;
      Group screenLangClick = ViewBindings.findChildViewById(rootView, id);
      if (screenLangClick == null) {
        break missingId;
      }

      id = R.id.screenMirrorTutorial;
      View screenMirrorTutorial = ViewBindings.findChildViewById(rootView, id);
      if (screenMirrorTutorial == null) {
        break missingId;
      }

      id = R.id.screenMirroringClick;
      Group screenMirroringClick = ViewBindings.findChildViewById(rootView, id);
      if (screenMirroringClick == null) {
        break missingId;
      }

      id = R.id.screenPolicyClick;
      Group screenPolicyClick = ViewBindings.findChildViewById(rootView, id);
      if (screenPolicyClick == null) {
        break missingId;
      }

      id = R.id.screenShareClick;
      Group screenShareClick = ViewBindings.findChildViewById(rootView, id);
      if (screenShareClick == null) {
        break missingId;
      }

      id = R.id.screenStarClick;
      Group screenStarClick = ViewBindings.findChildViewById(rootView, id);
      if (screenStarClick == null) {
        break missingId;
      }

      id = R.id.shareClick;
      View shareClick = ViewBindings.findChildViewById(rootView, id);
      if (shareClick == null) {
        break missingId;
      }

      id = R.id.shareForward;
      ImageView shareForward = ViewBindings.findChildViewById(rootView, id);
      if (shareForward == null) {
        break missingId;
      }

      id = R.id.shareTxt;
      TextView shareText = ViewBindings.findChildViewById(rootView, id);
      if (shareText == null) {
        break missingId;
      }

      id = R.id.starForward;
      ImageView starForward = ViewBindings.findChildViewById(rootView, id);
      if (starForward == null) {
        break missingId;
      }

      id = R.id.startTxt;
      TextView startText = ViewBindings.findChildViewById(rootView, id);
      if (startText == null) {
        break missingId;
      }

      id = R.id.view1;
      View separatorOne = ViewBindings.findChildViewById(rootView, id);
      if (separatorOne == null) {
        break missingId;
      }

      id = R.id.view2;
      View separatorTwo = ViewBindings.findChildViewById(rootView, id);
      if (separatorTwo == null) {
        break missingId;
      }

      id = R.id.view3;
      View separatorThree = ViewBindings.findChildViewById(rootView, id);
      if (separatorThree == null) {
        break missingId;
      }

      id = R.id.view4;
      View separatorFour = ViewBindings.findChildViewById(rootView, id);
      if (separatorFour == null) {
        break missingId;
      }

      // Reached only when every check passed. The root is cast here, after all lookups, so a root
      // of the wrong type shows up as ClassCastException only once every child has been found.
      return new FragmentSettingScreenBinding((ConstraintLayout) rootView, backIcon, castForward,
          castFragment, castTutorial, generalText, guideText, langClick, langForward, langSub,
          langText, binding_layoutAd2, moreText, policyForward, privacyClick, privacyText,
          ratingClick, scrGuideIcon, scrLangIcon, scrMainText, scrMainTextSub, scrMirrorForward,
          scrMirrorIcon, scrPrivacyIcon, scrShareIcon, scrStarIcon, screenCastClick, screenLangClick,
          screenMirrorTutorial, screenMirroringClick, screenPolicyClick, screenShareClick,
          screenStarClick, shareClick, shareForward, shareText, starForward, startText,
          separatorOne, separatorTwo, separatorThree, separatorFour);
    }
    // id still holds the lookup that failed; getResourceName turns it into the package:type/name
    // form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers get either a fully populated binding or an
    // exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
