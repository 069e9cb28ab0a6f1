/*
 * Connects a playlist sheet layout to a CommonPlayerActivityVM, whose three ObservableFields
 * supply the RecyclerView's adapter, item touch helper and layout manager. Setting the view model,
 * or a change in an observed field, sets bits in mDirtyFlags under the object's lock and requests
 * a rebind. executeBindings later takes and clears those bits in one step and updates only the
 * RecyclerView properties whose bits are set. Observer registration is refreshed inside
 * executeBindings, so a field is watched only after a bind pass has read it.
 */
package com.example.common_player.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.example.common_player.BR;
import com.example.common_player.R;

public class PlaylistSheetBindingImpl extends PlaylistSheetBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the two views with plain ids to slots in the bindings array: slots 2 and 3 become the
     * LinearLayout and ImageView passed to the superclass. Slot 0 is the root and slot 1 the
     * RecyclerView; neither is listed here.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.bottom_btn, 2);
        sViewsWithIds.put(R.id.img_close_rv, 3);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public PlaylistSheetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots cover the root, the RecyclerView and the two id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private PlaylistSheetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of local observable fields, matching localFieldId 0 to 2 in
        // onFieldChange.
        super(bindingComponent, root, 3
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        // Forces a first full bind; the field initializer has already set every bit, and
        // invalidateAll replaces them with the single rebind-all bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than OR-ed because 0x10 is in every mask tested in
                // executeBindings (0x1f, 0x19, 0x1a, 0x1c), so this one bit already selects all
                // three updates.
                mDirtyFlags = 0x10L;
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
        if (BR.viewModel == variableId) {
            setViewModel((com.example.common_player.viewmodal.CommonPlayerActivityVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.example.common_player.viewmodal.CommonPlayerActivityVM ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 is in all three masks because all three fields are read through the view
            // model; for example 0x8 & 0x19 = 0x8, so the adapter is refreshed.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 for the adapter field, 1 for the
        // touch helper field, 2 for the layout manager field. Returning true tells the base class
        // a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeAdapterField((androidx.databinding.ObservableField<com.velvodor.fenster.exoplayer.ExoPlayerListAdapter>) object, fieldId);
            case 1 :
                return onChangeTouchHelperField((androidx.databinding.ObservableField<androidx.recyclerview.widget.ItemTouchHelper>) object, fieldId);
            case 2 :
                return onChangeLayoutManagerField((androidx.databinding.ObservableField<androidx.recyclerview.widget.RecyclerView.LayoutManager>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAdapterField(androidx.databinding.ObservableField<com.velvodor.fenster.exoplayer.ExoPlayerListAdapter> AdapterField, int fieldId) {
        // Only a whole-field change (BR._all) marks the field dirty; any other property id returns
        // false and triggers nothing.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTouchHelperField(androidx.databinding.ObservableField<androidx.recyclerview.widget.ItemTouchHelper> TouchHelperField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutManagerField(androidx.databinding.ObservableField<androidx.recyclerview.widget.RecyclerView.LayoutManager> LayoutManagerField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared in one locked step, so a change arriving during the
            // bind sets fresh bits for the next pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.velvodor.fenster.exoplayer.ExoPlayerListAdapter adapterField = null;
        androidx.databinding.ObservableField<com.velvodor.fenster.exoplayer.ExoPlayerListAdapter> AdapterField = null;
        com.example.common_player.viewmodal.CommonPlayerActivityVM viewModel = mViewModel;
        androidx.recyclerview.widget.ItemTouchHelper touchHelperField = null;
        androidx.databinding.ObservableField<androidx.recyclerview.widget.ItemTouchHelper> TouchHelperField = null;
        androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManagerField = null;
        androidx.databinding.ObservableField<androidx.recyclerview.widget.RecyclerView.LayoutManager> LayoutManagerField = null;

        if ((dirtyFlags & 0x1fL) != 0) {


            // Mask 0x19 combines 0x1 (adapter field), 0x8 (view model) and 0x10 (rebind all); any
            // one of these re-reads the adapter. Masks 0x1a and 0x1c do the same for the other two
            // fields.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.adapterField
                        AdapterField = viewModel.getAdapterField();
                    }
                    // Called even when AdapterField is null, so a view model without that field
                    // also drops the earlier registration in slot 0.
                    updateRegistration(0, AdapterField);


                if (AdapterField != null) {
                    adapterField = (com.velvodor.fenster.exoplayer.ExoPlayerListAdapter) AdapterField.get();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.touchHelperField
                        TouchHelperField = viewModel.getTouchHelperField();
                    }
                    updateRegistration(1, TouchHelperField);


                if (TouchHelperField != null) {
                    touchHelperField = (androidx.recyclerview.widget.ItemTouchHelper) TouchHelperField.get();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.layoutManagerField
                        LayoutManagerField = viewModel.getLayoutManagerField();
                    }
                    updateRegistration(2, LayoutManagerField);


                if (LayoutManagerField != null) {
                    layoutManagerField = (androidx.recyclerview.widget.RecyclerView.LayoutManager) LayoutManagerField.get();
                }
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // Runs even when the value read is null, so a missing view model or an empty field
            // clears the adapter.
            this.recyclerView.setAdapter(adapterField);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            com.example.base.binding.RecylerViewBindingAdapterKt.attachItemTouchHelper(this.recyclerView, touchHelperField);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // Can likewise pass null, leaving the RecyclerView without a layout manager.
            this.recyclerView.setLayoutManager(layoutManagerField);
        }
    }
    /* dirty flags
        0x1L: viewModel.adapterField
        0x2L: viewModel.touchHelperField
        0x4L: viewModel.layoutManagerField
        0x8L: viewModel
        0x10L: rebind all
    */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
