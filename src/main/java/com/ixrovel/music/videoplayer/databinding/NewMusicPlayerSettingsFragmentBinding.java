/*
 * Wraps the views of the new_music_player_settings_fragment layout in typed final fields, so
 * callers can reach each settings row, icon, switch and value label without calling findViewById
 * themselves. Callers get an instance from inflate, which inflates the layout and hands the result
 * to bind, or from bind directly when a view tree already exists. The private constructor is
 * reached only through bind. bind looks up every required id beneath the root in one fixed order,
 * and the first id it cannot find stops the lookup and is reported by resource name in a
 * NullPointerException. The root must be a NestedScrollView, and it is exposed both by getRoot and
 * by the public scrollView field.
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
 * Holds one final reference per required view, so the views a caller sees are fixed once
 * construction ends. The views themselves can still change, so setting text, listeners or checked
 * state on them changes the live layout that the fragment shows.
 */
public final class NewMusicPlayerSettingsFragmentBinding implements ViewBinding {
  /**
   * Kept private and returned only through getRoot, as the ViewBinding contract requires. It is
   * the same object as the public scrollView field, because bind casts the same rootView for both.
   */
  @NonNull
  private final NestedScrollView rootScrollView;

  /**
   * The six card containers, one per category, pair by name with the six tvCategory labels
   * declared further down. The binding checks only that each id exists and has a compatible type.
   * It does not record which views a card contains, so the nesting is known only from the layout
   * XML.
   */
  @NonNull
  public final LinearLayout cardAppearance;

  @NonNull
  public final LinearLayout cardAudio;

  @NonNull
  public final LinearLayout cardControls;

  @NonNull
  public final LinearLayout cardLibrary;

  @NonNull
  public final LinearLayout cardPlayback;

  @NonNull
  public final LinearLayout cardSleepTimer;

  /**
   * FrameLayout wrappers, one for every row id, each matched by an ImageView with the same middle
   * name in the iv fields below. Renaming a row in the layout means renaming the fl, iv and row
   * ids together, or bind will fail on the first id left behind.
   */
  @NonNull
  public final FrameLayout flHideShortTracksIcon;

  @NonNull
  public final FrameLayout flMusicAlbumArtworkIcon;

  @NonNull
  public final FrameLayout flMusicAutoPlayIcon;

  @NonNull
  public final FrameLayout flMusicBalanceIcon;

  @NonNull
  public final FrameLayout flMusicCrossfadeIcon;

  @NonNull
  public final FrameLayout flMusicEqualizerIcon;

  @NonNull
  public final FrameLayout flMusicGaplessPlaybackIcon;

  @NonNull
  public final FrameLayout flMusicHeadsetControlsIcon;

  @NonNull
  public final FrameLayout flMusicLockScreenControlsIcon;

  @NonNull
  public final FrameLayout flMusicPlaybackSpeedIcon;

  @NonNull
  public final FrameLayout flMusicPlayerThemeIcon;

  @NonNull
  public final FrameLayout flMusicRepeatShuffleIcon;

  @NonNull
  public final FrameLayout flMusicResumePlaybackIcon;

  @NonNull
  public final FrameLayout flMusicSkipIntervalIcon;

  @NonNull
  public final FrameLayout flMusicSleepTimerIcon;

  @NonNull
  public final FrameLayout flMusicVolumeButtonControlsIcon;

  @NonNull
  public final FrameLayout flMusicVolumeNormalizationIcon;

  @NonNull
  public final FrameLayout flTabOrderIcon;

  /**
   * Icon images paired one to one with the fl wrappers above. Because every field is final and
   * checked for presence, code that swaps drawables or tints here can rely on the view being there
   * once bind has returned.
   */
  @NonNull
  public final ImageView ivHideShortTracksIcon;

  @NonNull
  public final ImageView ivMusicAlbumArtworkIcon;

  @NonNull
  public final ImageView ivMusicAutoPlayIcon;

  @NonNull
  public final ImageView ivMusicBalanceIcon;

  @NonNull
  public final ImageView ivMusicCrossfadeIcon;

  @NonNull
  public final ImageView ivMusicEqualizerIcon;

  @NonNull
  public final ImageView ivMusicGaplessPlaybackIcon;

  @NonNull
  public final ImageView ivMusicHeadsetControlsIcon;

  @NonNull
  public final ImageView ivMusicLockScreenControlsIcon;

  @NonNull
  public final ImageView ivMusicPlaybackSpeedIcon;

  /**
   * Only two rows, player theme and tab order, have an arrow image. They are also the only two
   * rows with neither a switch nor a value label, so handlers for those rows have no toggle or
   * text to update here.
   */
  @NonNull
  public final ImageView ivMusicPlayerThemeArrow;

  @NonNull
  public final ImageView ivMusicPlayerThemeIcon;

  @NonNull
  public final ImageView ivMusicRepeatShuffleIcon;

  @NonNull
  public final ImageView ivMusicResumePlaybackIcon;

  @NonNull
  public final ImageView ivMusicSkipIntervalIcon;

  @NonNull
  public final ImageView ivMusicSleepTimerIcon;

  @NonNull
  public final ImageView ivMusicVolumeButtonControlsIcon;

  @NonNull
  public final ImageView ivMusicVolumeNormalizationIcon;

  /**
   * The second arrow, belonging to the tab order row. Like the theme arrow, it is looked up by id
   * alone, so moving it elsewhere in the layout does not affect binding as long as it stays
   * beneath the root.
   */
  @NonNull
  public final ImageView ivTabOrderArrow;

  @NonNull
  public final ImageView ivTabOrderIcon;

  /**
   * Value containers exist only for the six rows that also have a tvXxxValue label: hide short
   * tracks, balance, equalizer, playback speed, skip interval and sleep timer. Each container's
   * label appears among the TextView fields near the end.
   */
  @NonNull
  public final LinearLayout llHideShortTracksValue;

  @NonNull
  public final LinearLayout llMusicBalanceValue;

  @NonNull
  public final LinearLayout llMusicEqualizerValue;

  @NonNull
  public final LinearLayout llMusicPlaybackSpeedValue;

