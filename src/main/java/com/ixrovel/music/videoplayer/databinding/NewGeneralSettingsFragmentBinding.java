/*
 * Gives typed access to the views of the general settings layout: two cards, six rows with six
 * icon frames and six icon images, four switches, chevrons, dividers and texts. The single inflate
 * method builds R.layout.new_general_settings_fragment and passes the tree to bind. bind looks up
 * thirty-three child views by id in field order and throws naming the first id it cannot find.
 * Otherwise it hands every view to the private constructor. The root NestedScrollView is exposed
 * twice, through getRoot and through the scrollView field.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.music.videoplayer.R;

/**
 * Built only through bind, so each field points at a view inside the tree returned by getRoot.
 */
public final class NewGeneralSettingsFragmentBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * LinearLayouts under ids card_appearance and card_privacy_storage; a view of another type under
   * those ids makes bind throw ClassCastException.
   */
  @NonNull
  public final LinearLayout cardAppearance;

  @NonNull
  public final LinearLayout cardPrivacyStorage;

  @NonNull
  public final ImageView chevronLanguage;

  @NonNull
  public final ImageView chevronTheme;

  /**
   * Typed as plain View, so any view class under divider_hidden_files passes the lookup.
   */
  @NonNull
  public final View dividerHiddenFiles;

  @NonNull
  public final View dividerLanguage;

  /**
   * Six FrameLayouts under the fl_*_icon ids; bind finds each one separately and does not check
   * that it holds the ImageView with the same name stem.
   */
  @NonNull
  public final FrameLayout flDarkModeIcon;

  @NonNull
  public final FrameLayout flHiddenFilesIcon;

  @NonNull
  public final FrameLayout flHistoryIcon;

  @NonNull
  public final FrameLayout flLanguageIcon;

  @NonNull
  public final FrameLayout flThemeIcon;

  @NonNull
  public final FrameLayout flTrashIcon;

  /**
   * The icon images are looked up by their own ids across the whole tree, not inside the matching
   * FrameLayout.
   */
  @NonNull
  public final ImageView ivDarkModeIcon;

  @NonNull
  public final ImageView ivHiddenFilesIcon;

  @NonNull
  public final ImageView ivHistoryIcon;

  @NonNull
  public final ImageView ivLanguageIcon;

  @NonNull
  public final ImageView ivThemeIcon;

  @NonNull
  public final ImageView ivTrashIcon;

  /**
   * Six ConstraintLayout rows; bind only checks that each exists and has this type, and sets up no
   * listeners.
   */
  @NonNull
  public final ConstraintLayout rowDarkMode;

  @NonNull
  public final ConstraintLayout rowHiddenFiles;

  @NonNull
  public final ConstraintLayout rowHistory;

  @NonNull
  public final ConstraintLayout rowLanguage;

  @NonNull
  public final ConstraintLayout rowTheme;

  @NonNull
  public final ConstraintLayout rowTrash;

  /**
   * Same object as rootView, because bind fills it by casting the root rather than by an id
   * lookup.
   */
  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Four SwitchCompat fields; there is no switch field for the language or theme rows.
   */
  @NonNull
  public final SwitchCompat switchDarkMode;

  @NonNull
  public final SwitchCompat switchHiddenFiles;

  @NonNull
  public final SwitchCompat switchHistory;

  @NonNull
  public final SwitchCompat switchTrash;

  @NonNull
  public final TextView tvCategoryAppearance;

  @NonNull
  public final TextView tvCategoryPrivacyStorage;

  @NonNull
  public final TextView tvDarkModeSubtitle;

  @NonNull
  public final TextView tvDarkModeTitle;

  @NonNull
  public final TextView tvLanguageSummary;

  /**
   * Receives the root twice, as rootView and as scrollView, and both are the same
   * NestedScrollView.
   */
  private NewGeneralSettingsFragmentBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout cardAppearance, @NonNull LinearLayout cardPrivacyStorage,
      @NonNull ImageView chevronLanguage, @NonNull ImageView chevronTheme,
      @NonNull View dividerHiddenFiles, @NonNull View dividerLanguage,
      @NonNull FrameLayout flDarkModeIcon, @NonNull FrameLayout flHiddenFilesIcon,
      @NonNull FrameLayout flHistoryIcon, @NonNull FrameLayout flLanguageIcon,
      @NonNull FrameLayout flThemeIcon, @NonNull FrameLayout flTrashIcon,
      @NonNull ImageView ivDarkModeIcon, @NonNull ImageView ivHiddenFilesIcon,
      @NonNull ImageView ivHistoryIcon, @NonNull ImageView ivLanguageIcon,
      @NonNull ImageView ivThemeIcon, @NonNull ImageView ivTrashIcon,
      @NonNull ConstraintLayout rowDarkMode, @NonNull ConstraintLayout rowHiddenFiles,
      @NonNull ConstraintLayout rowHistory, @NonNull ConstraintLayout rowLanguage,
      @NonNull ConstraintLayout rowTheme, @NonNull ConstraintLayout rowTrash,
      @NonNull NestedScrollView scrollView, @NonNull SwitchCompat switchDarkMode,
      @NonNull SwitchCompat switchHiddenFiles, @NonNull SwitchCompat switchHistory,
      @NonNull SwitchCompat switchTrash, @NonNull TextView tvCategoryAppearance,
      @NonNull TextView tvCategoryPrivacyStorage, @NonNull TextView tvDarkModeSubtitle,
      @NonNull TextView tvDarkModeTitle, @NonNull TextView tvLanguageSummary) {
    this.rootView = rootView;
    this.cardAppearance = cardAppearance;
    this.cardPrivacyStorage = cardPrivacyStorage;
    this.chevronLanguage = chevronLanguage;
    this.chevronTheme = chevronTheme;
    this.dividerHiddenFiles = dividerHiddenFiles;
    this.dividerLanguage = dividerLanguage;
    this.flDarkModeIcon = flDarkModeIcon;
    this.flHiddenFilesIcon = flHiddenFilesIcon;
    this.flHistoryIcon = flHistoryIcon;
    this.flLanguageIcon = flLanguageIcon;
    this.flThemeIcon = flThemeIcon;
    this.flTrashIcon = flTrashIcon;
    this.ivDarkModeIcon = ivDarkModeIcon;
    this.ivHiddenFilesIcon = ivHiddenFilesIcon;
    this.ivHistoryIcon = ivHistoryIcon;
    this.ivLanguageIcon = ivLanguageIcon;
    this.ivThemeIcon = ivThemeIcon;
    this.ivTrashIcon = ivTrashIcon;
    this.rowDarkMode = rowDarkMode;
    this.rowHiddenFiles = rowHiddenFiles;
    this.rowHistory = rowHistory;
    this.rowLanguage = rowLanguage;
    this.rowTheme = rowTheme;
    this.rowTrash = rowTrash;
    this.scrollView = scrollView;
    this.switchDarkMode = switchDarkMode;
    this.switchHiddenFiles = switchHiddenFiles;
    this.switchHistory = switchHistory;
    this.switchTrash = switchTrash;
    this.tvCategoryAppearance = tvCategoryAppearance;
    this.tvCategoryPrivacyStorage = tvCategoryPrivacyStorage;
    this.tvDarkModeSubtitle = tvDarkModeSubtitle;
    this.tvDarkModeTitle = tvDarkModeTitle;
    this.tvLanguageSummary = tvLanguageSummary;
  }

  /**
   * Returns the root stored at construction, the same object that scrollView refers to.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * The only inflate overload here, so callers always pass a parent; it may be null when
   * attachToParent is false.
   */
  @NonNull
  public static NewGeneralSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so inflate returns the new root rather than parent; parent
    // still supplies layout params.
    View root = inflater.inflate(R.layout.new_general_settings_fragment, parent, false);
    // With attachToParent true, a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order and the first missing id ends the block. For example, if row_theme
   * and switch_trash are both absent, the message names row_theme because it is checked first.
   */
  @NonNull
  public static NewGeneralSettingsFragmentBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its id for the error message.
    int id;
    missingId: {
      // ViewBindings.findChildViewById searches rootView's descendants and returns null when the
      // id is absent. A found view is cast to the declared type on assignment.
      id = R.id.card_appearance;
      LinearLayout cardAppearance = ViewBindings.findChildViewById(rootView, id);
      if (cardAppearance == null) {
        break missingId;
      }

      id = R.id.card_privacy_storage;
      LinearLayout cardPrivacyStorage = ViewBindings.findChildViewById(rootView, id);
      if (cardPrivacyStorage == null) {
        break missingId;
      }

      id = R.id.chevron_language;
      ImageView chevronLanguage = ViewBindings.findChildViewById(rootView, id);
      if (chevronLanguage == null) {
        break missingId;
      }

      id = R.id.chevron_theme;
      ImageView chevronTheme = ViewBindings.findChildViewById(rootView, id);
      if (chevronTheme == null) {
        break missingId;
      }

      // Dividers are plain Views, so only their presence is checked, not their class.
      id = R.id.divider_hidden_files;
      View dividerHiddenFiles = ViewBindings.findChildViewById(rootView, id);
      if (dividerHiddenFiles == null) {
        break missingId;
      }

      id = R.id.divider_language;
      View dividerLanguage = ViewBindings.findChildViewById(rootView, id);
      if (dividerLanguage == null) {
        break missingId;
      }

      // Each FrameLayout is checked for its type; a view under one of these ids that is not a
      // FrameLayout throws ClassCastException, not the missing-view error.
      id = R.id.fl_dark_mode_icon;
      FrameLayout flDarkModeIcon = ViewBindings.findChildViewById(rootView, id);
      if (flDarkModeIcon == null) {
        break missingId;
      }

      id = R.id.fl_hidden_files_icon;
      FrameLayout flHiddenFilesIcon = ViewBindings.findChildViewById(rootView, id);
      if (flHiddenFilesIcon == null) {
        break missingId;
      }

      id = R.id.fl_history_icon;
      FrameLayout flHistoryIcon = ViewBindings.findChildViewById(rootView, id);
      if (flHistoryIcon == null) {
        break missingId;
      }

      id = R.id.fl_language_icon;
      FrameLayout flLanguageIcon = ViewBindings.findChildViewById(rootView, id);
      if (flLanguageIcon == null) {
        break missingId;
      }

      id = R.id.fl_theme_icon;
      FrameLayout flThemeIcon = ViewBindings.findChildViewById(rootView, id);
      if (flThemeIcon == null) {
        break missingId;
      }

      id = R.id.fl_trash_icon;
      FrameLayout flTrashIcon = ViewBindings.findChildViewById(rootView, id);
      if (flTrashIcon == null) {
        break missingId;
      }

      // Same rule for the ImageViews: a wrong type fails on the cast, while an absent id breaks to
      // the message below.
      id = R.id.iv_dark_mode_icon;
      ImageView ivDarkModeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDarkModeIcon == null) {
        break missingId;
      }

      id = R.id.iv_hidden_files_icon;
      ImageView ivHiddenFilesIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivHiddenFilesIcon == null) {
        break missingId;
      }

      id = R.id.iv_history_icon;
      ImageView ivHistoryIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivHistoryIcon == null) {
        break missingId;
      }

      id = R.id.iv_language_icon;
      ImageView ivLanguageIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivLanguageIcon == null) {
        break missingId;
      }

      id = R.id.iv_theme_icon;
      ImageView ivThemeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivThemeIcon == null) {
        break missingId;
      }

      id = R.id.iv_trash_icon;
      ImageView ivTrashIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTrashIcon == null) {
        break missingId;
      }

      // The row containers must be ConstraintLayouts for these assignments to succeed.
      id = R.id.row_dark_mode;
      ConstraintLayout rowDarkMode = ViewBindings.findChildViewById(rootView, id);
      if (rowDarkMode == null) {
        break missingId;
      }

      id = R.id.row_hidden_files;
      ConstraintLayout rowHiddenFiles = ViewBindings.findChildViewById(rootView, id);
      if (rowHiddenFiles == null) {
        break missingId;
      }

      id = R.id.row_history;
      ConstraintLayout rowHistory = ViewBindings.findChildViewById(rootView, id);
      if (rowHistory == null) {
        break missingId;
      }

      id = R.id.row_language;
      ConstraintLayout rowLanguage = ViewBindings.findChildViewById(rootView, id);
      if (rowLanguage == null) {
        break missingId;
      }

      id = R.id.row_theme;
      ConstraintLayout rowTheme = ViewBindings.findChildViewById(rootView, id);
      if (rowTheme == null) {
        break missingId;
      }

      id = R.id.row_trash;
      ConstraintLayout rowTrash = ViewBindings.findChildViewById(rootView, id);
      if (rowTrash == null) {
        break missingId;
      }

      // Uses the root itself, so id is not reassigned and no null check is needed. A root that is
      // not a NestedScrollView throws ClassCastException here, before the switch lookups run.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      // SwitchCompat lookups follow the root cast because checks run in the same order as the
      // fields.
      id = R.id.switch_dark_mode;
      SwitchCompat switchDarkMode = ViewBindings.findChildViewById(rootView, id);
      if (switchDarkMode == null) {
        break missingId;
      }

      id = R.id.switch_hidden_files;
      SwitchCompat switchHiddenFiles = ViewBindings.findChildViewById(rootView, id);
      if (switchHiddenFiles == null) {
        break missingId;
      }

      id = R.id.switch_history;
      SwitchCompat switchHistory = ViewBindings.findChildViewById(rootView, id);
      if (switchHistory == null) {
        break missingId;
      }

      id = R.id.switch_trash;
      SwitchCompat switchTrash = ViewBindings.findChildViewById(rootView, id);
      if (switchTrash == null) {
        break missingId;
      }

      // Five TextView lookups finish the pass; the last, tv_language_summary, is the final id that
      // can end it early.
      id = R.id.tv_category_appearance;
      TextView tvCategoryAppearance = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryAppearance == null) {
        break missingId;
      }

      id = R.id.tv_category_privacy_storage;
      TextView tvCategoryPrivacyStorage = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryPrivacyStorage == null) {
        break missingId;
      }

      id = R.id.tv_dark_mode_subtitle;
      TextView tvDarkModeSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDarkModeSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_dark_mode_title;
      TextView tvDarkModeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDarkModeTitle == null) {
        break missingId;
      }

      id = R.id.tv_language_summary;
      TextView tvLanguageSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguageSummary == null) {
        break missingId;
      }

      // Reached only when all thirty-three lookups succeed. The argument order must match the
      // constructor's parameters, since many neighbours share a type and a swap would still
      // compile.
      return new NewGeneralSettingsFragmentBinding((NestedScrollView) rootView, cardAppearance,
          cardPrivacyStorage, chevronLanguage, chevronTheme, dividerHiddenFiles, dividerLanguage,
          flDarkModeIcon, flHiddenFilesIcon, flHistoryIcon, flLanguageIcon, flThemeIcon,
          flTrashIcon, ivDarkModeIcon, ivHiddenFilesIcon, ivHistoryIcon, ivLanguageIcon,
          ivThemeIcon, ivTrashIcon, rowDarkMode, rowHiddenFiles, rowHistory, rowLanguage, rowTheme,
          rowTrash, scrollView, switchDarkMode, switchHiddenFiles, switchHistory, switchTrash,
          tvCategoryAppearance, tvCategoryPrivacyStorage, tvDarkModeSubtitle, tvDarkModeTitle,
          tvLanguageSummary);
    }
    // Turns the numeric id of the first missing view into its package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
