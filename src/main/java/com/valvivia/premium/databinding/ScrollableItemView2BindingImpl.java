/*
 * Fills the icon and title fields of ScrollableItemView2Binding from an inflated
 * scrollable_item_view_2 tree. mapBindings puts the root at slot 0 and the two listed IDs at slots
 * 1 and 2. The private constructor passes those slots on in order. mDirtyFlags, under this
 * object's lock, tracks whether a rebind is pending.
 */
package com.valvivia.premium.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.valvivia.premium.R;

/**
 * Data binding for scrollable_item_view_2. It has no variables, so a rebind only clears the dirty flag.
 */
public class ScrollableItemView2BindingImpl extends ScrollableItemView2Binding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * The IDs differ from the field names: R.id.image at slot 1 becomes icon, and R.id.name at
     * slot 2 becomes title.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.image, 1);
        sViewsWithIds.put(R.id.name, 2);
    }

    @NonNull
    private final View mboundView0;
    private long mDirtyFlags = -1L;

    public ScrollableItemView2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 3 is the root plus the two mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ScrollableItemView2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (View) bindings[0];
        // Clears the tag mapBindings used to find the root, before setRootTag stores this binding
        // on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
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
        // Nothing is observed, so no change triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
