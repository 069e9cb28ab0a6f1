/*
 * Concrete binding for the rewarded ad dialog. The public constructor collects the root and five
 * id-tagged children into a six-slot array, passes them to the abstract parent and then marks
 * itself dirty. There are no variables or observed fields, so a rebind only clears the dirty flag.
 * hasPendingBindings is true only from construction or invalidateAll until the next
 * executeBindings.
 */
package com.ixrovel.customthemelib.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixrovel.customthemelib.R;

public class RewardedAdDialogBindingImpl extends RewardedAdDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // Maps each child view id to its slot in the bindings array.
    static {
        // Slot 0 is kept for the root view, which is why mapBindings is asked for six slots while
        // only five ids are listed.
        sViewsWithIds.put(R.id.cancel, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.text5, 3);
        sViewsWithIds.put(R.id.watch_ad, 4);
        sViewsWithIds.put(R.id.unlock_all, 5);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public RewardedAdDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private RewardedAdDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are matched to the parent's parameter order, not to slot order: slot 3 (text5)
        // becomes messageText and slot 2 (title) becomes titleText.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[5]
                , (android.widget.LinearLayout) bindings[4]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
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
}
