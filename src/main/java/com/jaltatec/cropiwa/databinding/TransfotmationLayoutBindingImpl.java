/*
 * Data-binding class for a layout with no variables: it hands the root LinearLayout and two
 * WheelView children to the base binding and tracks one dirty bit. The static table puts x_wheel
 * in slot 1 and y_wheel in slot 2, mapBindings fills a three-slot array from it, and the private
 * constructor casts each slot to its view type. invalidateAll sets the bit and requests a rebind.
 * executeBindings has nothing to bind, so it only clears the bit. hasPendingBindings reports
 * whether the bit is set.
 */
package com.jaltatec.cropiwa.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Three slots: the root LinearLayout at 0, which is also transformContainer, and the two wheels
 * at 1 and 2.
 */
public class TransfotmationLayoutBindingImpl extends TransfotmationLayoutBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Layout ids map to slot numbers in the array that mapBindings fills; the root gets slot 0
        // without an entry here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.jaltatec.cropiwa.R.id.x_wheel, 1);
        sViewsWithIds.put(com.jaltatec.cropiwa.R.id.y_wheel, 2);
    }

    public TransfotmationLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 is the array size and must cover the highest slot used here, which is 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private TransfotmationLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (com.isseiaoki.simplecropview.crop.WheelView) bindings[1]
            , (com.isseiaoki.simplecropview.crop.WheelView) bindings[2]
            );
        // The tag is cleared before setRootTag runs, so the root's tag is not wiped after the
        // binding stores itself on it.
        this.transformContainer.setTag(null);
        setRootTag(root);
        // Sets the single dirty bit, so the first rebind still runs even with nothing to bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is flag 0, the only flag this binding has.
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
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing under the same lock as invalidateAll and hasPendingBindings keeps the three
        // readers of the flag consistent across threads.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
