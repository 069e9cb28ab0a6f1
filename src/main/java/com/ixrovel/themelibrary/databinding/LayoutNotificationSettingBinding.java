/*
 * Holds typed references to every view of the notification settings layout and carries the view
 * model its binding expressions read. Callers get an instance from inflate, which builds
 * layout_notification_setting, or from bind, which wraps a view already built from it. Both paths
 * go through DataBindingUtil's mapper with a binding component, the default one unless a component
 * is passed. The screen then hands over its model with setViewModel, and getViewModel reads the
 * mViewModel field.
 */
package com.ixrovel.themelibrary.databinding;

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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixrovel.themelibrary.NotificationSettingViewModel;
import com.ixrovel.themelibrary.R;

/**
 * Data binding of R.layout.layout_notification_setting (the notification settings screen). The
 * five main switches follow the LiveData of the bound {@link NotificationSettingViewModel}.
 */
public abstract class LayoutNotificationSettingBinding extends ViewDataBinding {

  /**
   * backButton is a plain ImageView and btnTurnOn a TextView, so any click handling comes from the
   * screen or the layout, not from this class.
   */
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView btnTurnOn;

  /**
   * The all-notifications card is a ConstraintLayout, unlike the other six cards, which are
   * LinearLayouts.
   */
  @NonNull
  public final ConstraintLayout cardAllNotifications;

  @NonNull
  public final LinearLayout cardChooseWhatYouGet;

  @NonNull
  public final LinearLayout cardMore;

  /**
   * The blocked card is the only LinearLayout card without a tvCategory title field. The other
   * five cards pair by name with tvCategoryChooseWhatYouGet, More, Privacy, SoundVibration and
   * Timing.
   */
  @NonNull
  public final LinearLayout cardNotificationsBlocked;

  @NonNull
  public final LinearLayout cardPrivacy;

  @NonNull
  public final LinearLayout cardSoundVibration;

  @NonNull
  public final LinearLayout cardTiming;

  /**
   * There are fourteen icon frames: one per row, plus one each for the all-notifications card and
   * the blocked card.
   */
  @NonNull
  public final FrameLayout flAllNotificationsIcon;

  @NonNull
  public final FrameLayout flBlockedIcon;

  @NonNull
  public final FrameLayout flContinueWatchingIcon;

  @NonNull
  public final FrameLayout flDownloadAlertsIcon;

  @NonNull
  public final FrameLayout flExploreRecommendationsIcon;

  @NonNull
  public final FrameLayout flGameUpdatesIcon;

  @NonNull
  public final FrameLayout flHideDetailsLockScreenIcon;

  @NonNull
  public final FrameLayout flNewFeaturesTipsIcon;

  @NonNull
  public final FrameLayout flNotificationSoundIcon;

  @NonNull
  public final FrameLayout flOffersDealsIcon;

  @NonNull
  public final FrameLayout flPauseNotificationsIcon;

  @NonNull
  public final FrameLayout flPriceDropsPremiumIcon;

  @NonNull
  public final FrameLayout flQuietHoursIcon;

  @NonNull
  public final FrameLayout flSystemSettingsIcon;

  /**
   * Only the system-settings row has an arrow, and it has no switch or value text.
   */
  @NonNull
  public final ImageView ivSystemSettingsArrow;

  /**
   * Value containers exist for only three rows: notification sound, pause notifications and quiet
   * hours. Each pairs by name with a tv...Value TextView.
   */
  @NonNull
  public final LinearLayout llNotificationSoundValue;

  @NonNull
  public final LinearLayout llPauseNotificationsValue;

  @NonNull
  public final LinearLayout llQuietHoursValue;

  @NonNull
  public final TextView notificationText;

  /**
   * There are twelve rows in all. Eight carry a switch of the same name; notification sound, pause
   * notifications, quiet hours and system settings show a value or an arrow instead.
   */
  @NonNull
  public final ConstraintLayout rowContinueWatching;

  @NonNull
  public final ConstraintLayout rowDownloadAlerts;

  @NonNull
  public final ConstraintLayout rowExploreRecommendations;

  @NonNull
  public final ConstraintLayout rowGameUpdates;

  @NonNull
  public final ConstraintLayout rowHideDetailsLockScreen;

  @NonNull
  public final ConstraintLayout rowNewFeaturesTips;

  @NonNull
  public final ConstraintLayout rowNotificationSound;

  @NonNull
  public final ConstraintLayout rowOffersDeals;

  @NonNull
  public final ConstraintLayout rowPauseNotifications;

  @NonNull
  public final ConstraintLayout rowPriceDropsPremium;

  @NonNull
  public final ConstraintLayout rowQuietHours;

  @NonNull
  public final ConstraintLayout rowSystemSettings;

  @NonNull
  public final NestedScrollView scrollContent;

  /**
   * There are nine switches: the all-notifications switch plus the eight row switches.
   */
  @NonNull
  public final SwitchCompat switchAllNotifications;

