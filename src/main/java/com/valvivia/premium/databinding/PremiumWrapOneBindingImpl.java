/*
 * Binds a premium screen layout whose thirteen mapped views sit under a NestedScrollView root.
 * mapBindings fills fourteen slots, and the constructor casts slots 1 to 13, including a
 * ViewPager2 and a ViewPagerIndicator2, into the base fields. No variables or observed fields
 * exist, so the dirty flag only tracks whether a rebind is pending.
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
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.valvivia.premium.R;
import com.valvivia.premium.ViewPagerIndicator2;

public class PremiumWrapOneBindingImpl extends PremiumWrapOneBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Here lottie_lto holds slot 1 and close_button slot 2. The super call therefore passes
     * bindings[2] first as closeButton and bindings[1] sixth as lottieLto.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.lottie_lto, 1);
        sViewsWithIds.put(R.id.close_button, 2);
        sViewsWithIds.put(R.id.more_button, 3);
        sViewsWithIds.put(R.id.vip_wrap, 4);
        sViewsWithIds.put(R.id.worldwide, 5);
        sViewsWithIds.put(R.id.scrollable_view_pager, 6);
        // Slot 7 is cast to ViewPagerIndicator2, and slot 6 above to ViewPager2.
        sViewsWithIds.put(R.id.viewPagerIndicator, 7);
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

    public PremiumWrapOneBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Fourteen slots: the root at index 0 plus the thirteen ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private PremiumWrapOneBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[2]
            , (AppCompatTextView) bindings[9]
            , (TextView) bindings[12]
            , (TextView) bindings[11]
            , (RecyclerView) bindings[8]
            , (LottieAnimationView) bindings[1]
            , (AppCompatImageView) bindings[3]
            , (ViewPager2) bindings[6]
            , (TextView) bindings[13]
            , (AppCompatTextView) bindings[10]
            , (ViewPagerIndicator2) bindings[7]
            , (LinearLayout) bindings[4]
            , (TextView) bindings[5]
            );
        this.mboundView0 = (NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves the binding marked dirty with a rebind requested, so hasPendingBindings is true
        // until executeBindings runs.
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
        // Returns true for any id and stores nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so returning false means change notifications never cause a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
