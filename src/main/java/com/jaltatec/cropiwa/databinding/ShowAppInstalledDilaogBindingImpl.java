/*
 * Fills ShowAppInstalledDilaogBinding from the dialog layout. The static table gives each view id
 * a slot, and mapBindings fills a six-slot array from the root. The constructor then reorders
 * those slots into the base constructor's order. There are no variables or observed fields, so a
 * rebind only clears the dirty flag.
 */
package com.jaltatec.cropiwa.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Six slots: the root LinearLayout at 0 and the five dialog views at 1 to 5.
 */
public class ShowAppInstalledDilaogBindingImpl extends ShowAppInstalledDilaogBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot order here follows this table, not the base constructor: title_text is slot 1 yet
        // goes last in the super call.
        sViewsWithIds.put(com.jaltatec.cropiwa.R.id.title_text, 1);
        sViewsWithIds.put(com.jaltatec.cropiwa.R.id.message_text, 2);
        sViewsWithIds.put(com.jaltatec.cropiwa.R.id.download_button, 3);
        sViewsWithIds.put(com.jaltatec.cropiwa.R.id.share_button, 4);
        sViewsWithIds.put(com.jaltatec.cropiwa.R.id.cancel_button, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public ShowAppInstalledDilaogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ShowAppInstalledDilaogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base order cancel, download, message, share, title, so the slots
        // read 5, 3, 2, 4, 1: cancelButton gets bindings[5] because cancel_button was put at 5.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the root's layout tag; setRootTag then ties the root to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Starts dirty, so the first binding pass runs.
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
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