  @NonNull
  public final SwitchCompat switchContinueWatching;

  @NonNull
  public final SwitchCompat switchDownloadAlerts;

  @NonNull
  public final SwitchCompat switchExploreRecommendations;

  @NonNull
  public final SwitchCompat switchGameUpdates;

  @NonNull
  public final SwitchCompat switchHideDetailsLockScreen;

  @NonNull
  public final SwitchCompat switchNewFeaturesTips;

  @NonNull
  public final SwitchCompat switchOffersDeals;

  @NonNull
  public final SwitchCompat switchPriceDropsPremium;

  /**
   * The toolbar is a ConstraintLayout, not a Toolbar widget, so it offers no menu or navigation
   * methods of its own.
   */
  @NonNull
  public final ConstraintLayout toolbarNotification;

  @NonNull
  public final TextView tvCategoryChooseWhatYouGet;

  @NonNull
  public final TextView tvCategoryMore;

  @NonNull
  public final TextView tvCategoryPrivacy;

  @NonNull
  public final TextView tvCategorySoundVibration;

  @NonNull
  public final TextView tvCategoryTiming;

  /**
   * These texts show current values. Nothing in this class fills them, so they keep the layout's
   * text until the screen or a binding expression sets them.
   */
  @NonNull
  public final TextView tvNotificationSoundValue;

  @NonNull
  public final TextView tvPauseNotificationsValue;

  @NonNull
  public final TextView tvQuietHoursValue;

  @Bindable
  protected NotificationSettingViewModel mViewModel;

