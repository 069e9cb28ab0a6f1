/*
 * Gives typed, final access to the views of the layout R.layout.new_player_settings_fragment, so
 * callers need no id lookups of their own. Control runs from inflate, which inflates the layout
 * and may attach it to a parent, into bind. bind resolves each required id under the root in one
 * fixed order and passes every result to the private constructor, which only stores them. If a
 * lookup returns null, bind stops at that id and throws a NullPointerException naming it, so no
 * instance is ever built with a view missing. The root is a NestedScrollView, exposed both by
 * getRoot and by the scrollViewSettings field.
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
 * Instances come only from bind, or from inflate through bind, because the constructor is private;
 * every field is final and set once, so a binding never points at different views later. It
 * implements ViewBinding, whose contract is getRoot. A holder of this object keeps the whole view
 * tree reachable, since every field is a strong reference into it; a holder that outlives the
 * views keeps them in memory until it drops or nulls its reference.
 */
public final class NewPlayerSettingsFragmentBinding implements ViewBinding {
  /**
   * The one private field, read only through getRoot. bind passes the same rootView, cast to
   * NestedScrollView, into both this parameter and scrollViewSettings, so the two fields always
   * hold one object.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Nine LinearLayout fields share the card prefix, and their stems (Advanced, AudioSubtitles,
   * BgPopup, BrightnessVolume, ControlsDisplay, Gestures, Playback, RememberSettings, Speed) are
   * the same nine as the tvCategory fields. Fields are declared in alphabetical order within each
   * type prefix, and bind and the constructor follow that same order.
   */
  @NonNull
  public final LinearLayout cardAdvanced;

  @NonNull
  public final LinearLayout cardAudioSubtitles;

  @NonNull
  public final LinearLayout cardBgPopup;

  @NonNull
  public final LinearLayout cardBrightnessVolume;

  @NonNull
  public final LinearLayout cardControlsDisplay;

  @NonNull
  public final LinearLayout cardGestures;

  @NonNull
  public final LinearLayout cardPlayback;

  @NonNull
  public final LinearLayout cardRememberSettings;

  @NonNull
  public final LinearLayout cardSpeed;

  /**
   * Each FrameLayout here has the form flXIcon, and each stem X also appears as ivXIcon and rowX.
   * A new row that follows this pattern needs entries in all three field groups, in bind and in
   * the constructor, or bind stops with the missing-view exception on the first absent id.
   */
  @NonNull
  public final FrameLayout flAspectRatioIcon;

  @NonNull
  public final FrameLayout flAutoMiniplayerIcon;

  @NonNull
  public final FrameLayout flAutoPlayIcon;

  @NonNull
  public final FrameLayout flBgPlayIcon;

  @NonNull
  public final FrameLayout flBrightnessGestureIcon;

  @NonNull
  public final FrameLayout flControlsAutoHideIcon;

  @NonNull
  public final FrameLayout flCustomizeSubtitlesIcon;

  @NonNull
  public final FrameLayout flDefaultDecoderIcon;

  @NonNull
  public final FrameLayout flGestureSensitivityIcon;

  @NonNull
  public final FrameLayout flLongPressIcon;

  @NonNull
  public final FrameLayout flOneTapRatioIcon;

  @NonNull
  public final FrameLayout flOrientationIcon;

  @NonNull
  public final FrameLayout flPinchToZoomIcon;

  @NonNull
  public final FrameLayout flPlaybackSpeedIcon;

  @NonNull
  public final FrameLayout flPlayerShortcutsIcon;

  @NonNull
  public final FrameLayout flPreferredAudioLangIcon;

  @NonNull
  public final FrameLayout flPreferredSubtitleLangIcon;

  @NonNull
  public final FrameLayout flRememberBgPlaybackIcon;

  @NonNull
  public final FrameLayout flRememberBrightnessIcon;

  @NonNull
  public final FrameLayout flRememberPlaybackSpeedIcon;

  @NonNull
  public final FrameLayout flRememberSubtitleIcon;

  @NonNull
  public final FrameLayout flRememberVolumeIcon;

  @NonNull
  public final FrameLayout flResumePlaybackIcon;

  @NonNull
  public final FrameLayout flResumeStatusIcon;

  @NonNull
  public final FrameLayout flSkipIntervalIcon;

  @NonNull
  public final FrameLayout flStartingBrightnessIcon;

  @NonNull
  public final FrameLayout flStartingVolumeIcon;

  @NonNull
  public final FrameLayout flSwipeToSeekIcon;

  @NonNull
  public final FrameLayout flTimeBatteryIcon;

  @NonNull
  public final FrameLayout flVibrateLongPressIcon;

  @NonNull
  public final FrameLayout flVolumeGestureIcon;

  /**
   * ImageView fields ending in Icon pair one to one with the flXIcon fields by stem. Like every
   * field here they are resolved by id under the root; the pairing is only by name, and nothing in
   * bind checks that an iv view sits inside the fl view of the same stem.
   */
  @NonNull
  public final ImageView ivAspectRatioIcon;

  @NonNull
  public final ImageView ivAutoMiniplayerIcon;

  @NonNull
  public final ImageView ivAutoPlayIcon;

  @NonNull
  public final ImageView ivBgPlayIcon;

  @NonNull
  public final ImageView ivBrightnessGestureIcon;

  @NonNull
  public final ImageView ivControlsAutoHideIcon;

  /**
   * The first of four fields ending in Chevron; the others are for PlayerShortcuts,
   * PreferredAudioLang and PreferredSubtitleLang. These four stems are the only row stems with
   * neither a switch field nor a Value field.
   */
  @NonNull
  public final ImageView ivCustomizeSubtitlesChevron;

  @NonNull
  public final ImageView ivCustomizeSubtitlesIcon;

  @NonNull
  public final ImageView ivDefaultDecoderIcon;

  @NonNull
  public final ImageView ivGestureSensitivityIcon;

  @NonNull
  public final ImageView ivLongPressIcon;

  @NonNull
  public final ImageView ivOneTapRatioIcon;

  @NonNull
  public final ImageView ivOrientationIcon;

  @NonNull
  public final ImageView ivPinchToZoomIcon;

  @NonNull
  public final ImageView ivPlaybackSpeedIcon;

  @NonNull
  public final ImageView ivPlayerShortcutsChevron;

  @NonNull
  public final ImageView ivPlayerShortcutsIcon;

  @NonNull
  public final ImageView ivPreferredAudioLangChevron;

  @NonNull
  public final ImageView ivPreferredAudioLangIcon;

  @NonNull
  public final ImageView ivPreferredSubtitleLangChevron;

  @NonNull
  public final ImageView ivPreferredSubtitleLangIcon;

  @NonNull
  public final ImageView ivRememberBgPlaybackIcon;

  @NonNull
  public final ImageView ivRememberBrightnessIcon;

  @NonNull
  public final ImageView ivRememberPlaybackSpeedIcon;

  @NonNull
  public final ImageView ivRememberSubtitleIcon;

  @NonNull
  public final ImageView ivRememberVolumeIcon;

  @NonNull
  public final ImageView ivResumePlaybackIcon;

  @NonNull
  public final ImageView ivResumeStatusIcon;

  @NonNull
  public final ImageView ivSkipIntervalIcon;

  @NonNull
  public final ImageView ivStartingBrightnessIcon;

  @NonNull
  public final ImageView ivStartingVolumeIcon;

  @NonNull
  public final ImageView ivSwipeToSeekIcon;

  @NonNull
  public final ImageView ivTimeBatteryIcon;

  @NonNull
  public final ImageView ivVibrateLongPressIcon;

  @NonNull
  public final ImageView ivVolumeGestureIcon;

  /**
   * Ten LinearLayout fields ending in Value; their stems match the tvXValue TextView fields one to
   * one (ControlsAutoHide through TimeBattery). None of these stems has a switch field, so each
   * row stem has exactly one of a switch, a value pair or a chevron.
   */
  @NonNull
  public final LinearLayout llControlsAutoHideValue;

  @NonNull
  public final LinearLayout llDefaultDecoderValue;

  @NonNull
  public final LinearLayout llGestureSensitivityValue;

  @NonNull
  public final LinearLayout llOrientationValue;

  @NonNull
  public final LinearLayout llPlaybackSpeedValue;

  @NonNull
  public final LinearLayout llResumePlaybackValue;

  @NonNull
  public final LinearLayout llSkipIntervalValue;

  @NonNull
  public final LinearLayout llStartingBrightnessValue;

  @NonNull
  public final LinearLayout llStartingVolumeValue;

  @NonNull
  public final LinearLayout llTimeBatteryValue;

  /**
   * One ConstraintLayout per stem, the same stems as the fl and iv Icon fields. Sorting the row
   * stems shows the split: 17 have a switch, 10 have an ll/tv Value pair, and 4 have a chevron,
   * which adds up to all of them with no overlap.
   */
  @NonNull
  public final ConstraintLayout rowAspectRatio;

  @NonNull
  public final ConstraintLayout rowAutoMiniplayer;

  @NonNull
  public final ConstraintLayout rowAutoPlay;

  @NonNull
  public final ConstraintLayout rowBgPlay;

  @NonNull
  public final ConstraintLayout rowBrightnessGesture;

  @NonNull
  public final ConstraintLayout rowControlsAutoHide;

  @NonNull
  public final ConstraintLayout rowCustomizeSubtitles;

  @NonNull
  public final ConstraintLayout rowDefaultDecoder;

