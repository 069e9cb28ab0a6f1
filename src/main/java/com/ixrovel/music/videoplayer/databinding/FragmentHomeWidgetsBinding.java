/*
 * Turns the inflated fragment_home_widgets layout into a typed holder of its views. inflate builds
 * the view tree and passes its root to bind, which finds each required child by ID in a fixed
 * order and stops at the first one missing. If none is missing, bind hands them all to the private
 * constructor, so callers reach the widget rows, buttons and containers through final fields. The
 * root must be a NestedScrollView; it is kept privately for getRoot and publicly as
 * rootScrollView, so both refer to the same object.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.music.videoplayer.R;

public final class FragmentHomeWidgetsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView addShortcutButton;

  @NonNull
  public final TextView addWidgetOneButton;

  @NonNull
  public final TextView addWidgetThreeButton;

  @NonNull
  public final TextView addWidgetTwoButton;

  @NonNull
  public final TextView homeWidgetInfoBanner;

  @NonNull
  public final LinearLayout homeWidgetsContainer;

  @NonNull
  public final ImageView image1;

  @NonNull
  public final ImageView image2;

  @NonNull
  public final ImageView image3;

  @NonNull
  public final FrameLayout musicWidgetsContainer;

  @NonNull
  public final FrameLayout nativeAdContainer;

  @NonNull
  public final ImageView shortcutImage;

  @NonNull
  public final TextView shortcutWidgetName;

  @NonNull
  public final TextView shortcutWidgetSize;

  @NonNull
  public final LinearLayout widgetOne;

  @NonNull
  public final TextView widgetOneName;

  @NonNull
  public final TextView widgetOneSize;

  /**
   * Not looked up by ID: bind casts the root itself into this field, so it is the same instance
   * getRoot returns.
   */
  @NonNull
  public final NestedScrollView rootScrollView;

  @NonNull
  public final LinearLayout widgetShortcut;

  @NonNull
  public final LinearLayout widgetThree;

  @NonNull
  public final TextView widgetThreeName;

  @NonNull
  public final TextView widgetThreeSize;

  @NonNull
  public final LinearLayout widgetTwo;

  @NonNull
  public final TextView widgetTwoName;

  @NonNull
  public final TextView widgetTwoSize;

  /**
   * Private so that instances come only from bind, which calls it only after every lookup
   * succeeded; it stores references and checks nothing itself.
   */
  private FragmentHomeWidgetsBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView addShortcutButton, @NonNull TextView addWidgetOneButton,
      @NonNull TextView addWidgetThreeButton, @NonNull TextView addWidgetTwoButton,
      @NonNull TextView homeWidgetInfoBanner, @NonNull LinearLayout homeWidgetsContainer,
      @NonNull ImageView image1, @NonNull ImageView image2, @NonNull ImageView image3,
      @NonNull FrameLayout musicWidgetsContainer, @NonNull FrameLayout nativeAdContainer,
      @NonNull ImageView shortcutImage, @NonNull TextView shortcutWidgetName,
      @NonNull TextView shortcutWidgetSize, @NonNull LinearLayout widgetOne,
      @NonNull TextView widgetOneName, @NonNull TextView widgetOneSize,
      @NonNull NestedScrollView rootScrollView, @NonNull LinearLayout widgetShortcut,
      @NonNull LinearLayout widgetThree, @NonNull TextView widgetThreeName,
      @NonNull TextView widgetThreeSize, @NonNull LinearLayout widgetTwo,
      @NonNull TextView widgetTwoName, @NonNull TextView widgetTwoSize) {
    this.rootView = rootView;
    this.addShortcutButton = addShortcutButton;
    this.addWidgetOneButton = addWidgetOneButton;
    this.addWidgetThreeButton = addWidgetThreeButton;
    this.addWidgetTwoButton = addWidgetTwoButton;
    this.homeWidgetInfoBanner = homeWidgetInfoBanner;
    this.homeWidgetsContainer = homeWidgetsContainer;
    this.image1 = image1;
    this.image2 = image2;
    this.image3 = image3;
    this.musicWidgetsContainer = musicWidgetsContainer;
    this.nativeAdContainer = nativeAdContainer;
    this.shortcutImage = shortcutImage;
    this.shortcutWidgetName = shortcutWidgetName;
    this.shortcutWidgetSize = shortcutWidgetSize;
    this.widgetOne = widgetOne;
    this.widgetOneName = widgetOneName;
    this.widgetOneSize = widgetOneSize;
    this.rootScrollView = rootScrollView;
    this.widgetShortcut = widgetShortcut;
    this.widgetThree = widgetThree;
    this.widgetThreeName = widgetThreeName;
    this.widgetThreeSize = widgetThreeSize;
    this.widgetTwo = widgetTwo;
    this.widgetTwoName = widgetTwoName;
    this.widgetTwoSize = widgetTwoSize;
  }

  /**
   * Returns the root that bind received, typed as NestedScrollView because bind casts it to that
   * class.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * parent goes to the inflater only so root layout parameters can be built; attachment there is
   * always false and is done by hand afterwards, so bind always gets the layout's own root rather
   * than parent. With attachToParent true, parent must be non-null, or addView throws
   * NullPointerException.
   */
  @NonNull
  public static FragmentHomeWidgetsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home_widgets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attachment, so when a child is missing the exception comes after the view
    // has already been added to parent.
    return bind(root);
  }

  /**
   * Works on any view inflated from this layout; rootView must be a NestedScrollView, or the casts
   * below throw ClassCastException.
   */
  @NonNull
  public static FragmentHomeWidgetsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // break missingId skips the return and falls through to the error path with id still holding
    // the ID that failed; for example, if widget_one_name is absent, every earlier check passes
    // and the message names widget_one_name.
    missingId: {
      id = R.id.add_shortcut_button;
      // findChildViewById returns null when nothing under rootView has this ID; its result is cast
      // to the local variable's type, so a view of another class under this ID fails with
      // ClassCastException rather than null.
      TextView addShortcutButton = ViewBindings.findChildViewById(rootView, id);
      if (addShortcutButton == null) {
        break missingId;
      }

      id = R.id.add_widget_one_button;
      TextView addWidgetOneButton = ViewBindings.findChildViewById(rootView, id);
      if (addWidgetOneButton == null) {
        break missingId;
      }

      id = R.id.add_widget_three_button;
      TextView addWidgetThreeButton = ViewBindings.findChildViewById(rootView, id);
      if (addWidgetThreeButton == null) {
        break missingId;
      }

      id = R.id.add_widget_two_button;
      TextView addWidgetTwoButton = ViewBindings.findChildViewById(rootView, id);
      if (addWidgetTwoButton == null) {
        break missingId;
      }

      id = R.id.home_widget_info_banner;
      TextView homeWidgetInfoBanner = ViewBindings.findChildViewById(rootView, id);
      if (homeWidgetInfoBanner == null) {
        break missingId;
      }

      id = R.id.home_widgets_container;
      LinearLayout homeWidgetsContainer = ViewBindings.findChildViewById(rootView, id);
      if (homeWidgetsContainer == null) {
        break missingId;
      }

      id = R.id.image1;
      ImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.image2;
      ImageView image2 = ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.image3;
      ImageView image3 = ViewBindings.findChildViewById(rootView, id);
      if (image3 == null) {
        break missingId;
      }

      id = R.id.music_widgets_container;
      FrameLayout musicWidgetsContainer = ViewBindings.findChildViewById(rootView, id);
      if (musicWidgetsContainer == null) {
        break missingId;
      }

      id = R.id.native_ad_container;
      FrameLayout nativeAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdContainer == null) {
        break missingId;
      }

      id = R.id.shortcut_image;
      ImageView shortcutImage = ViewBindings.findChildViewById(rootView, id);
      if (shortcutImage == null) {
        break missingId;
      }

      id = R.id.shortcut_widget_name;
      TextView shortcutWidgetName = ViewBindings.findChildViewById(rootView, id);
      if (shortcutWidgetName == null) {
        break missingId;
      }

      id = R.id.shortcut_widget_size;
      TextView shortcutWidgetSize = ViewBindings.findChildViewById(rootView, id);
      if (shortcutWidgetSize == null) {
        break missingId;
      }

      id = R.id.widget_one;
      LinearLayout widgetOne = ViewBindings.findChildViewById(rootView, id);
      if (widgetOne == null) {
        break missingId;
      }

      id = R.id.widget_one_name;
      TextView widgetOneName = ViewBindings.findChildViewById(rootView, id);
      if (widgetOneName == null) {
        break missingId;
      }

      id = R.id.widget_one_size;
      TextView widgetOneSize = ViewBindings.findChildViewById(rootView, id);
      if (widgetOneSize == null) {
        break missingId;
      }

      // The root is cast here, partway through the lookups, so a root of the wrong class raises
      // ClassCastException only once every earlier child has been found.
      NestedScrollView rootScrollView = (NestedScrollView) rootView;

      id = R.id.widget_shortcut;
      LinearLayout widgetShortcut = ViewBindings.findChildViewById(rootView, id);
      if (widgetShortcut == null) {
        break missingId;
      }

      id = R.id.widget_three;
      LinearLayout widgetThree = ViewBindings.findChildViewById(rootView, id);
      if (widgetThree == null) {
        break missingId;
      }

      id = R.id.widget_three_name;
      TextView widgetThreeName = ViewBindings.findChildViewById(rootView, id);
      if (widgetThreeName == null) {
        break missingId;
      }

      id = R.id.widget_three_size;
      TextView widgetThreeSize = ViewBindings.findChildViewById(rootView, id);
      if (widgetThreeSize == null) {
        break missingId;
      }

      id = R.id.widget_two;
      LinearLayout widgetTwo = ViewBindings.findChildViewById(rootView, id);
      if (widgetTwo == null) {
        break missingId;
      }

      id = R.id.widget_two_name;
      TextView widgetTwoName = ViewBindings.findChildViewById(rootView, id);
      if (widgetTwoName == null) {
        break missingId;
      }

      id = R.id.widget_two_size;
      TextView widgetTwoSize = ViewBindings.findChildViewById(rootView, id);
      if (widgetTwoSize == null) {
        break missingId;
      }

      // Only reached when every lookup succeeded, so every argument is non-null; the root goes in
      // twice, once as rootView and once as rootScrollView.
      return new FragmentHomeWidgetsBinding((NestedScrollView) rootView, addShortcutButton,
          addWidgetOneButton, addWidgetThreeButton, addWidgetTwoButton, homeWidgetInfoBanner,
          homeWidgetsContainer, image1, image2, image3, musicWidgetsContainer, nativeAdContainer,
          shortcutImage, shortcutWidgetName, shortcutWidgetSize, widgetOne, widgetOneName,
          widgetOneSize, rootScrollView, widgetShortcut, widgetThree, widgetThreeName,
          widgetThreeSize, widgetTwo, widgetTwoName, widgetTwoSize);
    }
    // id still holds the lookup that failed; getResourceName turns it into the package:type/name
    // form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers get either a fully populated binding or an
    // exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