  @NonNull
  public final LinearLayout llMusicSkipIntervalValue;

  @NonNull
  public final LinearLayout llMusicSleepTimerValue;

  /**
   * Row containers, one for each settings entry. Every row name has exactly one matching control
   * among the fields: a switch, an ll/tv value pair or an arrow. That fixes which widget a row's
   * handler can update.
   */
  @NonNull
  public final ConstraintLayout rowHideShortTracks;

  @NonNull
  public final ConstraintLayout rowMusicAlbumArtwork;

  @NonNull
  public final ConstraintLayout rowMusicAutoPlay;

  @NonNull
  public final ConstraintLayout rowMusicBalance;

  @NonNull
  public final ConstraintLayout rowMusicCrossfade;

  @NonNull
  public final ConstraintLayout rowMusicEqualizer;

  @NonNull
  public final ConstraintLayout rowMusicGaplessPlayback;

  @NonNull
  public final ConstraintLayout rowMusicHeadsetControls;

  @NonNull
  public final ConstraintLayout rowMusicLockScreenControls;

  @NonNull
  public final ConstraintLayout rowMusicPlaybackSpeed;

  @NonNull
  public final ConstraintLayout rowMusicPlayerTheme;

  @NonNull
  public final ConstraintLayout rowMusicRepeatShuffle;

  @NonNull
  public final ConstraintLayout rowMusicResumePlayback;

  @NonNull
  public final ConstraintLayout rowMusicSkipInterval;

  @NonNull
  public final ConstraintLayout rowMusicSleepTimer;

  @NonNull
  public final ConstraintLayout rowMusicVolumeButtonControls;

  @NonNull
  public final ConstraintLayout rowMusicVolumeNormalization;

  @NonNull
  public final ConstraintLayout rowTabOrder;

  /**
   * Returns the same view instance as getRoot, taken from the root cast in bind and not from a
   * child lookup. Listeners or scroll state set through either reference therefore affect a single
   * view.
   */
  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Toggle switches for the ten on/off rows. The binding only exposes them: reading or restoring
   * their checked state, and reacting to changes, is left to the code that owns this binding.
   */
  @NonNull
  public final SwitchCompat switchMusicAlbumArtwork;

  @NonNull
  public final SwitchCompat switchMusicAutoPlay;

  @NonNull
  public final SwitchCompat switchMusicCrossfade;

  @NonNull
  public final SwitchCompat switchMusicGaplessPlayback;

  @NonNull
  public final SwitchCompat switchMusicHeadsetControls;

  @NonNull
  public final SwitchCompat switchMusicLockScreenControls;

  @NonNull
  public final SwitchCompat switchMusicRepeatShuffle;

  @NonNull
  public final SwitchCompat switchMusicResumePlayback;

  @NonNull
  public final SwitchCompat switchMusicVolumeButtonControls;

  @NonNull
  public final SwitchCompat switchMusicVolumeNormalization;

  /**
   * Heading labels, one per card, matched by name to the six card containers above.
   */
  @NonNull
  public final TextView tvCategoryAppearance;

  @NonNull
  public final TextView tvCategoryAudio;

  @NonNull
  public final TextView tvCategoryControls;

  @NonNull
  public final TextView tvCategoryLibrary;

  @NonNull
  public final TextView tvCategoryPlayback;

  @NonNull
  public final TextView tvCategorySleepTimer;

  /**
   * Text labels that show a row's current setting, each paired with the ll container of the same
   * name. Nothing in the binding fills them, so they show whatever the layout sets until caller
   * code writes a value.
   */
  @NonNull
  public final TextView tvHideShortTracksValue;

  @NonNull
  public final TextView tvMusicBalanceValue;

  @NonNull
  public final TextView tvMusicEqualizerValue;

  @NonNull
  public final TextView tvMusicPlaybackSpeedValue;

  @NonNull
  public final TextView tvMusicSkipIntervalValue;

  @NonNull
  public final TextView tvMusicSleepTimerValue;

