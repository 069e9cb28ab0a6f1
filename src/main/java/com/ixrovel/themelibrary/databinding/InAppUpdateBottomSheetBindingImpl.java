/*
 * Connects a bottom sheet layout to the InAppUpdateBottomSheetBinding fields through the data
 * binding runtime. The static table gives each child ID a slot in the array that mapBindings
 * fills, and the private constructor casts those slots into the superclass's view arguments.
 * Binding state is one dirty-flag word guarded by this object's lock: invalidateAll sets it and
 * requests a rebind, hasPendingBindings reads it, and executeBindings only clears it, so no value
 * is written into the views.
 */
package com.ixrovel.themelibrary.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrovel.themelibrary.R;

public class InAppUpdateBottomSheetBindingImpl extends InAppUpdateBottomSheetBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each child view ID to its slot in the bindings array; slot 0 is left for the root.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.crossSheet, 1);
        sViewsWithIds.put(R.id.newVersionTxt, 2);
        sViewsWithIds.put(R.id.currentVersion, 3);
        sViewsWithIds.put(R.id.text1, 4);
        sViewsWithIds.put(R.id.llText2, 5);
        sViewsWithIds.put(R.id.text2, 6);
        sViewsWithIds.put(R.id.llText3, 7);
        sViewsWithIds.put(R.id.text3, 8);
        sViewsWithIds.put(R.id.llText4, 9);
        sViewsWithIds.put(R.id.text4, 10);
        sViewsWithIds.put(R.id.llText5, 11);
        sViewsWithIds.put(R.id.text5, 12);
        sViewsWithIds.put(R.id.llText6, 13);
        sViewsWithIds.put(R.id.text6, 14);
        sViewsWithIds.put(R.id.upgradeNow, 15);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public InAppUpdateBottomSheetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 slots cover the root at index 0 plus the fifteen IDs in the table, indices 1 through
        // 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private InAppUpdateBottomSheetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast reads a slot by the index from the static table, e.g. R.id.currentVersion is
        // stored at 3 and passed as bindings[3], a TextView; the 0 argument is the count of
        // observed local fields, which is why onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag, then setRootTag stores this binding on the root so the view can
        // be mapped back to its binding.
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
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts as all ones; the constructor's invalidateAll narrows it to 1 and executeBindings
     * resets it to 0, which is when hasPendingBindings turns false.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
