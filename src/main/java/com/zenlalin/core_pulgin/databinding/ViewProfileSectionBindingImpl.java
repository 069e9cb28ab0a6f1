/*
 * Fills ViewProfileSectionBinding from the profile section layout, whose root is a
 * ConstraintLayout. mapBindings collects the root into slot 0 and seven id-tagged children, icons,
 * a button layout and a coin count text, into slots 1 to 7. The constructor hands these to the
 * superclass in its parameter order. The layout has no variables, so binding state is one dirty
 * flag: invalidateAll sets it and executeBindings clears it.
 */
package com.zenlalin.core_pulgin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.zenlalin.core_pulgin.R;

public class ViewProfileSectionBindingImpl extends ViewProfileSectionBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot numbers index the bindings array; 0 is left for the root ConstraintLayout.
        sViewsWithIds.put(R.id.ivBackIcon, 1);
        sViewsWithIds.put(R.id.img_ad_free, 2);
        sViewsWithIds.put(R.id.premium, 3);
        sViewsWithIds.put(R.id.btnLayout, 4);
        sViewsWithIds.put(R.id.ivCoinIcon, 5);
        sViewsWithIds.put(R.id.tvCoinCount, 6);
        sViewsWithIds.put(R.id.ivPlusIcon, 7);
    }

    @NonNull
    private final ConstraintLayout mboundView0;
    // long field to hold the state for this binding
    private long mDirtyFlags = -1L;

    public ViewProfileSectionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 8 is the root plus the seven mapped children, so it must grow if a slot above
        // 7 is added.
        this(bindingComponent, root, ViewProfileSectionBindingImpl.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ViewProfileSectionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are passed out of numeric order to match the superclass parameters: btnLayout
        // from slot 4 comes first, img_ad_free from slot 2 second and ivBackIcon from slot 1
        // third. Reordering either side breaks the casts or swaps the views.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[6]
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
                // One dirty bit stands for the whole layout because there are no variables to
                // track.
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
            // Returns true for any id and keeps nothing.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only the flag is reset, since no view properties are bound.
            mDirtyFlags = 0;
        }
    }
}
