/*
 * Binds a premium screen layout. mapBindings splits the inflated tree into fourteen slots; the
 * constructor casts slots 1 to 13 into the base fields and keeps slot 0 as the NestedScrollView
 * root. The layout has no variables or observed fields, so the dirty flag only marks a pending
 * rebind, and executeBindings clears it.
 */
package com.valvivia.premium.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.valvivia.premium.R;

public class PremiumWrapThreeBindingImpl extends PremiumWrapThreeBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Slots follow this id order, not the field order. For example, close_button is slot 1 but
     * closeButton is the second super argument, and app_name is slot 5 but the first.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.close_button, 1);
        sViewsWithIds.put(R.id.lottie_lto, 2);
        sViewsWithIds.put(R.id.more_button, 3);
        sViewsWithIds.put(R.id.vip_wrap, 4);
        sViewsWithIds.put(R.id.app_name, 5);
        sViewsWithIds.put(R.id.worldwide, 6);
        sViewsWithIds.put(R.id.scrollable_view_pager, 7);
        sViewsWithIds.put(R.id.list_item, 8);
        sViewsWithIds.put(R.id.continue_pack, 9);
        sViewsWithIds.put(R.id.tv_auto_renew, 10);
        sViewsWithIds.put(R.id.free_trail, 11);
        sViewsWithIds.put(R.id.description, 12);
        sViewsWithIds.put(R.id.term, 13);
    }

    private final NestedScrollView mboundView0;
    // dirty flag
    private long mDirtyFlags = -1L;

    public PremiumWrapThreeBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Fourteen slots: index 0 for the root and one for each of the thirteen ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private PremiumWrapThreeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatTextView) bindings[5]
            , (AppCompatImageView) bindings[1]
            , (AppCompatTextView) bindings[9]
            , (TextView) bindings[12]
            , (TextView) bindings[11]
            , (RecyclerView) bindings[8]
            , (LottieAnimationView) bindings[2]
            , (AppCompatImageView) bindings[3]
            , (RecyclerView) bindings[7]
            , (TextView) bindings[13]
            , (AppCompatTextView) bindings[10]
            , (LinearLayout) bindings[4]
            , (TextView) bindings[6]
            );
        this.mboundView0 = (NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests a rebind, so a new instance reports pending
        // bindings until executeBindings runs.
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
            // Returns true for any id without keeping the value.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields, no change notification triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
