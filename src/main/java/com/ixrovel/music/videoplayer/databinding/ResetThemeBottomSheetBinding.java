/*
 * Wraps the reset_theme_bottom_sheet layout, exposing its two check boxes and its reset button as
 * typed fields on a LinearLayout root. Both inflate overloads end in bind. bind looks the three
 * children up in a fixed order and builds the binding only if all of them are present. The binding
 * holds references only; reading the check states or wiring the button is left to callers.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.music.videoplayer.R;

public final class ResetThemeBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox appTheme;

  @NonNull
  public final CheckBox playerTheme;

  @NonNull
  public final Button reset;

  private ResetThemeBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox appTheme, @NonNull CheckBox playerTheme, @NonNull Button reset) {
    this.rootView = rootView;
    this.appTheme = appTheme;
    this.playerTheme = playerTheme;
    this.reset = reset;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResetThemeBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree with no parent, so the root gets no layout params from a container,
    // and the caller must add getRoot() to one itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResetThemeBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the parent's layout params without attaching; passing true with a
    // null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.reset_theme_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResetThemeBottomSheetBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run app_theme, player_theme, reset, and the first one absent stops the rest, so if
      // both player_theme and reset are missing the error names player_theme.
      id = R.id.app_theme;
      // If a view under this id is not a CheckBox, the generic result's cast at this assignment
      // throws ClassCastException rather than the missing-view error.
      CheckBox appTheme = ViewBindings.findChildViewById(rootView, id);
      if (appTheme == null) {
        break missingId;
      }

      id = R.id.player_theme;
      CheckBox playerTheme = ViewBindings.findChildViewById(rootView, id);
      if (playerTheme == null) {
        break missingId;
      }

      id = R.id.reset;
      Button reset = ViewBindings.findChildViewById(rootView, id);
      if (reset == null) {
        break missingId;
      }

      // The root cast is unchecked and throws ClassCastException if the layout's top view is not a
      // LinearLayout.
      return new ResetThemeBottomSheetBinding((LinearLayout) rootView, appTheme, playerTheme,
          reset);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
