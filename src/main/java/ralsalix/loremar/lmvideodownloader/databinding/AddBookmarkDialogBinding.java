/*
 * Implements ViewBinding with a CustomRelativeLayout root; getRoot returns the rootView field
 * typed as that custom layout class.
 */
package ralsalix.loremar.lmvideodownloader.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixrovel.themelibrary.CustomRelativeLayout;

public final class AddBookmarkDialogBinding implements ViewBinding {
  @NonNull
  private CustomRelativeLayout rootView;

  @Override
  @NonNull
  public CustomRelativeLayout getRoot() {
    return rootView;
  }
}
