/*
 * mapBindings collects the root and the 13 views listed in sViewsWithIds into an array. The
 * private constructor hands slots 1 to 13 to the parent's fields and keeps slot 0 as the root.
 * Construction ends with invalidateAll, which marks the binding dirty and asks for a rebind;
 * executeBindings later resets the flag. mDirtyFlags is read and written only under this object's
 * lock.
 */
package com.valvivia.premium.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.valvivia.premium.R;

/**
 * Data binding for dialog_close_premium. It has no variables, so a rebind only clears the dirty flag.
 */
public class DialogClosePremiumBindingImpl extends DialogClosePremiumBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array; slot 0 is left for the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tv_auto_renew, 1);
        sViewsWithIds.put(R.id.close_button, 2);
        sViewsWithIds.put(R.id.continue_pack, 3);
        sViewsWithIds.put(R.id.btn_continue, 4);
        sViewsWithIds.put(R.id.tv_free_trial, 5);
        sViewsWithIds.put(R.id.off, 6);
        sViewsWithIds.put(R.id.price_offer, 7);
        sViewsWithIds.put(R.id.per_time, 8);
        sViewsWithIds.put(R.id.tv_price, 9);
        sViewsWithIds.put(R.id.shine, 10);
        sViewsWithIds.put(R.id.terms_container, 11);
        sViewsWithIds.put(R.id.terms_and_condition, 12);
        sViewsWithIds.put(R.id.trail_description, 13);
    }

    @NonNull
    private final View mboundView0;
    /**
     * Starts with every bit set. invalidateAll in the constructor narrows it to the single flag
     * 0x1, and executeBindings clears it to 0.
     */
    private long mDirtyFlags = -1L;

    public DialogClosePremiumBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the array size: the root plus the 13 mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private DialogClosePremiumBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields means nothing observable is tracked, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.view.View) bindings[13]
            );
        this.mboundView0 = (View) bindings[0];
        // The root's tag is cleared here, and setRootTag then stores this binding on root so it
        // can be found from that view later.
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
            // Any nonzero flag, including the one set at construction, means bindings are still
            // pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variable id and stores nothing.
        return true;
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
}