  /**
   * Receives all views in field order from the concrete binding. _localFieldCount goes to
   * ViewDataBinding and tells it how many observed values, such as the model's LiveData, it
   * tracks.
   */
  protected LayoutNotificationSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backButton,
      TextView btnTurnOn,
      ConstraintLayout cardAllNotifications,
      LinearLayout cardChooseWhatYouGet,
      LinearLayout cardMore,
      LinearLayout cardNotificationsBlocked,
      LinearLayout cardPrivacy,
      LinearLayout cardSoundVibration,
      LinearLayout cardTiming,
      FrameLayout flAllNotificationsIcon,
      FrameLayout flBlockedIcon,
      FrameLayout flContinueWatchingIcon,
      FrameLayout flDownloadAlertsIcon,
      FrameLayout flExploreRecommendationsIcon,
      FrameLayout flGameUpdatesIcon,
      FrameLayout flHideDetailsLockScreenIcon,
      FrameLayout flNewFeaturesTipsIcon,
      FrameLayout flNotificationSoundIcon,
      FrameLayout flOffersDealsIcon,
      FrameLayout flPauseNotificationsIcon,
      FrameLayout flPriceDropsPremiumIcon,
      FrameLayout flQuietHoursIcon,
      FrameLayout flSystemSettingsIcon,
      ImageView ivSystemSettingsArrow,
      LinearLayout llNotificationSoundValue,
      LinearLayout llPauseNotificationsValue,
      LinearLayout llQuietHoursValue,
      TextView notificationText,
      ConstraintLayout rowContinueWatching,
      ConstraintLayout rowDownloadAlerts,
      ConstraintLayout rowExploreRecommendations,
      ConstraintLayout rowGameUpdates,
      ConstraintLayout rowHideDetailsLockScreen,
      ConstraintLayout rowNewFeaturesTips,
      ConstraintLayout rowNotificationSound,
      ConstraintLayout rowOffersDeals,
      ConstraintLayout rowPauseNotifications,
      ConstraintLayout rowPriceDropsPremium,
      ConstraintLayout rowQuietHours,
      ConstraintLayout rowSystemSettings,
      NestedScrollView scrollContent,
      SwitchCompat switchAllNotifications,
      SwitchCompat switchContinueWatching,
      SwitchCompat switchDownloadAlerts,
      SwitchCompat switchExploreRecommendations,
      SwitchCompat switchGameUpdates,
      SwitchCompat switchHideDetailsLockScreen,
      SwitchCompat switchNewFeaturesTips,
      SwitchCompat switchOffersDeals,
      SwitchCompat switchPriceDropsPremium,
      ConstraintLayout toolbarNotification,
      TextView tvCategoryChooseWhatYouGet,
      TextView tvCategoryMore,
      TextView tvCategoryPrivacy,
      TextView tvCategorySoundVibration,
      TextView tvCategoryTiming,
      TextView tvNotificationSoundValue,
      TextView tvPauseNotificationsValue,
      TextView tvQuietHoursValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.btnTurnOn = btnTurnOn;
    this.cardAllNotifications = cardAllNotifications;
    this.cardChooseWhatYouGet = cardChooseWhatYouGet;
    this.cardMore = cardMore;
    this.cardNotificationsBlocked = cardNotificationsBlocked;
    this.cardPrivacy = cardPrivacy;
    this.cardSoundVibration = cardSoundVibration;
    this.cardTiming = cardTiming;
    this.flAllNotificationsIcon = flAllNotificationsIcon;
    this.flBlockedIcon = flBlockedIcon;
    this.flContinueWatchingIcon = flContinueWatchingIcon;
    this.flDownloadAlertsIcon = flDownloadAlertsIcon;
    this.flExploreRecommendationsIcon = flExploreRecommendationsIcon;
    this.flGameUpdatesIcon = flGameUpdatesIcon;
    this.flHideDetailsLockScreenIcon = flHideDetailsLockScreenIcon;
    this.flNewFeaturesTipsIcon = flNewFeaturesTipsIcon;
    this.flNotificationSoundIcon = flNotificationSoundIcon;
    this.flOffersDealsIcon = flOffersDealsIcon;
    this.flPauseNotificationsIcon = flPauseNotificationsIcon;
    this.flPriceDropsPremiumIcon = flPriceDropsPremiumIcon;
    this.flQuietHoursIcon = flQuietHoursIcon;
    this.flSystemSettingsIcon = flSystemSettingsIcon;
    this.ivSystemSettingsArrow = ivSystemSettingsArrow;
    this.llNotificationSoundValue = llNotificationSoundValue;
    this.llPauseNotificationsValue = llPauseNotificationsValue;
    this.llQuietHoursValue = llQuietHoursValue;
    this.notificationText = notificationText;
    this.rowContinueWatching = rowContinueWatching;
    this.rowDownloadAlerts = rowDownloadAlerts;
    this.rowExploreRecommendations = rowExploreRecommendations;
    this.rowGameUpdates = rowGameUpdates;
    this.rowHideDetailsLockScreen = rowHideDetailsLockScreen;
    this.rowNewFeaturesTips = rowNewFeaturesTips;
    this.rowNotificationSound = rowNotificationSound;
    this.rowOffersDeals = rowOffersDeals;
    this.rowPauseNotifications = rowPauseNotifications;
    this.rowPriceDropsPremium = rowPriceDropsPremium;
    this.rowQuietHours = rowQuietHours;
    this.rowSystemSettings = rowSystemSettings;
    this.scrollContent = scrollContent;
    this.switchAllNotifications = switchAllNotifications;
    this.switchContinueWatching = switchContinueWatching;
    this.switchDownloadAlerts = switchDownloadAlerts;
    this.switchExploreRecommendations = switchExploreRecommendations;
    this.switchGameUpdates = switchGameUpdates;
    this.switchHideDetailsLockScreen = switchHideDetailsLockScreen;
    this.switchNewFeaturesTips = switchNewFeaturesTips;
    this.switchOffersDeals = switchOffersDeals;
    this.switchPriceDropsPremium = switchPriceDropsPremium;
    this.toolbarNotification = toolbarNotification;
    this.tvCategoryChooseWhatYouGet = tvCategoryChooseWhatYouGet;
    this.tvCategoryMore = tvCategoryMore;
    this.tvCategoryPrivacy = tvCategoryPrivacy;
    this.tvCategorySoundVibration = tvCategorySoundVibration;
    this.tvCategoryTiming = tvCategoryTiming;
    this.tvNotificationSoundValue = tvNotificationSoundValue;
    this.tvPauseNotificationsValue = tvPauseNotificationsValue;
    this.tvQuietHoursValue = tvQuietHoursValue;
  }

  /**
   * This is declared abstract, so what setting the model does lives in the concrete binding for
   * this layout; it accepts null.
   */
  public abstract void setViewModel(@Nullable NotificationSettingViewModel viewModel);

  /**
   * Reads mViewModel directly, so it is null until a model is assigned and otherwise returns
   * whatever was assigned last.
   */
  @Nullable
  public NotificationSettingViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default DataBindingComponent. With a root, that root's layout params apply, and
   * attachToRoot true also adds the view to it.
   */
  @NonNull
  public static LayoutNotificationSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutNotificationSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload ends here or in the no-parent form below, each keyed by
    // layout_notification_setting so the mapper builds this binding type.
    return ViewDataBinding.<LayoutNotificationSettingBinding>inflateInternal(inflater, R.layout.layout_notification_setting, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutNotificationSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutNotificationSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is passed, so the root has no parent layout params and is not attached.
    return ViewDataBinding.<LayoutNotificationSettingBinding>inflateInternal(inflater, R.layout.layout_notification_setting, null, false, component);
  }

  /**
   * This is for a view already inflated from this layout, for example by setContentView; it uses
   * the default component.
   */
  public static LayoutNotificationSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static LayoutNotificationSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The mapper chooses the binding by layout id, and the cast assumes the view came from
    // layout_notification_setting.
    return (LayoutNotificationSettingBinding) bind(component, view, R.layout.layout_notification_setting);
  }
}
