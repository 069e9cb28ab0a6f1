/*
 * Exposes a CustomRelativeLayout from the theme library as this binding's root through getRoot,
 * with no other members.
 */
package ralsalix.loremar.lmvideodownloader.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixrovel.themelibrary.CustomRelativeLayout;

public final class NewActivityHowToUseScreenBinding implements ViewBinding {
  private CustomRelativeLayout rootView;

  @Override
  @NonNull
  public CustomRelativeLayout getRoot() {
    return rootView;
  }
}
