/*
 * Gives typed access to the views of the fragment_video_share layout: back, play/pause, save and
 * share controls, a media3 PlayerView in a preview card, a blurred background image, title and
 * subtitle text, a saved-path label and an ad container. inflate creates the layout and passes it
 * to bind, which looks up each child in a fixed order. Sixteen children are required and stop the
 * binding with a NullPointerException that names the first one missing. Two children,
 * exportProgress and sidePanel, are looked up without a check, so their fields may be null, and
 * callers must test them before use.
 */
package com.example.common_player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.common_player.R;

public final class FragmentVideoShareBinding implements ViewBinding {
  /**
   * The root is kept private and reached only through getRoot, while the child views are public
   * final fields.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnPlayPauseShare;

  @NonNull
  public final LinearLayout btnSaveLocal;

  @NonNull
  public final LinearLayout btnShareSaved;

  @NonNull
  public final LinearLayout buttonContainer;

  /**
   * May be null because bind does not require this view to be present in the inflated layout.
   */
  @Nullable
  public final ProgressBar exportProgress;

  @NonNull
  public final ImageView ivSaveIcon;

  @NonNull
  public final ImageView ivVideoBlurBg;

  @NonNull
  public final PlayerView sharePlayerView;

  /**
   * May be null for the same reason as exportProgress, so any access to it needs a null check.
   */
  @Nullable
  public final LinearLayout sidePanel;

  @NonNull
  public final LinearLayout titleContainer;

  @NonNull
  public final TextView tvSaveText;

  @NonNull
  public final TextView tvSavedPath;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final CardView videoPreviewCard;

  /**
   * Argument order matches the order of lookups in bind, including the two nullable views in their
   * places, so a new view must be added at the matching position in both.
   */
  private FragmentVideoShareBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adContainer, @NonNull ImageView btnBack,
      @NonNull ImageView btnPlayPauseShare, @NonNull LinearLayout btnSaveLocal,
      @NonNull LinearLayout btnShareSaved, @NonNull LinearLayout buttonContainer,
      @Nullable ProgressBar exportProgress, @NonNull ImageView ivSaveIcon,
      @NonNull ImageView ivVideoBlurBg, @NonNull PlayerView sharePlayerView,
      @Nullable LinearLayout sidePanel, @NonNull LinearLayout titleContainer,
      @NonNull TextView tvSaveText, @NonNull TextView tvSavedPath, @NonNull TextView tvSubtitle,
      @NonNull TextView tvTitle, @NonNull CardView videoPreviewCard) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.btnBack = btnBack;
    this.btnPlayPauseShare = btnPlayPauseShare;
    this.btnSaveLocal = btnSaveLocal;
    this.btnShareSaved = btnShareSaved;
    this.buttonContainer = buttonContainer;
    this.exportProgress = exportProgress;
    this.ivSaveIcon = ivSaveIcon;
    this.ivVideoBlurBg = ivVideoBlurBg;
    this.sharePlayerView = sharePlayerView;
    this.sidePanel = sidePanel;
    this.titleContainer = titleContainer;
    this.tvSaveText = tvSaveText;
    this.tvSavedPath = tvSavedPath;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.videoPreviewCard = videoPreviewCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view itself; when attachToParent is true, addView attaches it,
    // which needs a non-null parent or a NullPointerException follows.
    View root = inflater.inflate(R.layout.fragment_video_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoShareBinding bind(@NonNull View rootView) {
    // id is updated before each required lookup, so when a lookup returns null and breaks out, the
    // id names that view in the exception.
    int id;
    // Lookups run in declaration order and stop at the first null, so if btnBack and tvTitle are
    // both absent, only btnBack is reported.
    missingId: {
      id = R.id.adContainer;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnPlayPauseShare;
      ImageView btnPlayPauseShare = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayPauseShare == null) {
        break missingId;
      }

      id = R.id.btnSaveLocal;
      LinearLayout btnSaveLocal = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveLocal == null) {
        break missingId;
      }

      id = R.id.btnShareSaved;
      LinearLayout btnShareSaved = ViewBindings.findChildViewById(rootView, id);
      if (btnShareSaved == null) {
        break missingId;
      }

      id = R.id.buttonContainer;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants
      ProgressBar exportProgress = ViewBindings.findChildViewById(rootView, R.id.exportProgress);

      // The exportProgress lookup above leaves id unchanged and has no null check, so its absence
      // never reaches the exception and id still holds the previous required view until this
      // assignment.
      id = R.id.ivSaveIcon;
      ImageView ivSaveIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSaveIcon == null) {
        break missingId;
      }

      id = R.id.ivVideoBlurBg;
      ImageView ivVideoBlurBg = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoBlurBg == null) {
        break missingId;
      }

      id = R.id.sharePlayerView;
      PlayerView sharePlayerView = ViewBindings.findChildViewById(rootView, id);
      if (sharePlayerView == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants
      LinearLayout sidePanel = ViewBindings.findChildViewById(rootView, R.id.sidePanel);

      // As with exportProgress, the sidePanel lookup above leaves id alone, so a missing side
      // panel lets binding continue.
      id = R.id.titleContainer;
      LinearLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.tvSaveText;
      TextView tvSaveText = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveText == null) {
        break missingId;
      }

      id = R.id.tvSavedPath;
      TextView tvSavedPath = ViewBindings.findChildViewById(rootView, id);
      if (tvSavedPath == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.videoPreviewCard;
      CardView videoPreviewCard = ViewBindings.findChildViewById(rootView, id);
      if (videoPreviewCard == null) {
        break missingId;
      }

      // At this point every required view is non-null, while exportProgress and sidePanel may
      // still be null; the root cast throws ClassCastException if the layout's root is not a
      // ConstraintLayout.
      return new FragmentVideoShareBinding((ConstraintLayout) rootView, adContainer, btnBack,
          btnPlayPauseShare, btnSaveLocal, btnShareSaved, buttonContainer, exportProgress,
          ivSaveIcon, ivVideoBlurBg, sharePlayerView, sidePanel, titleContainer, tvSaveText,
          tvSavedPath, tvSubtitle, tvTitle, videoPreviewCard);
    }
    // Reached only through a break, and converts the id stored last into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
