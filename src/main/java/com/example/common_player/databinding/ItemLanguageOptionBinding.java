/*
 * Gives typed access to the item_language_option layout: a radio button and a text label under a
 * LinearLayout root. inflate creates the view, attaches it when asked, and hands it to bind, which
 * requires both children and otherwise throws a NullPointerException that names the missing id.
 */
package com.example.common_player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.common_player.R;

public final class ItemLanguageOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton languageRadio;

  @NonNull
  public final TextView languageName;

  private ItemLanguageOptionBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton languageRadio, @NonNull TextView languageName) {
    this.rootView = rootView;
    this.languageRadio = languageRadio;
    this.languageName = languageName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLanguageOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; when attachToParent is true, addView does, so parent
    // must be non-null in that case.
    View root = inflater.inflate(R.layout.item_language_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLanguageOptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The field is called languageRadio, but the view is found under the id rbLang, so a search
      // by layout id will not match the field name.
      id = R.id.rbLang;
      RadioButton languageRadio = ViewBindings.findChildViewById(rootView, id);
      if (languageRadio == null) {
        break missingId;
      }

      // Likewise, languageName is bound to the view with id tvLangName.
      id = R.id.tvLangName;
      TextView languageName = ViewBindings.findChildViewById(rootView, id);
      if (languageName == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout's root is not a LinearLayout.
      return new ItemLanguageOptionBinding((LinearLayout) rootView, languageRadio, languageName);
    }
    // The id of the lookup that failed becomes its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
