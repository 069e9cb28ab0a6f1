/*
 * Builds an ActivityEditBinding from an inflated root view. The static table gives each view id a
 * slot, mapBindings fills an array from the view tree, and the private constructor hands those
 * slots to the base class. The only state is a dirty flag that invalidateAll sets and
 * executeBindings clears, since the layout has no variables or observed fields.
 */
package com.ixrovel.music.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixrovel.music.R;

public class ActivityEditBindingImpl extends ActivityEditBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 0 is the root view, so the ids use slots 1 to 11.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.backpressButton, 1);
        sViewsWithIds.put(R.id.editImage, 2);
        sViewsWithIds.put(R.id.trackNameCopy, 3);
        sViewsWithIds.put(R.id.artistNameCopy, 4);
        sViewsWithIds.put(R.id.editIcon, 5);
        sViewsWithIds.put(R.id.deleteIcon, 6);
        sViewsWithIds.put(R.id.actionTrack, 7);
        sViewsWithIds.put(R.id.albumName, 8);
        sViewsWithIds.put(R.id.artistName, 9);
        sViewsWithIds.put(R.id.actionGenres, 10);
        sViewsWithIds.put(R.id.confirmButton, 11);
    }

    // views
    @NonNull
    private final LinearLayout root;
    /**
     * Starts nonzero, so hasPendingBindings is true before any binding pass has run.
     */
    private long mDirtyFlags = -1;

    public ActivityEditBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the slot count: 11 mapped ids plus the root in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private ActivityEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order. For example,
        // actionGenres comes first and reads bindings[10], the slot its id maps to above.
        super(bindingComponent, root, 0
                , (android.widget.EditText) bindings[10]
                , (android.widget.EditText) bindings[7]
                , (android.widget.EditText) bindings[8]
                , (android.widget.EditText) bindings[9]
                , (android.widget.TextView) bindings[4]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[11]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.TextView) bindings[3]
        );
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        // Attaches this binding to the root view so it can be found from that view later.
        setRootTag(root);
        // Marks the binding dirty and requests a rebind, so executeBindings runs once and clears
        // the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
