/*
 * Concrete binding for a layout with no variables. mapBindings collects the views into a two-slot
 * array: slot 0 is the tagged root and slot 1 is the Lottie view. The constructor then tags the
 * root with this binding and marks everything dirty. executeBindings binds nothing and only clears
 * the flags.
 */
package com.zenlalin.core_pulgin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenlalin.core_pulgin.R;

@SuppressWarnings("deprecation")
public class ReferralActivityDeepLinkReceiveBindingImpl extends ReferralActivityDeepLinkReceiveBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Registers the Lottie view's id under index 1 of the bindings array.
        sViewsWithIds.put(R.id.lotte_animation, 1);
    }

    public ReferralActivityDeepLinkReceiveBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 is the size of the bindings array: the root plus one view with an id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ReferralActivityDeepLinkReceiveBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.zenlalin.core_pulgin.CustomRelativeLayoutForCorePlugin) bindings[0]
            , (com.airbnb.lottie.LottieAnimationView) bindings[1]
            );
        // Clears the root's layout tag, which mapBindings used to find the root. setRootTag then
        // stores this binding on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the only dirty bit and requests a rebind. This replaces the all-ones starting value
        // of mDirtyFlags.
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
            // Any set bit counts as pending, until executeBindings resets the flags to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every variableId and stores nothing, since this layout declares no
        // variables.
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
            // Nothing is bound here; clearing the flags is all a rebind does.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
