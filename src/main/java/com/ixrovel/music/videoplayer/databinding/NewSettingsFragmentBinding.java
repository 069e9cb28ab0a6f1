/*
 * Binds the views of the new_settings_fragment layout into typed fields, so a caller can reach
 * each settings row, card, icon and label without doing its own id lookups. A caller either
 * inflates the layout through inflate, which hands the new root to bind, or passes an already
 * inflated root straight to bind. bind looks up every required view under the root. It stops at
 * the first one that is absent and throws an exception naming its resource id; otherwise it passes
 * all results to the private constructor, which only stores them. The binding keeps no other
 * state, and the root must be a NestedScrollView.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.music.videoplayer.R;

/**
 * Instances come only from bind, since the constructor is private, and every field is final, so
 * one binding describes one view tree for its whole life.
 */
public final class NewSettingsFragmentBinding implements ViewBinding {
  /**
   * The view returned by getRoot. bind fills it with the same object it puts in nestedScrollView,
   * so both fields always refer to one view.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * The nine settings rows (about, downloader, general, help, music player, notification, restore,
   * vault, video player) each expose four views: a chevron ImageView, an icon ImageView, an icon
   * FrameLayout and the row's ConstraintLayout.
   */
  @NonNull
  public final ImageView aboutChevron;

  @NonNull
  public final ImageView aboutIcon;

  @NonNull
  public final FrameLayout aboutIconFrame;

  @NonNull
  public final ConstraintLayout aboutRow;

  @NonNull
  public final TextView appCategoryText;

  /**
   * This field is not looked up by id. bind fills it with the root itself, cast to
   * NestedScrollView, so it is the same object that getRoot returns.
   */
  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final ImageView downloaderChevron;

  @NonNull
  public final ImageView downloaderIcon;

  @NonNull
  public final FrameLayout downloaderIconFrame;

  @NonNull
  public final ConstraintLayout downloaderRow;

  @NonNull
  public final ImageView generalChevron;

  @NonNull
  public final ImageView generalIcon;

  @NonNull
  public final FrameLayout generalIconFrame;

  @NonNull
  public final ConstraintLayout generalRow;

  @NonNull
  public final ImageView helpChevron;

  @NonNull
  public final ImageView helpIcon;

  @NonNull
  public final FrameLayout helpIconFrame;

  @NonNull
  public final ConstraintLayout helpRow;

  /**
   * The cards are LinearLayouts, except updateCard, which is a ConstraintLayout.
   */
  @NonNull
  public final LinearLayout mediaSettingsCard;

  @NonNull
  public final TextView mediaSecurityCategoryText;

  /**
   * This is not a view but the binding built by LayoutPremiumBannerBinding.bind from the view
   * found at card_premium; reach the banner's own views through it.
   */
  @NonNull
  public final LayoutPremiumBannerBinding premiumBanner;

  @NonNull
  public final ImageView musicPlayerChevron;

  @NonNull
  public final ImageView musicPlayerIcon;

  @NonNull
  public final FrameLayout musicPlayerIconFrame;

  @NonNull
  public final ConstraintLayout musicPlayerRow;

  @NonNull
  public final ImageView notificationChevron;

  @NonNull
  public final ImageView notificationIcon;

  @NonNull
  public final FrameLayout notificationIconFrame;

  @NonNull
  public final ConstraintLayout notificationRow;

  @NonNull
  public final LinearLayout restoreCard;

  @NonNull
  public final ImageView restoreChevron;

  @NonNull
  public final ImageView restoreIcon;

  @NonNull
  public final FrameLayout restoreIconFrame;

  @NonNull
  public final ConstraintLayout restorePurchaseRow;

  @NonNull
  public final TextView settingsVersionText;

  @NonNull
  public final LinearLayout supportSettingsCard;

  @NonNull
  public final TextView supportInfoCategoryText;

  @NonNull
  public final LinearLayout systemSettingsCard;

  /**
   * The update card's views do not follow the row pattern: there is a TextView used as the button,
   * an icon, a title and a summary, but no chevron or icon frame.
   */
  @NonNull
  public final TextView updateButton;

  @NonNull
  public final ImageView updateIcon;

  @NonNull
  public final ConstraintLayout updateCard;

  @NonNull
  public final TextView updateSummaryText;

  @NonNull
  public final TextView updateTitleText;

  @NonNull
  public final ImageView vaultChevron;

  @NonNull
  public final ImageView vaultIcon;

  @NonNull
  public final FrameLayout vaultIconFrame;

  @NonNull
  public final ConstraintLayout vaultSecurityRow;

