/*
 * Binds a premium screen layout with fifteen mapped views under a NestedScrollView root.
 * mapBindings fills sixteen slots, and the constructor casts slots 1 to 15 into the
 * PremiumWrapFourBinding constructor in that type's parameter order. There are no variables or
 * observed fields, so invalidateAll and executeBindings only raise and clear the dirty flag.
 */
package com.valvivia.premium.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.valvivia.premium.R;

public class PremiumWrapFourBindingImpl extends PremiumWrapFourBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * In this layout, scrollable_view_pager in slot 7 is cast to ViewPager2, not RecyclerView, and
     * vip_wrap in slot 4 and frame_continue in slot 9 are cast to ConstraintLayout.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.close_button, 1);
        sViewsWithIds.put(R.id.lottie_lto, 2);
        sViewsWithIds.put(R.id.more_button, 3);
        sViewsWithIds.put(R.id.vip_wrap, 4);
        sViewsWithIds.put(R.id.app_name, 5);
        sViewsWithIds.put(R.id.app_subscription, 6);
        sViewsWithIds.put(R.id.scrollable_view_pager, 7);
        sViewsWithIds.put(R.id.list_item, 8);
        sViewsWithIds.put(R.id.frame_continue, 9);
        sViewsWithIds.put(R.id.continue_pack, 10);
        sViewsWithIds.put(R.id.tv_auto_renew, 11);
        // The shine view in slot 12 is passed as a plain View, so callers get only View methods on
        // it without a further cast.
        sViewsWithIds.put(R.id.shine, 12);
        sViewsWithIds.put(R.id.free_trail, 13);
        sViewsWithIds.put(R.id.description, 14);
        sViewsWithIds.put(R.id.term, 15);
    }

    private final NestedScrollView mboundView0;
    // dirty flag
    private long mDirtyFlags = -1L;

    public PremiumWrapFourBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Sixteen slots: index 0 for the root and one for each id above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private PremiumWrapFourBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order. Slot 5 (app_name) comes
        // first, then slot 6 (app_subscription), then slot 1 (close_button).
        super(bindingComponent, root, 0
            , (AppCompatTextView) bindings[5]
            , (AppCompatTextView) bindings[6]
            , (AppCompatImageView) bindings[1]
            , (AppCompatTextView) bindings[10]
            , (TextView) bindings[14]
            , (ConstraintLayout) bindings[9]
            , (TextView) bindings[13]
            , (RecyclerView) bindings[8]
            , (LottieAnimationView) bindings[2]
            , (AppCompatImageView) bindings[3]
            , (ViewPager2) bindings[7]
            , (View) bindings[12]
            , (TextView) bindings[15]
            , (AppCompatTextView) bindings[11]
            , (ConstraintLayout) bindings[4]
            );
        this.mboundView0 = (NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and requests a rebind, so the new binding reports pending work until
        // executeBindings clears it.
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // Returns true for any id and stores nothing.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so field changes never mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
