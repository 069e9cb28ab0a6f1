/*
 * Concrete binding for the volume layout, with no variables and no observed fields. The
 * constructor maps the layout's views into a four-slot array: the CustomRelativeLayout root in
 * slot 0 and the three id'd views in slots 1 to 3, which are cast into the base-class fields. A
 * single dirty flag tracks pending bindings: invalidateAll sets it and requests a rebind,
 * executeBindings clears it, and hasPendingBindings reports whether it is set. Every read or write
 * of the flag happens under the lock on this.
 */
package com.example.common_player.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.example.common_player.R;
import com.ixrovel.themelibrary.CustomRelativeLayout;

public class JcVolumeDialogCommonBindingImpl extends JcVolumeDialogCommonBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final CustomRelativeLayout mboundView0;

    static {
        sIncludes = null;
        // Each entry maps a view id to its slot in the bindings array; the slots must agree with
        // the indices cast in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.volume_progressbar, 1);
        sViewsWithIds.put(R.id.volumespeaker, 2);
        sViewsWithIds.put(R.id.textViewValume, 3);
    }

    public JcVolumeDialogCommonBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the array size: slot 0 for the root plus slots 1 to 3 from sViewsWithIds, so adding
        // an id'd view needs a larger count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private JcVolumeDialogCommonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields matches onFieldChange, which ignores every change. Slot 3 is the text
        // label, slot 1 the progress bar and slot 2 the speaker image, following the ids entered
        // in sViewsWithIds.
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (ProgressBar) bindings[1]
            , (ImageView) bindings[2]
            );
        this.mboundView0 = (CustomRelativeLayout) bindings[0];
        // The root's tag is cleared here; setRootTag below then records the binding on the root
        // view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests a first rebind, so hasPendingBindings returns true
        // until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x1 is used, since the binding has no variables to give their own bits.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero value counts as pending, including the initial all-ones value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // With no variables declared, every variableId is accepted and reported as set, and
        // nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false tells the framework that no field change needs a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound, so running the bindings only clears the flag, which ends the
            // pending state.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
