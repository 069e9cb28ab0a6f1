/*
 * Binds a layout that has no variables or expressions. The static id table tells mapBindings which
 * views to collect into an array, the constructor hands those views to the base class, and the
 * dirty-flag methods follow the binding library's rebind cycle. invalidateAll schedules a rebind,
 * executeBindings then clears the flag, and hasPendingBindings reports whether that has happened
 * yet.
 */
package com.ixrovel.themelibrary.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixrovel.themelibrary.R;

/** DataBinding implementation for {@code R.layout.update_required_view} (no variables). */
public class UpdateRequiredViewBindingImpl extends UpdateRequiredViewBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // The values are slots in the array mapBindings returns, and slot 0 holds the root, so the
    // array size passed below is 3.
    sViewsWithIds.put(R.id.close_button, 1);
    sViewsWithIds.put(R.id.update_button, 2);
  }

  @NonNull
  private final LinearLayout container;

  /**
   * All bits start set, so hasPendingBindings reports true even before the constructor's
   * invalidateAll runs.
   */
  private long mDirtyFlags = -1L;

  public UpdateRequiredViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private UpdateRequiredViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
      Object[] bindings) {
    // localFieldCount is 0 because nothing is observed, and the casts depend on the slot numbers
    // put in sViewsWithIds.
    super(bindingComponent, root, 0, (TextView) bindings[1], (TextView) bindings[2]);
    this.container = (LinearLayout) bindings[0];
    // Clears the layout tag that mapBindings read on the root, then setRootTag attaches this
    // binding to the root view.
    this.container.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // With no expressions there is nothing to write to the views, so a rebind only marks the
      // binding clean.
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variable ids exist, so every id is reported as not handled.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
