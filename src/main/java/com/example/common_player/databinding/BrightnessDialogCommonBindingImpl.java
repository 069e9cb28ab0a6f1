/*
 * Binds a brightness dialog layout that has no bindable variables. The public constructor has
 * mapBindings collect the root and four ID'd views into a five-slot array. The private constructor
 * passes those views, cast by slot, to the superclass, keeps the root itself, and calls
 * invalidateAll. A single dirty bit tracks pending work: invalidateAll sets it, hasPendingBindings
 * reads it, and executeBindings only clears it, because there are no values to push into views.
 */
package com.example.common_player.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.example.common_player.R;

public class BrightnessDialogCommonBindingImpl extends BrightnessDialogCommonBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Each value is the slot mapBindings fills for that ID, and slot 0 is the root. These
        // numbers must match the indices cast in the private constructor; for example, brightness
        // at 1 becomes the ImageView argument.
        sViewsWithIds.put(R.id.brightness, 1);
        sViewsWithIds.put(R.id.textViewValume, 2);
        sViewsWithIds.put(R.id.content, 3);
        sViewsWithIds.put(R.id.brightness_progressbar, 4);
    }
    // views
    @NonNull
    private final com.ixrovel.themelibrary.CustomRelativeLayout rootLayout;

    public BrightnessDialogCommonBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 5 is the array length: the root plus the four mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private BrightnessDialogCommonBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked, which is why
        // onFieldChange can just return false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ProgressBar) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout = (com.ixrovel.themelibrary.CustomRelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough with no variables; while it is nonzero, hasPendingBindings
                // reports true until executeBindings resets it.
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
        // The layout declares no variables, so the value is ignored and true is returned for any
        // id.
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
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