  private NewMusicPlayerSettingsFragmentBinding(@NonNull NestedScrollView rootScrollView,
      @NonNull LinearLayout cardAppearance, @NonNull LinearLayout cardAudio,
      @NonNull LinearLayout cardControls, @NonNull LinearLayout cardLibrary,
      @NonNull LinearLayout cardPlayback, @NonNull LinearLayout cardSleepTimer,
      @NonNull FrameLayout flHideShortTracksIcon, @NonNull FrameLayout flMusicAlbumArtworkIcon,
      @NonNull FrameLayout flMusicAutoPlayIcon, @NonNull FrameLayout flMusicBalanceIcon,
      @NonNull FrameLayout flMusicCrossfadeIcon, @NonNull FrameLayout flMusicEqualizerIcon,
      @NonNull FrameLayout flMusicGaplessPlaybackIcon,
      @NonNull FrameLayout flMusicHeadsetControlsIcon,
      @NonNull FrameLayout flMusicLockScreenControlsIcon,
      @NonNull FrameLayout flMusicPlaybackSpeedIcon, @NonNull FrameLayout flMusicPlayerThemeIcon,
      @NonNull FrameLayout flMusicRepeatShuffleIcon, @NonNull FrameLayout flMusicResumePlaybackIcon,
      @NonNull FrameLayout flMusicSkipIntervalIcon, @NonNull FrameLayout flMusicSleepTimerIcon,
      @NonNull FrameLayout flMusicVolumeButtonControlsIcon,
      @NonNull FrameLayout flMusicVolumeNormalizationIcon, @NonNull FrameLayout flTabOrderIcon,
      @NonNull ImageView ivHideShortTracksIcon, @NonNull ImageView ivMusicAlbumArtworkIcon,
      @NonNull ImageView ivMusicAutoPlayIcon, @NonNull ImageView ivMusicBalanceIcon,
      @NonNull ImageView ivMusicCrossfadeIcon, @NonNull ImageView ivMusicEqualizerIcon,
      @NonNull ImageView ivMusicGaplessPlaybackIcon,
      @NonNull ImageView ivMusicHeadsetControlsIcon,
      @NonNull ImageView ivMusicLockScreenControlsIcon,
      @NonNull ImageView ivMusicPlaybackSpeedIcon, @NonNull ImageView ivMusicPlayerThemeArrow,
      @NonNull ImageView ivMusicPlayerThemeIcon, @NonNull ImageView ivMusicRepeatShuffleIcon,
      @NonNull ImageView ivMusicResumePlaybackIcon, @NonNull ImageView ivMusicSkipIntervalIcon,
      @NonNull ImageView ivMusicSleepTimerIcon, @NonNull ImageView ivMusicVolumeButtonControlsIcon,
      @NonNull ImageView ivMusicVolumeNormalizationIcon, @NonNull ImageView ivTabOrderArrow,
      @NonNull ImageView ivTabOrderIcon, @NonNull LinearLayout llHideShortTracksValue,
      @NonNull LinearLayout llMusicBalanceValue, @NonNull LinearLayout llMusicEqualizerValue,
      @NonNull LinearLayout llMusicPlaybackSpeedValue,
      @NonNull LinearLayout llMusicSkipIntervalValue, @NonNull LinearLayout llMusicSleepTimerValue,
      @NonNull ConstraintLayout rowHideShortTracks,
      @NonNull ConstraintLayout rowMusicAlbumArtwork, @NonNull ConstraintLayout rowMusicAutoPlay,
      @NonNull ConstraintLayout rowMusicBalance, @NonNull ConstraintLayout rowMusicCrossfade,
      @NonNull ConstraintLayout rowMusicEqualizer,
      @NonNull ConstraintLayout rowMusicGaplessPlayback,
      @NonNull ConstraintLayout rowMusicHeadsetControls,
      @NonNull ConstraintLayout rowMusicLockScreenControls,
      @NonNull ConstraintLayout rowMusicPlaybackSpeed,
      @NonNull ConstraintLayout rowMusicPlayerTheme,
      @NonNull ConstraintLayout rowMusicRepeatShuffle,
      @NonNull ConstraintLayout rowMusicResumePlayback,
      @NonNull ConstraintLayout rowMusicSkipInterval, @NonNull ConstraintLayout rowMusicSleepTimer,
      @NonNull ConstraintLayout rowMusicVolumeButtonControls,
      @NonNull ConstraintLayout rowMusicVolumeNormalization, @NonNull ConstraintLayout rowTabOrder,
      @NonNull NestedScrollView scrollView, @NonNull SwitchCompat switchMusicAlbumArtwork,
      @NonNull SwitchCompat switchMusicAutoPlay, @NonNull SwitchCompat switchMusicCrossfade,
      @NonNull SwitchCompat switchMusicGaplessPlayback,
      @NonNull SwitchCompat switchMusicHeadsetControls,
      @NonNull SwitchCompat switchMusicLockScreenControls,
      @NonNull SwitchCompat switchMusicRepeatShuffle,
      @NonNull SwitchCompat switchMusicResumePlayback,
      @NonNull SwitchCompat switchMusicVolumeButtonControls,
      @NonNull SwitchCompat switchMusicVolumeNormalization, @NonNull TextView tvCategoryAppearance,
      @NonNull TextView tvCategoryAudio, @NonNull TextView tvCategoryControls,
      @NonNull TextView tvCategoryLibrary, @NonNull TextView tvCategoryPlayback,
      @NonNull TextView tvCategorySleepTimer, @NonNull TextView tvHideShortTracksValue,
      @NonNull TextView tvMusicBalanceValue, @NonNull TextView tvMusicEqualizerValue,
      @NonNull TextView tvMusicPlaybackSpeedValue, @NonNull TextView tvMusicSkipIntervalValue,
      @NonNull TextView tvMusicSleepTimerValue) {
    // The constructor only stores references. Parameter order must match the argument list at the
    // end of bind exactly, since many adjacent parameters share a type and a swapped pair would
    // compile without complaint.
    this.rootScrollView = rootScrollView;
    this.cardAppearance = cardAppearance;
    this.cardAudio = cardAudio;
    this.cardControls = cardControls;
    this.cardLibrary = cardLibrary;
    this.cardPlayback = cardPlayback;
    this.cardSleepTimer = cardSleepTimer;
    this.flHideShortTracksIcon = flHideShortTracksIcon;
    this.flMusicAlbumArtworkIcon = flMusicAlbumArtworkIcon;
    this.flMusicAutoPlayIcon = flMusicAutoPlayIcon;
    this.flMusicBalanceIcon = flMusicBalanceIcon;
    this.flMusicCrossfadeIcon = flMusicCrossfadeIcon;
    this.flMusicEqualizerIcon = flMusicEqualizerIcon;
    this.flMusicGaplessPlaybackIcon = flMusicGaplessPlaybackIcon;
    this.flMusicHeadsetControlsIcon = flMusicHeadsetControlsIcon;
    this.flMusicLockScreenControlsIcon = flMusicLockScreenControlsIcon;
    this.flMusicPlaybackSpeedIcon = flMusicPlaybackSpeedIcon;
    this.flMusicPlayerThemeIcon = flMusicPlayerThemeIcon;
    this.flMusicRepeatShuffleIcon = flMusicRepeatShuffleIcon;
    this.flMusicResumePlaybackIcon = flMusicResumePlaybackIcon;
    this.flMusicSkipIntervalIcon = flMusicSkipIntervalIcon;
    this.flMusicSleepTimerIcon = flMusicSleepTimerIcon;
    this.flMusicVolumeButtonControlsIcon = flMusicVolumeButtonControlsIcon;
    this.flMusicVolumeNormalizationIcon = flMusicVolumeNormalizationIcon;
    this.flTabOrderIcon = flTabOrderIcon;
    this.ivHideShortTracksIcon = ivHideShortTracksIcon;
    this.ivMusicAlbumArtworkIcon = ivMusicAlbumArtworkIcon;
    this.ivMusicAutoPlayIcon = ivMusicAutoPlayIcon;
    this.ivMusicBalanceIcon = ivMusicBalanceIcon;
    this.ivMusicCrossfadeIcon = ivMusicCrossfadeIcon;
    this.ivMusicEqualizerIcon = ivMusicEqualizerIcon;
    this.ivMusicGaplessPlaybackIcon = ivMusicGaplessPlaybackIcon;
    this.ivMusicHeadsetControlsIcon = ivMusicHeadsetControlsIcon;
    this.ivMusicLockScreenControlsIcon = ivMusicLockScreenControlsIcon;
    this.ivMusicPlaybackSpeedIcon = ivMusicPlaybackSpeedIcon;
    this.ivMusicPlayerThemeArrow = ivMusicPlayerThemeArrow;
    this.ivMusicPlayerThemeIcon = ivMusicPlayerThemeIcon;
    this.ivMusicRepeatShuffleIcon = ivMusicRepeatShuffleIcon;
    this.ivMusicResumePlaybackIcon = ivMusicResumePlaybackIcon;
    this.ivMusicSkipIntervalIcon = ivMusicSkipIntervalIcon;
    this.ivMusicSleepTimerIcon = ivMusicSleepTimerIcon;
    this.ivMusicVolumeButtonControlsIcon = ivMusicVolumeButtonControlsIcon;
    this.ivMusicVolumeNormalizationIcon = ivMusicVolumeNormalizationIcon;
    this.ivTabOrderArrow = ivTabOrderArrow;
    this.ivTabOrderIcon = ivTabOrderIcon;
    this.llHideShortTracksValue = llHideShortTracksValue;
    this.llMusicBalanceValue = llMusicBalanceValue;
    this.llMusicEqualizerValue = llMusicEqualizerValue;
    this.llMusicPlaybackSpeedValue = llMusicPlaybackSpeedValue;
    this.llMusicSkipIntervalValue = llMusicSkipIntervalValue;
    this.llMusicSleepTimerValue = llMusicSleepTimerValue;
    this.rowHideShortTracks = rowHideShortTracks;
    this.rowMusicAlbumArtwork = rowMusicAlbumArtwork;
    this.rowMusicAutoPlay = rowMusicAutoPlay;
    this.rowMusicBalance = rowMusicBalance;
    this.rowMusicCrossfade = rowMusicCrossfade;
    this.rowMusicEqualizer = rowMusicEqualizer;
    this.rowMusicGaplessPlayback = rowMusicGaplessPlayback;
    this.rowMusicHeadsetControls = rowMusicHeadsetControls;
    this.rowMusicLockScreenControls = rowMusicLockScreenControls;
    this.rowMusicPlaybackSpeed = rowMusicPlaybackSpeed;
    this.rowMusicPlayerTheme = rowMusicPlayerTheme;
    this.rowMusicRepeatShuffle = rowMusicRepeatShuffle;
    this.rowMusicResumePlayback = rowMusicResumePlayback;
    this.rowMusicSkipInterval = rowMusicSkipInterval;
    this.rowMusicSleepTimer = rowMusicSleepTimer;
    this.rowMusicVolumeButtonControls = rowMusicVolumeButtonControls;
    this.rowMusicVolumeNormalization = rowMusicVolumeNormalization;
    this.rowTabOrder = rowTabOrder;
    // Receives the same object as rootScrollView, since bind passes the cast rootView for both
    // parameters.
    this.scrollView = scrollView;
    this.switchMusicAlbumArtwork = switchMusicAlbumArtwork;
    this.switchMusicAutoPlay = switchMusicAutoPlay;
    this.switchMusicCrossfade = switchMusicCrossfade;
    this.switchMusicGaplessPlayback = switchMusicGaplessPlayback;
    this.switchMusicHeadsetControls = switchMusicHeadsetControls;
    this.switchMusicLockScreenControls = switchMusicLockScreenControls;
    this.switchMusicRepeatShuffle = switchMusicRepeatShuffle;
    this.switchMusicResumePlayback = switchMusicResumePlayback;
    this.switchMusicVolumeButtonControls = switchMusicVolumeButtonControls;
    this.switchMusicVolumeNormalization = switchMusicVolumeNormalization;
    this.tvCategoryAppearance = tvCategoryAppearance;
    this.tvCategoryAudio = tvCategoryAudio;
    this.tvCategoryControls = tvCategoryControls;
    this.tvCategoryLibrary = tvCategoryLibrary;
    this.tvCategoryPlayback = tvCategoryPlayback;
    this.tvCategorySleepTimer = tvCategorySleepTimer;
    this.tvHideShortTracksValue = tvHideShortTracksValue;
    this.tvMusicBalanceValue = tvMusicBalanceValue;
    this.tvMusicEqualizerValue = tvMusicEqualizerValue;
    this.tvMusicPlaybackSpeedValue = tvMusicPlaybackSpeedValue;
    this.tvMusicSkipIntervalValue = tvMusicSkipIntervalValue;
    this.tvMusicSleepTimerValue = tvMusicSleepTimerValue;
  }