  @NonNull
  public final ConstraintLayout rowGestureSensitivity;

  @NonNull
  public final ConstraintLayout rowLongPress;

  @NonNull
  public final ConstraintLayout rowOneTapRatio;

  @NonNull
  public final ConstraintLayout rowOrientation;

  @NonNull
  public final ConstraintLayout rowPinchToZoom;

  @NonNull
  public final ConstraintLayout rowPlaybackSpeed;

  @NonNull
  public final ConstraintLayout rowPlayerShortcuts;

  @NonNull
  public final ConstraintLayout rowPreferredAudioLang;

  @NonNull
  public final ConstraintLayout rowPreferredSubtitleLang;

  @NonNull
  public final ConstraintLayout rowRememberBgPlayback;

  @NonNull
  public final ConstraintLayout rowRememberBrightness;

  @NonNull
  public final ConstraintLayout rowRememberPlaybackSpeed;

  @NonNull
  public final ConstraintLayout rowRememberSubtitle;

  @NonNull
  public final ConstraintLayout rowRememberVolume;

  @NonNull
  public final ConstraintLayout rowResumePlayback;

  @NonNull
  public final ConstraintLayout rowResumeStatus;

  @NonNull
  public final ConstraintLayout rowSkipInterval;

  @NonNull
  public final ConstraintLayout rowStartingBrightness;

  @NonNull
  public final ConstraintLayout rowStartingVolume;

  @NonNull
  public final ConstraintLayout rowSwipeToSeek;

  @NonNull
  public final ConstraintLayout rowTimeBattery;

  @NonNull
  public final ConstraintLayout rowVibrateLongPress;

  @NonNull
  public final ConstraintLayout rowVolumeGesture;

  /**
   * Not looked up by id: bind fills it by casting the root itself, so scrollViewSettings ==
   * getRoot() always holds. findChildViewById searches only below the root, so a lookup by id
   * could not return the root view.
   */
  @NonNull
  public final NestedScrollView scrollViewSettings;

  /**
   * SwitchCompat is an androidx widget and is not a subclass of android.widget.Switch. If the view
   * behind one of these ids were a platform Switch, the unchecked result of findChildViewById
   * would fail the assignment in bind with a ClassCastException rather than the missing-view
   * exception.
   */
  @NonNull
  public final SwitchCompat switchAspectRatio;

  @NonNull
  public final SwitchCompat switchAutoMiniplayer;

  @NonNull
  public final SwitchCompat switchAutoPlay;

  @NonNull
  public final SwitchCompat switchBgPlay;

  @NonNull
  public final SwitchCompat switchBrightnessGesture;

  @NonNull
  public final SwitchCompat switchLongPress;

  @NonNull
  public final SwitchCompat switchOneTapRatio;

  @NonNull
  public final SwitchCompat switchPinchToZoom;

  @NonNull
  public final SwitchCompat switchRememberBgPlayback;

  @NonNull
  public final SwitchCompat switchRememberBrightness;

  @NonNull
  public final SwitchCompat switchRememberPlaybackSpeed;

  @NonNull
  public final SwitchCompat switchRememberSubtitle;

  @NonNull
  public final SwitchCompat switchRememberVolume;

  @NonNull
  public final SwitchCompat switchResumeStatus;

  @NonNull
  public final SwitchCompat switchSwipeToSeek;

  @NonNull
  public final SwitchCompat switchVibrateLongPress;

  @NonNull
  public final SwitchCompat switchVolumeGesture;

  /**
   * Nine TextView fields with the tvCategory prefix, named after the same stems as the card
   * fields. The binding does no more than store them; any pairing between a category title and its
   * card is up to the code that uses these fields.
   */
  @NonNull
  public final TextView tvCategoryAdvanced;

  @NonNull
  public final TextView tvCategoryAudioSubtitles;

  @NonNull
  public final TextView tvCategoryBgPopup;

  @NonNull
  public final TextView tvCategoryBrightnessVolume;

  @NonNull
  public final TextView tvCategoryControlsDisplay;

  @NonNull
  public final TextView tvCategoryGestures;

  @NonNull
  public final TextView tvCategoryPlayback;

  @NonNull
  public final TextView tvCategoryRememberSettings;

  @NonNull
  public final TextView tvCategorySpeed;

  /**
   * Ten TextView fields ending in Value, each matching an llXValue container by stem. bind
   * resolves each one on its own by id from the root and does not check that it lies inside the
   * matching container.
   */
  @NonNull
  public final TextView tvControlsAutoHideValue;

  @NonNull
  public final TextView tvDefaultDecoderValue;

  @NonNull
  public final TextView tvGestureSensitivityValue;

  @NonNull
  public final TextView tvOrientationValue;

  @NonNull
  public final TextView tvPlaybackSpeedValue;

  /**
   * Only the two PreferredAudioLang and PreferredSubtitleLang stems carry a TextView ending in
   * Sub. Those stems also have a chevron and no switch or Value field.
   */
  @NonNull
  public final TextView tvPreferredAudioLangSub;

  @NonNull
  public final TextView tvPreferredSubtitleLangSub;

  @NonNull
  public final TextView tvResumePlaybackValue;

  @NonNull
  public final TextView tvSkipIntervalValue;

  @NonNull
  public final TextView tvStartingBrightnessValue;

  @NonNull
  public final TextView tvStartingVolumeValue;

  @NonNull
  public final TextView tvTimeBatteryValue;

