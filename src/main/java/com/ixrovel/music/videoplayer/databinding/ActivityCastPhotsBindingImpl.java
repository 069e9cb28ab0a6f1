/*
 * Concrete binding for the cast photos layout. A static table maps each view id to a slot. The
 * public constructor has mapBindings fill a 13-slot array from the inflated root, then passes each
 * slot, cast to its type, to the base constructor. The layout declares no variables, so a rebind
 * only clears the dirty flag.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixrovel.music.videoplayer.R;

public class ActivityCastPhotsBindingImpl extends ActivityCastPhotsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, so the twelve ids take slots 1 to 12 and mapBindings is sized 13.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_ad_2, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.backBtn, 3);
        sViewsWithIds.put(R.id.allVideoTxt, 4);
        sViewsWithIds.put(R.id.folderSheet, 5);
        sViewsWithIds.put(R.id.folderRv, 6);
        sViewsWithIds.put(R.id.castPhotosPager, 7);
        sViewsWithIds.put(R.id.photosData, 8);
        sViewsWithIds.put(R.id.zrpLayout, 9);
        sViewsWithIds.put(R.id.zrpImg, 10);
        sViewsWithIds.put(R.id.titleTxt, 11);
        sViewsWithIds.put(R.id.allowPermission, 12);
    }

    public ActivityCastPhotsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityCastPhotsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 holds the included ad root, wrapped through AdframeLayoutBinding.bind, and the
        // field gets null if it was not found. Slot 0, the root, becomes parentLayout.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageView) bindings[3]
            , (androidx.viewpager2.widget.ViewPager2) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (com.ixrovel.themelibrary.ui.RoundCornerImageView) bindings[5]
            , (bindings[1] != null) ? com.ixrovel.themelibrary.databinding.AdframeLayoutBinding.bind((View) bindings[1]) : null
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.Group) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            , (android.widget.ImageView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            );
        // Clears the tag on the root layout; setRootTag then tags the root with this binding so it
        // can be looked up from the view.
        this.parentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value marks a rebind as pending; requestRebind schedules
                // executeBindings, which resets the flag to 0.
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
        // No variables exist, so every id is ignored and true is returned.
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
