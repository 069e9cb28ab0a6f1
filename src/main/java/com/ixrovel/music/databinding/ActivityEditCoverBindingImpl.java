/*
 * Builds an ActivityEditCoverBinding from an inflated ScrollView root. The static table gives each
 * of 18 view ids a slot, mapBindings fills a 19-entry array from the view tree, and the private
 * constructor passes the views on to the base class. Its only state is a dirty flag that
 * invalidateAll sets and executeBindings clears, because the layout binds no variables.
 */
package com.ixrovel.music.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixrovel.music.R;

public class ActivityEditCoverBindingImpl extends ActivityEditCoverBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot numbers here must match the indices read in the private constructor; slot 0 is
        // reserved for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pareLayout, 1);
        sViewsWithIds.put(R.id.backpressButton, 2);
        sViewsWithIds.put(R.id.imgCard, 3);
        sViewsWithIds.put(R.id.editImage, 4);
        sViewsWithIds.put(R.id.trackNameCopy, 5);
        sViewsWithIds.put(R.id.artistNameCopy, 6);
        sViewsWithIds.put(R.id.editIcon, 7);
        sViewsWithIds.put(R.id.uploadTxt, 8);
        sViewsWithIds.put(R.id.deleteIcon, 9);
        sViewsWithIds.put(R.id.trackLay, 10);
        sViewsWithIds.put(R.id.actionTrack, 11);
        sViewsWithIds.put(R.id.albumLay, 12);
        sViewsWithIds.put(R.id.albumName, 13);
        sViewsWithIds.put(R.id.artistLay, 14);
        sViewsWithIds.put(R.id.artistName, 15);
        sViewsWithIds.put(R.id.genresLay, 16);
        sViewsWithIds.put(R.id.actionGenres, 17);
        sViewsWithIds.put(R.id.confirmButton, 18);
    }

    // views
    @NonNull
    private final ScrollView root;
    private long mDirtyFlags = -1;

    public ActivityEditCoverBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 slots are the 18 ids plus the root at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private ActivityEditCoverBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, so the indices jump around. The
        // first is bindings[17], the slot R.id.actionGenres maps to, and the last is bindings[8],
        // for uploadTxt.
        super(bindingComponent, root, 0
                , (android.widget.EditText) bindings[17]
                , (android.widget.EditText) bindings[11]
                , (android.widget.TextView) bindings[12]
                , (android.widget.EditText) bindings[13]
                , (android.widget.TextView) bindings[14]
                , (android.widget.EditText) bindings[15]
                , (android.widget.TextView) bindings[6]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.TextView) bindings[18]
                , (android.widget.ImageView) bindings[9]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.TextView) bindings[16]
                , (androidx.cardview.widget.CardView) bindings[3]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[8]
        );
        // The root is cast here, so a root that is not a ScrollView fails with ClassCastException.
        this.root = (ScrollView) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Runs under the instance lock, the same lock hasPendingBindings and executeBindings use
        // for the flag.
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value, including the initial -1, counts as pending.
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
        // Nothing is bound, so a pass only clears the flag.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
