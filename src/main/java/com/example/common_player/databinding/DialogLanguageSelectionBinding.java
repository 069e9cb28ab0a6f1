/*
 * Binds the language-selection dialog layout. inflate builds the tree from
 * R.layout.dialog_language_selection, and bind resolves six required children by id into final
 * fields. If any child is absent, bind throws a NullPointerException naming that id instead of
 * returning a partial binding.
 */
package com.example.common_player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.common_player.R;

public final class DialogLanguageSelectionBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final LinearLayout bottomButtons;

  public final TextView btnCancel;

  public final TextView btnOk;

  public final RecyclerView rvLanguages;

  public final TextView tvLangTitle;

  public final TextView tvLanguage;

  private DialogLanguageSelectionBinding(ConstraintLayout rootView,
      LinearLayout bottomButtons, TextView btnCancel, TextView btnOk,
      RecyclerView rvLanguages, TextView tvLangTitle,
      TextView tvLanguage) {
    this.rootView = rootView;
    this.bottomButtons = bottomButtons;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.rvLanguages = rvLanguages;
    this.tvLangTitle = tvLangTitle;
    this.tvLanguage = tvLanguage;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, leaving the caller to place the root view.
   */
  public static DialogLanguageSelectionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogLanguageSelectionBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so that attaching happens only in the explicit addView below;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_language_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogLanguageSelectionBinding bind(View rootView) {
    // Updated before each lookup, so after a break it still names the view that was not found.
    int id;
    // Lookups run in field order; the first one that returns null exits the block and reaches the
    // throw.
    missingId: {
      id = R.id.bottomButtons;
      LinearLayout bottomButtons = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtons == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnOk;
      TextView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.rvLanguages;
      RecyclerView rvLanguages = ViewBindings.findChildViewById(rootView, id);
      if (rvLanguages == null) {
        break missingId;
      }

      id = R.id.tvLangTitle;
      TextView tvLangTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLangTitle == null) {
        break missingId;
      }

      // The layout id uses underscores, while the field is named tvLanguage.
      id = R.id.tv_language;
      TextView tvLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguage == null) {
        break missingId;
      }

      // Casting to ConstraintLayout throws ClassCastException if the layout root is another type.
      return new DialogLanguageSelectionBinding((ConstraintLayout) rootView, bottomButtons,
          btnCancel, btnOk, rvLanguages, tvLangTitle, tvLanguage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name from getResourceName rather than the raw integer.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
