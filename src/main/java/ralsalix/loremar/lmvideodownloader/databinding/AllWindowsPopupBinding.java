/*
 * Implements ViewBinding whose root is a RecyclerView; getRoot returns the rootView field typed as
 * RecyclerView.
 */
package ralsalix.loremar.lmvideodownloader.databinding;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class AllWindowsPopupBinding implements ViewBinding {
  @NonNull
  private RecyclerView rootView;

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }
}
