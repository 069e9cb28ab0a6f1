/*
 * Maps the reward screen layout into twelve view slots and keeps the included profile binding in
 * step with this one. The static tables tell mapBindings where each view lands. The private
 * constructor casts that array into the base-class fields, so every slot number must agree with
 * the type cast at that index. Invalidation, the pending-work check, the lifecycle owner and
 * execution are all passed on to profileSection, because this binding has nothing of its own to
 * bind.
 */
package com.zenlalin.core_pulgin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.zenlalin.core_pulgin.R;

/**
 * Data binding for reward_activity: the profile section is an included layout in slot 1, the
 * other views are found by id. It has no variables.
 */
public class RewardActivityBindingImpl extends RewardActivityBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // 12 is the total slot count and must equal the size passed to mapBindings in the public
        // constructor.
        sIncludes = new IncludedLayouts(12);
        // An include inside the root view (index 0) resolves to view_profile_section and lands in
        // slot 1.
        sIncludes.setIncludes(0,
            new String[] {"view_profile_section"},
            new int[] {1},
            new int[] {R.layout.view_profile_section});
        // Maps each view id to its slot; mapBindings puts the found view at that index, where the
        // private constructor later casts it.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.earnCoins, 2);
        sViewsWithIds.put(R.id.earn_indicator, 3);
        sViewsWithIds.put(R.id.exchange, 4);
        sViewsWithIds.put(R.id.exchange_indicator, 5);
        sViewsWithIds.put(R.id.frmlCoinContainer, 6);
        sViewsWithIds.put(R.id.iv_earn, 7);
        sViewsWithIds.put(R.id.iv_exchange, 8);
        sViewsWithIds.put(R.id.tv_earn, 9);
        sViewsWithIds.put(R.id.tv_exchange, 10);
        sViewsWithIds.put(R.id.viewPager, 11);
    }

    @NonNull
    private final android.view.ViewGroup mboundView0;
    /**
     * Starts with all bits set, and invalidateAll in the constructor then sets it to 0x2; any
     * non-zero value means a bind is pending.
     */
    private long mDirtyFlags = -1L;

    public RewardActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Resolves every view into the 12-slot array first, so the private constructor only casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private RewardActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the local field count for the base class; onFieldChange always returns false, so no
        // observed field ever triggers a rebind.
        super(bindingComponent, root, 1
            , (ViewProfileSectionBinding) bindings[1]
            , (LinearLayout) bindings[2]
            , (View) bindings[3]
            , (LinearLayout) bindings[4]
            , (View) bindings[5]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (androidx.viewpager.widget.ViewPager) bindings[11]
            );
        // The root's tag is cleared after mapping, and setRootTag then stores this binding on the
        // root so it can be found from the view.
        this.mboundView0 = (android.view.ViewGroup) bindings[0];
        this.mboundView0.setTag(null);
        // Makes this binding the parent of profileSection, so the child's rebind requests go
        // through this one.
        setContainedBinding(this.profileSection);
        setRootTag(root);
        // Marks everything dirty and schedules the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only flag this binding sets; with no variables it only signals that a
                // pass is pending.
                mDirtyFlags = 0x2L;
        }
        // Invalidating the child as well rebuilds both bindings in the same pass.
        profileSection.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending if this binding is dirty; otherwise the answer comes from the included
            // profile binding.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return profileSection.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist, so the value is dropped and true is returned for every id.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed on so the included binding observes the same lifecycle.
        profileSection.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before binding, so a change that arrives during execution marks
            // the binding dirty again.
            mDirtyFlags = 0;
        }
        // The only binding work is running the included profile section's pending bindings.
        executeBindingsOn(profileSection);
    }
}
