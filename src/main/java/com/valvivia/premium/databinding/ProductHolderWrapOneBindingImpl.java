/*
 * Fills the view fields of ProductHolderWrapOneBinding from an inflated product_holder_wrap_one
 * tree. mapBindings returns the root at slot 0 and the six views of sViewsWithIds at slots 1 to 6.
 * The private constructor passes those slots to the superclass in that order. mDirtyFlags, read
 * and written under this object's lock, tracks whether a rebind is pending.
 */
package com.valvivia.premium.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.valvivia.premium.R;

/**
 * Data binding for product_holder_wrap_one. It has no variables, so a rebind only clears the dirty flag.
 */
public class ProductHolderWrapOneBindingImpl extends ProductHolderWrapOneBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Each slot must match the cast at that position below; for example, R.id.border_layout at
     * slot 1 is the only plain View.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.border_layout, 1);
        sViewsWithIds.put(R.id.per_time, 2);
        sViewsWithIds.put(R.id.price, 3);
        sViewsWithIds.put(R.id.price_offer, 4);
        sViewsWithIds.put(R.id.tag, 5);
        sViewsWithIds.put(R.id.time_type, 6);
    }

    @NonNull
    private final View mboundView0;
    private long mDirtyFlags = -1L;

    public ProductHolderWrapOneBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 7 is the root plus the six mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ProductHolderWrapOneBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // This runs last, once every field is set, and marks the binding dirty and schedules a
        // rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts, including the -1 the field starts with.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observables, no field change is ever handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
