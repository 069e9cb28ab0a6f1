/*
 * Binds a menu layout with a LinearLayout root. bind looks up three LinearLayouts and a TextView
 * by id in a fixed order, and the first one that is absent stops the search and raises a
 * NullPointerException naming its resource. When all four views exist, the root is cast to
 * LinearLayout and stored with them in a binding whose fields are all final.
 */
package ralsalix.loremar.lmvideodownloader.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ralsalix.loremar.lmvideodownloader.R;

public final class MenuOptionsAbBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout invite;

  @NonNull
  public final LinearLayout language;

  @NonNull
  public final LinearLayout settings;

  @NonNull
  public final TextView tvSelectedLanguage;

  private MenuOptionsAbBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout invite,
      @NonNull LinearLayout language, @NonNull LinearLayout settings,
      @NonNull TextView tvSelectedLanguage) {
    this.rootView = rootView;
    this.invite = invite;
    this.language = language;
    this.settings = settings;
    this.tvSelectedLanguage = tvSelectedLanguage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuOptionsAbBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so the throw below can name whichever view was missing.
    int id;
    missingId: {
      id = R.id.invite;
      LinearLayout invite = ViewBindings.findChildViewById(rootView, id);
      if (invite == null) {
        break missingId;
      }

      id = R.id.language;
      LinearLayout language = ViewBindings.findChildViewById(rootView, id);
      if (language == null) {
        break missingId;
      }

      id = R.id.settings;
      LinearLayout settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      // This TextView lookup is the only one beyond MenuOptionsBinding's three, so a layout
      // without tvSelectedLanguage fails here even when invite, language and settings all exist.
      id = R.id.tvSelectedLanguage;
      TextView tvSelectedLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedLanguage == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed in is not a LinearLayout.
      return new MenuOptionsAbBinding((LinearLayout) rootView, invite, language, settings,
          tvSelectedLanguage);
    }
    // getResourceName returns the full package:type/entry name and throws
    // Resources.NotFoundException if the id is unknown to the root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
