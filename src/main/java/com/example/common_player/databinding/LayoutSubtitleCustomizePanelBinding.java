/*
 * Wraps an inflated subtitle-customization panel whose root is a NestedScrollView and exposes
 * forty-two views as typed, non-null final fields: the root scroll view and forty-one of its
 * descendants. Callers either inflate the layout through one of the two inflate overloads or hand
 * an existing root to bind. Both routes end in bind, which resolves every child by id and only
 * then calls the private constructor. Because of that order no instance can exist half-filled, and
 * any absent id aborts with a NullPointerException naming that resource. The object holds view
 * references only and keeps no other state.
 */
package com.example.common_player.databinding;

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
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.common_player.R;
import com.velvodor.fenster.view.OutlineTextView;

/**
 * Immutable holder: every field is final and set once, and getRoot returns the scroll view that
 * contains all the others.
 */
public final class LayoutSubtitleCustomizePanelBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as scrollView, since bind takes both from the one
   * root view.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView btnAlignCenter;

  @NonNull
  public final ImageView btnAlignLeft;

  @NonNull
  public final ImageView btnAlignRight;

  /**
   * Typed as a FrameLayout rather than a Button, so click handling is attached to the frame
   * itself.
   */
  @NonNull
  public final FrameLayout btnClose;

  @NonNull
  public final AppCompatButton btnReset;

  @NonNull
  public final AppCompatButton btnSave;

  /**
   * The five cardBg frames pair by suffix (Box, None, Outline, Semi, Shadow) with the five tvBg
   * OutlineTextView fields below.
   */
  @NonNull
  public final FrameLayout cardBgBox;

  @NonNull
  public final FrameLayout cardBgNone;

  @NonNull
  public final FrameLayout cardBgOutline;

  @NonNull
  public final FrameLayout cardBgSemi;

  @NonNull
  public final FrameLayout cardBgShadow;

  @NonNull
  public final View dividerBottom;

  @NonNull
  public final View dividerTop;

  @NonNull
  public final View dragHandle;

  @NonNull
  public final ImageView ivCloseIcon;

  @NonNull
  public final LinearLayout llAlignment;

  @NonNull
  public final LinearLayout llBackground;

  @NonNull
  public final LinearLayout llColors;

  @NonNull
  public final FrameLayout previewFrame;

  @NonNull
  public final LinearLayout previewSticky;

  /**
   * This class sets no range or progress on either seek bar; it only holds the references.
   */
  @NonNull
  public final AppCompatSeekBar seekbarDistance;

  @NonNull
  public final AppCompatSeekBar seekbarTextSize;

  /**
   * Not looked up by id: bind casts the root view itself to this type, so this field and getRoot()
   * return the same instance.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tvAlignmentLabel;

  @NonNull
  public final TextView tvBackgroundLabel;

  /**
   * OutlineTextView is only stored here; the binding calls none of its methods.
   */
  @NonNull
  public final OutlineTextView tvBgBox;

  @NonNull
  public final OutlineTextView tvBgNone;

  @NonNull
  public final OutlineTextView tvBgOutline;

  @NonNull
  public final OutlineTextView tvBgSemi;

  @NonNull
  public final OutlineTextView tvBgShadow;

  @NonNull
  public final TextView tvDistanceClose;

  @NonNull
  public final TextView tvDistanceFar;

  @NonNull
  public final TextView tvDistanceLabel;

  @NonNull
  public final OutlineTextView tvPreview;

  @NonNull
  public final TextView tvPreviewLabel;

  @NonNull
  public final TextView tvSizeLarge;

  @NonNull
  public final TextView tvSizeSmall;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTextColorLabel;

  @NonNull
  public final TextView tvTextSizeLabel;

  @NonNull
  public final TextView tvTextSizeValue;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private so that instances are built only by bind after every lookup has succeeded; arguments
   * follow the field order exactly, and swapping two views of the same type would still compile
   * but wire the wrong view to a field.
   */
  private LayoutSubtitleCustomizePanelBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageView btnAlignCenter, @NonNull ImageView btnAlignLeft,
      @NonNull ImageView btnAlignRight, @NonNull FrameLayout btnClose,
      @NonNull AppCompatButton btnReset, @NonNull AppCompatButton btnSave,
      @NonNull FrameLayout cardBgBox, @NonNull FrameLayout cardBgNone,
      @NonNull FrameLayout cardBgOutline, @NonNull FrameLayout cardBgSemi,
      @NonNull FrameLayout cardBgShadow, @NonNull View dividerBottom, @NonNull View dividerTop,
      @NonNull View dragHandle, @NonNull ImageView ivCloseIcon, @NonNull LinearLayout llAlignment,
      @NonNull LinearLayout llBackground, @NonNull LinearLayout llColors,
      @NonNull FrameLayout previewFrame, @NonNull LinearLayout previewSticky,
      @NonNull AppCompatSeekBar seekbarDistance, @NonNull AppCompatSeekBar seekbarTextSize,
      @NonNull NestedScrollView scrollView, @NonNull TextView tvAlignmentLabel,
      @NonNull TextView tvBackgroundLabel, @NonNull OutlineTextView tvBgBox,
      @NonNull OutlineTextView tvBgNone, @NonNull OutlineTextView tvBgOutline,
      @NonNull OutlineTextView tvBgSemi, @NonNull OutlineTextView tvBgShadow,
      @NonNull TextView tvDistanceClose, @NonNull TextView tvDistanceFar,
      @NonNull TextView tvDistanceLabel, @NonNull OutlineTextView tvPreview,
      @NonNull TextView tvPreviewLabel, @NonNull TextView tvSizeLarge,
      @NonNull TextView tvSizeSmall, @NonNull TextView tvSubtitle,
      @NonNull TextView tvTextColorLabel, @NonNull TextView tvTextSizeLabel,
      @NonNull TextView tvTextSizeValue, @NonNull TextView tvTitle) {
    // Plain assignments with no null checks of their own; non-null values are guaranteed by bind's
    // early exit.
    this.rootView = rootView;
    this.btnAlignCenter = btnAlignCenter;
    this.btnAlignLeft = btnAlignLeft;
    this.btnAlignRight = btnAlignRight;
    this.btnClose = btnClose;
    this.btnReset = btnReset;
    this.btnSave = btnSave;
    this.cardBgBox = cardBgBox;
    this.cardBgNone = cardBgNone;
    this.cardBgOutline = cardBgOutline;
    this.cardBgSemi = cardBgSemi;
    this.cardBgShadow = cardBgShadow;
    this.dividerBottom = dividerBottom;
    this.dividerTop = dividerTop;
    this.dragHandle = dragHandle;
    this.ivCloseIcon = ivCloseIcon;
    this.llAlignment = llAlignment;
    this.llBackground = llBackground;
    this.llColors = llColors;
    this.previewFrame = previewFrame;
    this.previewSticky = previewSticky;
    this.seekbarDistance = seekbarDistance;
    this.seekbarTextSize = seekbarTextSize;
    this.scrollView = scrollView;
    this.tvAlignmentLabel = tvAlignmentLabel;
    this.tvBackgroundLabel = tvBackgroundLabel;
    this.tvBgBox = tvBgBox;
    this.tvBgNone = tvBgNone;
    this.tvBgOutline = tvBgOutline;
    this.tvBgSemi = tvBgSemi;
    this.tvBgShadow = tvBgShadow;
    this.tvDistanceClose = tvDistanceClose;
    this.tvDistanceFar = tvDistanceFar;
    this.tvDistanceLabel = tvDistanceLabel;
    this.tvPreview = tvPreview;
    this.tvPreviewLabel = tvPreviewLabel;
    this.tvSizeLarge = tvSizeLarge;
    this.tvSizeSmall = tvSizeSmall;
    this.tvSubtitle = tvSubtitle;
    this.tvTextColorLabel = tvTextColorLabel;
    this.tvTextSizeLabel = tvTextSizeLabel;
    this.tvTextSizeValue = tvTextSizeValue;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the stored root without any lookup, so it is cheap to call repeatedly.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater cannot turn the root's layout attributes into LayoutParams, so
   * the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static LayoutSubtitleCustomizePanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSubtitleCustomizePanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the returned view is the panel root rather than
    // the parent; parent only supplies LayoutParams, and the explicit addView below performs any
    // attach.
    View root = inflater.inflate(R.layout.layout_subtitle_customize_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing id throws while the root is already inside parent.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds the expected ids; the root must itself be a
   * NestedScrollView, or the cast partway through throws ClassCastException.
   */
  @NonNull
  public static LayoutSubtitleCustomizePanelBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing breaks out with its id.
    int id;
    // The labeled block lets a failed lookup jump past the constructor straight to the error path.
    // The success path returns from inside the block, so reaching the code after it always means a
    // lookup failed.
    missingId: {
      // id is assigned before each lookup so that, on a break, it names exactly the view that was
      // not found. Example: if ll_colors is absent, all earlier checks pass, id holds
      // R.id.ll_colors, and the message reports that resource's name.
      id = R.id.btn_align_center;
      // The generic return type is inferred from the local variable, so a view of a different
      // class under this id fails with ClassCastException instead of reaching the null check.
      ImageView btnAlignCenter = ViewBindings.findChildViewById(rootView, id);
      if (btnAlignCenter == null) {
        break missingId;
      }

      id = R.id.btn_align_left;
      ImageView btnAlignLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnAlignLeft == null) {
        break missingId;
      }

      id = R.id.btn_align_right;
      ImageView btnAlignRight = ViewBindings.findChildViewById(rootView, id);
      if (btnAlignRight == null) {
        break missingId;
      }

      id = R.id.btn_close;
      FrameLayout btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_reset;
      AppCompatButton btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.btn_save;
      AppCompatButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.card_bg_box;
      FrameLayout cardBgBox = ViewBindings.findChildViewById(rootView, id);
      if (cardBgBox == null) {
        break missingId;
      }

      id = R.id.card_bg_none;
      FrameLayout cardBgNone = ViewBindings.findChildViewById(rootView, id);
      if (cardBgNone == null) {
        break missingId;
      }

      id = R.id.card_bg_outline;
      FrameLayout cardBgOutline = ViewBindings.findChildViewById(rootView, id);
      if (cardBgOutline == null) {
        break missingId;
      }

      id = R.id.card_bg_semi;
      FrameLayout cardBgSemi = ViewBindings.findChildViewById(rootView, id);
      if (cardBgSemi == null) {
        break missingId;
      }

      id = R.id.card_bg_shadow;
      FrameLayout cardBgShadow = ViewBindings.findChildViewById(rootView, id);
      if (cardBgShadow == null) {
        break missingId;
      }

      id = R.id.divider_bottom;
      View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      id = R.id.divider_top;
      View dividerTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerTop == null) {
        break missingId;
      }

      id = R.id.drag_handle;
      View dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.iv_close_icon;
      ImageView ivCloseIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseIcon == null) {
        break missingId;
      }

      id = R.id.ll_alignment;
      LinearLayout llAlignment = ViewBindings.findChildViewById(rootView, id);
      if (llAlignment == null) {
        break missingId;
      }

      id = R.id.ll_background;
      LinearLayout llBackground = ViewBindings.findChildViewById(rootView, id);
      if (llBackground == null) {
        break missingId;
      }

      id = R.id.ll_colors;
      LinearLayout llColors = ViewBindings.findChildViewById(rootView, id);
      if (llColors == null) {
        break missingId;
      }

      id = R.id.preview_frame;
      FrameLayout previewFrame = ViewBindings.findChildViewById(rootView, id);
      if (previewFrame == null) {
        break missingId;
      }

      id = R.id.preview_sticky;
      LinearLayout previewSticky = ViewBindings.findChildViewById(rootView, id);
      if (previewSticky == null) {
        break missingId;
      }

      id = R.id.seekbar_distance;
      AppCompatSeekBar seekbarDistance = ViewBindings.findChildViewById(rootView, id);
      if (seekbarDistance == null) {
        break missingId;
      }

      id = R.id.seekbar_text_size;
      AppCompatSeekBar seekbarTextSize = ViewBindings.findChildViewById(rootView, id);
      if (seekbarTextSize == null) {
        break missingId;
      }

      // Taken directly from the root with no lookup or null check; id is not updated here.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.tv_alignment_label;
      TextView tvAlignmentLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAlignmentLabel == null) {
        break missingId;
      }

      id = R.id.tv_background_label;
      TextView tvBackgroundLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvBackgroundLabel == null) {
        break missingId;
      }

      id = R.id.tv_bg_box;
      OutlineTextView tvBgBox = ViewBindings.findChildViewById(rootView, id);
      if (tvBgBox == null) {
        break missingId;
      }

      id = R.id.tv_bg_none;
      OutlineTextView tvBgNone = ViewBindings.findChildViewById(rootView, id);
      if (tvBgNone == null) {
        break missingId;
      }

      id = R.id.tv_bg_outline;
      OutlineTextView tvBgOutline = ViewBindings.findChildViewById(rootView, id);
      if (tvBgOutline == null) {
        break missingId;
      }

      id = R.id.tv_bg_semi;
      OutlineTextView tvBgSemi = ViewBindings.findChildViewById(rootView, id);
      if (tvBgSemi == null) {
        break missingId;
      }

      id = R.id.tv_bg_shadow;
      OutlineTextView tvBgShadow = ViewBindings.findChildViewById(rootView, id);
      if (tvBgShadow == null) {
        break missingId;
      }

      id = R.id.tv_distance_close;
      TextView tvDistanceClose = ViewBindings.findChildViewById(rootView, id);
      if (tvDistanceClose == null) {
        break missingId;
      }

      id = R.id.tv_distance_far;
      TextView tvDistanceFar = ViewBindings.findChildViewById(rootView, id);
      if (tvDistanceFar == null) {
        break missingId;
      }

      id = R.id.tv_distance_label;
      TextView tvDistanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDistanceLabel == null) {
        break missingId;
      }

      id = R.id.tv_preview;
      OutlineTextView tvPreview = ViewBindings.findChildViewById(rootView, id);
      if (tvPreview == null) {
        break missingId;
      }

      id = R.id.tv_preview_label;
      TextView tvPreviewLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewLabel == null) {
        break missingId;
      }

      id = R.id.tv_size_large;
      TextView tvSizeLarge = ViewBindings.findChildViewById(rootView, id);
      if (tvSizeLarge == null) {
        break missingId;
      }

      id = R.id.tv_size_small;
      TextView tvSizeSmall = ViewBindings.findChildViewById(rootView, id);
      if (tvSizeSmall == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_text_color_label;
      TextView tvTextColorLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTextColorLabel == null) {
        break missingId;
      }

      id = R.id.tv_text_size_label;
      TextView tvTextSizeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTextSizeLabel == null) {
        break missingId;
      }

      id = R.id.tv_text_size_value;
      TextView tvTextSizeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTextSizeValue == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all forty-one lookups returned non-null; the root is cast again for the
      // rootView parameter, giving the same instance as scrollView.
      return new LayoutSubtitleCustomizePanelBinding((NestedScrollView) rootView, btnAlignCenter,
          btnAlignLeft, btnAlignRight, btnClose, btnReset, btnSave, cardBgBox, cardBgNone,
          cardBgOutline, cardBgSemi, cardBgShadow, dividerBottom, dividerTop, dragHandle,
          ivCloseIcon, llAlignment, llBackground, llColors, previewFrame, previewSticky,
          seekbarDistance, seekbarTextSize, scrollView, tvAlignmentLabel, tvBackgroundLabel,
          tvBgBox, tvBgNone, tvBgOutline, tvBgSemi, tvBgShadow, tvDistanceClose, tvDistanceFar,
          tvDistanceLabel, tvPreview, tvPreviewLabel, tvSizeLarge, tvSizeSmall, tvSubtitle,
          tvTextColorLabel, tvTextSizeLabel, tvTextSizeValue, tvTitle);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for a readable
    // message; it throws Resources.NotFoundException if the id has no entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown rather than returning null, so callers of inflate or bind never receive a partly
    // wired binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