  /**
   * Parameters are positional, and many adjacent ones share a type. Swapping two FrameLayout
   * arguments, for example, would still compile and would silently point fields at the wrong
   * views. Keep the field list, this parameter list, the assignments and the call in bind in the
   * same order when adding or removing a view. Its only caller is bind, after every argument has
   * passed its null check.
   */
  private NewPlayerSettingsFragmentBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout cardAdvanced, @NonNull LinearLayout cardAudioSubtitles,
      @NonNull LinearLayout cardBgPopup, @NonNull LinearLayout cardBrightnessVolume,
      @NonNull LinearLayout cardControlsDisplay, @NonNull LinearLayout cardGestures,
      @NonNull LinearLayout cardPlayback, @NonNull LinearLayout cardRememberSettings,
      @NonNull LinearLayout cardSpeed, @NonNull FrameLayout flAspectRatioIcon,
      @NonNull FrameLayout flAutoMiniplayerIcon, @NonNull FrameLayout flAutoPlayIcon,
      @NonNull FrameLayout flBgPlayIcon, @NonNull FrameLayout flBrightnessGestureIcon,
      @NonNull FrameLayout flControlsAutoHideIcon,
      @NonNull FrameLayout flCustomizeSubtitlesIcon, @NonNull FrameLayout flDefaultDecoderIcon,
      @NonNull FrameLayout flGestureSensitivityIcon, @NonNull FrameLayout flLongPressIcon,
      @NonNull FrameLayout flOneTapRatioIcon, @NonNull FrameLayout flOrientationIcon,
      @NonNull FrameLayout flPinchToZoomIcon, @NonNull FrameLayout flPlaybackSpeedIcon,
      @NonNull FrameLayout flPlayerShortcutsIcon, @NonNull FrameLayout flPreferredAudioLangIcon,
      @NonNull FrameLayout flPreferredSubtitleLangIcon,
      @NonNull FrameLayout flRememberBgPlaybackIcon,
      @NonNull FrameLayout flRememberBrightnessIcon,
      @NonNull FrameLayout flRememberPlaybackSpeedIcon,
      @NonNull FrameLayout flRememberSubtitleIcon, @NonNull FrameLayout flRememberVolumeIcon,
      @NonNull FrameLayout flResumePlaybackIcon, @NonNull FrameLayout flResumeStatusIcon,
      @NonNull FrameLayout flSkipIntervalIcon, @NonNull FrameLayout flStartingBrightnessIcon,
      @NonNull FrameLayout flStartingVolumeIcon, @NonNull FrameLayout flSwipeToSeekIcon,
      @NonNull FrameLayout flTimeBatteryIcon, @NonNull FrameLayout flVibrateLongPressIcon,
      @NonNull FrameLayout flVolumeGestureIcon, @NonNull ImageView ivAspectRatioIcon,
      @NonNull ImageView ivAutoMiniplayerIcon, @NonNull ImageView ivAutoPlayIcon,
      @NonNull ImageView ivBgPlayIcon, @NonNull ImageView ivBrightnessGestureIcon,
      @NonNull ImageView ivControlsAutoHideIcon, @NonNull ImageView ivCustomizeSubtitlesChevron,
      @NonNull ImageView ivCustomizeSubtitlesIcon, @NonNull ImageView ivDefaultDecoderIcon,
      @NonNull ImageView ivGestureSensitivityIcon, @NonNull ImageView ivLongPressIcon,
      @NonNull ImageView ivOneTapRatioIcon, @NonNull ImageView ivOrientationIcon,
      @NonNull ImageView ivPinchToZoomIcon, @NonNull ImageView ivPlaybackSpeedIcon,
      @NonNull ImageView ivPlayerShortcutsChevron, @NonNull ImageView ivPlayerShortcutsIcon,
      @NonNull ImageView ivPreferredAudioLangChevron, @NonNull ImageView ivPreferredAudioLangIcon,
      @NonNull ImageView ivPreferredSubtitleLangChevron,
      @NonNull ImageView ivPreferredSubtitleLangIcon, @NonNull ImageView ivRememberBgPlaybackIcon,
      @NonNull ImageView ivRememberBrightnessIcon, @NonNull ImageView ivRememberPlaybackSpeedIcon,
      @NonNull ImageView ivRememberSubtitleIcon, @NonNull ImageView ivRememberVolumeIcon,
      @NonNull ImageView ivResumePlaybackIcon, @NonNull ImageView ivResumeStatusIcon,
      @NonNull ImageView ivSkipIntervalIcon, @NonNull ImageView ivStartingBrightnessIcon,
      @NonNull ImageView ivStartingVolumeIcon, @NonNull ImageView ivSwipeToSeekIcon,
      @NonNull ImageView ivTimeBatteryIcon, @NonNull ImageView ivVibrateLongPressIcon,
      @NonNull ImageView ivVolumeGestureIcon, @NonNull LinearLayout llControlsAutoHideValue,
      @NonNull LinearLayout llDefaultDecoderValue,
      @NonNull LinearLayout llGestureSensitivityValue, @NonNull LinearLayout llOrientationValue,
      @NonNull LinearLayout llPlaybackSpeedValue, @NonNull LinearLayout llResumePlaybackValue,
      @NonNull LinearLayout llSkipIntervalValue,
      @NonNull LinearLayout llStartingBrightnessValue,
      @NonNull LinearLayout llStartingVolumeValue, @NonNull LinearLayout llTimeBatteryValue,
      @NonNull ConstraintLayout rowAspectRatio, @NonNull ConstraintLayout rowAutoMiniplayer,
      @NonNull ConstraintLayout rowAutoPlay, @NonNull ConstraintLayout rowBgPlay,
      @NonNull ConstraintLayout rowBrightnessGesture,
      @NonNull ConstraintLayout rowControlsAutoHide,
      @NonNull ConstraintLayout rowCustomizeSubtitles, @NonNull ConstraintLayout rowDefaultDecoder,
      @NonNull ConstraintLayout rowGestureSensitivity, @NonNull ConstraintLayout rowLongPress,
      @NonNull ConstraintLayout rowOneTapRatio, @NonNull ConstraintLayout rowOrientation,
      @NonNull ConstraintLayout rowPinchToZoom, @NonNull ConstraintLayout rowPlaybackSpeed,
      @NonNull ConstraintLayout rowPlayerShortcuts,
      @NonNull ConstraintLayout rowPreferredAudioLang,
      @NonNull ConstraintLayout rowPreferredSubtitleLang,
      @NonNull ConstraintLayout rowRememberBgPlayback,
      @NonNull ConstraintLayout rowRememberBrightness,
      @NonNull ConstraintLayout rowRememberPlaybackSpeed,
      @NonNull ConstraintLayout rowRememberSubtitle, @NonNull ConstraintLayout rowRememberVolume,
      @NonNull ConstraintLayout rowResumePlayback, @NonNull ConstraintLayout rowResumeStatus,
      @NonNull ConstraintLayout rowSkipInterval, @NonNull ConstraintLayout rowStartingBrightness,
      @NonNull ConstraintLayout rowStartingVolume, @NonNull ConstraintLayout rowSwipeToSeek,
      @NonNull ConstraintLayout rowTimeBattery, @NonNull ConstraintLayout rowVibrateLongPress,
      @NonNull ConstraintLayout rowVolumeGesture,
      @NonNull NestedScrollView scrollViewSettings,
      @NonNull SwitchCompat switchAspectRatio,
      @NonNull SwitchCompat switchAutoMiniplayer, @NonNull SwitchCompat switchAutoPlay,
      @NonNull SwitchCompat switchBgPlay, @NonNull SwitchCompat switchBrightnessGesture,
      @NonNull SwitchCompat switchLongPress, @NonNull SwitchCompat switchOneTapRatio,
      @NonNull SwitchCompat switchPinchToZoom, @NonNull SwitchCompat switchRememberBgPlayback,
      @NonNull SwitchCompat switchRememberBrightness,
      @NonNull SwitchCompat switchRememberPlaybackSpeed,
      @NonNull SwitchCompat switchRememberSubtitle, @NonNull SwitchCompat switchRememberVolume,
      @NonNull SwitchCompat switchResumeStatus, @NonNull SwitchCompat switchSwipeToSeek,
      @NonNull SwitchCompat switchVibrateLongPress, @NonNull SwitchCompat switchVolumeGesture,
      @NonNull TextView tvCategoryAdvanced, @NonNull TextView tvCategoryAudioSubtitles,
      @NonNull TextView tvCategoryBgPopup, @NonNull TextView tvCategoryBrightnessVolume,
      @NonNull TextView tvCategoryControlsDisplay, @NonNull TextView tvCategoryGestures,
      @NonNull TextView tvCategoryPlayback, @NonNull TextView tvCategoryRememberSettings,
      @NonNull TextView tvCategorySpeed, @NonNull TextView tvControlsAutoHideValue,
      @NonNull TextView tvDefaultDecoderValue, @NonNull TextView tvGestureSensitivityValue,
      @NonNull TextView tvOrientationValue, @NonNull TextView tvPlaybackSpeedValue,
      @NonNull TextView tvPreferredAudioLangSub,
      @NonNull TextView tvPreferredSubtitleLangSub, @NonNull TextView tvResumePlaybackValue,
      @NonNull TextView tvSkipIntervalValue, @NonNull TextView tvStartingBrightnessValue,
      @NonNull TextView tvStartingVolumeValue, @NonNull TextView tvTimeBatteryValue) {
    // No checks run here. @NonNull is a lint and compile-time hint, not a runtime check, so these
    // fields are non-null only because bind rejects every null before calling.
    this.rootView = rootView;
    this.cardAdvanced = cardAdvanced;
    this.cardAudioSubtitles = cardAudioSubtitles;
    this.cardBgPopup = cardBgPopup;
    this.cardBrightnessVolume = cardBrightnessVolume;
    this.cardControlsDisplay = cardControlsDisplay;
    this.cardGestures = cardGestures;
    this.cardPlayback = cardPlayback;
    this.cardRememberSettings = cardRememberSettings;
    this.cardSpeed = cardSpeed;
    this.flAspectRatioIcon = flAspectRatioIcon;
    this.flAutoMiniplayerIcon = flAutoMiniplayerIcon;
    this.flAutoPlayIcon = flAutoPlayIcon;
    this.flBgPlayIcon = flBgPlayIcon;
    this.flBrightnessGestureIcon = flBrightnessGestureIcon;
    this.flControlsAutoHideIcon = flControlsAutoHideIcon;
    this.flCustomizeSubtitlesIcon = flCustomizeSubtitlesIcon;
    this.flDefaultDecoderIcon = flDefaultDecoderIcon;
    this.flGestureSensitivityIcon = flGestureSensitivityIcon;
    this.flLongPressIcon = flLongPressIcon;
    this.flOneTapRatioIcon = flOneTapRatioIcon;
    this.flOrientationIcon = flOrientationIcon;
    this.flPinchToZoomIcon = flPinchToZoomIcon;
    this.flPlaybackSpeedIcon = flPlaybackSpeedIcon;
    this.flPlayerShortcutsIcon = flPlayerShortcutsIcon;
    this.flPreferredAudioLangIcon = flPreferredAudioLangIcon;
    this.flPreferredSubtitleLangIcon = flPreferredSubtitleLangIcon;
    this.flRememberBgPlaybackIcon = flRememberBgPlaybackIcon;
    this.flRememberBrightnessIcon = flRememberBrightnessIcon;
    this.flRememberPlaybackSpeedIcon = flRememberPlaybackSpeedIcon;
    this.flRememberSubtitleIcon = flRememberSubtitleIcon;
    this.flRememberVolumeIcon = flRememberVolumeIcon;
    this.flResumePlaybackIcon = flResumePlaybackIcon;
    this.flResumeStatusIcon = flResumeStatusIcon;
    this.flSkipIntervalIcon = flSkipIntervalIcon;
    this.flStartingBrightnessIcon = flStartingBrightnessIcon;
    this.flStartingVolumeIcon = flStartingVolumeIcon;
    this.flSwipeToSeekIcon = flSwipeToSeekIcon;
    this.flTimeBatteryIcon = flTimeBatteryIcon;
    this.flVibrateLongPressIcon = flVibrateLongPressIcon;
    this.flVolumeGestureIcon = flVolumeGestureIcon;
    this.ivAspectRatioIcon = ivAspectRatioIcon;
    this.ivAutoMiniplayerIcon = ivAutoMiniplayerIcon;
    this.ivAutoPlayIcon = ivAutoPlayIcon;
    this.ivBgPlayIcon = ivBgPlayIcon;
    this.ivBrightnessGestureIcon = ivBrightnessGestureIcon;
    this.ivControlsAutoHideIcon = ivControlsAutoHideIcon;
    this.ivCustomizeSubtitlesChevron = ivCustomizeSubtitlesChevron;
    this.ivCustomizeSubtitlesIcon = ivCustomizeSubtitlesIcon;
    this.ivDefaultDecoderIcon = ivDefaultDecoderIcon;
    this.ivGestureSensitivityIcon = ivGestureSensitivityIcon;
    this.ivLongPressIcon = ivLongPressIcon;
    this.ivOneTapRatioIcon = ivOneTapRatioIcon;
    this.ivOrientationIcon = ivOrientationIcon;
    this.ivPinchToZoomIcon = ivPinchToZoomIcon;
    this.ivPlaybackSpeedIcon = ivPlaybackSpeedIcon;
    this.ivPlayerShortcutsChevron = ivPlayerShortcutsChevron;
    this.ivPlayerShortcutsIcon = ivPlayerShortcutsIcon;
    this.ivPreferredAudioLangChevron = ivPreferredAudioLangChevron;
    this.ivPreferredAudioLangIcon = ivPreferredAudioLangIcon;
    this.ivPreferredSubtitleLangChevron = ivPreferredSubtitleLangChevron;
    this.ivPreferredSubtitleLangIcon = ivPreferredSubtitleLangIcon;
    this.ivRememberBgPlaybackIcon = ivRememberBgPlaybackIcon;
    this.ivRememberBrightnessIcon = ivRememberBrightnessIcon;
    this.ivRememberPlaybackSpeedIcon = ivRememberPlaybackSpeedIcon;
    this.ivRememberSubtitleIcon = ivRememberSubtitleIcon;
    this.ivRememberVolumeIcon = ivRememberVolumeIcon;
    this.ivResumePlaybackIcon = ivResumePlaybackIcon;
    this.ivResumeStatusIcon = ivResumeStatusIcon;
    this.ivSkipIntervalIcon = ivSkipIntervalIcon;
    this.ivStartingBrightnessIcon = ivStartingBrightnessIcon;
    this.ivStartingVolumeIcon = ivStartingVolumeIcon;
    this.ivSwipeToSeekIcon = ivSwipeToSeekIcon;
    this.ivTimeBatteryIcon = ivTimeBatteryIcon;
    this.ivVibrateLongPressIcon = ivVibrateLongPressIcon;
    this.ivVolumeGestureIcon = ivVolumeGestureIcon;
    this.llControlsAutoHideValue = llControlsAutoHideValue;
    this.llDefaultDecoderValue = llDefaultDecoderValue;
    this.llGestureSensitivityValue = llGestureSensitivityValue;
    this.llOrientationValue = llOrientationValue;
    this.llPlaybackSpeedValue = llPlaybackSpeedValue;
    this.llResumePlaybackValue = llResumePlaybackValue;
    this.llSkipIntervalValue = llSkipIntervalValue;
    this.llStartingBrightnessValue = llStartingBrightnessValue;
    this.llStartingVolumeValue = llStartingVolumeValue;
    this.llTimeBatteryValue = llTimeBatteryValue;
    this.rowAspectRatio = rowAspectRatio;
    this.rowAutoMiniplayer = rowAutoMiniplayer;
    this.rowAutoPlay = rowAutoPlay;
    this.rowBgPlay = rowBgPlay;
    this.rowBrightnessGesture = rowBrightnessGesture;
    this.rowControlsAutoHide = rowControlsAutoHide;
    this.rowCustomizeSubtitles = rowCustomizeSubtitles;
    this.rowDefaultDecoder = rowDefaultDecoder;
    this.rowGestureSensitivity = rowGestureSensitivity;
    this.rowLongPress = rowLongPress;
    this.rowOneTapRatio = rowOneTapRatio;
    this.rowOrientation = rowOrientation;
    this.rowPinchToZoom = rowPinchToZoom;
    this.rowPlaybackSpeed = rowPlaybackSpeed;
    this.rowPlayerShortcuts = rowPlayerShortcuts;
    this.rowPreferredAudioLang = rowPreferredAudioLang;
    this.rowPreferredSubtitleLang = rowPreferredSubtitleLang;
    this.rowRememberBgPlayback = rowRememberBgPlayback;
    this.rowRememberBrightness = rowRememberBrightness;
    this.rowRememberPlaybackSpeed = rowRememberPlaybackSpeed;
    this.rowRememberSubtitle = rowRememberSubtitle;
    this.rowRememberVolume = rowRememberVolume;
    this.rowResumePlayback = rowResumePlayback;
    this.rowResumeStatus = rowResumeStatus;
    this.rowSkipInterval = rowSkipInterval;
    this.rowStartingBrightness = rowStartingBrightness;
    this.rowStartingVolume = rowStartingVolume;
    this.rowSwipeToSeek = rowSwipeToSeek;
    this.rowTimeBattery = rowTimeBattery;
    this.rowVibrateLongPress = rowVibrateLongPress;
    this.rowVolumeGesture = rowVolumeGesture;
    this.scrollViewSettings = scrollViewSettings;
    this.switchAspectRatio = switchAspectRatio;
    this.switchAutoMiniplayer = switchAutoMiniplayer;
    this.switchAutoPlay = switchAutoPlay;
    this.switchBgPlay = switchBgPlay;
    this.switchBrightnessGesture = switchBrightnessGesture;
    this.switchLongPress = switchLongPress;
    this.switchOneTapRatio = switchOneTapRatio;
    this.switchPinchToZoom = switchPinchToZoom;
    this.switchRememberBgPlayback = switchRememberBgPlayback;
    this.switchRememberBrightness = switchRememberBrightness;
    this.switchRememberPlaybackSpeed = switchRememberPlaybackSpeed;
    this.switchRememberSubtitle = switchRememberSubtitle;
    this.switchRememberVolume = switchRememberVolume;
    this.switchResumeStatus = switchResumeStatus;
    this.switchSwipeToSeek = switchSwipeToSeek;
    this.switchVibrateLongPress = switchVibrateLongPress;
    this.switchVolumeGesture = switchVolumeGesture;
    this.tvCategoryAdvanced = tvCategoryAdvanced;
    this.tvCategoryAudioSubtitles = tvCategoryAudioSubtitles;
    this.tvCategoryBgPopup = tvCategoryBgPopup;
    this.tvCategoryBrightnessVolume = tvCategoryBrightnessVolume;
    this.tvCategoryControlsDisplay = tvCategoryControlsDisplay;
    this.tvCategoryGestures = tvCategoryGestures;
    this.tvCategoryPlayback = tvCategoryPlayback;
    this.tvCategoryRememberSettings = tvCategoryRememberSettings;
    this.tvCategorySpeed = tvCategorySpeed;
    this.tvControlsAutoHideValue = tvControlsAutoHideValue;
    this.tvDefaultDecoderValue = tvDefaultDecoderValue;
    this.tvGestureSensitivityValue = tvGestureSensitivityValue;
    this.tvOrientationValue = tvOrientationValue;
    this.tvPlaybackSpeedValue = tvPlaybackSpeedValue;
    this.tvPreferredAudioLangSub = tvPreferredAudioLangSub;
    this.tvPreferredSubtitleLangSub = tvPreferredSubtitleLangSub;
    this.tvResumePlaybackValue = tvResumePlaybackValue;
    this.tvSkipIntervalValue = tvSkipIntervalValue;
    this.tvStartingBrightnessValue = tvStartingBrightnessValue;
    this.tvStartingVolumeValue = tvStartingVolumeValue;
    this.tvTimeBatteryValue = tvTimeBatteryValue;
  }

  /**
   * Returns the stored root, which is the NestedScrollView passed to bind. The covariant return
   * type lets callers use it as a NestedScrollView without a cast, while ViewBinding callers see a
   * plain View.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because it is then used
   * for addView without a check. With attachToParent false, parent may be null; it then only
   * affects how the root's layout_ attributes are read, as the next step shows. The returned
   * binding's root is the inflated view, never the parent.
   */
  @NonNull
  public static NewPlayerSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false makes LayoutInflater build the root's LayoutParams
    // from the parent, so its layout_ attributes apply, while leaving it detached. With a null
    // parent those attributes are dropped. Attaching inside inflate instead would make it return
    // the parent, and bind would then look up ids and cast the wrong view.
    View root = inflater.inflate(R.layout.new_player_settings_fragment, parent, false);
    // Attaching here rather than inside LayoutInflater keeps root as the inflated NestedScrollView
    // itself. addView throws IllegalStateException if root already has a parent, and that cannot
    // happen here because it was just inflated detached.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so with attachToParent true a missing-view exception leaves the
    // root already added to parent. A caller that catches the exception would find the view there.
    return bind(root);
  }

  /**
   * Works on any already inflated tree whose root is a NestedScrollView containing every listed
   * id, such as one inflated by a fragment or activity. The order of outcomes is: a
   * NullPointerException for the first absent id; a ClassCastException if a found view has the
   * wrong class or the root is not a NestedScrollView; otherwise a new binding. A null rootView
   * also ends in a NullPointerException, but without the missing-view message.
   */
  @NonNull
  public static NewPlayerSettingsFragmentBinding bind(@NonNull View rootView) {
    // Every child view is required; the first one missing ends the lookup and is reported.
    int id;
    // A labeled block, not a loop: each break jumps past the return to the throw after the block.
    // The code after the block runs only on failure, and a successful pass always leaves through
    // the return, so no flag is needed.
    missingId: {
      // id is set before each lookup so that, at a break, it still holds the id that was just
      // tried. Reordering so the lookup came first would make the exception report the previous
      // view's id.
      id = R.id.card_advanced;
      // findChildViewById returns null when rootView is not a ViewGroup; otherwise it calls
      // findViewById on each direct child in index order. The root is therefore never matched, and
      // if two descendants share an id, the first in that depth-first walk wins. Its generic
      // return is cast to the declared local type, so a view of another class throws
      // ClassCastException right here.
      LinearLayout cardAdvanced = ViewBindings.findChildViewById(rootView, id);
      // A null result means no descendant has this id. For example, if the layout lacked
      // card_advanced, id would stay R.id.card_advanced, control would skip every later lookup,
      // and the exception would name card_advanced even if other ids were also absent.
      if (cardAdvanced == null) {
        break missingId;
      }

      id = R.id.card_audio_subtitles;
      LinearLayout cardAudioSubtitles = ViewBindings.findChildViewById(rootView, id);
      if (cardAudioSubtitles == null) {
        break missingId;
      }

      id = R.id.card_bg_popup;
      LinearLayout cardBgPopup = ViewBindings.findChildViewById(rootView, id);
      if (cardBgPopup == null) {
        break missingId;
      }

      id = R.id.card_brightness_volume;
      LinearLayout cardBrightnessVolume = ViewBindings.findChildViewById(rootView, id);
      if (cardBrightnessVolume == null) {
        break missingId;
      }

      id = R.id.card_controls_display;
      LinearLayout cardControlsDisplay = ViewBindings.findChildViewById(rootView, id);
      if (cardControlsDisplay == null) {
        break missingId;
      }

      id = R.id.card_gestures;
      LinearLayout cardGestures = ViewBindings.findChildViewById(rootView, id);
      if (cardGestures == null) {
        break missingId;
      }

      id = R.id.card_playback;
      LinearLayout cardPlayback = ViewBindings.findChildViewById(rootView, id);
      if (cardPlayback == null) {
        break missingId;
      }

      id = R.id.card_remember_settings;
      LinearLayout cardRememberSettings = ViewBindings.findChildViewById(rootView, id);
      if (cardRememberSettings == null) {
        break missingId;
      }

      id = R.id.card_speed;
      LinearLayout cardSpeed = ViewBindings.findChildViewById(rootView, id);
      if (cardSpeed == null) {
        break missingId;
      }

      // FrameLayout lookups begin only after all nine card views are found. Because the walk stops
      // at the first absent id, removing several views from the layout means fixing them one
      // exception at a time, in this order.
      id = R.id.fl_aspect_ratio_icon;
      FrameLayout flAspectRatioIcon = ViewBindings.findChildViewById(rootView, id);
      if (flAspectRatioIcon == null) {
        break missingId;
      }

      id = R.id.fl_auto_miniplayer_icon;
      FrameLayout flAutoMiniplayerIcon = ViewBindings.findChildViewById(rootView, id);
      if (flAutoMiniplayerIcon == null) {
        break missingId;
      }

      id = R.id.fl_auto_play_icon;
      FrameLayout flAutoPlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (flAutoPlayIcon == null) {
        break missingId;
      }

      id = R.id.fl_bg_play_icon;
      FrameLayout flBgPlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (flBgPlayIcon == null) {
        break missingId;
      }

      id = R.id.fl_brightness_gesture_icon;
      FrameLayout flBrightnessGestureIcon = ViewBindings.findChildViewById(rootView, id);
      if (flBrightnessGestureIcon == null) {
        break missingId;
      }

      id = R.id.fl_controls_auto_hide_icon;
      FrameLayout flControlsAutoHideIcon = ViewBindings.findChildViewById(rootView, id);
      if (flControlsAutoHideIcon == null) {
        break missingId;
      }

      id = R.id.fl_customize_subtitles_icon;
      FrameLayout flCustomizeSubtitlesIcon = ViewBindings.findChildViewById(rootView, id);
      if (flCustomizeSubtitlesIcon == null) {
        break missingId;
      }

      id = R.id.fl_default_decoder_icon;
      FrameLayout flDefaultDecoderIcon = ViewBindings.findChildViewById(rootView, id);
      if (flDefaultDecoderIcon == null) {
        break missingId;
      }

      id = R.id.fl_gesture_sensitivity_icon;
      FrameLayout flGestureSensitivityIcon = ViewBindings.findChildViewById(rootView, id);
      if (flGestureSensitivityIcon == null) {
        break missingId;
      }

      id = R.id.fl_long_press_icon;
      FrameLayout flLongPressIcon = ViewBindings.findChildViewById(rootView, id);
      if (flLongPressIcon == null) {
        break missingId;
      }

      id = R.id.fl_one_tap_ratio_icon;
      FrameLayout flOneTapRatioIcon = ViewBindings.findChildViewById(rootView, id);
      if (flOneTapRatioIcon == null) {
        break missingId;
      }

      id = R.id.fl_orientation_icon;
      FrameLayout flOrientationIcon = ViewBindings.findChildViewById(rootView, id);
      if (flOrientationIcon == null) {
        break missingId;
      }

      id = R.id.fl_pinch_to_zoom_icon;
      FrameLayout flPinchToZoomIcon = ViewBindings.findChildViewById(rootView, id);
      if (flPinchToZoomIcon == null) {
        break missingId;
      }

      id = R.id.fl_playback_speed_icon;
      FrameLayout flPlaybackSpeedIcon = ViewBindings.findChildViewById(rootView, id);
      if (flPlaybackSpeedIcon == null) {
        break missingId;
      }

      id = R.id.fl_player_shortcuts_icon;
      FrameLayout flPlayerShortcutsIcon = ViewBindings.findChildViewById(rootView, id);
      if (flPlayerShortcutsIcon == null) {
        break missingId;
      }

      id = R.id.fl_preferred_audio_lang_icon;
      FrameLayout flPreferredAudioLangIcon = ViewBindings.findChildViewById(rootView, id);
      if (flPreferredAudioLangIcon == null) {
        break missingId;
      }

      id = R.id.fl_preferred_subtitle_lang_icon;
      FrameLayout flPreferredSubtitleLangIcon = ViewBindings.findChildViewById(rootView, id);
      if (flPreferredSubtitleLangIcon == null) {
        break missingId;
      }

      id = R.id.fl_remember_bg_playback_icon;
      FrameLayout flRememberBgPlaybackIcon = ViewBindings.findChildViewById(rootView, id);
      if (flRememberBgPlaybackIcon == null) {
        break missingId;
      }

      id = R.id.fl_remember_brightness_icon;
      FrameLayout flRememberBrightnessIcon = ViewBindings.findChildViewById(rootView, id);
      if (flRememberBrightnessIcon == null) {
        break missingId;
      }

      id = R.id.fl_remember_playback_speed_icon;
      FrameLayout flRememberPlaybackSpeedIcon = ViewBindings.findChildViewById(rootView, id);
      if (flRememberPlaybackSpeedIcon == null) {
        break missingId;
      }

      id = R.id.fl_remember_subtitle_icon;
      FrameLayout flRememberSubtitleIcon = ViewBindings.findChildViewById(rootView, id);
      if (flRememberSubtitleIcon == null) {
        break missingId;
      }

      id = R.id.fl_remember_volume_icon;
      FrameLayout flRememberVolumeIcon = ViewBindings.findChildViewById(rootView, id);
      if (flRememberVolumeIcon == null) {
        break missingId;
      }

      id = R.id.fl_resume_playback_icon;
      FrameLayout flResumePlaybackIcon = ViewBindings.findChildViewById(rootView, id);
      if (flResumePlaybackIcon == null) {
        break missingId;
      }

      id = R.id.fl_resume_status_icon;
      FrameLayout flResumeStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (flResumeStatusIcon == null) {
        break missingId;
      }

      id = R.id.fl_skip_interval_icon;
      FrameLayout flSkipIntervalIcon = ViewBindings.findChildViewById(rootView, id);
      if (flSkipIntervalIcon == null) {
        break missingId;
      }

      id = R.id.fl_starting_brightness_icon;
      FrameLayout flStartingBrightnessIcon = ViewBindings.findChildViewById(rootView, id);
      if (flStartingBrightnessIcon == null) {
        break missingId;
      }

      id = R.id.fl_starting_volume_icon;
      FrameLayout flStartingVolumeIcon = ViewBindings.findChildViewById(rootView, id);
      if (flStartingVolumeIcon == null) {
        break missingId;
      }

      id = R.id.fl_swipe_to_seek_icon;
      FrameLayout flSwipeToSeekIcon = ViewBindings.findChildViewById(rootView, id);
      if (flSwipeToSeekIcon == null) {
        break missingId;
      }

      id = R.id.fl_time_battery_icon;
      FrameLayout flTimeBatteryIcon = ViewBindings.findChildViewById(rootView, id);
      if (flTimeBatteryIcon == null) {
        break missingId;
      }

      id = R.id.fl_vibrate_long_press_icon;
      FrameLayout flVibrateLongPressIcon = ViewBindings.findChildViewById(rootView, id);
      if (flVibrateLongPressIcon == null) {
        break missingId;
      }

      id = R.id.fl_volume_gesture_icon;
      FrameLayout flVolumeGestureIcon = ViewBindings.findChildViewById(rootView, id);
      if (flVolumeGestureIcon == null) {
        break missingId;
      }

      // ImageView lookups for the Icon fields. If, say, iv_aspect_ratio_icon were a plain View in
      // the layout, findChildViewById would find it, so there is no null and no break, and the
      // assignment to an ImageView local would throw ClassCastException. Class mismatches are not
      // routed through the missing-view message.
      id = R.id.iv_aspect_ratio_icon;
      ImageView ivAspectRatioIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAspectRatioIcon == null) {
        break missingId;
      }

      id = R.id.iv_auto_miniplayer_icon;
      ImageView ivAutoMiniplayerIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAutoMiniplayerIcon == null) {
        break missingId;
      }

      id = R.id.iv_auto_play_icon;
      ImageView ivAutoPlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAutoPlayIcon == null) {
        break missingId;
      }

      id = R.id.iv_bg_play_icon;
      ImageView ivBgPlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivBgPlayIcon == null) {
        break missingId;
      }

      id = R.id.iv_brightness_gesture_icon;
      ImageView ivBrightnessGestureIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivBrightnessGestureIcon == null) {
        break missingId;
      }

      id = R.id.iv_controls_auto_hide_icon;
      ImageView ivControlsAutoHideIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivControlsAutoHideIcon == null) {
        break missingId;
      }

      // Chevron lookups fall between the Icon lookups here only because the names sort that way.
      // Moving a chevron view around inside the layout has no effect on this order or on which id
      // gets reported first.
      id = R.id.iv_customize_subtitles_chevron;
      ImageView ivCustomizeSubtitlesChevron = ViewBindings.findChildViewById(rootView, id);
      if (ivCustomizeSubtitlesChevron == null) {
        break missingId;
      }

      id = R.id.iv_customize_subtitles_icon;
      ImageView ivCustomizeSubtitlesIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCustomizeSubtitlesIcon == null) {
        break missingId;
      }

      id = R.id.iv_default_decoder_icon;
      ImageView ivDefaultDecoderIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDefaultDecoderIcon == null) {
        break missingId;
      }

      id = R.id.iv_gesture_sensitivity_icon;
      ImageView ivGestureSensitivityIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivGestureSensitivityIcon == null) {
        break missingId;
      }

      id = R.id.iv_long_press_icon;
      ImageView ivLongPressIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivLongPressIcon == null) {
        break missingId;
      }

      id = R.id.iv_one_tap_ratio_icon;
      ImageView ivOneTapRatioIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivOneTapRatioIcon == null) {
        break missingId;
      }

      id = R.id.iv_orientation_icon;
      ImageView ivOrientationIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivOrientationIcon == null) {
        break missingId;
      }

      id = R.id.iv_pinch_to_zoom_icon;
      ImageView ivPinchToZoomIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPinchToZoomIcon == null) {
        break missingId;
      }

      id = R.id.iv_playback_speed_icon;
      ImageView ivPlaybackSpeedIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaybackSpeedIcon == null) {
        break missingId;
      }

      id = R.id.iv_player_shortcuts_chevron;
      ImageView ivPlayerShortcutsChevron = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayerShortcutsChevron == null) {
        break missingId;
      }

      id = R.id.iv_player_shortcuts_icon;
      ImageView ivPlayerShortcutsIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayerShortcutsIcon == null) {
        break missingId;
      }

      id = R.id.iv_preferred_audio_lang_chevron;
      ImageView ivPreferredAudioLangChevron = ViewBindings.findChildViewById(rootView, id);
      if (ivPreferredAudioLangChevron == null) {
        break missingId;
      }

      id = R.id.iv_preferred_audio_lang_icon;
      ImageView ivPreferredAudioLangIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPreferredAudioLangIcon == null) {
        break missingId;
      }

      id = R.id.iv_preferred_subtitle_lang_chevron;
      ImageView ivPreferredSubtitleLangChevron = ViewBindings.findChildViewById(rootView, id);
      if (ivPreferredSubtitleLangChevron == null) {
        break missingId;
      }

      id = R.id.iv_preferred_subtitle_lang_icon;
      ImageView ivPreferredSubtitleLangIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPreferredSubtitleLangIcon == null) {
        break missingId;
      }

      id = R.id.iv_remember_bg_playback_icon;
      ImageView ivRememberBgPlaybackIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivRememberBgPlaybackIcon == null) {
        break missingId;
      }

      id = R.id.iv_remember_brightness_icon;
      ImageView ivRememberBrightnessIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivRememberBrightnessIcon == null) {
        break missingId;
      }

      id = R.id.iv_remember_playback_speed_icon;
      ImageView ivRememberPlaybackSpeedIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivRememberPlaybackSpeedIcon == null) {
        break missingId;
      }

      id = R.id.iv_remember_subtitle_icon;
      ImageView ivRememberSubtitleIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivRememberSubtitleIcon == null) {
        break missingId;
      }

      id = R.id.iv_remember_volume_icon;
      ImageView ivRememberVolumeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivRememberVolumeIcon == null) {
        break missingId;
      }

      id = R.id.iv_resume_playback_icon;
      ImageView ivResumePlaybackIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivResumePlaybackIcon == null) {
        break missingId;
      }

      id = R.id.iv_resume_status_icon;
      ImageView ivResumeStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivResumeStatusIcon == null) {
        break missingId;
      }

      id = R.id.iv_skip_interval_icon;
      ImageView ivSkipIntervalIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSkipIntervalIcon == null) {
        break missingId;
      }

      id = R.id.iv_starting_brightness_icon;
      ImageView ivStartingBrightnessIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivStartingBrightnessIcon == null) {
        break missingId;
      }

      id = R.id.iv_starting_volume_icon;
      ImageView ivStartingVolumeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivStartingVolumeIcon == null) {
        break missingId;
      }

      id = R.id.iv_swipe_to_seek_icon;
      ImageView ivSwipeToSeekIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSwipeToSeekIcon == null) {
        break missingId;
      }

      id = R.id.iv_time_battery_icon;
      ImageView ivTimeBatteryIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTimeBatteryIcon == null) {
        break missingId;
      }

      id = R.id.iv_vibrate_long_press_icon;
      ImageView ivVibrateLongPressIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivVibrateLongPressIcon == null) {
        break missingId;
      }

      id = R.id.iv_volume_gesture_icon;
      ImageView ivVolumeGestureIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivVolumeGestureIcon == null) {
        break missingId;
      }

      // Each Value container is found from the root, not from its row. A layout that moved, for
      // example, ll_orientation_value under a different row would still bind without error as long
      // as the id stays unique.
      id = R.id.ll_controls_auto_hide_value;
      LinearLayout llControlsAutoHideValue = ViewBindings.findChildViewById(rootView, id);
      if (llControlsAutoHideValue == null) {
        break missingId;
      }

      id = R.id.ll_default_decoder_value;
      LinearLayout llDefaultDecoderValue = ViewBindings.findChildViewById(rootView, id);
      if (llDefaultDecoderValue == null) {
        break missingId;
      }

      id = R.id.ll_gesture_sensitivity_value;
      LinearLayout llGestureSensitivityValue = ViewBindings.findChildViewById(rootView, id);
      if (llGestureSensitivityValue == null) {
        break missingId;
      }

      id = R.id.ll_orientation_value;
      LinearLayout llOrientationValue = ViewBindings.findChildViewById(rootView, id);
      if (llOrientationValue == null) {
        break missingId;
      }

      id = R.id.ll_playback_speed_value;
      LinearLayout llPlaybackSpeedValue = ViewBindings.findChildViewById(rootView, id);
      if (llPlaybackSpeedValue == null) {
        break missingId;
      }

      id = R.id.ll_resume_playback_value;
      LinearLayout llResumePlaybackValue = ViewBindings.findChildViewById(rootView, id);
      if (llResumePlaybackValue == null) {
        break missingId;
      }

      id = R.id.ll_skip_interval_value;
      LinearLayout llSkipIntervalValue = ViewBindings.findChildViewById(rootView, id);
      if (llSkipIntervalValue == null) {
        break missingId;
      }

      id = R.id.ll_starting_brightness_value;
      LinearLayout llStartingBrightnessValue = ViewBindings.findChildViewById(rootView, id);
      if (llStartingBrightnessValue == null) {
        break missingId;
      }

      id = R.id.ll_starting_volume_value;
      LinearLayout llStartingVolumeValue = ViewBindings.findChildViewById(rootView, id);
      if (llStartingVolumeValue == null) {
        break missingId;
      }

      id = R.id.ll_time_battery_value;
      LinearLayout llTimeBatteryValue = ViewBindings.findChildViewById(rootView, id);
      if (llTimeBatteryValue == null) {
        break missingId;
      }

      // Row lookups follow the same null-then-break pattern. With all 31 rows resolved, every stem
      // that has an Icon pair also has its row, so a later switch, value or chevron lookup cannot
      // be the first report for a row that is absent.
      id = R.id.row_aspect_ratio;
      ConstraintLayout rowAspectRatio = ViewBindings.findChildViewById(rootView, id);
      if (rowAspectRatio == null) {
        break missingId;
      }

      id = R.id.row_auto_miniplayer;
      ConstraintLayout rowAutoMiniplayer = ViewBindings.findChildViewById(rootView, id);
      if (rowAutoMiniplayer == null) {
        break missingId;
      }

      id = R.id.row_auto_play;
      ConstraintLayout rowAutoPlay = ViewBindings.findChildViewById(rootView, id);
      if (rowAutoPlay == null) {
        break missingId;
      }

      id = R.id.row_bg_play;
      ConstraintLayout rowBgPlay = ViewBindings.findChildViewById(rootView, id);
      if (rowBgPlay == null) {
        break missingId;
      }

      id = R.id.row_brightness_gesture;
      ConstraintLayout rowBrightnessGesture = ViewBindings.findChildViewById(rootView, id);
      if (rowBrightnessGesture == null) {
        break missingId;
      }

      id = R.id.row_controls_auto_hide;
      ConstraintLayout rowControlsAutoHide = ViewBindings.findChildViewById(rootView, id);
      if (rowControlsAutoHide == null) {
        break missingId;
      }

      id = R.id.row_customize_subtitles;
      ConstraintLayout rowCustomizeSubtitles = ViewBindings.findChildViewById(rootView, id);
      if (rowCustomizeSubtitles == null) {
        break missingId;
      }

      id = R.id.row_default_decoder;
      ConstraintLayout rowDefaultDecoder = ViewBindings.findChildViewById(rootView, id);
      if (rowDefaultDecoder == null) {
        break missingId;
      }

      id = R.id.row_gesture_sensitivity;
      ConstraintLayout rowGestureSensitivity = ViewBindings.findChildViewById(rootView, id);
      if (rowGestureSensitivity == null) {
        break missingId;
      }

      id = R.id.row_long_press;
      ConstraintLayout rowLongPress = ViewBindings.findChildViewById(rootView, id);
      if (rowLongPress == null) {
        break missingId;
      }

      id = R.id.row_one_tap_ratio;
      ConstraintLayout rowOneTapRatio = ViewBindings.findChildViewById(rootView, id);
      if (rowOneTapRatio == null) {
        break missingId;
      }

      id = R.id.row_orientation;
      ConstraintLayout rowOrientation = ViewBindings.findChildViewById(rootView, id);
      if (rowOrientation == null) {
        break missingId;
      }

      id = R.id.row_pinch_to_zoom;
      ConstraintLayout rowPinchToZoom = ViewBindings.findChildViewById(rootView, id);
      if (rowPinchToZoom == null) {
        break missingId;
      }

      id = R.id.row_playback_speed;
      ConstraintLayout rowPlaybackSpeed = ViewBindings.findChildViewById(rootView, id);
      if (rowPlaybackSpeed == null) {
        break missingId;
      }

      id = R.id.row_player_shortcuts;
      ConstraintLayout rowPlayerShortcuts = ViewBindings.findChildViewById(rootView, id);
      if (rowPlayerShortcuts == null) {
        break missingId;
      }

      id = R.id.row_preferred_audio_lang;
      ConstraintLayout rowPreferredAudioLang = ViewBindings.findChildViewById(rootView, id);
      if (rowPreferredAudioLang == null) {
        break missingId;
      }

      id = R.id.row_preferred_subtitle_lang;
      ConstraintLayout rowPreferredSubtitleLang = ViewBindings.findChildViewById(rootView, id);
      if (rowPreferredSubtitleLang == null) {
        break missingId;
      }

      id = R.id.row_remember_bg_playback;
      ConstraintLayout rowRememberBgPlayback = ViewBindings.findChildViewById(rootView, id);
      if (rowRememberBgPlayback == null) {
        break missingId;
      }

      id = R.id.row_remember_brightness;
      ConstraintLayout rowRememberBrightness = ViewBindings.findChildViewById(rootView, id);
      if (rowRememberBrightness == null) {
        break missingId;
      }

      id = R.id.row_remember_playback_speed;
      ConstraintLayout rowRememberPlaybackSpeed = ViewBindings.findChildViewById(rootView, id);
      if (rowRememberPlaybackSpeed == null) {
        break missingId;
      }

      id = R.id.row_remember_subtitle;
      ConstraintLayout rowRememberSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (rowRememberSubtitle == null) {
        break missingId;
      }

      id = R.id.row_remember_volume;
      ConstraintLayout rowRememberVolume = ViewBindings.findChildViewById(rootView, id);
      if (rowRememberVolume == null) {
        break missingId;
      }

      id = R.id.row_resume_playback;
      ConstraintLayout rowResumePlayback = ViewBindings.findChildViewById(rootView, id);
      if (rowResumePlayback == null) {
        break missingId;
      }

      id = R.id.row_resume_status;
      ConstraintLayout rowResumeStatus = ViewBindings.findChildViewById(rootView, id);
      if (rowResumeStatus == null) {
        break missingId;
      }

      id = R.id.row_skip_interval;
      ConstraintLayout rowSkipInterval = ViewBindings.findChildViewById(rootView, id);
      if (rowSkipInterval == null) {
        break missingId;
      }

      id = R.id.row_starting_brightness;
      ConstraintLayout rowStartingBrightness = ViewBindings.findChildViewById(rootView, id);
      if (rowStartingBrightness == null) {
        break missingId;
      }

      id = R.id.row_starting_volume;
      ConstraintLayout rowStartingVolume = ViewBindings.findChildViewById(rootView, id);
      if (rowStartingVolume == null) {
        break missingId;
      }

      id = R.id.row_swipe_to_seek;
      ConstraintLayout rowSwipeToSeek = ViewBindings.findChildViewById(rootView, id);
      if (rowSwipeToSeek == null) {
        break missingId;
      }

      id = R.id.row_time_battery;
      ConstraintLayout rowTimeBattery = ViewBindings.findChildViewById(rootView, id);
      if (rowTimeBattery == null) {
        break missingId;
      }

      id = R.id.row_vibrate_long_press;
      ConstraintLayout rowVibrateLongPress = ViewBindings.findChildViewById(rootView, id);
      if (rowVibrateLongPress == null) {
        break missingId;
      }

      id = R.id.row_volume_gesture;
      ConstraintLayout rowVolumeGesture = ViewBindings.findChildViewById(rootView, id);
      if (rowVolumeGesture == null) {
        break missingId;
      }

      // The root itself is this view, taken by cast rather than by lookup. The cast runs after
      // every card, fl, iv, ll and row lookup, so a ViewGroup root of another class that still
      // contains all those views fails here with ClassCastException, before any switch is looked
      // up.
      NestedScrollView scrollViewSettings = (NestedScrollView) rootView;

      // Switch lookups run only when the root cast has succeeded. A missing switch therefore can
      // be reported only for a tree whose root is a NestedScrollView.
      id = R.id.switch_aspect_ratio;
      SwitchCompat switchAspectRatio = ViewBindings.findChildViewById(rootView, id);
      if (switchAspectRatio == null) {
        break missingId;
      }

      id = R.id.switch_auto_miniplayer;
      SwitchCompat switchAutoMiniplayer = ViewBindings.findChildViewById(rootView, id);
      if (switchAutoMiniplayer == null) {
        break missingId;
      }

      id = R.id.switch_auto_play;
      SwitchCompat switchAutoPlay = ViewBindings.findChildViewById(rootView, id);
      if (switchAutoPlay == null) {
        break missingId;
      }

      id = R.id.switch_bg_play;
      SwitchCompat switchBgPlay = ViewBindings.findChildViewById(rootView, id);
      if (switchBgPlay == null) {
        break missingId;
      }

      id = R.id.switch_brightness_gesture;
      SwitchCompat switchBrightnessGesture = ViewBindings.findChildViewById(rootView, id);
      if (switchBrightnessGesture == null) {
        break missingId;
      }

      id = R.id.switch_long_press;
      SwitchCompat switchLongPress = ViewBindings.findChildViewById(rootView, id);
      if (switchLongPress == null) {
        break missingId;
      }

      id = R.id.switch_one_tap_ratio;
      SwitchCompat switchOneTapRatio = ViewBindings.findChildViewById(rootView, id);
      if (switchOneTapRatio == null) {
        break missingId;
      }

      id = R.id.switch_pinch_to_zoom;
      SwitchCompat switchPinchToZoom = ViewBindings.findChildViewById(rootView, id);
      if (switchPinchToZoom == null) {
        break missingId;
      }

      id = R.id.switch_remember_bg_playback;
      SwitchCompat switchRememberBgPlayback = ViewBindings.findChildViewById(rootView, id);
      if (switchRememberBgPlayback == null) {
        break missingId;
      }

      id = R.id.switch_remember_brightness;
      SwitchCompat switchRememberBrightness = ViewBindings.findChildViewById(rootView, id);
      if (switchRememberBrightness == null) {
        break missingId;
      }

      id = R.id.switch_remember_playback_speed;
      SwitchCompat switchRememberPlaybackSpeed = ViewBindings.findChildViewById(rootView, id);
      if (switchRememberPlaybackSpeed == null) {
        break missingId;
      }

      id = R.id.switch_remember_subtitle;
      SwitchCompat switchRememberSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (switchRememberSubtitle == null) {
        break missingId;
      }

      id = R.id.switch_remember_volume;
      SwitchCompat switchRememberVolume = ViewBindings.findChildViewById(rootView, id);
      if (switchRememberVolume == null) {
        break missingId;
      }

      id = R.id.switch_resume_status;
      SwitchCompat switchResumeStatus = ViewBindings.findChildViewById(rootView, id);
      if (switchResumeStatus == null) {
        break missingId;
      }

      id = R.id.switch_swipe_to_seek;
      SwitchCompat switchSwipeToSeek = ViewBindings.findChildViewById(rootView, id);
      if (switchSwipeToSeek == null) {
        break missingId;
      }

      id = R.id.switch_vibrate_long_press;
      SwitchCompat switchVibrateLongPress = ViewBindings.findChildViewById(rootView, id);
      if (switchVibrateLongPress == null) {
        break missingId;
      }

      id = R.id.switch_volume_gesture;
      SwitchCompat switchVolumeGesture = ViewBindings.findChildViewById(rootView, id);
      if (switchVolumeGesture == null) {
        break missingId;
      }

      // TextView lookups for the category titles. SwitchCompat extends TextView, so a switch
      // placed under one of these ids would be found and would pass the cast; only the view's
      // class, not its role, is checked.
      id = R.id.tv_category_advanced;
      TextView tvCategoryAdvanced = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryAdvanced == null) {
        break missingId;
      }

      id = R.id.tv_category_audio_subtitles;
      TextView tvCategoryAudioSubtitles = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryAudioSubtitles == null) {
        break missingId;
      }

      id = R.id.tv_category_bg_popup;
      TextView tvCategoryBgPopup = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryBgPopup == null) {
        break missingId;
      }

      id = R.id.tv_category_brightness_volume;
      TextView tvCategoryBrightnessVolume = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryBrightnessVolume == null) {
        break missingId;
      }

      id = R.id.tv_category_controls_display;
      TextView tvCategoryControlsDisplay = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryControlsDisplay == null) {
        break missingId;
      }

      id = R.id.tv_category_gestures;
      TextView tvCategoryGestures = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryGestures == null) {
        break missingId;
      }

      id = R.id.tv_category_playback;
      TextView tvCategoryPlayback = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryPlayback == null) {
        break missingId;
      }

      id = R.id.tv_category_remember_settings;
      TextView tvCategoryRememberSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryRememberSettings == null) {
        break missingId;
      }

      id = R.id.tv_category_speed;
      TextView tvCategorySpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvCategorySpeed == null) {
        break missingId;
      }

      // Value TextViews are looked up independently of their llXValue containers, which were
      // already resolved above. A text view with one of these ids anywhere under the root
      // satisfies the check.
      id = R.id.tv_controls_auto_hide_value;
      TextView tvControlsAutoHideValue = ViewBindings.findChildViewById(rootView, id);
      if (tvControlsAutoHideValue == null) {
        break missingId;
      }

      id = R.id.tv_default_decoder_value;
      TextView tvDefaultDecoderValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDefaultDecoderValue == null) {
        break missingId;
      }

      id = R.id.tv_gesture_sensitivity_value;
      TextView tvGestureSensitivityValue = ViewBindings.findChildViewById(rootView, id);
      if (tvGestureSensitivityValue == null) {
        break missingId;
      }

      id = R.id.tv_orientation_value;
      TextView tvOrientationValue = ViewBindings.findChildViewById(rootView, id);
      if (tvOrientationValue == null) {
        break missingId;
      }

      id = R.id.tv_playback_speed_value;
      TextView tvPlaybackSpeedValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaybackSpeedValue == null) {
        break missingId;
      }

      // The Sub views are resolved like the others; the only difference is the suffix, which is
      // found only on the two Preferred*Lang stems.
      id = R.id.tv_preferred_audio_lang_sub;
      TextView tvPreferredAudioLangSub = ViewBindings.findChildViewById(rootView, id);
      if (tvPreferredAudioLangSub == null) {
        break missingId;
      }

      id = R.id.tv_preferred_subtitle_lang_sub;
      TextView tvPreferredSubtitleLangSub = ViewBindings.findChildViewById(rootView, id);
      if (tvPreferredSubtitleLangSub == null) {
        break missingId;
      }

      id = R.id.tv_resume_playback_value;
      TextView tvResumePlaybackValue = ViewBindings.findChildViewById(rootView, id);
      if (tvResumePlaybackValue == null) {
        break missingId;
      }

      id = R.id.tv_skip_interval_value;
      TextView tvSkipIntervalValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSkipIntervalValue == null) {
        break missingId;
      }

      id = R.id.tv_starting_brightness_value;
      TextView tvStartingBrightnessValue = ViewBindings.findChildViewById(rootView, id);
      if (tvStartingBrightnessValue == null) {
        break missingId;
      }

      id = R.id.tv_starting_volume_value;
      TextView tvStartingVolumeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvStartingVolumeValue == null) {
        break missingId;
      }

      // Last lookup. Passing this check means every local above is non-null, which is the
      // condition for reaching the constructor call.
      id = R.id.tv_time_battery_value;
      TextView tvTimeBatteryValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeBatteryValue == null) {
        break missingId;
      }

      // Casts rootView again instead of reusing scrollViewSettings; both give the same object, so
      // getRoot() and scrollViewSettings stay identical. The arguments must stay in the
      // constructor's parameter order, because neighbouring ones of the same type would be swapped
      // without any compile error.
      return new NewPlayerSettingsFragmentBinding((NestedScrollView) rootView, cardAdvanced,
          cardAudioSubtitles, cardBgPopup, cardBrightnessVolume, cardControlsDisplay, cardGestures,
          cardPlayback, cardRememberSettings, cardSpeed, flAspectRatioIcon, flAutoMiniplayerIcon,
          flAutoPlayIcon, flBgPlayIcon, flBrightnessGestureIcon, flControlsAutoHideIcon,
          flCustomizeSubtitlesIcon, flDefaultDecoderIcon, flGestureSensitivityIcon, flLongPressIcon,
          flOneTapRatioIcon, flOrientationIcon, flPinchToZoomIcon, flPlaybackSpeedIcon,
          flPlayerShortcutsIcon, flPreferredAudioLangIcon, flPreferredSubtitleLangIcon,
          flRememberBgPlaybackIcon, flRememberBrightnessIcon, flRememberPlaybackSpeedIcon,
          flRememberSubtitleIcon, flRememberVolumeIcon, flResumePlaybackIcon, flResumeStatusIcon,
          flSkipIntervalIcon, flStartingBrightnessIcon, flStartingVolumeIcon, flSwipeToSeekIcon,
          flTimeBatteryIcon, flVibrateLongPressIcon, flVolumeGestureIcon, ivAspectRatioIcon,
          ivAutoMiniplayerIcon, ivAutoPlayIcon, ivBgPlayIcon, ivBrightnessGestureIcon,
          ivControlsAutoHideIcon, ivCustomizeSubtitlesChevron, ivCustomizeSubtitlesIcon,
          ivDefaultDecoderIcon, ivGestureSensitivityIcon, ivLongPressIcon, ivOneTapRatioIcon,
          ivOrientationIcon, ivPinchToZoomIcon, ivPlaybackSpeedIcon, ivPlayerShortcutsChevron,
          ivPlayerShortcutsIcon, ivPreferredAudioLangChevron, ivPreferredAudioLangIcon,
          ivPreferredSubtitleLangChevron, ivPreferredSubtitleLangIcon, ivRememberBgPlaybackIcon,
          ivRememberBrightnessIcon, ivRememberPlaybackSpeedIcon, ivRememberSubtitleIcon,
          ivRememberVolumeIcon, ivResumePlaybackIcon, ivResumeStatusIcon, ivSkipIntervalIcon,
          ivStartingBrightnessIcon, ivStartingVolumeIcon, ivSwipeToSeekIcon, ivTimeBatteryIcon,
          ivVibrateLongPressIcon, ivVolumeGestureIcon, llControlsAutoHideValue,
          llDefaultDecoderValue, llGestureSensitivityValue, llOrientationValue, llPlaybackSpeedValue,
          llResumePlaybackValue, llSkipIntervalValue, llStartingBrightnessValue,
          llStartingVolumeValue, llTimeBatteryValue, rowAspectRatio, rowAutoMiniplayer, rowAutoPlay,
          rowBgPlay, rowBrightnessGesture, rowControlsAutoHide, rowCustomizeSubtitles,
          rowDefaultDecoder, rowGestureSensitivity, rowLongPress, rowOneTapRatio, rowOrientation,
          rowPinchToZoom, rowPlaybackSpeed, rowPlayerShortcuts, rowPreferredAudioLang,
          rowPreferredSubtitleLang, rowRememberBgPlayback, rowRememberBrightness,
          rowRememberPlaybackSpeed, rowRememberSubtitle, rowRememberVolume, rowResumePlayback,
          rowResumeStatus, rowSkipInterval, rowStartingBrightness, rowStartingVolume, rowSwipeToSeek,
          rowTimeBattery, rowVibrateLongPress, rowVolumeGesture, scrollViewSettings,
          switchAspectRatio, switchAutoMiniplayer, switchAutoPlay, switchBgPlay,
          switchBrightnessGesture, switchLongPress, switchOneTapRatio, switchPinchToZoom,
          switchRememberBgPlayback, switchRememberBrightness, switchRememberPlaybackSpeed,
          switchRememberSubtitle, switchRememberVolume, switchResumeStatus, switchSwipeToSeek,
          switchVibrateLongPress, switchVolumeGesture, tvCategoryAdvanced, tvCategoryAudioSubtitles,
          tvCategoryBgPopup, tvCategoryBrightnessVolume, tvCategoryControlsDisplay,
          tvCategoryGestures, tvCategoryPlayback, tvCategoryRememberSettings, tvCategorySpeed,
          tvControlsAutoHideValue, tvDefaultDecoderValue, tvGestureSensitivityValue,
          tvOrientationValue, tvPlaybackSpeedValue, tvPreferredAudioLangSub,
          tvPreferredSubtitleLangSub, tvResumePlaybackValue, tvSkipIntervalValue,
          tvStartingBrightnessValue, tvStartingVolumeValue, tvTimeBatteryValue);
    }
    // Reached only through a break, with id holding the first absent view's id. getResourceName
    // gives the full name in the form package:id/entry, so the message shows which layout id to
    // restore instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException with a message is thrown instead of returning null, so callers never
    // hold a partly bound object. Code that catches it gets no binding, and with inflate(...,
    // true) the root is still attached to the parent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