  @NonNull
  public final ImageView videoPlayerChevron;

  @NonNull
  public final ImageView videoPlayerIcon;

  @NonNull
  public final FrameLayout videoPlayerIconFrame;

  @NonNull
  public final ConstraintLayout videoPlayerRow;

  /**
   * Stores each argument in the field of the same name and does nothing else. Arguments are
   * matched by position, so adding a view needs a parameter, a field, an assignment and an
   * argument in bind's constructor call, all at the matching place in the list.
   */
  private NewSettingsFragmentBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageView aboutChevron, @NonNull ImageView aboutIcon,
      @NonNull FrameLayout aboutIconFrame, @NonNull ConstraintLayout aboutRow,
      @NonNull TextView appCategoryText, @NonNull NestedScrollView nestedScrollView,
      @NonNull ImageView downloaderChevron, @NonNull ImageView downloaderIcon,
      @NonNull FrameLayout downloaderIconFrame, @NonNull ConstraintLayout downloaderRow,
      @NonNull ImageView generalChevron, @NonNull ImageView generalIcon,
      @NonNull FrameLayout generalIconFrame, @NonNull ConstraintLayout generalRow,
      @NonNull ImageView helpChevron, @NonNull ImageView helpIcon,
      @NonNull FrameLayout helpIconFrame, @NonNull ConstraintLayout helpRow,
      @NonNull LinearLayout mediaSettingsCard, @NonNull TextView mediaSecurityCategoryText,
      @NonNull LayoutPremiumBannerBinding premiumBanner, @NonNull ImageView musicPlayerChevron,
      @NonNull ImageView musicPlayerIcon, @NonNull FrameLayout musicPlayerIconFrame,
      @NonNull ConstraintLayout musicPlayerRow, @NonNull ImageView notificationChevron,
      @NonNull ImageView notificationIcon, @NonNull FrameLayout notificationIconFrame,
      @NonNull ConstraintLayout notificationRow, @NonNull LinearLayout restoreCard,
      @NonNull ImageView restoreChevron, @NonNull ImageView restoreIcon,
      @NonNull FrameLayout restoreIconFrame, @NonNull ConstraintLayout restorePurchaseRow,
      @NonNull TextView settingsVersionText, @NonNull LinearLayout supportSettingsCard,
      @NonNull TextView supportInfoCategoryText, @NonNull LinearLayout systemSettingsCard,
      @NonNull TextView updateButton, @NonNull ImageView updateIcon,
      @NonNull ConstraintLayout updateCard, @NonNull TextView updateSummaryText,
      @NonNull TextView updateTitleText, @NonNull ImageView vaultChevron,
      @NonNull ImageView vaultIcon, @NonNull FrameLayout vaultIconFrame,
      @NonNull ConstraintLayout vaultSecurityRow, @NonNull ImageView videoPlayerChevron,
      @NonNull ImageView videoPlayerIcon, @NonNull FrameLayout videoPlayerIconFrame,
      @NonNull ConstraintLayout videoPlayerRow) {
    this.rootView = rootView;
    this.aboutChevron = aboutChevron;
    this.aboutIcon = aboutIcon;
    this.aboutIconFrame = aboutIconFrame;
    this.aboutRow = aboutRow;
    this.appCategoryText = appCategoryText;
    this.nestedScrollView = nestedScrollView;
    this.downloaderChevron = downloaderChevron;
    this.downloaderIcon = downloaderIcon;
    this.downloaderIconFrame = downloaderIconFrame;
    this.downloaderRow = downloaderRow;
    this.generalChevron = generalChevron;
    this.generalIcon = generalIcon;
    this.generalIconFrame = generalIconFrame;
    this.generalRow = generalRow;
    this.helpChevron = helpChevron;
    this.helpIcon = helpIcon;
    this.helpIconFrame = helpIconFrame;
    this.helpRow = helpRow;
    this.mediaSettingsCard = mediaSettingsCard;
    this.mediaSecurityCategoryText = mediaSecurityCategoryText;
    this.premiumBanner = premiumBanner;
    this.musicPlayerChevron = musicPlayerChevron;
    this.musicPlayerIcon = musicPlayerIcon;
    this.musicPlayerIconFrame = musicPlayerIconFrame;
    this.musicPlayerRow = musicPlayerRow;
    this.notificationChevron = notificationChevron;
    this.notificationIcon = notificationIcon;
    this.notificationIconFrame = notificationIconFrame;
    this.notificationRow = notificationRow;
    this.restoreCard = restoreCard;
    this.restoreChevron = restoreChevron;
    this.restoreIcon = restoreIcon;
    this.restoreIconFrame = restoreIconFrame;
    this.restorePurchaseRow = restorePurchaseRow;
    this.settingsVersionText = settingsVersionText;
    this.supportSettingsCard = supportSettingsCard;
    this.supportInfoCategoryText = supportInfoCategoryText;
    this.systemSettingsCard = systemSettingsCard;
    this.updateButton = updateButton;
    this.updateIcon = updateIcon;
    this.updateCard = updateCard;
    this.updateSummaryText = updateSummaryText;
    this.updateTitleText = updateTitleText;
    this.vaultChevron = vaultChevron;
    this.vaultIcon = vaultIcon;
    this.vaultIconFrame = vaultIconFrame;
    this.vaultSecurityRow = vaultSecurityRow;
    this.videoPlayerChevron = videoPlayerChevron;
    this.videoPlayerIcon = videoPlayerIcon;
    this.videoPlayerIconFrame = videoPlayerIconFrame;
    this.videoPlayerRow = videoPlayerRow;
  }

  /**
   * Returns the root that bind received, typed as NestedScrollView rather than View through the
   * covariant override.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Passes parent to the inflater only so the root gets layout params from it. Inflating with
   * attachToRoot false makes the inflater return the layout's own root, which is what bind must
   * receive; passing true to the inflater would return parent instead. Attaching is then done by
   * hand, and with attachToParent true a null parent makes addView throw a NullPointerException.
   */
  @NonNull
  public static NewSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.new_settings_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewSettingsFragmentBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block and set before every lookup. When a lookup breaks
    // out, id still holds the id that was not found, so the code after the block can name it.
    int id;
    // Breaking out of this block is the only way to reach the exception below; reaching the end of
    // the block means every view was found, and the method returns from inside it.
    missingId: {
      // Lookups follow the id names in alphabetical order, so when several views are absent the
      // exception names the one earliest in this sequence. For example, if both card_restore and
      // row_help are absent, the search stops at card_restore and never reaches row_help.
      id = R.id.btn_update;
      TextView updateButton = ViewBindings.findChildViewById(rootView, id);
      if (updateButton == null) {
        break missingId;
      }

      id = R.id.card_media_settings;
      LinearLayout mediaSettingsCard = ViewBindings.findChildViewById(rootView, id);
      if (mediaSettingsCard == null) {
        break missingId;
      }

      id = R.id.card_premium;
      // The included banner is first found as a plain View and null-checked before it is wrapped,
      // so an absent include is reported by this method's own message with the card_premium id.
      View card_premium = ViewBindings.findChildViewById(rootView, id);
      if (card_premium == null) {
        break missingId;
      }
      LayoutPremiumBannerBinding premiumBanner = LayoutPremiumBannerBinding.bind(card_premium);

      id = R.id.card_restore;
      LinearLayout restoreCard = ViewBindings.findChildViewById(rootView, id);
      if (restoreCard == null) {
        break missingId;
      }

      id = R.id.card_support_settings;
      LinearLayout supportSettingsCard = ViewBindings.findChildViewById(rootView, id);
      if (supportSettingsCard == null) {
        break missingId;
      }

      id = R.id.card_system_settings;
      LinearLayout systemSettingsCard = ViewBindings.findChildViewById(rootView, id);
      if (systemSettingsCard == null) {
        break missingId;
      }

      id = R.id.card_update;
      ConstraintLayout updateCard = ViewBindings.findChildViewById(rootView, id);
      if (updateCard == null) {
        break missingId;
      }

      // findChildViewById returns the view cast to the variable's type. A view that has this id
      // but belongs to another class therefore fails with a ClassCastException at the assignment,
      // not with the missing-id exception.
      id = R.id.chevron_about;
      ImageView aboutChevron = ViewBindings.findChildViewById(rootView, id);
      if (aboutChevron == null) {
        break missingId;
      }

      id = R.id.chevron_downloader;
      ImageView downloaderChevron = ViewBindings.findChildViewById(rootView, id);
      if (downloaderChevron == null) {
        break missingId;
      }

      id = R.id.chevron_general;
      ImageView generalChevron = ViewBindings.findChildViewById(rootView, id);
      if (generalChevron == null) {
        break missingId;
      }

      id = R.id.chevron_help;
      ImageView helpChevron = ViewBindings.findChildViewById(rootView, id);
      if (helpChevron == null) {
        break missingId;
      }

      id = R.id.chevron_music_player;
      ImageView musicPlayerChevron = ViewBindings.findChildViewById(rootView, id);
      if (musicPlayerChevron == null) {
        break missingId;
      }

      id = R.id.chevron_notification;
      ImageView notificationChevron = ViewBindings.findChildViewById(rootView, id);
      if (notificationChevron == null) {
        break missingId;
      }

      id = R.id.chevron_restore;
      ImageView restoreChevron = ViewBindings.findChildViewById(rootView, id);
      if (restoreChevron == null) {
        break missingId;
      }

      id = R.id.chevron_vault;
      ImageView vaultChevron = ViewBindings.findChildViewById(rootView, id);
      if (vaultChevron == null) {
        break missingId;
      }

      id = R.id.chevron_video_player;
      ImageView videoPlayerChevron = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerChevron == null) {
        break missingId;
      }

      id = R.id.fl_about_icon;
      FrameLayout aboutIconFrame = ViewBindings.findChildViewById(rootView, id);
      if (aboutIconFrame == null) {
        break missingId;
      }

      id = R.id.fl_downloader_icon;
      FrameLayout downloaderIconFrame = ViewBindings.findChildViewById(rootView, id);
      if (downloaderIconFrame == null) {
        break missingId;
      }

      id = R.id.fl_general_icon;
      FrameLayout generalIconFrame = ViewBindings.findChildViewById(rootView, id);
      if (generalIconFrame == null) {
        break missingId;
      }

      id = R.id.fl_help_icon;
      FrameLayout helpIconFrame = ViewBindings.findChildViewById(rootView, id);
      if (helpIconFrame == null) {
        break missingId;
      }

      id = R.id.fl_music_player_icon;
      FrameLayout musicPlayerIconFrame = ViewBindings.findChildViewById(rootView, id);
      if (musicPlayerIconFrame == null) {
        break missingId;
      }

      id = R.id.fl_notification_icon;
      FrameLayout notificationIconFrame = ViewBindings.findChildViewById(rootView, id);
      if (notificationIconFrame == null) {
        break missingId;
      }

      id = R.id.fl_restore_icon;
      FrameLayout restoreIconFrame = ViewBindings.findChildViewById(rootView, id);
      if (restoreIconFrame == null) {
        break missingId;
      }

      id = R.id.fl_vault_icon;
      FrameLayout vaultIconFrame = ViewBindings.findChildViewById(rootView, id);
      if (vaultIconFrame == null) {
        break missingId;
      }

      id = R.id.fl_video_player_icon;
      FrameLayout videoPlayerIconFrame = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerIconFrame == null) {
        break missingId;
      }

      id = R.id.iv_about_icon;
      ImageView aboutIcon = ViewBindings.findChildViewById(rootView, id);
      if (aboutIcon == null) {
        break missingId;
      }

      id = R.id.iv_downloader_icon;
      ImageView downloaderIcon = ViewBindings.findChildViewById(rootView, id);
      if (downloaderIcon == null) {
        break missingId;
      }

      id = R.id.iv_general_icon;
      ImageView generalIcon = ViewBindings.findChildViewById(rootView, id);
      if (generalIcon == null) {
        break missingId;
      }

      id = R.id.iv_help_icon;
      ImageView helpIcon = ViewBindings.findChildViewById(rootView, id);
      if (helpIcon == null) {
        break missingId;
      }

      id = R.id.iv_music_player_icon;
      ImageView musicPlayerIcon = ViewBindings.findChildViewById(rootView, id);
      if (musicPlayerIcon == null) {
        break missingId;
      }

      id = R.id.iv_notification_icon;
      ImageView notificationIcon = ViewBindings.findChildViewById(rootView, id);
      if (notificationIcon == null) {
        break missingId;
      }

      id = R.id.iv_restore_icon;
      ImageView restoreIcon = ViewBindings.findChildViewById(rootView, id);
      if (restoreIcon == null) {
        break missingId;
      }

      id = R.id.iv_update_icon;
      ImageView updateIcon = ViewBindings.findChildViewById(rootView, id);
      if (updateIcon == null) {
        break missingId;
      }

      id = R.id.iv_vault_icon;
      ImageView vaultIcon = ViewBindings.findChildViewById(rootView, id);
      if (vaultIcon == null) {
        break missingId;
      }

      id = R.id.iv_video_player_icon;
      ImageView videoPlayerIcon = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerIcon == null) {
        break missingId;
      }

      // Row containers are looked up after their chevrons, frames and icons. This order only
      // affects which id the error names, because nothing is stored until the constructor call.
      id = R.id.row_about;
      ConstraintLayout aboutRow = ViewBindings.findChildViewById(rootView, id);
      if (aboutRow == null) {
        break missingId;
      }

      id = R.id.row_downloader;
      ConstraintLayout downloaderRow = ViewBindings.findChildViewById(rootView, id);
      if (downloaderRow == null) {
        break missingId;
      }

      id = R.id.row_general;
      ConstraintLayout generalRow = ViewBindings.findChildViewById(rootView, id);
      if (generalRow == null) {
        break missingId;
      }

      id = R.id.row_help;
      ConstraintLayout helpRow = ViewBindings.findChildViewById(rootView, id);
      if (helpRow == null) {
        break missingId;
      }

      id = R.id.row_music_player;
      ConstraintLayout musicPlayerRow = ViewBindings.findChildViewById(rootView, id);
      if (musicPlayerRow == null) {
        break missingId;
      }

      id = R.id.row_notification;
      ConstraintLayout notificationRow = ViewBindings.findChildViewById(rootView, id);
      if (notificationRow == null) {
        break missingId;
      }

      id = R.id.row_restore_purchase;
      ConstraintLayout restorePurchaseRow = ViewBindings.findChildViewById(rootView, id);
      if (restorePurchaseRow == null) {
        break missingId;
      }

      id = R.id.row_vault_security;
      ConstraintLayout vaultSecurityRow = ViewBindings.findChildViewById(rootView, id);
      if (vaultSecurityRow == null) {
        break missingId;
      }

      id = R.id.row_video_player;
      ConstraintLayout videoPlayerRow = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerRow == null) {
        break missingId;
      }

      // The root is cast here, not looked up, and this cast runs after the row lookups. A root
      // that is not a NestedScrollView but holds all the earlier views fails here with a
      // ClassCastException, while a root missing an earlier view still gets the missing-id
      // exception.
      NestedScrollView nestedScrollView = (NestedScrollView) rootView;

      // The category headings and the version label are TextViews fetched like the rest; nothing
      // here reads or sets their text.
      id = R.id.tv_category_app;
      TextView appCategoryText = ViewBindings.findChildViewById(rootView, id);
      if (appCategoryText == null) {
        break missingId;
      }

      id = R.id.tv_category_media_security;
      TextView mediaSecurityCategoryText = ViewBindings.findChildViewById(rootView, id);
      if (mediaSecurityCategoryText == null) {
        break missingId;
      }

      id = R.id.tv_category_support_info;
      TextView supportInfoCategoryText = ViewBindings.findChildViewById(rootView, id);
      if (supportInfoCategoryText == null) {
        break missingId;
      }

      id = R.id.tv_settings_version;
      TextView settingsVersionText = ViewBindings.findChildViewById(rootView, id);
      if (settingsVersionText == null) {
        break missingId;
      }

      id = R.id.tv_update_summary;
      TextView updateSummaryText = ViewBindings.findChildViewById(rootView, id);
      if (updateSummaryText == null) {
        break missingId;
      }

      id = R.id.tv_update_title;
      TextView updateTitleText = ViewBindings.findChildViewById(rootView, id);
      if (updateTitleText == null) {
        break missingId;
      }

      // Casts rootView a second time for the root field, giving the object already held in
      // nestedScrollView. The arguments follow the constructor's parameter order, not the order in
      // which the views were found.
      return new NewSettingsFragmentBinding((NestedScrollView) rootView, aboutChevron, aboutIcon,
          aboutIconFrame, aboutRow, appCategoryText, nestedScrollView, downloaderChevron,
          downloaderIcon, downloaderIconFrame, downloaderRow, generalChevron, generalIcon,
          generalIconFrame, generalRow, helpChevron, helpIcon, helpIconFrame, helpRow,
          mediaSettingsCard, mediaSecurityCategoryText, premiumBanner, musicPlayerChevron,
          musicPlayerIcon, musicPlayerIconFrame, musicPlayerRow, notificationChevron,
          notificationIcon, notificationIconFrame, notificationRow, restoreCard, restoreChevron,
          restoreIcon, restoreIconFrame, restorePurchaseRow, settingsVersionText,
          supportSettingsCard, supportInfoCategoryText, systemSettingsCard, updateButton,
          updateIcon, updateCard, updateSummaryText, updateTitleText, vaultChevron, vaultIcon,
          vaultIconFrame, vaultSecurityRow, videoPlayerChevron, videoPlayerIcon,
          videoPlayerIconFrame, videoPlayerRow);
    }
    // This is reached only through a break. getResourceName turns the stored int id into its full
    // name, in the form package:id/row_help, so the message names the view that the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning null, means callers of bind and inflate never receive a
    // binding with absent views; the exception is unchecked, and nothing here catches it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
