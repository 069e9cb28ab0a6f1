/*
 * Keeps a layout's views in sync with a ControllerViewModel using the androidx data-binding
 * runtime. A 7-bit dirty mask records what changed: bits 0–4 are the view model's five
 * observables, 0x20 is a new view model and 0x40 asks for a full rebind. Changes arrive through
 * setViewModel or the onChange* handlers, which set bits and request a rebind. executeBindings
 * later re-reads only what those bits mark and pushes it into the title, text, seek bar and image
 * button. Clicks on the image button go through mCallback1 into _internalCallbackOnClick, which
 * forwards them to the view model.
 */
package com.example.common_player.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.common_player.BR;
import com.example.common_player.R;

/**
 * Also acts as the click listener target, so the shared callback object can route view clicks back
 * into this binding by source id.
 */
public class LayoutBookmarkOptionBindingImpl extends LayoutBookmarkOptionBinding implements com.example.common_player.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array filled by mapBindings, so slots 5–8 are
     * found by id while slots 0–4 are found by tag.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.close_bookmark, 5);
        sViewsWithIds.put(R.id.rv_bookmarks, 6);
        sViewsWithIds.put(R.id.media_controller_bottom_seekbar_area, 7);
        sViewsWithIds.put(R.id.ll_add_bookmark, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageButton mboundView4;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public LayoutBookmarkOptionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // Nine slots cover indices 0–8: the tagged views 0–4 plus the four id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private LayoutBookmarkOptionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // The 5 tells the base class how many observable slots to track, matching the registration
        // indices 0–4 used in executeBindings and onFieldChange.
        super(bindingComponent, root, 5
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[8]
            , (com.ixrovel.themelibrary.CustomRelativeLayout) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (com.example.common_player.DottedSeekBar) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            );
        // Clearing the tags that mapBindings used to locate these views returns them to an
        // untagged state.
        this.titleView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (androidx.appcompat.widget.AppCompatImageButton) bindings[4];
        this.mboundView4.setTag(null);
        this.countText.setTag(null);
        this.progressSeekBar.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.example.common_player.generated.callback.OnClickListener(this, 1);
        // Runs last so that every view and the callback already exist when the first bind is
        // scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR: 0x40 alone still passes every mask in
                // executeBindings, because each mask includes bit 0x40, so all views are
                // refreshed.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a change is still waiting for executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewModel variable is recognised; any other id leaves state unchanged and
        // returns false so the caller knows it was ignored.
        if (BR.viewModel == variableId) {
            setViewModel((com.example.common_player.viewmodal.ControllerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.example.common_player.viewmodal.ControllerViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x20 is part of every bind mask except the click-listener one, so a new view
            // model re-reads all five observables and the seek bar listener, but the click
            // listener is not reattached.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index given to updateRegistration, so 0 is iconResource, 1 progress,
        // 2 textField, 3 iconField and 4 titleField.
        switch (localFieldId) {
            case 0 :
                return onChangeIconResource((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeProgress((androidx.databinding.ObservableInt) object, fieldId);
            case 2 :
                return onChangeTextField((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeIconField((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeTitleField((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIconResource(androidx.databinding.ObservableInt ViewModelIconResource, int fieldId) {
        // Only whole-object notifications mark the field dirty; any other field id returns false,
        // and no rebind is triggered for it.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeProgress(androidx.databinding.ObservableInt ViewModelProgress, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTextField(androidx.databinding.ObservableField<java.lang.String> ViewModelTextField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIconField(androidx.databinding.ObservableField<java.lang.String> ViewModelIconField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitleField(androidx.databinding.ObservableField<java.lang.String> ViewModelTitleField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing the mask under one lock means a change that lands while binding
            // is running sets fresh bits and causes another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int ViewModelIconResourceGet = 0;
        java.lang.String ViewModelTextFieldGet = null;
        int ViewModelProgressGet = 0;
        androidx.databinding.ObservableField<java.lang.String> ViewModelIconField = null;
        androidx.databinding.ObservableInt ViewModelIconResource = null;
        java.lang.String ViewModelIconFieldGet = null;
        com.example.common_player.viewmodal.ControllerViewModel ViewModel = mViewModel;
        android.widget.SeekBar.OnSeekBarChangeListener ViewModelGetSeekBarChangeListener = null;
        androidx.databinding.ObservableField<java.lang.String> ViewModelTextField = null;
        androidx.databinding.ObservableInt ViewModelProgress = null;
        java.lang.String ViewModelTitleFieldGet = null;
        androidx.databinding.ObservableField<java.lang.String> ViewModelTitleField = null;

        // 0x7f covers all seven bits, so the reads below are skipped when nothing is dirty.
        if ((dirtyFlags & 0x7fL) != 0) {


            // Each mask is the field's own bit plus 0x20 and 0x40. For example, a progress change
            // sets 0x2, which matches 0x62 but not 0x61, so only the seek bar progress is re-read
            // and re-applied.
            if ((dirtyFlags & 0x61L) != 0) {

                    if (ViewModel != null) {
                        // read ViewModel.iconResource
                        ViewModelIconResource = ViewModel.getIconResource();
                    }
                    // Called even when the observable is null, so a replaced or cleared view model
                    // stops being watched and the new one, if any, starts.
                    updateRegistration(0, ViewModelIconResource);


                    // With no view model the defaults stay in place, so the button is given icon 0
                    // and the text views receive null.
                    if (ViewModelIconResource != null) {
                        // read ViewModel.iconResource.get()
                        ViewModelIconResourceGet = ViewModelIconResource.get();
                    }
            }
            if ((dirtyFlags & 0x62L) != 0) {

                    if (ViewModel != null) {
                        // read ViewModel.progress
                        ViewModelProgress = ViewModel.getProgress();
                    }
                    updateRegistration(1, ViewModelProgress);


                    if (ViewModelProgress != null) {
                        // read ViewModel.progress.get()
                        ViewModelProgressGet = ViewModelProgress.get();
                    }
            }
            if ((dirtyFlags & 0x64L) != 0) {

                    if (ViewModel != null) {
                        // read ViewModel.textField
                        ViewModelTextField = ViewModel.getTextField();
                    }
                    updateRegistration(2, ViewModelTextField);


                    if (ViewModelTextField != null) {
                        // read ViewModel.textField.get()
                        ViewModelTextFieldGet = ViewModelTextField.get();
                    }
            }
            if ((dirtyFlags & 0x68L) != 0) {

                    if (ViewModel != null) {
                        // read ViewModel.iconField
                        ViewModelIconField = ViewModel.getIconField();
                    }
                    updateRegistration(3, ViewModelIconField);


                    if (ViewModelIconField != null) {
                        // read ViewModel.iconField.get()
                        ViewModelIconFieldGet = ViewModelIconField.get();
                    }
            }
            if ((dirtyFlags & 0x70L) != 0) {

                    if (ViewModel != null) {
                        // read ViewModel.titleField
                        ViewModelTitleField = ViewModel.getTitleField();
                    }
                    updateRegistration(4, ViewModelTitleField);


                    if (ViewModelTitleField != null) {
                        // read ViewModel.titleField.get()
                        ViewModelTitleFieldGet = ViewModelTitleField.get();
                    }
            }
            // The listener is not observable, so it is re-read only when the view model is
            // replaced or on a full rebind.
            if ((dirtyFlags & 0x60L) != 0) {

                    if (ViewModel != null) {
                        // read ViewModel.getSeekBarChangeListener()
                        ViewModelGetSeekBarChangeListener = ViewModel.getSeekBarChangeListener();
                    }
            }
        }
        if ((dirtyFlags & 0x70L) != 0) {

            com.example.base.binding.TextViewBindingAdapterKt.setTextValue(this.titleView, ViewModelTitleFieldGet);
        }
        // Set only on a full rebind, because the callback object never changes after construction.
        if ((dirtyFlags & 0x40L) != 0) {

            this.mboundView4.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            com.example.base.binding.AppCompatImageButtonBindingAdapterKt.setImageRes(this.mboundView4, ViewModelIconResourceGet);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            com.example.base.binding.AppCompatImageButtonBindingAdapterKt.setIconText(this.mboundView4, ViewModelIconFieldGet);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            com.example.base.binding.TextViewBindingAdapterKt.setTextValue(this.countText, ViewModelTextFieldGet);
        }
        if ((dirtyFlags & 0x60L) != 0) {

            com.example.base.binding.SeekBarBindingAdapterKt.setSeekBarChangeListener(this.progressSeekBar, ViewModelGetSeekBarChangeListener);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            com.example.base.binding.SeekBarBindingAdapterKt.setSeekBarProgress(this.progressSeekBar, ViewModelProgressGet);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        boolean viewModelNotNull = false;
        com.example.common_player.viewmodal.ControllerViewModel viewModel = mViewModel;


        // Clicks that arrive before a view model is set, or after it is cleared, do nothing.
        viewModelNotNull = (viewModel) != (null);
        if (viewModelNotNull) {





            // The source id is not checked, because this binding has only one click source.
            viewModel.handleIconButtonClick(false);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mViewModel.iconResource
        flag 1 (0x2L): mViewModel.progress
        flag 2 (0x4L): mViewModel.textField
        flag 3 (0x8L): mViewModel.iconField
        flag 4 (0x10L): mViewModel.titleField
        flag 5 (0x20L): mViewModel
        flag 6 (0x40L): null
    flag mapping end*/
}
