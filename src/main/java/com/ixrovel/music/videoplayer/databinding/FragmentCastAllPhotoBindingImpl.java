/*
 * Supplies the concrete cast photo binding. A static table gives eleven ids the slots 1 to 11, and
 * mapBindings fills a 12-slot array whose slot 0 is the ConstraintLayout root, later stored as
 * rootLayout. The private constructor casts each slot into the base class fields. With no
 * variables or observable fields, invalidateAll only marks the binding dirty and requests a
 * rebind, and executeBindings only clears the mark.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixrovel.music.videoplayer.R;

public class FragmentCastAllPhotoBindingImpl extends FragmentCastAllPhotoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers must match the constructor casts; for example, castPhotosPager is slot 6
        // and arrives as bindings[6], typed as ViewPager2.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.backBtn, 2);
        sViewsWithIds.put(R.id.allVideoTxt, 3);
        sViewsWithIds.put(R.id.folderSheet, 4);
        sViewsWithIds.put(R.id.folderRv, 5);
        sViewsWithIds.put(R.id.castPhotosPager, 6);
        sViewsWithIds.put(R.id.photosData, 7);
        sViewsWithIds.put(R.id.zrpLayout, 8);
        sViewsWithIds.put(R.id.zrpImg, 9);
        sViewsWithIds.put(R.id.titleTxt, 10);
        sViewsWithIds.put(R.id.allowPermission, 11);
    }
    /**
     * -1 sets every bit, so the binding counts as pending until its first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public FragmentCastAllPhotoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the 11 table entries plus slot 0 for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentCastAllPhotoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[2]
            , (androidx.viewpager2.widget.ViewPager2) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (com.ixrovel.themelibrary.ui.RoundCornerImageView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.Group) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.ImageView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            );
        // rootLayout is bindings[0], the root, so its tag is cleared before setRootTag attaches
        // this binding to it.
        this.rootLayout.setTag(null);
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
        // No observable fields exist, so this always reports that nothing changed.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the entire binding pass, because the layout has no expressions
            // to evaluate.
            mDirtyFlags = 0;
        }
    }
    }
