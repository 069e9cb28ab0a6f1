/*
 * Supplies the concrete cast video binding. A static table gives fourteen ids the slots 1 to 14,
 * and mapBindings fills a 15-slot array whose slot 0 is the ConstraintLayout root, which is also
 * stored as rootLayout. The private constructor casts each slot into the base class fields.
 * Because there are no variables or observable fields, invalidateAll only sets a dirty flag and
 * requests a rebind, and executeBindings only clears that flag.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixrovel.music.videoplayer.R;

public class FragmentCastAllVideoBindingImpl extends FragmentCastAllVideoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers pair with the constructor casts; for example, castVideoPager is slot 9, so
        // bindings[9] must be a ViewPager2, or the cast throws.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.backBtn, 2);
        sViewsWithIds.put(R.id.allVideoTxt, 3);
        sViewsWithIds.put(R.id.searchLayout, 4);
        sViewsWithIds.put(R.id.searchIcon, 5);
        sViewsWithIds.put(R.id.searchTxt, 6);
        sViewsWithIds.put(R.id.folderSheet, 7);
        sViewsWithIds.put(R.id.folderRv, 8);
        sViewsWithIds.put(R.id.castVideoPager, 9);
        sViewsWithIds.put(R.id.showAllData, 10);
        sViewsWithIds.put(R.id.zrpLayout, 11);
        sViewsWithIds.put(R.id.zrpImg, 12);
        sViewsWithIds.put(R.id.titleTxt, 13);
        sViewsWithIds.put(R.id.allowPermission, 14);
    }
    /**
     * Every bit is set initially, so the binding is pending from construction until
     * executeBindings first runs.
     */
    private long mDirtyFlags = -1L;

    public FragmentCastAllVideoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the 14 table entries plus slot 0, the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentCastAllVideoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[14]
            , (android.widget.ImageView) bindings[2]
            , (androidx.viewpager2.widget.ViewPager2) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (com.ixrovel.themelibrary.ui.RoundCornerImageView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[5]
            , (android.view.View) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (androidx.constraintlayout.widget.Group) bindings[10]
            , (android.widget.TextView) bindings[13]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.ImageView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            );
        // rootLayout is bindings[0], the root, so its tag is cleared before setRootTag records
        // this binding on the root.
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
            // Both -1 and 1 are non-zero, so either state reports pending work.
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
        // Nothing is observed, so no field change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Zeroing the flags is the whole binding pass here, and hasPendingBindings stays false
            // until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    }
