/*
 * Binds the tutorial_page layout in the same way. inflate builds the view tree, and bind fetches
 * fifteen descendants by id (three RelativeLayouts, eleven ImageViews and one TextView) before
 * calling the private constructor. Lookups run in a fixed order and stop at the first absent id,
 * which is reported in a NullPointerException, so a partly bound instance cannot exist. The object
 * holds only these references and the ConstraintLayout root.
 */
package com.example.common_player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.common_player.R;

public final class TutorialPageBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it without wrapping.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * btnBrightness, btnSeek and btnVolume are declared as RelativeLayout. Changing a view's tag in
   * tutorial_page without changing its type here makes bind fail with ClassCastException.
   */
  @NonNull
  public final RelativeLayout btnBrightness;

  @NonNull
  public final RelativeLayout btnSeek;

  @NonNull
  public final RelativeLayout btnVolume;

  @NonNull
  public final ImageView imgBrightness;

  @NonNull
  public final ImageView imgBrightnessIndicator;

  @NonNull
  public final ImageView imgBrightnessThumb;

  @NonNull
  public final ImageView imgLeftIndicator;

  @NonNull
  public final ImageView imgProgressIndicator;

  @NonNull
  public final ImageView imgProgressLoop;

  @NonNull
  public final ImageView imgProgressThumb;

  @NonNull
  public final ImageView imgRightIndicator;

  @NonNull
  public final ImageView imgVolume;

  @NonNull
  public final ImageView imgVolumeIndicator;

  @NonNull
  public final ImageView imgVolumeLoop;

  @NonNull
  public final TextView tvSeekProgress;

  /**
   * Callers cannot construct this directly; bind is the only path, and it supplies views already
   * checked for null.
   */
  private TutorialPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout btnBrightness, @NonNull RelativeLayout btnSeek,
      @NonNull RelativeLayout btnVolume, @NonNull ImageView imgBrightness,
      @NonNull ImageView imgBrightnessIndicator, @NonNull ImageView imgBrightnessThumb,
      @NonNull ImageView imgLeftIndicator, @NonNull ImageView imgProgressIndicator,
      @NonNull ImageView imgProgressLoop, @NonNull ImageView imgProgressThumb,
      @NonNull ImageView imgRightIndicator, @NonNull ImageView imgVolume,
      @NonNull ImageView imgVolumeIndicator, @NonNull ImageView imgVolumeLoop,
      @NonNull TextView tvSeekProgress) {
    this.rootView = rootView;
    this.btnBrightness = btnBrightness;
    this.btnSeek = btnSeek;
    this.btnVolume = btnVolume;
    this.imgBrightness = imgBrightness;
    this.imgBrightnessIndicator = imgBrightnessIndicator;
    this.imgBrightnessThumb = imgBrightnessThumb;
    this.imgLeftIndicator = imgLeftIndicator;
    this.imgProgressIndicator = imgProgressIndicator;
    this.imgProgressLoop = imgProgressLoop;
    this.imgProgressThumb = imgProgressThumb;
    this.imgRightIndicator = imgRightIndicator;
    this.imgVolume = imgVolume;
    this.imgVolumeIndicator = imgVolumeIndicator;
    this.imgVolumeLoop = imgVolumeLoop;
    this.tvSeekProgress = tvSeekProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialPageBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout attributes get no LayoutParams from a container, and
    // the tree is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here while still giving the parent keeps inflate's return value as the layout
    // root; attaching is left to the addView below, guarded by the flag.
    View root = inflater.inflate(R.layout.tutorial_page, parent, false);
    // Calling with attachToParent true and a null parent fails at addView with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialPageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The id variable is overwritten before every lookup. If btn_seek is missing, for example,
      // the break leaves id at R.id.btn_seek and the message below names it.
      id = R.id.btn_brightness;
      // Searches the children of rootView and their subtrees. A root that is not a ViewGroup makes
      // every lookup return null, so the first id is reported.
      RelativeLayout btnBrightness = ViewBindings.findChildViewById(rootView, id);
      if (btnBrightness == null) {
        break missingId;
      }

      id = R.id.btn_seek;
      RelativeLayout btnSeek = ViewBindings.findChildViewById(rootView, id);
      if (btnSeek == null) {
        break missingId;
      }

      id = R.id.btn_volume;
      RelativeLayout btnVolume = ViewBindings.findChildViewById(rootView, id);
      if (btnVolume == null) {
        break missingId;
      }

      id = R.id.img_brightness;
      ImageView imgBrightness = ViewBindings.findChildViewById(rootView, id);
      if (imgBrightness == null) {
        break missingId;
      }

      id = R.id.img_brightness_indicator;
      ImageView imgBrightnessIndicator = ViewBindings.findChildViewById(rootView, id);
      if (imgBrightnessIndicator == null) {
        break missingId;
      }

      id = R.id.img_brightness_thumb;
      ImageView imgBrightnessThumb = ViewBindings.findChildViewById(rootView, id);
      if (imgBrightnessThumb == null) {
        break missingId;
      }

      id = R.id.img_left_indicator;
      ImageView imgLeftIndicator = ViewBindings.findChildViewById(rootView, id);
      if (imgLeftIndicator == null) {
        break missingId;
      }

      id = R.id.img_progress_indicator;
      ImageView imgProgressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (imgProgressIndicator == null) {
        break missingId;
      }

      id = R.id.img_progress_loop;
      ImageView imgProgressLoop = ViewBindings.findChildViewById(rootView, id);
      if (imgProgressLoop == null) {
        break missingId;
      }

      id = R.id.img_progress_thumb;
      ImageView imgProgressThumb = ViewBindings.findChildViewById(rootView, id);
      if (imgProgressThumb == null) {
        break missingId;
      }

      id = R.id.img_right_indicator;
      ImageView imgRightIndicator = ViewBindings.findChildViewById(rootView, id);
      if (imgRightIndicator == null) {
        break missingId;
      }

      id = R.id.img_volume;
      ImageView imgVolume = ViewBindings.findChildViewById(rootView, id);
      if (imgVolume == null) {
        break missingId;
      }

      id = R.id.img_volume_indicator;
      ImageView imgVolumeIndicator = ViewBindings.findChildViewById(rootView, id);
      if (imgVolumeIndicator == null) {
        break missingId;
      }

      id = R.id.img_volume_loop;
      ImageView imgVolumeLoop = ViewBindings.findChildViewById(rootView, id);
      if (imgVolumeLoop == null) {
        break missingId;
      }

      id = R.id.tv_seek_progress;
      TextView tvSeekProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvSeekProgress == null) {
        break missingId;
      }

      // Only reachable when none of the fifteen lookups broke out; the root cast assumes
      // tutorial_page's top element is a ConstraintLayout.
      return new TutorialPageBinding((ConstraintLayout) rootView, btnBrightness, btnSeek, btnVolume,
          imgBrightness, imgBrightnessIndicator, imgBrightnessThumb, imgLeftIndicator,
          imgProgressIndicator, imgProgressLoop, imgProgressThumb, imgRightIndicator, imgVolume,
          imgVolumeIndicator, imgVolumeLoop, tvSeekProgress);
    }
    // Resolves the failing id to its full resource name so the exception message ends with that
    // name; an id unknown to these resources throws Resources.NotFoundException here instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
