/*
 * Binds the reward earn-coin fragment layout, which has a root ConstraintLayout, a RecyclerView
 * and a loading ProgressBar. The public constructor has mapBindings collect these views into a
 * three-slot array. The private constructor passes the two child views to the superclass and keeps
 * the root. Because the layout has no variables, a rebind only clears the dirty flag:
 * invalidateAll marks work pending and executeBindings clears it.
 */
package com.zenlalin.core_pulgin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.zenlalin.core_pulgin.R;

public class RewardEarnCoinFragmentBindingImpl extends RewardEarnCoinFragmentBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Maps each child view id to its slot in the bindings array; slot 0 is kept for the root,
        // so the two children take slots 1 and 2.
        sViewsWithIds.put(R.id.recyclerview, 1);
        sViewsWithIds.put(R.id.loadingProgressbar, 2);
    }

    @NonNull
    private final ConstraintLayout mboundView0;
    // long field to hold the state for this binding
    private long mDirtyFlags = -1L;

    public RewardEarnCoinFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 3 sizes the array as root plus two children, matching the highest slot, 2, set
        // in the static block.
        this(bindingComponent, root, RewardEarnCoinFragmentBindingImpl.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private RewardEarnCoinFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are watched, and the casts pick the
        // views by the slot numbers given above.
        super(bindingComponent, root, 0
            , (android.widget.ProgressBar) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the root's tag, and setRootTag then stores this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets a single dirty bit, which is all a layout with no variables needs to mark a
                // pending rebind.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Returns true for any variable id and stores nothing.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole rebind, so hasPendingBindings reports false until
            // invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
}
