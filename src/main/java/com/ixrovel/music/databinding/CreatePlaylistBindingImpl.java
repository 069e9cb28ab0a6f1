/*
 * Binds the views of a data-binding layout into the CreatePlaylistBinding base class. A static
 * table maps five view IDs to slots 1 to 5 of a six-slot array. The public constructor has
 * mapBindings fill that array from the root view, and the private constructor passes the slots to
 * the superclass and keeps slot 0 as the root CardView. One dirty-flag field, guarded by
 * synchronized blocks, records whether a rebind is pending: invalidateAll sets it,
 * hasPendingBindings reads it and executeBindings clears it. No variables or observed fields are
 * bound, so setVariable and onFieldChange do no work.
 */
package com.ixrovel.music.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrovel.music.R;

public class CreatePlaylistBindingImpl extends CreatePlaylistBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each slot number here must match the index cast in the private constructor; for example
        // R.id.playlist goes to slot 2, which is passed on as the EditText.
        sViewsWithIds.put(R.id.input_layout_password, 1);
        sViewsWithIds.put(R.id.playlist, 2);
        sViewsWithIds.put(R.id.warning, 3);
        sViewsWithIds.put(R.id.cancel, 4);
        sViewsWithIds.put(R.id.create, 5);
    }
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;

    public CreatePlaylistBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 6 is the array size: slot 0 for the root CardView plus the five mapped IDs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private CreatePlaylistBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[1]
            , (android.widget.EditText) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        // The root's tag is cleared before setRootTag records this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so the first executeBindings pass runs even though nothing is
        // bound.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1L is the only flag bit this class uses, so any nonzero value means a rebind
                // is pending.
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
            // Returns true for every variableId without storing anything, because the layout
            // declares no variables.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        return false;
    }

    /**
     * Clearing the flag under the lock makes hasPendingBindings report false until invalidateAll
     * sets it again.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
