/*
 * Concrete binding for the final saving screen. mapBindings fills 20 slots: slots 0 and 1 hold
 * views of the layout itself, slot 2 the native ad view, and slots 3 to 19 views found by id. The
 * private constructor passes them to the superclass, wrapping slot 2 in
 * FinalScreenNativeAdBinding.bind when it is present. With no variables and no observed fields,
 * binding only sets and clears a single dirty flag.
 */
package com.jaltatec.cropiwa.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityFinalDataSavingBindingImpl extends ActivityFinalDataSavingBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layout bindings are registered here; the ad view in slot 2 is wrapped by
        // hand in the constructor.
        sIncludes = null;
        // Ids start at slot 2 because slots 0 and 1 are filled without ids.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.jaltatec.cropiwa.R.id.native_ads, 2);
        sViewsWithIds.put(com.jaltatec.cropiwa.R.id.back, 3);
        sViewsWithIds.put(com.jaltatec.cropiwa.R.id.home, 4);
        sViewsWithIds.put(com.jaltatec.cropiwa.R.id.button_layout, 5);
        sViewsWithIds.put(com.jaltatec.cropiwa.R.id.image_holder, 6);
        sViewsWithIds.put(com.jaltatec.cropiwa.R.id.image_view_layout, 7);
        sViewsWithIds.put(com.jaltatec.cropiwa.R.id.show_edit_image, 8);
        sViewsWithIds.put(com.jaltatec.cropiwa.R.id.search, 9);
        sViewsWithIds.put(com.jaltatec.cropiwa.R.id.progress_bar, 10);
        sViewsWithIds.put(com.jaltatec.cropiwa.R.id.file_name, 11);
        sViewsWithIds.put(com.jaltatec.cropiwa.R.id.file_size, 12);
        sViewsWithIds.put(com.jaltatec.cropiwa.R.id.edit_1, 13);
        sViewsWithIds.put(com.jaltatec.cropiwa.R.id.crop_other, 14);
        sViewsWithIds.put(com.jaltatec.cropiwa.R.id.share_Button_rv, 15);
        sViewsWithIds.put(com.jaltatec.cropiwa.R.id.full_image_layout, 16);
        sViewsWithIds.put(com.jaltatec.cropiwa.R.id.full_image_view, 17);
        sViewsWithIds.put(com.jaltatec.cropiwa.R.id.full_image_progressbar, 18);
        sViewsWithIds.put(com.jaltatec.cropiwa.R.id.edit, 19);
    }

    public ActivityFinalDataSavingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 is one more than the highest slot, 19.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private ActivityFinalDataSavingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields: nothing is observed, which is why onFieldChange always returns false.
        // Arguments follow the superclass parameter order, not slot order, so the first one is
        // bindings[3], the view with id back.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[14]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.FrameLayout) bindings[16]
            , (android.widget.ProgressBar) bindings[18]
            , (com.github.chrisbanes.photoview.PhotoView) bindings[17]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[6]
            , (com.ixrovel.themelibrary.CustomRelativeLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[0]
            , (bindings[2] != null) ? com.ixrovel.themelibrary.databinding.FinalScreenNativeAdBinding.bind((android.view.View) bindings[2]) : null
            , (android.widget.ProgressBar) bindings[10]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (android.widget.ImageView) bindings[8]
            );
        // Clears the tags of the root and container views once the binding holds them.
        this.rootLayout.setTag(null);
        this.containerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 maps to no field; it only makes hasPendingBindings true until
                // executeBindings runs.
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
        // This layout has no variables; every id is reported as accepted and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is pushed into views; the pass only resets the flag.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
