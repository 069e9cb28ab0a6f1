/*
 * Concrete binding for the crop screen. One mapBindings pass over the view tree fills a 17-slot
 * array: slots 0 to 4 hold views of this layout itself, 5 and 6 the bindings of the two included
 * layouts, and 7 to 16 views found by id. The layout binds no variables, so all binding work is
 * forwarded to the two nested bindings, and mDirtyFlags records which of them reported a change
 * until executeBindings clears it.
 */
package com.jaltatec.cropiwa.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltatec.cropiwa.BR;

public class ActivityCropImageViewBindingImpl extends ActivityCropImageViewBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 17 is the total slot count. setIncludes(1, ...) says the toolbar include sits inside the
        // view in slot 1 and its binding lands in slot 5; the second call puts the transformation
        // include, inside slot 3, into slot 6.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(17);
        sIncludes.setIncludes(1, 
            new String[] {"edit_activity_toolbar"},
            new int[] {5},
            new int[] {com.jaltatec.cropiwa.R.layout.edit_activity_toolbar});
        sIncludes.setIncludes(3, 
            new String[] {"transfotmation_layout"},
            new int[] {6},
            new int[] {com.jaltatec.cropiwa.R.layout.transfotmation_layout});
        // View id to slot; for example R.id.cropImageView is stored in bindings[7], which the
        // constructor passes on as cropImageView.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.jaltatec.cropiwa.R.id.cropImageView, 7);
        sViewsWithIds.put(com.jaltatec.cropiwa.R.id.done_layout, 8);
        sViewsWithIds.put(com.jaltatec.cropiwa.R.id.label_name, 9);
        sViewsWithIds.put(com.jaltatec.cropiwa.R.id.btn_done, 10);
        sViewsWithIds.put(com.jaltatec.cropiwa.R.id.btn_down, 11);
        sViewsWithIds.put(com.jaltatec.cropiwa.R.id.tvAngle, 12);
        sViewsWithIds.put(com.jaltatec.cropiwa.R.id.horizontalWheelView, 13);
        sViewsWithIds.put(com.jaltatec.cropiwa.R.id.crop_Shape_button, 14);
        sViewsWithIds.put(com.jaltatec.cropiwa.R.id.imageScroll, 15);
        sViewsWithIds.put(com.jaltatec.cropiwa.R.id.m_progress_bar, 16);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootFrame;
    @NonNull
    private final android.widget.LinearLayout contentLayout;
    /**
     * Nullable because slot 4 is only bound when mapBindings found a view there.
     */
    @Nullable
    private final com.ixrovel.themelibrary.databinding.AdframeLayoutBinding adFrameBinding;
    @NonNull
    private final androidx.cardview.widget.CardView cardView;

    public ActivityCropImageViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ActivityCropImageViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 matches the two local field ids, 0 and 1, that onFieldChange dispatches. Arguments
        // follow the superclass parameter order, not slot order.
        super(bindingComponent, root, 2
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (android.widget.LinearLayout) bindings[3]
            , (com.isseiaoki.simplecropview.CropImageView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (com.ixrovel.themelibrary.CustomRelativeLayout) bindings[8]
            , (com.isseiaoki.simplecropview.crop.horizontalwheel.HorizontalWheelView) bindings[13]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.TextView) bindings[9]
            , (android.widget.FrameLayout) bindings[16]
            , (com.jaltatec.cropiwa.databinding.TransfotmationLayoutBinding) bindings[6]
            , (com.jaltatec.cropiwa.databinding.EditActivityToolbarBinding) bindings[5]
            , (android.widget.TextView) bindings[12]
            );
        // These views were located through their tags, which are cleared once the views are
        // captured.
        this.bottomLayout.setTag(null);
        // Links the nested binding to this one so it runs as part of this binding rather than on
        // its own.
        setContainedBinding(this.transformationLayout);
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.contentLayout = (android.widget.LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.cardView = (androidx.cardview.widget.CardView) bindings[2];
        this.cardView.setTag(null);
        // Unlike the two includes above, this one is bound through the library class's static
        // bind, and only when its view exists.
        this.adFrameBinding = bindings[4] != null ? com.ixrovel.themelibrary.databinding.AdframeLayoutBinding.bind((View) bindings[4]) : null;
        setContainedBinding(this.toolbar);
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        // Runs last so the first rebind is requested only after every field is assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 2 (0x4) belongs to no field; it just marks this binding dirty. The nested
                // bindings are invalidated as well, since their state is not held in these flags.
                mDirtyFlags = 0x4L;
        }
        toolbar.invalidateAll();
        transformationLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending when any own flag is set or either nested binding still has work.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        if (transformationLayout.hasPendingBindings()) {
            return true;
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
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Gives both included bindings the same owner so they observe under the same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
        transformationLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onTransformationChanged((com.jaltatec.cropiwa.databinding.TransfotmationLayoutBinding) object, fieldId);
            case 1 :
                return onToolbarChanged((com.jaltatec.cropiwa.databinding.EditActivityToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onTransformationChanged(com.jaltatec.cropiwa.databinding.TransfotmationLayoutBinding TransformationBinding, int fieldId) {
        // Only a whole-binding change (BR._all) sets flag 0 and counts as handled; any finer field
        // id returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onToolbarChanged(com.jaltatec.cropiwa.databinding.EditActivityToolbarBinding ToolbarBinding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the nested bindings run, so a change reported while they
            // execute sets its flag again and is not lost.
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolbar);
        executeBindingsOn(transformationLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): transformationLayout
        flag 1 (0x2L): toolbar
        flag 2 (0x4L): null
    flag mapping end*/
}
