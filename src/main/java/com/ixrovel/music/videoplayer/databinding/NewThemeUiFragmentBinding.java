/*
 * Binds the views of the new_theme_ui_fragment layout, a NestedScrollView holding four
 * CustomRelativeLayouts, five TextViews and a Button, into typed fields. inflate creates the
 * layout and passes its root to bind. bind looks up every required view by id in a fixed order,
 * throws naming the first id it cannot find, and otherwise stores the results through the private
 * constructor. The binding keeps no state beyond these final references.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.music.videoplayer.R;
import com.ixrovel.themelibrary.CustomRelativeLayout;

public final class NewThemeUiFragmentBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final CustomRelativeLayout customThemeLayout;

  @NonNull
  public final TextView customizeText;

  /**
   * Filled from the view whose id is vibhor, not from an id resembling the field name.
   */
  @NonNull
  public final TextView extraNoteText;

  @NonNull
  public final CustomRelativeLayout flatThemeLayout;

  @NonNull
  public final TextView flatThemeText;

  @NonNull
  public final CustomRelativeLayout gradientThemeLayout;

  @NonNull
  public final TextView gradientThemeText;

  @NonNull
  public final CustomRelativeLayout playerThemeLayout;

  @NonNull
  public final TextView playerThemeText;

  @NonNull
  public final Button setDefaultThemeButton;

  /**
   * extraNoteText is the last parameter even though its field is declared third. Arguments are
   * positional, so bind's constructor call must keep this order.
   */
  private NewThemeUiFragmentBinding(@NonNull NestedScrollView rootView,
      @NonNull CustomRelativeLayout customThemeLayout, @NonNull TextView customizeText,
      @NonNull CustomRelativeLayout flatThemeLayout, @NonNull TextView flatThemeText,
      @NonNull CustomRelativeLayout gradientThemeLayout, @NonNull TextView gradientThemeText,
      @NonNull CustomRelativeLayout playerThemeLayout, @NonNull TextView playerThemeText,
      @NonNull Button setDefaultThemeButton, @NonNull TextView extraNoteText) {
    this.rootView = rootView;
    this.customThemeLayout = customThemeLayout;
    this.customizeText = customizeText;
    this.flatThemeLayout = flatThemeLayout;
    this.flatThemeText = flatThemeText;
    this.gradientThemeLayout = gradientThemeLayout;
    this.gradientThemeText = gradientThemeText;
    this.playerThemeLayout = playerThemeLayout;
    this.playerThemeText = playerThemeText;
    this.setDefaultThemeButton = setDefaultThemeButton;
    this.extraNoteText = extraNoteText;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false so the inflater returns the layout's own root for bind, using
   * parent only for layout params. Attaching is done afterwards with addView, which needs a
   * non-null parent when attachToParent is true.
   */
  @NonNull
  public static NewThemeUiFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.new_theme_ui_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewThemeUiFragmentBinding bind(@NonNull View rootView) {
    // id is set before each lookup so that, after a break, it still holds the id that was not
    // found, for use in the message below.
    int id;
    missingId: {
      id = R.id.custom_theme;
      CustomRelativeLayout customThemeLayout = ViewBindings.findChildViewById(rootView, id);
      if (customThemeLayout == null) {
        break missingId;
      }

      id = R.id.customize_tv;
      TextView customizeText = ViewBindings.findChildViewById(rootView, id);
      if (customizeText == null) {
        break missingId;
      }

      id = R.id.flat_theme;
      CustomRelativeLayout flatThemeLayout = ViewBindings.findChildViewById(rootView, id);
      if (flatThemeLayout == null) {
        break missingId;
      }

      id = R.id.flat_tv;
      TextView flatThemeText = ViewBindings.findChildViewById(rootView, id);
      if (flatThemeText == null) {
        break missingId;
      }

      id = R.id.gradient_theme;
      CustomRelativeLayout gradientThemeLayout = ViewBindings.findChildViewById(rootView, id);
      if (gradientThemeLayout == null) {
        break missingId;
      }

      id = R.id.gradient_tv;
      TextView gradientThemeText = ViewBindings.findChildViewById(rootView, id);
      if (gradientThemeText == null) {
        break missingId;
      }

      id = R.id.player_theme;
      CustomRelativeLayout playerThemeLayout = ViewBindings.findChildViewById(rootView, id);
      if (playerThemeLayout == null) {
        break missingId;
      }

      id = R.id.player_tv;
      TextView playerThemeText = ViewBindings.findChildViewById(rootView, id);
      if (playerThemeText == null) {
        break missingId;
      }

      // Lookup order decides which id is reported when several are absent: a layout missing both
      // setDefaultTheme and vibhor fails on setDefaultTheme.
      id = R.id.setDefaultTheme;
      Button setDefaultThemeButton = ViewBindings.findChildViewById(rootView, id);
      if (setDefaultThemeButton == null) {
        break missingId;
      }

      id = R.id.vibhor;
      TextView extraNoteText = ViewBindings.findChildViewById(rootView, id);
      if (extraNoteText == null) {
        break missingId;
      }

      // The cast to NestedScrollView runs only after every lookup succeeds, so a root of another
      // type that holds all the views fails here with a ClassCastException rather than the
      // missing-view exception.
      return new NewThemeUiFragmentBinding((NestedScrollView) rootView, customThemeLayout,
          customizeText, flatThemeLayout, flatThemeText, gradientThemeLayout, gradientThemeText,
          playerThemeLayout, playerThemeText, setDefaultThemeButton, extraNoteText);
    }
    // This is reached only through a break. getResourceName converts the stored int id into its
    // package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
