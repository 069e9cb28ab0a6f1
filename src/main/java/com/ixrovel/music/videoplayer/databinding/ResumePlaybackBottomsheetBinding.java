/*
 * Binds the resume_playback_bottomsheet layout and exposes each of its views as a typed public
 * field. The root is a NestedScrollView. It holds four resume choice cards (all videos, ask every
 * time, longer videos, never), four rewind chips, a fine-tune section, titles, and close and save
 * controls. inflate builds the tree and delegates to bind, which resolves every child by id in a
 * fixed order and constructs the binding only after all of them are found. Nothing here sets text,
 * listeners or selection state; callers do that through the fields after binding.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.music.videoplayer.R;

public final class ResumePlaybackBottomsheetBinding implements ViewBinding {
  /**
   * Returned by getRoot(); the cast in bind makes it a NestedScrollView, so callers can scroll it
   * without casting.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Typed as FrameLayout rather than a button, so any click handling has to be set on this
   * container.
   */
  @NonNull
  public final FrameLayout btnClose;

  @NonNull
  public final AppCompatButton btnSave;

  /**
   * The four card fields share their suffixes with the fl_icon, iv_icon, iv_radio, tv_desc and
   * tv_title fields below. The binding ties none of these together, so callers must pair the views
   * for one choice by matching suffixes.
   */
  @NonNull
  public final ConstraintLayout cardResumeAllVideos;

  @NonNull
  public final ConstraintLayout cardResumeAskEveryTime;

  @NonNull
  public final ConstraintLayout cardResumeLongerVideos;

  @NonNull
  public final ConstraintLayout cardResumeNever;

  /**
   * The rewind chips are plain TextViews with no group or checked state here; showing which one is
   * chosen is up to the caller.
   */
  @NonNull
  public final TextView chipRewind10s;

  @NonNull
  public final TextView chipRewind3s;

  @NonNull
  public final TextView chipRewind5s;

  @NonNull
  public final TextView chipRewindOff;

  /**
   * Declared as a plain View, so bind accepts any widget type under drag_handle.
   */
  @NonNull
  public final View dragHandle;

  @NonNull
  public final FrameLayout flIconAllVideos;

  @NonNull
  public final FrameLayout flIconAskEveryTime;

  @NonNull
  public final FrameLayout flIconLongerVideos;

  @NonNull
  public final FrameLayout flIconNever;

  /**
   * ivCloseIcon is bound separately from btnClose, and the binding records no link between the
   * two.
   */
  @NonNull
  public final ImageView ivCloseIcon;

  @NonNull
  public final ImageView ivIconAllVideos;

  @NonNull
  public final ImageView ivIconAskEveryTime;

  @NonNull
  public final ImageView ivIconLongerVideos;

  @NonNull
  public final ImageView ivIconNever;

  /**
   * The radio indicators are ImageViews, so nothing links them into a radio group; the caller
   * decides which one looks selected.
   */
  @NonNull
  public final ImageView ivRadioAllVideos;

  @NonNull
  public final ImageView ivRadioAskEveryTime;

  @NonNull
  public final ImageView ivRadioLongerVideos;

  @NonNull
  public final ImageView ivRadioNever;

  @NonNull
  public final LinearLayout llFineTuneSection;

  /**
   * Description texts use the same four suffixes as the cards; bind only requires that they exist
   * and leaves their text as the layout sets it.
   */
  @NonNull
  public final TextView tvDescAllVideos;

  @NonNull
  public final TextView tvDescAskEveryTime;

  @NonNull
  public final TextView tvDescLongerVideos;

  @NonNull
  public final TextView tvDescNever;

  @NonNull
  public final TextView tvFineTuneDesc;

  @NonNull
  public final TextView tvFineTuneTitle;

  /**
   * tvSubtitle and tvTitle are separate from the per-choice tvTitle fields that follow.
   */
  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleAllVideos;

  @NonNull
  public final TextView tvTitleAskEveryTime;

  @NonNull
  public final TextView tvTitleLongerVideos;

  @NonNull
  public final TextView tvTitleNever;

  /**
   * Private, so bind is the only way to build an instance. Parameter order follows the
   * alphabetical order of the ids, and because many parameters share a type, swapping two of the
   * same type compiles without error.
   */
  private ResumePlaybackBottomsheetBinding(@NonNull NestedScrollView rootView,
      @NonNull FrameLayout btnClose, @NonNull AppCompatButton btnSave,
      @NonNull ConstraintLayout cardResumeAllVideos,
      @NonNull ConstraintLayout cardResumeAskEveryTime,
      @NonNull ConstraintLayout cardResumeLongerVideos, @NonNull ConstraintLayout cardResumeNever,
      @NonNull TextView chipRewind10s, @NonNull TextView chipRewind3s,
      @NonNull TextView chipRewind5s, @NonNull TextView chipRewindOff, @NonNull View dragHandle,
      @NonNull FrameLayout flIconAllVideos, @NonNull FrameLayout flIconAskEveryTime,
      @NonNull FrameLayout flIconLongerVideos, @NonNull FrameLayout flIconNever,
      @NonNull ImageView ivCloseIcon, @NonNull ImageView ivIconAllVideos,
      @NonNull ImageView ivIconAskEveryTime, @NonNull ImageView ivIconLongerVideos,
      @NonNull ImageView ivIconNever, @NonNull ImageView ivRadioAllVideos,
      @NonNull ImageView ivRadioAskEveryTime, @NonNull ImageView ivRadioLongerVideos,
      @NonNull ImageView ivRadioNever, @NonNull LinearLayout llFineTuneSection,
      @NonNull TextView tvDescAllVideos, @NonNull TextView tvDescAskEveryTime,
      @NonNull TextView tvDescLongerVideos, @NonNull TextView tvDescNever,
      @NonNull TextView tvFineTuneDesc, @NonNull TextView tvFineTuneTitle,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTitle, @NonNull TextView tvTitleAllVideos,
      @NonNull TextView tvTitleAskEveryTime, @NonNull TextView tvTitleLongerVideos,
      @NonNull TextView tvTitleNever) {
    // Each field is assigned once here and never again, so a binding keeps pointing at the views
    // it was built with even if they are later removed from the tree.
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnSave = btnSave;
    this.cardResumeAllVideos = cardResumeAllVideos;
    this.cardResumeAskEveryTime = cardResumeAskEveryTime;
    this.cardResumeLongerVideos = cardResumeLongerVideos;
    this.cardResumeNever = cardResumeNever;
    this.chipRewind10s = chipRewind10s;
    this.chipRewind3s = chipRewind3s;
    this.chipRewind5s = chipRewind5s;
    this.chipRewindOff = chipRewindOff;
    this.dragHandle = dragHandle;
    this.flIconAllVideos = flIconAllVideos;
    this.flIconAskEveryTime = flIconAskEveryTime;
    this.flIconLongerVideos = flIconLongerVideos;
    this.flIconNever = flIconNever;
    this.ivCloseIcon = ivCloseIcon;
    this.ivIconAllVideos = ivIconAllVideos;
    this.ivIconAskEveryTime = ivIconAskEveryTime;
    this.ivIconLongerVideos = ivIconLongerVideos;
    this.ivIconNever = ivIconNever;
    this.ivRadioAllVideos = ivRadioAllVideos;
    this.ivRadioAskEveryTime = ivRadioAskEveryTime;
    this.ivRadioLongerVideos = ivRadioLongerVideos;
    this.ivRadioNever = ivRadioNever;
    this.llFineTuneSection = llFineTuneSection;
    this.tvDescAllVideos = tvDescAllVideos;
    this.tvDescAskEveryTime = tvDescAskEveryTime;
    this.tvDescLongerVideos = tvDescLongerVideos;
    this.tvDescNever = tvDescNever;
    this.tvFineTuneDesc = tvFineTuneDesc;
    this.tvFineTuneTitle = tvFineTuneTitle;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.tvTitleAllVideos = tvTitleAllVideos;
    this.tvTitleAskEveryTime = tvTitleAskEveryTime;
    this.tvTitleLongerVideos = tvTitleLongerVideos;
    this.tvTitleNever = tvTitleNever;
  }

  /**
   * Narrows ViewBinding.getRoot() to NestedScrollView; the value is the same object bind received.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * There is no single-argument overload for this layout, so callers without a parent pass null
   * and false.
   */
  @NonNull
  public static ResumePlaybackBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false so the parent only supplies layout params, then adds the tree by hand; a
    // true flag with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.resume_playback_bottomsheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResumePlaybackBottomsheetBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups follow the fields' alphabetical order and stop at the first null, so only that id
      // is reported. If btn_save is the first absent view, the message ends in id/btn_save even
      // when later ids are missing too.
      id = R.id.btn_close;
      // findChildViewById searches beneath the root, not the root itself, so an id placed on the
      // NestedScrollView would not be found.
      FrameLayout btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_save;
      // The generic result is cast at this assignment, so a view under btn_save of another class
      // throws ClassCastException here instead of reaching the missing-view error.
      AppCompatButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      // The four card lookups run in suffix order all_videos, ask_every_time, longer_videos,
      // never, and the same order repeats in every later four-view group.
      id = R.id.card_resume_all_videos;
      ConstraintLayout cardResumeAllVideos = ViewBindings.findChildViewById(rootView, id);
      if (cardResumeAllVideos == null) {
        break missingId;
      }

      id = R.id.card_resume_ask_every_time;
      ConstraintLayout cardResumeAskEveryTime = ViewBindings.findChildViewById(rootView, id);
      if (cardResumeAskEveryTime == null) {
        break missingId;
      }

      id = R.id.card_resume_longer_videos;
      ConstraintLayout cardResumeLongerVideos = ViewBindings.findChildViewById(rootView, id);
      if (cardResumeLongerVideos == null) {
        break missingId;
      }

      id = R.id.card_resume_never;
      ConstraintLayout cardResumeNever = ViewBindings.findChildViewById(rootView, id);
      if (cardResumeNever == null) {
        break missingId;
      }

      // Chip ids sort by characters, not numbers, so 10s comes before 3s and 5s; that is why the
      // lookups and constructor arguments run 10s, 3s, 5s, off.
      id = R.id.chip_rewind_10s;
      TextView chipRewind10s = ViewBindings.findChildViewById(rootView, id);
      if (chipRewind10s == null) {
        break missingId;
      }

      id = R.id.chip_rewind_3s;
      TextView chipRewind3s = ViewBindings.findChildViewById(rootView, id);
      if (chipRewind3s == null) {
        break missingId;
      }

      id = R.id.chip_rewind_5s;
      TextView chipRewind5s = ViewBindings.findChildViewById(rootView, id);
      if (chipRewind5s == null) {
        break missingId;
      }

      id = R.id.chip_rewind_off;
      TextView chipRewindOff = ViewBindings.findChildViewById(rootView, id);
      if (chipRewindOff == null) {
        break missingId;
      }

      id = R.id.drag_handle;
      // With the local typed as View, no cast can fail here; only the absence of drag_handle stops
      // binding.
      View dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      // The fl_icon, iv_icon and iv_radio groups repeat the four-suffix pattern. A layout that
      // drops one choice must drop it here, in the fields and in the constructor together, or bind
      // fails on the first missing view.
      id = R.id.fl_icon_all_videos;
      FrameLayout flIconAllVideos = ViewBindings.findChildViewById(rootView, id);
      if (flIconAllVideos == null) {
        break missingId;
      }

      id = R.id.fl_icon_ask_every_time;
      FrameLayout flIconAskEveryTime = ViewBindings.findChildViewById(rootView, id);
      if (flIconAskEveryTime == null) {
        break missingId;
      }

      id = R.id.fl_icon_longer_videos;
      FrameLayout flIconLongerVideos = ViewBindings.findChildViewById(rootView, id);
      if (flIconLongerVideos == null) {
        break missingId;
      }

      id = R.id.fl_icon_never;
      FrameLayout flIconNever = ViewBindings.findChildViewById(rootView, id);
      if (flIconNever == null) {
        break missingId;
      }

      id = R.id.iv_close_icon;
      ImageView ivCloseIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseIcon == null) {
        break missingId;
      }

      id = R.id.iv_icon_all_videos;
      ImageView ivIconAllVideos = ViewBindings.findChildViewById(rootView, id);
      if (ivIconAllVideos == null) {
        break missingId;
      }

      id = R.id.iv_icon_ask_every_time;
      ImageView ivIconAskEveryTime = ViewBindings.findChildViewById(rootView, id);
      if (ivIconAskEveryTime == null) {
        break missingId;
      }

      id = R.id.iv_icon_longer_videos;
      ImageView ivIconLongerVideos = ViewBindings.findChildViewById(rootView, id);
      if (ivIconLongerVideos == null) {
        break missingId;
      }

      id = R.id.iv_icon_never;
      ImageView ivIconNever = ViewBindings.findChildViewById(rootView, id);
      if (ivIconNever == null) {
        break missingId;
      }

      // Radio indicators are required like every other view. A view hidden by visibility is still
      // found, but removing its id makes bind throw.
      id = R.id.iv_radio_all_videos;
      ImageView ivRadioAllVideos = ViewBindings.findChildViewById(rootView, id);
      if (ivRadioAllVideos == null) {
        break missingId;
      }

      id = R.id.iv_radio_ask_every_time;
      ImageView ivRadioAskEveryTime = ViewBindings.findChildViewById(rootView, id);
      if (ivRadioAskEveryTime == null) {
        break missingId;
      }

      id = R.id.iv_radio_longer_videos;
      ImageView ivRadioLongerVideos = ViewBindings.findChildViewById(rootView, id);
      if (ivRadioLongerVideos == null) {
        break missingId;
      }

      id = R.id.iv_radio_never;
      ImageView ivRadioNever = ViewBindings.findChildViewById(rootView, id);
      if (ivRadioNever == null) {
        break missingId;
      }

      id = R.id.ll_fine_tune_section;
      // Declared as LinearLayout, so changing the fine-tune container to another layout type in
      // XML makes this assignment throw ClassCastException.
      LinearLayout llFineTuneSection = ViewBindings.findChildViewById(rootView, id);
      if (llFineTuneSection == null) {
        break missingId;
      }

      id = R.id.tv_desc_all_videos;
      TextView tvDescAllVideos = ViewBindings.findChildViewById(rootView, id);
      if (tvDescAllVideos == null) {
        break missingId;
      }

      id = R.id.tv_desc_ask_every_time;
      TextView tvDescAskEveryTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDescAskEveryTime == null) {
        break missingId;
      }

      id = R.id.tv_desc_longer_videos;
      TextView tvDescLongerVideos = ViewBindings.findChildViewById(rootView, id);
      if (tvDescLongerVideos == null) {
        break missingId;
      }

      id = R.id.tv_desc_never;
      TextView tvDescNever = ViewBindings.findChildViewById(rootView, id);
      if (tvDescNever == null) {
        break missingId;
      }

      id = R.id.tv_fine_tune_desc;
      TextView tvFineTuneDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvFineTuneDesc == null) {
        break missingId;
      }

      id = R.id.tv_fine_tune_title;
      TextView tvFineTuneTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFineTuneTitle == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      // findViewById matches the exact id, so tv_title_all_videos and the similar longer ids never
      // satisfy this lookup for tv_title.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_all_videos;
      TextView tvTitleAllVideos = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleAllVideos == null) {
        break missingId;
      }

      id = R.id.tv_title_ask_every_time;
      TextView tvTitleAskEveryTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleAskEveryTime == null) {
        break missingId;
      }

      id = R.id.tv_title_longer_videos;
      TextView tvTitleLongerVideos = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleLongerVideos == null) {
        break missingId;
      }

      // This is the last check, so reaching the return means every id resolved and no field of the
      // binding is null.
      id = R.id.tv_title_never;
      TextView tvTitleNever = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleNever == null) {
        break missingId;
      }

      // The root cast comes after all child lookups and is unchecked, so a layout with a different
      // top view passes every check above and then fails with ClassCastException.
      return new ResumePlaybackBottomsheetBinding((NestedScrollView) rootView, btnClose, btnSave,
          cardResumeAllVideos, cardResumeAskEveryTime, cardResumeLongerVideos, cardResumeNever,
          chipRewind10s, chipRewind3s, chipRewind5s, chipRewindOff, dragHandle, flIconAllVideos,
          flIconAskEveryTime, flIconLongerVideos, flIconNever, ivCloseIcon, ivIconAllVideos,
          ivIconAskEveryTime, ivIconLongerVideos, ivIconNever, ivRadioAllVideos,
          ivRadioAskEveryTime, ivRadioLongerVideos, ivRadioNever, llFineTuneSection,
          tvDescAllVideos, tvDescAskEveryTime, tvDescLongerVideos, tvDescNever, tvFineTuneDesc,
          tvFineTuneTitle, tvSubtitle, tvTitle, tvTitleAllVideos, tvTitleAskEveryTime,
          tvTitleLongerVideos, tvTitleNever);
    }
    // getResourceName gives the full package:id/name form, so the message shows which resource id
    // was absent rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown even though nothing was dereferenced, so code that guards
    // against a failed binding must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
