/*
 * Concrete binding for scrollable_wrap_four. mapBindings fills ten slots, with the root in slot 0
 * and the nine id'd views in the slots listed in sViewsWithIds. The private constructor then
 * reorders those slots into the superclass's alphabetical parameter list. There are no variables
 * or observable fields, so rebinding amounts to setting and clearing the dirty flag.
 */
package com.valvivia.premium.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valvivia.premium.R;

public class ScrollableWrapFourBindingImpl extends ScrollableWrapFourBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers follow the order in which the ids are listed here; slot 0 is left for the
        // root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.features, 1);
        sViewsWithIds.put(R.id.msg_1, 2);
        sViewsWithIds.put(R.id.msg_2, 3);
        sViewsWithIds.put(R.id.msg_3, 4);
        sViewsWithIds.put(R.id.msg_4, 5);
        sViewsWithIds.put(R.id.msg_5, 6);
        sViewsWithIds.put(R.id.is_premium, 7);
        sViewsWithIds.put(R.id.non_premium, 8);
        sViewsWithIds.put(R.id.header_premium, 9);
    }

    public ScrollableWrapFourBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots are the root plus the nine ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ScrollableWrapFourBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot number must match sViewsWithIds. For example, headerPremium takes bindings[9]
        // because header_premium was put at 9, and rootLayout takes bindings[0], the root.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[0]
            );
        // Removes the root's layout tag string before setRootTag associates this binding with the
        // root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // invalidateAll sets just bit 0x1, which is enough for hasPendingBindings to
                // report true until executeBindings runs.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag counts as pending, including the all-ones initial value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every id is accepted and reported as set, although nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With 0 local fields there is nothing to observe, so false is returned for every change.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the flag, so a rebind changes no view.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
