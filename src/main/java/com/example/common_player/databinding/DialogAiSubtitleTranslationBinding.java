/*
 * Binds a dialog laid out in a ConstraintLayout with a title, a subtitle, a selected-language text
 * and a translate button, all TextViews. inflate inflates the layout without attaching and adds it
 * to the parent only on request. bind then checks the four required children in order and
 * constructs the binding only if all exist. If one is missing, a NullPointerException names the
 * first absent ID.
 */
package com.example.common_player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.common_player.R;

public final class DialogAiSubtitleTranslationBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnTranslate;

  @NonNull
  public final TextView tvSelectedLanguage;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  private DialogAiSubtitleTranslationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnTranslate, @NonNull TextView tvSelectedLanguage,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnTranslate = btnTranslate;
    this.tvSelectedLanguage = tvSelectedLanguage;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAiSubtitleTranslationBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent nothing is attached; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAiSubtitleTranslationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached makes the returned View the layout root; a true attachToParent with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_ai_subtitle_translation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAiSubtitleTranslationBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so after a break it names the missing view, e.g.
    // R.id.tvSubtitle when only that child is absent.
    int id;
    missingId: {
      id = R.id.btnTranslate;
      TextView btnTranslate = ViewBindings.findChildViewById(rootView, id);
      if (btnTranslate == null) {
        break missingId;
      }

      id = R.id.tvSelectedLanguage;
      TextView tvSelectedLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedLanguage == null) {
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

      // The root must really be a ConstraintLayout or this cast throws ClassCastException.
      return new DialogAiSubtitleTranslationBinding((ConstraintLayout) rootView, btnTranslate,
          tvSelectedLanguage, tvSubtitle, tvTitle);
    }
    // Converts the failing ID to its readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
