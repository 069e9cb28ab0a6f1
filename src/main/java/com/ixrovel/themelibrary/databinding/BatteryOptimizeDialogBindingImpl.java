/*
 * Concrete binding for battery_optimize_dialog, with no variables and no observed fields, so a
 * binding pass only clears a dirty flag. The public constructor maps the inflated tree into a
 * three-slot array and hands it to the private constructor. The two TextViews sit in slots 1 and 2
 * and go to the superclass, while slot 0 is kept as the root LinearLayout.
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

/**
 * DataBinding implementation for {@code R.layout.battery_optimize_dialog}.
 */
public class BatteryOptimizeDialogBindingImpl extends BatteryOptimizeDialogBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;

  static {
    // Assigns each tagged view id its slot in the bindings array that mapBindings fills.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.allow, 1);
    sViewsWithIds.put(R.id.not_now, 2);
  }

  @NonNull
  private final LinearLayout container;

  /**
   * Starts with every bit set so the binding counts as pending before any pass has run.
   */
  private long mDirtyFlags = -1L;

  public BatteryOptimizeDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // There is nothing to bind, so a pass only resets the flag, under the same lock that
      // hasPendingBindings and invalidateAll use.
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Reports success for every variable id but stores nothing.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The local field count passed to the superclass is 0, so no observed field can ask for a
    // rebind.
    return false;
  }

  private BatteryOptimizeDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
        , (TextView) bindings[2]
        );
    this.container = (LinearLayout) bindings[0];
    // Clears the root's tag before setRootTag stores this binding on the root view.
    this.container.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and schedules its first pass.
    invalidateAll();
  }
}
