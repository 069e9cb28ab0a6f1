/*
 * Wraps the inflated activity_in_app_update_illusion layout, whose root is a ConstraintLayout,
 * behind the ViewBinding interface. Both inflate overloads inflate the layout and pass its root to
 * bind, which checks the view for null and wraps it. The one-argument form inflates with no
 * parent.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixrovel.music.videoplayer.R;

/**
 * View binding for activity_in_app_update_illusion; no child views are bound here.
 */
public final class ActivityInAppUpdateIllusionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityInAppUpdateIllusionBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInAppUpdateIllusionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInAppUpdateIllusionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToParent as false here lets the parent supply layout parameters while the add
    // happens in the next step. This way the view is added at most once.
    View root = inflater.inflate(R.layout.activity_in_app_update_illusion, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInAppUpdateIllusionBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The cast throws ClassCastException if the layout's top view is not a ConstraintLayout.
    return new ActivityInAppUpdateIllusionBinding((ConstraintLayout) rootView);
  }
}
