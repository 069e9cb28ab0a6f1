/*
 * Applies the same binding pattern to the premium theme list item. Three view ids map to slots 1
 * to 3 of a 4-entry array, slot 0 becomes themeContainer, and a ThemeViewModel can be set but
 * changes no views. Construction marks the binding dirty and requests a rebind, and
 * executeBindings only clears the flags.
 */
package com.ixrovel.customthemelib.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.ixrovel.customthemelib.BR;
import com.ixrovel.customthemelib.R;

public class ViewItemPremiumThemeBindingImpl extends ViewItemPremiumThemeBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers must match the casts in the private constructor: linear 1, imageholder 2,
     * galleryAppDemoImg 3.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.linear, 1);
        sViewsWithIds.put(R.id.imageholder, 2);
        sViewsWithIds.put(R.id.galleryAppDemoImg, 3);
    }

    public ViewItemPremiumThemeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ViewItemPremiumThemeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass parameter order, which differs from slot order: slots 3
        // and 2 are passed before slot 1.
        super(bindingComponent, root, 0
            , (com.ixrovel.themelibrary.CustomRelativeLayout) bindings[0]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            );
        this.themeContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero flag makes hasPendingBindings true until executeBindings runs.
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only BR.variableId is accepted. Other ids return false.
        if (BR.variableId == variableId) {
            setViewModel((com.ixrovel.customthemelib.themepreferences.viewmodel.ThemeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model only, with no dirty bit or rebind.
     */
    public void setViewModel(com.ixrovel.customthemelib.themepreferences.viewmodel.ThemeViewModel ViewModel) {
        this.mViewModel = ViewModel;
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
