/*
 * Binds the tutorial_page_2 layout to typed view references. inflate turns the layout into a view
 * tree and passes its root to bind. bind looks up fourteen child views by id and hands them, with
 * the root cast to ConstraintLayout, to the private constructor. If any view is missing, bind
 * throws a NullPointerException naming that resource, so a caller gets either a fully filled
 * object or none; instances keep no other state.
 */
package com.example.common_player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.common_player.R;

public final class TutorialPage2Binding implements ViewBinding {
  /**
   * Private, and returned by getRoot as the same object that was passed to bind, typed as
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgFastForward;

  @NonNull
  public final ImageView imgForwardLoop;

  @NonNull
  public final ImageView imgMiddleThumb;

  @NonNull
  public final ImageView imgPauseLoop;

  @NonNull
  public final ImageView imgPlayPause;

  @NonNull
  public final ImageView imgRewind;

  @NonNull
  public final ImageView imgRewindLoop;

  @NonNull
  public final ImageView imgRightIndicator;

  @NonNull
  public final ImageView imgRightThumb;

  @NonNull
  public final TextView tv10Sec;

  /**
   * tvFastForward, tvPlayPause and tvRewind are LinearLayouts despite the tv prefix. These
   * declared types must match the layout's elements, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout tvFastForward;

  @NonNull
  public final LinearLayout tvPlayPause;

  @NonNull
  public final TextView tvPlus10Sec;

  @NonNull
  public final LinearLayout tvRewind;

  /**
   * Private, so instances come only from bind, after every argument has passed its null check.
   */
  private TutorialPage2Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgFastForward,
      @NonNull ImageView imgForwardLoop, @NonNull ImageView imgMiddleThumb,
      @NonNull ImageView imgPauseLoop, @NonNull ImageView imgPlayPause,
      @NonNull ImageView imgRewind, @NonNull ImageView imgRewindLoop,
      @NonNull ImageView imgRightIndicator, @NonNull ImageView imgRightThumb,
      @NonNull TextView tv10Sec, @NonNull LinearLayout tvFastForward,
      @NonNull LinearLayout tvPlayPause, @NonNull TextView tvPlus10Sec,
      @NonNull LinearLayout tvRewind) {
    this.rootView = rootView;
    this.imgFastForward = imgFastForward;
    this.imgForwardLoop = imgForwardLoop;
    this.imgMiddleThumb = imgMiddleThumb;
    this.imgPauseLoop = imgPauseLoop;
    this.imgPlayPause = imgPlayPause;
    this.imgRewind = imgRewind;
    this.imgRewindLoop = imgRewindLoop;
    this.imgRightIndicator = imgRightIndicator;
    this.imgRightThumb = imgRightThumb;
    this.tv10Sec = tv10Sec;
    this.tvFastForward = tvFastForward;
    this.tvPlayPause = tvPlayPause;
    this.tvPlus10Sec = tvPlus10Sec;
    this.tvRewind = tvRewind;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialPage2Binding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the caller receives a detached tree and must add
    // getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialPage2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when a parent is given. The parent then only supplies
    // LayoutParams, and inflate returns the layout's own root instead of the parent it would
    // return on attach.
    View root = inflater.inflate(R.layout.tutorial_page_2, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialPage2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Each step sets id before its lookup, so on a break id still names the failing view. For
      // example, if img_rewind is absent the block exits with id equal to R.id.img_rewind, and the
      // later lookups are skipped.
      id = R.id.img_fast_forward;
      // findChildViewById searches only beneath rootView, not rootView itself, and yields null for
      // every id when rootView is not a ViewGroup.
      ImageView imgFastForward = ViewBindings.findChildViewById(rootView, id);
      if (imgFastForward == null) {
        break missingId;
      }

      id = R.id.img_forward_loop;
      ImageView imgForwardLoop = ViewBindings.findChildViewById(rootView, id);
      if (imgForwardLoop == null) {
        break missingId;
      }

      id = R.id.img_middle_thumb;
      ImageView imgMiddleThumb = ViewBindings.findChildViewById(rootView, id);
      if (imgMiddleThumb == null) {
        break missingId;
      }

      id = R.id.img_pause_loop;
      ImageView imgPauseLoop = ViewBindings.findChildViewById(rootView, id);
      if (imgPauseLoop == null) {
        break missingId;
      }

      id = R.id.img_play_pause;
      ImageView imgPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (imgPlayPause == null) {
        break missingId;
      }

      id = R.id.img_rewind;
      ImageView imgRewind = ViewBindings.findChildViewById(rootView, id);
      if (imgRewind == null) {
        break missingId;
      }

      id = R.id.img_rewind_loop;
      ImageView imgRewindLoop = ViewBindings.findChildViewById(rootView, id);
      if (imgRewindLoop == null) {
        break missingId;
      }

      id = R.id.img_right_indicator;
      ImageView imgRightIndicator = ViewBindings.findChildViewById(rootView, id);
      if (imgRightIndicator == null) {
        break missingId;
      }

      id = R.id.img_right_thumb;
      ImageView imgRightThumb = ViewBindings.findChildViewById(rootView, id);
      if (imgRightThumb == null) {
        break missingId;
      }

      id = R.id.tv_10_sec;
      TextView tv10Sec = ViewBindings.findChildViewById(rootView, id);
      if (tv10Sec == null) {
        break missingId;
      }

      id = R.id.tv_fast_forward;
      LinearLayout tvFastForward = ViewBindings.findChildViewById(rootView, id);
      if (tvFastForward == null) {
        break missingId;
      }

      id = R.id.tv_play_pause;
      LinearLayout tvPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayPause == null) {
        break missingId;
      }

      id = R.id.tv_plus_10_sec;
      TextView tvPlus10Sec = ViewBindings.findChildViewById(rootView, id);
      if (tvPlus10Sec == null) {
        break missingId;
      }

      id = R.id.tv_rewind;
      LinearLayout tvRewind = ViewBindings.findChildViewById(rootView, id);
      if (tvRewind == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed; the cast throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      return new TutorialPage2Binding((ConstraintLayout) rootView, imgFastForward, imgForwardLoop,
          imgMiddleThumb, imgPauseLoop, imgPlayPause, imgRewind, imgRewindLoop, imgRightIndicator,
          imgRightThumb, tv10Sec, tvFastForward, tvPlayPause, tvPlus10Sec, tvRewind);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message; an id
    // unknown to these resources makes it throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