  /**
   * Satisfies ViewBinding with the narrower NestedScrollView return type, so callers get the
   * scroll view without casting.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootScrollView;
  }

  /**
   * Inflates the settings layout and binds it in one step. When attachToParent is true, parent
   * must be non-null, because the code calls parent.addView on it directly. When attachToParent is
   * false, parent may be null and serves only as the inflation context described below.
   */
  @NonNull
  public static NewMusicPlayerSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent forced to false. LayoutInflater still uses a non-null parent to
    // build matching layout params for the root, but it returns the inflated root itself rather
    // than the parent, which bind needs as its argument.
    View root = inflater.inflate(R.layout.new_music_player_settings_fragment, parent, false);
    // Attaching here after inflation, instead of letting the inflater attach, keeps root pointing
    // at the layout's own top view. It still ends up as the last child of parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing or wrongly typed view in the freshly inflated layout surfaces from bind as an
    // exception, so inflate never returns a partly bound object.
    return bind(root);
  }

  /**
   * Binds an existing view tree, for example one a fragment inflated itself. Every required child
   * id is looked up in declaration order beneath rootView. If any lookup returns null,
   * construction is skipped and an exception naming that id is thrown instead.
   */
  @NonNull
  public static NewMusicPlayerSettingsFragmentBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id that failed.
    // It is updated before each lookup, so the reported id always matches the last lookup tried.
    int id;
    // A labeled block rather than a loop or early returns: a break exits to the error path below,
    // and falling through to the end of the block is impossible because the block ends with a
    // return. The label shares its name with the String local after the block, which Java allows
    // because labels and variables live in separate namespaces.
    missingId: {
      // ViewBindings.findChildViewById searches the children of rootView and not rootView itself,
      // and casts the result to the declared type. A view with the right id but a different class
      // therefore fails with a ClassCastException here, not with the missing-view exception.
      id = R.id.card_appearance;
      LinearLayout cardAppearance = ViewBindings.findChildViewById(rootView, id);
      // The first null ends the whole lookup, so only one missing id is reported per call even
      // when several are absent. For example, if card_audio and fl_tab_order_icon were both
      // removed, the message would name card_audio, because it is checked first.
      if (cardAppearance == null) {
        break missingId;
      }

      id = R.id.card_audio;
      LinearLayout cardAudio = ViewBindings.findChildViewById(rootView, id);
      if (cardAudio == null) {
        break missingId;
      }

      id = R.id.card_controls;
      LinearLayout cardControls = ViewBindings.findChildViewById(rootView, id);
      if (cardControls == null) {
        break missingId;
      }

      id = R.id.card_library;
      LinearLayout cardLibrary = ViewBindings.findChildViewById(rootView, id);
      if (cardLibrary == null) {
        break missingId;
      }

      id = R.id.card_playback;
      LinearLayout cardPlayback = ViewBindings.findChildViewById(rootView, id);
      if (cardPlayback == null) {
        break missingId;
      }

      id = R.id.card_sleep_timer;
      LinearLayout cardSleepTimer = ViewBindings.findChildViewById(rootView, id);
      if (cardSleepTimer == null) {
        break missingId;
      }

      // FrameLayout icon wrappers are checked next, in alphabetical id order. Their position in
      // this sequence decides which id is reported when several views are missing.
      id = R.id.fl_hide_short_tracks_icon;
      FrameLayout flHideShortTracksIcon = ViewBindings.findChildViewById(rootView, id);
      if (flHideShortTracksIcon == null) {
        break missingId;
      }

      // Same pattern as every lookup: assign id, search, break on null. The assignment must stay
      // before the search, or a failure would report the previous id.
      id = R.id.fl_music_album_artwork_icon;
      FrameLayout flMusicAlbumArtworkIcon = ViewBindings.findChildViewById(rootView, id);
      if (flMusicAlbumArtworkIcon == null) {
        break missingId;
      }

      id = R.id.fl_music_auto_play_icon;
      FrameLayout flMusicAutoPlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (flMusicAutoPlayIcon == null) {
        break missingId;
      }

      id = R.id.fl_music_balance_icon;
      FrameLayout flMusicBalanceIcon = ViewBindings.findChildViewById(rootView, id);
      if (flMusicBalanceIcon == null) {
        break missingId;
      }

      id = R.id.fl_music_crossfade_icon;
      FrameLayout flMusicCrossfadeIcon = ViewBindings.findChildViewById(rootView, id);
      if (flMusicCrossfadeIcon == null) {
        break missingId;
      }

      id = R.id.fl_music_equalizer_icon;
      FrameLayout flMusicEqualizerIcon = ViewBindings.findChildViewById(rootView, id);
      if (flMusicEqualizerIcon == null) {
        break missingId;
      }

      id = R.id.fl_music_gapless_playback_icon;
      FrameLayout flMusicGaplessPlaybackIcon = ViewBindings.findChildViewById(rootView, id);
      if (flMusicGaplessPlaybackIcon == null) {
        break missingId;
      }

      id = R.id.fl_music_headset_controls_icon;
      FrameLayout flMusicHeadsetControlsIcon = ViewBindings.findChildViewById(rootView, id);
      if (flMusicHeadsetControlsIcon == null) {
        break missingId;
      }

      id = R.id.fl_music_lock_screen_controls_icon;
      FrameLayout flMusicLockScreenControlsIcon = ViewBindings.findChildViewById(rootView, id);
      if (flMusicLockScreenControlsIcon == null) {
        break missingId;
      }

      id = R.id.fl_music_playback_speed_icon;
      FrameLayout flMusicPlaybackSpeedIcon = ViewBindings.findChildViewById(rootView, id);
      if (flMusicPlaybackSpeedIcon == null) {
        break missingId;
      }

      id = R.id.fl_music_player_theme_icon;
      FrameLayout flMusicPlayerThemeIcon = ViewBindings.findChildViewById(rootView, id);
      if (flMusicPlayerThemeIcon == null) {
        break missingId;
      }

      id = R.id.fl_music_repeat_shuffle_icon;
      FrameLayout flMusicRepeatShuffleIcon = ViewBindings.findChildViewById(rootView, id);
      if (flMusicRepeatShuffleIcon == null) {
        break missingId;
      }

      id = R.id.fl_music_resume_playback_icon;
      FrameLayout flMusicResumePlaybackIcon = ViewBindings.findChildViewById(rootView, id);
      if (flMusicResumePlaybackIcon == null) {
        break missingId;
      }

      id = R.id.fl_music_skip_interval_icon;
      FrameLayout flMusicSkipIntervalIcon = ViewBindings.findChildViewById(rootView, id);
      if (flMusicSkipIntervalIcon == null) {
        break missingId;
      }

      id = R.id.fl_music_sleep_timer_icon;
      FrameLayout flMusicSleepTimerIcon = ViewBindings.findChildViewById(rootView, id);
      if (flMusicSleepTimerIcon == null) {
        break missingId;
      }

      id = R.id.fl_music_volume_button_controls_icon;
      FrameLayout flMusicVolumeButtonControlsIcon = ViewBindings.findChildViewById(rootView, id);
      if (flMusicVolumeButtonControlsIcon == null) {
        break missingId;
      }

      id = R.id.fl_music_volume_normalization_icon;
      FrameLayout flMusicVolumeNormalizationIcon = ViewBindings.findChildViewById(rootView, id);
      if (flMusicVolumeNormalizationIcon == null) {
        break missingId;
      }

      id = R.id.fl_tab_order_icon;
      FrameLayout flTabOrderIcon = ViewBindings.findChildViewById(rootView, id);
      if (flTabOrderIcon == null) {
        break missingId;
      }

      // ImageView lookups follow, including the two arrow images. An id that exists but belongs to
      // a view that is not an ImageView fails at this assignment through the generic cast, not at
      // the null check.
      id = R.id.iv_hide_short_tracks_icon;
      ImageView ivHideShortTracksIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivHideShortTracksIcon == null) {
        break missingId;
      }

      id = R.id.iv_music_album_artwork_icon;
      ImageView ivMusicAlbumArtworkIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicAlbumArtworkIcon == null) {
        break missingId;
      }

      id = R.id.iv_music_auto_play_icon;
      ImageView ivMusicAutoPlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicAutoPlayIcon == null) {
        break missingId;
      }

      id = R.id.iv_music_balance_icon;
      ImageView ivMusicBalanceIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicBalanceIcon == null) {
        break missingId;
      }

      id = R.id.iv_music_crossfade_icon;
      ImageView ivMusicCrossfadeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicCrossfadeIcon == null) {
        break missingId;
      }

      id = R.id.iv_music_equalizer_icon;
      ImageView ivMusicEqualizerIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicEqualizerIcon == null) {
        break missingId;
      }

      id = R.id.iv_music_gapless_playback_icon;
      ImageView ivMusicGaplessPlaybackIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicGaplessPlaybackIcon == null) {
        break missingId;
      }

      id = R.id.iv_music_headset_controls_icon;
      ImageView ivMusicHeadsetControlsIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicHeadsetControlsIcon == null) {
        break missingId;
      }

      id = R.id.iv_music_lock_screen_controls_icon;
      ImageView ivMusicLockScreenControlsIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicLockScreenControlsIcon == null) {
        break missingId;
      }

      id = R.id.iv_music_playback_speed_icon;
      ImageView ivMusicPlaybackSpeedIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicPlaybackSpeedIcon == null) {
        break missingId;
      }

      // The theme arrow is checked before the theme icon because the ids are ordered
      // alphabetically, so arrow comes before icon in this sequence.
      id = R.id.iv_music_player_theme_arrow;
      ImageView ivMusicPlayerThemeArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicPlayerThemeArrow == null) {
        break missingId;
      }

      id = R.id.iv_music_player_theme_icon;
      ImageView ivMusicPlayerThemeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicPlayerThemeIcon == null) {
        break missingId;
      }

      id = R.id.iv_music_repeat_shuffle_icon;
      ImageView ivMusicRepeatShuffleIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicRepeatShuffleIcon == null) {
        break missingId;
      }

      id = R.id.iv_music_resume_playback_icon;
      ImageView ivMusicResumePlaybackIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicResumePlaybackIcon == null) {
        break missingId;
      }

      id = R.id.iv_music_skip_interval_icon;
      ImageView ivMusicSkipIntervalIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicSkipIntervalIcon == null) {
        break missingId;
      }

      id = R.id.iv_music_sleep_timer_icon;
      ImageView ivMusicSleepTimerIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicSleepTimerIcon == null) {
        break missingId;
      }

      id = R.id.iv_music_volume_button_controls_icon;
      ImageView ivMusicVolumeButtonControlsIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicVolumeButtonControlsIcon == null) {
        break missingId;
      }

      id = R.id.iv_music_volume_normalization_icon;
      ImageView ivMusicVolumeNormalizationIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicVolumeNormalizationIcon == null) {
        break missingId;
      }

      // The tab order arrow and icon are the last ImageView lookups; a failure on either means
      // every earlier card, wrapper and icon was found.
      id = R.id.iv_tab_order_arrow;
      ImageView ivTabOrderArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivTabOrderArrow == null) {
        break missingId;
      }

      id = R.id.iv_tab_order_icon;
      ImageView ivTabOrderIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTabOrderIcon == null) {
        break missingId;
      }

      // Value containers for the six rows that display a current setting.
      id = R.id.ll_hide_short_tracks_value;
      LinearLayout llHideShortTracksValue = ViewBindings.findChildViewById(rootView, id);
      if (llHideShortTracksValue == null) {
        break missingId;
      }

      id = R.id.ll_music_balance_value;
      LinearLayout llMusicBalanceValue = ViewBindings.findChildViewById(rootView, id);
      if (llMusicBalanceValue == null) {
        break missingId;
      }

      id = R.id.ll_music_equalizer_value;
      LinearLayout llMusicEqualizerValue = ViewBindings.findChildViewById(rootView, id);
      if (llMusicEqualizerValue == null) {
        break missingId;
      }

      id = R.id.ll_music_playback_speed_value;
      LinearLayout llMusicPlaybackSpeedValue = ViewBindings.findChildViewById(rootView, id);
      if (llMusicPlaybackSpeedValue == null) {
        break missingId;
      }

      id = R.id.ll_music_skip_interval_value;
      LinearLayout llMusicSkipIntervalValue = ViewBindings.findChildViewById(rootView, id);
      if (llMusicSkipIntervalValue == null) {
        break missingId;
      }

      id = R.id.ll_music_sleep_timer_value;
      LinearLayout llMusicSleepTimerValue = ViewBindings.findChildViewById(rootView, id);
      if (llMusicSleepTimerValue == null) {
        break missingId;
      }

      // Row containers are looked up after all their parts. Because no nesting is checked, a row's
      // icon or switch could sit anywhere beneath the root and still bind.
      id = R.id.row_hide_short_tracks;
      ConstraintLayout rowHideShortTracks = ViewBindings.findChildViewById(rootView, id);
      if (rowHideShortTracks == null) {
        break missingId;
      }

      id = R.id.row_music_album_artwork;
      ConstraintLayout rowMusicAlbumArtwork = ViewBindings.findChildViewById(rootView, id);
      if (rowMusicAlbumArtwork == null) {
        break missingId;
      }

      id = R.id.row_music_auto_play;
      ConstraintLayout rowMusicAutoPlay = ViewBindings.findChildViewById(rootView, id);
      if (rowMusicAutoPlay == null) {
        break missingId;
      }

      id = R.id.row_music_balance;
      ConstraintLayout rowMusicBalance = ViewBindings.findChildViewById(rootView, id);
      if (rowMusicBalance == null) {
        break missingId;
      }

      id = R.id.row_music_crossfade;
      ConstraintLayout rowMusicCrossfade = ViewBindings.findChildViewById(rootView, id);
      if (rowMusicCrossfade == null) {
        break missingId;
      }

      id = R.id.row_music_equalizer;
      ConstraintLayout rowMusicEqualizer = ViewBindings.findChildViewById(rootView, id);
      if (rowMusicEqualizer == null) {
        break missingId;
      }

      id = R.id.row_music_gapless_playback;
      ConstraintLayout rowMusicGaplessPlayback = ViewBindings.findChildViewById(rootView, id);
      if (rowMusicGaplessPlayback == null) {
        break missingId;
      }

      id = R.id.row_music_headset_controls;
      ConstraintLayout rowMusicHeadsetControls = ViewBindings.findChildViewById(rootView, id);
      if (rowMusicHeadsetControls == null) {
        break missingId;
      }

      id = R.id.row_music_lock_screen_controls;
      ConstraintLayout rowMusicLockScreenControls = ViewBindings.findChildViewById(rootView, id);
      if (rowMusicLockScreenControls == null) {
        break missingId;
      }

      id = R.id.row_music_playback_speed;
      ConstraintLayout rowMusicPlaybackSpeed = ViewBindings.findChildViewById(rootView, id);
      if (rowMusicPlaybackSpeed == null) {
        break missingId;
      }

      id = R.id.row_music_player_theme;
      ConstraintLayout rowMusicPlayerTheme = ViewBindings.findChildViewById(rootView, id);
      if (rowMusicPlayerTheme == null) {
        break missingId;
      }

      id = R.id.row_music_repeat_shuffle;
      ConstraintLayout rowMusicRepeatShuffle = ViewBindings.findChildViewById(rootView, id);
      if (rowMusicRepeatShuffle == null) {
        break missingId;
      }

      id = R.id.row_music_resume_playback;
      ConstraintLayout rowMusicResumePlayback = ViewBindings.findChildViewById(rootView, id);
      if (rowMusicResumePlayback == null) {
        break missingId;
      }

      id = R.id.row_music_skip_interval;
      ConstraintLayout rowMusicSkipInterval = ViewBindings.findChildViewById(rootView, id);
      if (rowMusicSkipInterval == null) {
        break missingId;
      }

      id = R.id.row_music_sleep_timer;
      ConstraintLayout rowMusicSleepTimer = ViewBindings.findChildViewById(rootView, id);
      if (rowMusicSleepTimer == null) {
        break missingId;
      }

      id = R.id.row_music_volume_button_controls;
      ConstraintLayout rowMusicVolumeButtonControls = ViewBindings.findChildViewById(rootView, id);
      if (rowMusicVolumeButtonControls == null) {
        break missingId;
      }

      id = R.id.row_music_volume_normalization;
      ConstraintLayout rowMusicVolumeNormalization = ViewBindings.findChildViewById(rootView, id);
      if (rowMusicVolumeNormalization == null) {
        break missingId;
      }

      // The last row lookup, for the tab order row, which closes the ConstraintLayout group before
      // the root cast.
      id = R.id.row_tab_order;
      ConstraintLayout rowTabOrder = ViewBindings.findChildViewById(rootView, id);
      if (rowTabOrder == null) {
        break missingId;
      }

      // The scroll view is taken by casting the root, not by lookup, since findChildViewById would
      // not match the root itself. If the layout's top view is not a NestedScrollView, this cast
      // throws a ClassCastException before any switch or text lookup runs.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      // The switch lookups come after the root cast, so a wrong root type is reported ahead of any
      // missing switch.
      id = R.id.switch_music_album_artwork;
      SwitchCompat switchMusicAlbumArtwork = ViewBindings.findChildViewById(rootView, id);
      if (switchMusicAlbumArtwork == null) {
        break missingId;
      }

      id = R.id.switch_music_auto_play;
      SwitchCompat switchMusicAutoPlay = ViewBindings.findChildViewById(rootView, id);
      if (switchMusicAutoPlay == null) {
        break missingId;
      }

      id = R.id.switch_music_crossfade;
      SwitchCompat switchMusicCrossfade = ViewBindings.findChildViewById(rootView, id);
      if (switchMusicCrossfade == null) {
        break missingId;
      }

      id = R.id.switch_music_gapless_playback;
      SwitchCompat switchMusicGaplessPlayback = ViewBindings.findChildViewById(rootView, id);
      if (switchMusicGaplessPlayback == null) {
        break missingId;
      }

      id = R.id.switch_music_headset_controls;
      SwitchCompat switchMusicHeadsetControls = ViewBindings.findChildViewById(rootView, id);
      if (switchMusicHeadsetControls == null) {
        break missingId;
      }

      id = R.id.switch_music_lock_screen_controls;
      SwitchCompat switchMusicLockScreenControls = ViewBindings.findChildViewById(rootView, id);
      if (switchMusicLockScreenControls == null) {
        break missingId;
      }

      id = R.id.switch_music_repeat_shuffle;
      SwitchCompat switchMusicRepeatShuffle = ViewBindings.findChildViewById(rootView, id);
      if (switchMusicRepeatShuffle == null) {
        break missingId;
      }

      id = R.id.switch_music_resume_playback;
      SwitchCompat switchMusicResumePlayback = ViewBindings.findChildViewById(rootView, id);
      if (switchMusicResumePlayback == null) {
        break missingId;
      }

      id = R.id.switch_music_volume_button_controls;
      SwitchCompat switchMusicVolumeButtonControls = ViewBindings.findChildViewById(rootView, id);
      if (switchMusicVolumeButtonControls == null) {
        break missingId;
      }

      // The last switch lookup; after it, only TextView ids remain to check.
      id = R.id.switch_music_volume_normalization;
      SwitchCompat switchMusicVolumeNormalization = ViewBindings.findChildViewById(rootView, id);
      if (switchMusicVolumeNormalization == null) {
        break missingId;
      }

      // Category heading lookups, one per card, in alphabetical id order.
      id = R.id.tv_category_appearance;
      TextView tvCategoryAppearance = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryAppearance == null) {
        break missingId;
      }

      id = R.id.tv_category_audio;
      TextView tvCategoryAudio = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryAudio == null) {
        break missingId;
      }

      id = R.id.tv_category_controls;
      TextView tvCategoryControls = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryControls == null) {
        break missingId;
      }

      id = R.id.tv_category_library;
      TextView tvCategoryLibrary = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryLibrary == null) {
        break missingId;
      }

      id = R.id.tv_category_playback;
      TextView tvCategoryPlayback = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryPlayback == null) {
        break missingId;
      }

      id = R.id.tv_category_sleep_timer;
      TextView tvCategorySleepTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvCategorySleepTimer == null) {
        break missingId;
      }

      // The value-label lookups close the sequence, so a layout missing only
      // tv_music_sleep_timer_value passes every other check before failing here.
      id = R.id.tv_hide_short_tracks_value;
      TextView tvHideShortTracksValue = ViewBindings.findChildViewById(rootView, id);
      if (tvHideShortTracksValue == null) {
        break missingId;
      }

      id = R.id.tv_music_balance_value;
      TextView tvMusicBalanceValue = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicBalanceValue == null) {
        break missingId;
      }

      id = R.id.tv_music_equalizer_value;
      TextView tvMusicEqualizerValue = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicEqualizerValue == null) {
        break missingId;
      }

      id = R.id.tv_music_playback_speed_value;
      TextView tvMusicPlaybackSpeedValue = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicPlaybackSpeedValue == null) {
        break missingId;
      }

      id = R.id.tv_music_skip_interval_value;
      TextView tvMusicSkipIntervalValue = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicSkipIntervalValue == null) {
        break missingId;
      }

      // This is the final required view; passing this null check is what allows construction
      // below.
      id = R.id.tv_music_sleep_timer_value;
      TextView tvMusicSleepTimerValue = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicSleepTimerValue == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view. The root is cast again here for the
      // rootScrollView parameter, matching the earlier cast that produced scrollView, so both
      // fields hold one object.
      return new NewMusicPlayerSettingsFragmentBinding((NestedScrollView) rootView, cardAppearance,
          cardAudio, cardControls, cardLibrary, cardPlayback, cardSleepTimer, flHideShortTracksIcon,
          flMusicAlbumArtworkIcon, flMusicAutoPlayIcon, flMusicBalanceIcon, flMusicCrossfadeIcon,
          flMusicEqualizerIcon, flMusicGaplessPlaybackIcon, flMusicHeadsetControlsIcon,
          flMusicLockScreenControlsIcon, flMusicPlaybackSpeedIcon, flMusicPlayerThemeIcon,
          flMusicRepeatShuffleIcon, flMusicResumePlaybackIcon, flMusicSkipIntervalIcon,
          flMusicSleepTimerIcon, flMusicVolumeButtonControlsIcon, flMusicVolumeNormalizationIcon,
          flTabOrderIcon, ivHideShortTracksIcon, ivMusicAlbumArtworkIcon, ivMusicAutoPlayIcon,
          ivMusicBalanceIcon, ivMusicCrossfadeIcon, ivMusicEqualizerIcon, ivMusicGaplessPlaybackIcon,
          ivMusicHeadsetControlsIcon, ivMusicLockScreenControlsIcon, ivMusicPlaybackSpeedIcon,
          ivMusicPlayerThemeArrow, ivMusicPlayerThemeIcon, ivMusicRepeatShuffleIcon,
          ivMusicResumePlaybackIcon, ivMusicSkipIntervalIcon, ivMusicSleepTimerIcon,
          ivMusicVolumeButtonControlsIcon, ivMusicVolumeNormalizationIcon, ivTabOrderArrow,
          ivTabOrderIcon, llHideShortTracksValue, llMusicBalanceValue, llMusicEqualizerValue,
          llMusicPlaybackSpeedValue, llMusicSkipIntervalValue, llMusicSleepTimerValue,
          rowHideShortTracks, rowMusicAlbumArtwork, rowMusicAutoPlay, rowMusicBalance,
          rowMusicCrossfade, rowMusicEqualizer, rowMusicGaplessPlayback, rowMusicHeadsetControls,
          rowMusicLockScreenControls, rowMusicPlaybackSpeed, rowMusicPlayerTheme,
          rowMusicRepeatShuffle, rowMusicResumePlayback, rowMusicSkipInterval, rowMusicSleepTimer,
          rowMusicVolumeButtonControls, rowMusicVolumeNormalization, rowTabOrder, scrollView,
          switchMusicAlbumArtwork, switchMusicAutoPlay, switchMusicCrossfade,
          switchMusicGaplessPlayback, switchMusicHeadsetControls, switchMusicLockScreenControls,
          switchMusicRepeatShuffle, switchMusicResumePlayback, switchMusicVolumeButtonControls,
          switchMusicVolumeNormalization, tvCategoryAppearance, tvCategoryAudio,
          tvCategoryControls, tvCategoryLibrary, tvCategoryPlayback, tvCategorySleepTimer,
          tvHideShortTracksValue, tvMusicBalanceValue, tvMusicEqualizerValue,
          tvMusicPlaybackSpeedValue, tvMusicSkipIntervalValue, tvMusicSleepTimerValue);
    }
    // Reached only through a break, so id holds the failed lookup's resource id. getResourceName
    // gives the full package:type/entry form and throws Resources.NotFoundException if the id
    // cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown, not a checked exception, so callers of bind and inflate
    // need no try block. A layout that lacks a required id fails as soon as it is bound rather
    // than later in use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
