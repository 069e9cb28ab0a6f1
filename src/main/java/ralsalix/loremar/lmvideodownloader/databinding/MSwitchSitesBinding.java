/*
 * Wraps a CheckBox as the root view and returns it from getRoot, the only method ViewBinding
 * requires.
 */
package ralsalix.loremar.lmvideodownloader.databinding;

import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MSwitchSitesBinding implements ViewBinding {
  private CheckBox rootView;

  @Override
  @NonNull
  public CheckBox getRoot() {
    return rootView;
  }
}
