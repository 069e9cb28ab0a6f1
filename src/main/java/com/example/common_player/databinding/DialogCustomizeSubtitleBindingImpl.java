/*
 * Connects a subtitle-customization dialog layout to a SubtitleCustomizationVM through data
 * binding. Each observable of the view model is registered in a slot from 0 to 9, and a change in
 * a slot sets bit 1<<n in mDirtyFlags; setViewModel sets 0x400 and invalidateAll sets 0x800.
 * executeBindings takes a snapshot of those bits and clears them. It then re-reads only the
 * observables whose mask matches and pushes their values into views through the binding adapters.
 * Four click listeners go through _internalCallbackOnClick, which calls a view-model action chosen
 * by the listener's id and reads mViewModel only at click time.
 */
package com.example.common_player.databinding;

import android.view.View;

import com.example.common_player.BR;
import com.example.common_player.R;

/**
 * Implements the generated Listener interface so that each OnClickListener built in the
 * constructor calls back into _internalCallbackOnClick with its own numeric id.
 */
public class DialogCustomizeSubtitleBindingImpl extends DialogCustomizeSubtitleBinding implements com.example.common_player.generated.callback.OnClickListener.Listener {

    /**
     * Null because the layout has no included layouts for mapBindings to resolve.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the three views that are found only by id to slots 12, 13 and 14 of the bindings
        // array; mapBindings fills slots 0 to 11 without this table.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.back_arrow, 12);
        sViewsWithIds.put(R.id.cancelsubtitle, 13);
        sViewsWithIds.put(R.id.size, 14);
    }
    // views
    private final android.widget.FrameLayout mboundView10;
    /**
     * Together with mboundView10, these six views receive bindings or click listeners but are not
     * exposed by the base class, so they are held here for executeBindings.
     */
    private final android.widget.TextView mboundView11;
    private final android.widget.TextView mboundView7;
    private final android.widget.FrameLayout mboundView6;
    private final android.widget.TextView mboundView9;
    private final android.widget.FrameLayout mboundView8;
    // listeners
    private final View.OnClickListener mCallback35;
    /**
     * Fields mCallback32 to mCallback35 carry ids 1 to 4. The id, not the field name, picks the
     * case in _internalCallbackOnClick.
     */
    private final View.OnClickListener mCallback33;
    private final View.OnClickListener mCallback34;
    private final View.OnClickListener mCallback32;

    public DialogCustomizeSubtitleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated tree once and returns a 15-slot array, one slot for each
        // view in the layout, indices 0 to 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private DialogCustomizeSubtitleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 10 passed here is the number of observable registration slots, matching
        // updateRegistration slots 0 to 9 in executeBindings.
        super(bindingComponent, root, 10
            , (android.widget.FrameLayout) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.SeekBar) bindings[2]
            , (android.widget.TextView) bindings[14]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        // Each cast assumes the layout puts that widget type at that slot; a different widget type
        // throws ClassCastException during construction.
        this.mboundView10 = (android.widget.FrameLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView6 = (android.widget.FrameLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.FrameLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        // Tags are cleared only on views taken from slots 0 to 11; slots 12 to 14 came from
        // sViewsWithIds and are left as they are.
        this.ivBack.setTag(null);
        this.rvSubtitles.setTag(null);
        this.sbSize.setTag(null);
        this.llPreview.setTag(null);
        this.tvLabel.setTag(null);
        this.tvPreview.setTag(null);
        // Stores this binding on the root view so it can later be looked up from the view.
        setRootTag(root);
        // listeners
        mCallback35 = new com.example.common_player.generated.callback.OnClickListener(this, 4);
        mCallback33 = new com.example.common_player.generated.callback.OnClickListener(this, 2);
        mCallback34 = new com.example.common_player.generated.callback.OnClickListener(this, 3);
        mCallback32 = new com.example.common_player.generated.callback.OnClickListener(this, 1);
        // Replaces the field's all-ones start value with 0x800, so the first executeBindings
        // performs a full bind, including click wiring.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x800 rather than OR-ing it in is enough, because every mask in
                // executeBindings includes 0x800, so all views refresh.
                mDirtyFlags = 0x800L;
        }
        // Schedules executeBindings to run later rather than binding in this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending, including a lone 0x400 left by setViewModel
            // before the rebind has run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // viewModel is the only variable this layout accepts. Any other id returns false so the
        // caller can tell the variable is not part of this layout.
        if (BR.viewModel == variableId) {
            setViewModel((com.example.common_player.viewmodal.SubtitleCustomizationVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(com.example.common_player.viewmodal.SubtitleCustomizationVM ViewModel) {
        // The field is written before the bit is set. Bit 0x400 is in every read mask, so the next
        // pass re-reads every observable from the new view model and moves all ten registrations
        // to it.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        // Notifies observers of this binding that its viewModel property changed.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot number from updateRegistration decides which observable changed, not the
        // handler's name. For example, slot 0 is registered with getSelectedColor() and slot 9
        // with getOutlineStyle(), and slot n sets bit 1<<n, so slot 3 sets 0x8.
        switch (localFieldId) {
            case 0 :
                return onChangeTextSize((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeTypefaceName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeBoldEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeOpacity((androidx.databinding.ObservableInt) object, fieldId);
            case 4 :
                return onChangeShadowOpacity((androidx.databinding.ObservableInt) object, fieldId);
            case 5 :
                return onChangeTextScale((androidx.databinding.ObservableFloat) object, fieldId);
            case 6 :
                return onChangeLineSpacing((androidx.databinding.ObservableInt) object, fieldId);
            case 7 :
                return onChangeEdgeWidth((androidx.databinding.ObservableInt) object, fieldId);
            case 8 :
                return onChangeColorAdapter((androidx.databinding.ObservableField<com.velvodor.fenster.subtitle.SubtitleTextColorAdapter>) object, fieldId);
            case 9 :
                return onChangeCheckedItem((androidx.databinding.ObservableInt) object, fieldId);
        }
        // An unknown slot reports no change, so no rebind is requested.
        return false;
    }
    private boolean onChangeTextSize(androidx.databinding.ObservableInt ViewModelTextSize, int fieldId) {
        // Only BR._all, a whole-value change, marks the slot dirty. Any other field id returns
        // false and causes no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 is the sizeLabel field registered in executeBindings; it sets bit 0x2.
     */
    private boolean onChangeTypefaceName(androidx.databinding.ObservableField<java.lang.String> ViewModelTypefaceName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2 is the bgTransparent boolean; it sets bit 0x4.
     */
    private boolean onChangeBoldEnabled(androidx.databinding.ObservableBoolean ViewModelBoldEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3 is sizeProgress; it sets bit 0x8, which drives the seek bar progress.
     */
    private boolean onChangeOpacity(androidx.databinding.ObservableInt ViewModelOpacity, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4 is bgStyle; it sets bit 0x10.
     */
    private boolean onChangeShadowOpacity(androidx.databinding.ObservableInt ViewModelShadowOpacity, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5 is the fontSize float; it sets bit 0x20.
     */
    private boolean onChangeTextScale(androidx.databinding.ObservableFloat ViewModelTextScale, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6 is bgRes; it sets bit 0x40.
     */
    private boolean onChangeLineSpacing(androidx.databinding.ObservableInt ViewModelLineSpacing, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 7 is shadowStyle; it sets bit 0x80.
     */
    private boolean onChangeEdgeWidth(androidx.databinding.ObservableInt ViewModelEdgeWidth, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 8 is the colorAdapter field; it sets bit 0x100, which replaces the RecyclerView
     * adapter.
     */
    private boolean onChangeColorAdapter(androidx.databinding.ObservableField<com.velvodor.fenster.subtitle.SubtitleTextColorAdapter> ViewModelColorAdapter, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 9 is outlineStyle; it sets bit 0x200.
     */
    private boolean onChangeCheckedItem(androidx.databinding.ObservableInt ViewModelCheckedItem, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes the snapshot and clears it under the lock. A change that arrives while views are
        // updating sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults (0, null, false) are what the views receive when the view model or one of
        // its observables is null; with no view model, for example, the text color bound is 0.
        int androidxDatabindingViewDataBindingSafeUnboxViewModelSelectedColor = 0;
        java.lang.String ViewModelSizeLabel = null;
        boolean ViewModelBgTransparent = false;
        int ViewModelSizeProgress = 0;
        android.widget.SeekBar.OnSeekBarChangeListener ViewModelSeekBarListener = null;
        int ViewModelBgStyle = 0;
        androidx.databinding.ObservableInt ViewModelSelectedColor = null;
        androidx.databinding.ObservableField<java.lang.String> ViewModelSizeLabel1 = null;
        androidx.databinding.ObservableBoolean ViewModelBgTransparent1 = null;
        androidx.databinding.ObservableInt ViewModelSizeProgress1 = null;
        // Reads mViewModel once, so the whole pass uses one view model even if setViewModel runs
        // meanwhile.
        com.example.common_player.viewmodal.SubtitleCustomizationVM ViewModel = mViewModel;
        android.widget.SeekBar.OnSeekBarChangeListener ViewModelSeekBarListener1 = null;
        float AndroidxDatabindingViewDataBindingSafeUnboxViewModelFontSize = 0f;
        int ViewModelBgRes = 0;
        int ViewModelShadowStyle = 0;
        com.velvodor.fenster.subtitle.SubtitleTextColorAdapter ViewModelColorAdapter = null;
        int ViewModelOutlineStyle = 0;
        androidx.databinding.ObservableInt ViewModelBgStyle2 = null;
        androidx.databinding.ObservableFloat ViewModelFontSize = null;
        androidx.databinding.ObservableInt ViewModelBgRes1 = null;
        androidx.databinding.ObservableInt ViewModelShadowStyle1 = null;
        androidx.databinding.ObservableField<com.velvodor.fenster.subtitle.SubtitleTextColorAdapter> ViewModelColorAdapter1 = null;
        androidx.databinding.ObservableInt ViewModelOutlineStyle1 = null;

        // 0xfff covers all twelve bits; if none is set, every read below is skipped.
        if ((dirtyFlags & 0xfffL) != 0) {


                // 0xc01 is 0x800 | 0x400 | 0x1. For example, selectedColor.set(c) sets only 0x1,
                // and 0x1 & 0xc01 is nonzero, so only this block and the text-color block below
                // run.
                if ((dirtyFlags & 0xc01L) != 0) {
                        if (ViewModel != null) {
                            // read ViewModel.selectedColor
                            ViewModelSelectedColor = ViewModel.getSelectedColor();
                        }
                        // Points slot 0's listener at this observable. Passing null when there is
                        // no view model drops the registration.
                        updateRegistration(0, ViewModelSelectedColor);


                        if (ViewModelSelectedColor != null) {
                            // read ViewModel.selectedColor.get()
                            androidxDatabindingViewDataBindingSafeUnboxViewModelSelectedColor = ViewModelSelectedColor.get();
                        }
                }
                if ((dirtyFlags & 0xc02L) != 0) {
                        if (ViewModel != null) {
                            // read ViewModel.sizeLabel
                            ViewModelSizeLabel1 = ViewModel.getSizeLabel();
                        }
                        updateRegistration(1, ViewModelSizeLabel1);


                        if (ViewModelSizeLabel1 != null) {
                            // read ViewModel.sizeLabel.get()
                            ViewModelSizeLabel = ViewModelSizeLabel1.get();
                        }
                }
                if ((dirtyFlags & 0xc04L) != 0) {
                        if (ViewModel != null) {
                            // read ViewModel.bgTransparent
                            ViewModelBgTransparent1 = ViewModel.getBgTransparent();
                        }
                        updateRegistration(2, ViewModelBgTransparent1);


                        if (ViewModelBgTransparent1 != null) {
                            // read ViewModel.bgTransparent.get()
                            ViewModelBgTransparent = ViewModelBgTransparent1.get();
                        }
                }
                if ((dirtyFlags & 0xc08L) != 0) {
                        if (ViewModel != null) {
                            // read ViewModel.sizeProgress
                            ViewModelSizeProgress1 = ViewModel.getSizeProgress();
                        }
                        updateRegistration(3, ViewModelSizeProgress1);


                        if (ViewModelSizeProgress1 != null) {
                            // read ViewModel.sizeProgress.get()
                            ViewModelSizeProgress = ViewModelSizeProgress1.get();
                        }
                }
                // seekBarListener is a plain value with no registration slot, so it is re-read
                // only on a full invalidate or when a new view model is set.
                if ((dirtyFlags & 0xc00L) != 0) {



                        if (ViewModel != null) {
                            // read ViewModel.seekBarListener
                            ViewModelSeekBarListener1 = ViewModel.getSeekBarListener();
                        }

                        ViewModelSeekBarListener = ViewModelSeekBarListener1;
                }
                if ((dirtyFlags & 0xc10L) != 0) {
                        if (ViewModel != null) {
                            // read ViewModel.bgStyle
                            ViewModelBgStyle2 = ViewModel.getBgStyle();
                        }
                        updateRegistration(4, ViewModelBgStyle2);


                        if (ViewModelBgStyle2 != null) {
                            // read ViewModel.bgStyle.get()
                            ViewModelBgStyle = ViewModelBgStyle2.get();
                        }
                }
                if ((dirtyFlags & 0xc20L) != 0) {
                        if (ViewModel != null) {
                            // read ViewModel.fontSize
                            ViewModelFontSize = ViewModel.getFontSize();
                        }
                        updateRegistration(5, ViewModelFontSize);


                        if (ViewModelFontSize != null) {
                            // read ViewModel.fontSize.get()
                            AndroidxDatabindingViewDataBindingSafeUnboxViewModelFontSize = ViewModelFontSize.get();
                        }
                }
                if ((dirtyFlags & 0xc40L) != 0) {
                        if (ViewModel != null) {
                            // read ViewModel.bgRes
                            ViewModelBgRes1 = ViewModel.getBgRes();
                        }
                        updateRegistration(6, ViewModelBgRes1);


                        if (ViewModelBgRes1 != null) {
                            // read ViewModel.bgRes.get()
                            ViewModelBgRes = ViewModelBgRes1.get();
                        }
                }
                if ((dirtyFlags & 0xc80L) != 0) {
                        if (ViewModel != null) {
                            // read ViewModel.shadowStyle
                            ViewModelShadowStyle1 = ViewModel.getShadowStyle();
                        }
                        updateRegistration(7, ViewModelShadowStyle1);


                        if (ViewModelShadowStyle1 != null) {
                            // read ViewModel.shadowStyle.get()
                            ViewModelShadowStyle = ViewModelShadowStyle1.get();
                        }
                }
                // 0xd00 is 0x800 | 0x400 | 0x100, so the adapter is fetched again only for slot 8
                // or a full or view-model rebind.
                if ((dirtyFlags & 0xd00L) != 0) {
                        if (ViewModel != null) {
                            // read ViewModel.colorAdapter
                            ViewModelColorAdapter1 = ViewModel.getColorAdapter();
                        }
                        updateRegistration(8, ViewModelColorAdapter1);


                        if (ViewModelColorAdapter1 != null) {
                            // read ViewModel.colorAdapter.get()
                            ViewModelColorAdapter = ViewModelColorAdapter1.get();
                        }
                }
                // 0xe00 is 0x800 | 0x400 | 0x200, covering slot 9.
                if ((dirtyFlags & 0xe00L) != 0) {
                        if (ViewModel != null) {
                            // read ViewModel.outlineStyle
                            ViewModelOutlineStyle1 = ViewModel.getOutlineStyle();
                        }
                        updateRegistration(9, ViewModelOutlineStyle1);


                        if (ViewModelOutlineStyle1 != null) {
                            // read ViewModel.outlineStyle.get()
                            ViewModelOutlineStyle = ViewModelOutlineStyle1.get();
                        }
                }
        }
        // Listeners are attached only on a full invalidate. A new view model needs no rewiring
        // because each callback reads mViewModel when clicked.
        if ((dirtyFlags & 0x800L) != 0) {

            this.mboundView10.setOnClickListener(mCallback35);
            this.mboundView6.setOnClickListener(mCallback33);
            this.mboundView8.setOnClickListener(mCallback34);
            this.ivBack.setOnClickListener(mCallback32);
        }
        // Applies the outline style resource to mboundView10, the same view whose click calls
        // applyNoneStyle.
        if ((dirtyFlags & 0xe00L) != 0) {

            com.example.base.binding.BindingAdapterKt.setBackgroundRes(this.mboundView10, ViewModelOutlineStyle);
        }
        // One selected color is applied to all four text views, including the preview.
        if ((dirtyFlags & 0xc01L) != 0) {

            com.example.base.binding.TextViewBindingAdapterKt.setTextColor(this.mboundView11, androidxDatabindingViewDataBindingSafeUnboxViewModelSelectedColor);
            com.example.base.binding.TextViewBindingAdapterKt.setTextColor(this.mboundView7, androidxDatabindingViewDataBindingSafeUnboxViewModelSelectedColor);
            com.example.base.binding.TextViewBindingAdapterKt.setTextColor(this.mboundView9, androidxDatabindingViewDataBindingSafeUnboxViewModelSelectedColor);
            com.example.base.binding.TextViewBindingAdapterKt.setTextColor(this.tvPreview, androidxDatabindingViewDataBindingSafeUnboxViewModelSelectedColor);
        }
        if ((dirtyFlags & 0xc10L) != 0) {

            com.example.base.binding.BindingAdapterKt.setBackgroundRes(this.mboundView6, ViewModelBgStyle);
        }
        if ((dirtyFlags & 0xc80L) != 0) {

            com.example.base.binding.BindingAdapterKt.setBackgroundRes(this.mboundView8, ViewModelShadowStyle);
        }
        if ((dirtyFlags & 0xd00L) != 0) {

            // With no view model, ViewModelColorAdapter stays null and null is passed to
            // setAdapter.
            this.rvSubtitles.setAdapter(ViewModelColorAdapter);
        }
        if ((dirtyFlags & 0xc00L) != 0) {

            // On a full pass this runs before the progress update below, so the listener is
            // already attached when setSeekBarProgress runs.
            com.example.base.binding.SeekBarBindingAdapterKt.setOnSeekBarChangeListener(this.sbSize, ViewModelSeekBarListener);
        }
        if ((dirtyFlags & 0xc08L) != 0) {

            com.example.base.binding.SeekBarBindingAdapterKt.setSeekBarProgress(this.sbSize, ViewModelSizeProgress);
        }
        if ((dirtyFlags & 0xc40L) != 0) {

            com.example.base.binding.BindingAdapterKt.setBackgroundRes(this.tvPreview, ViewModelBgRes);
        }
        if ((dirtyFlags & 0xc04L) != 0) {

            // When bits 0x40 and 0x4 are both set, this runs after setBackgroundRes on the same
            // tvPreview, so the transparency adapter is applied last.
            com.example.base.binding.BindingAdapterKt.setBackgroundTransparent(this.tvPreview, ViewModelBgTransparent);
        }
        if ((dirtyFlags & 0xc20L) != 0) {

            // Passes the unboxed float from fontSize, or 0f when it or the view model is null.
            com.example.base.binding.TextViewBindingAdapterKt.setTextSize(this.tvPreview, AndroidxDatabindingViewDataBindingSafeUnboxViewModelFontSize);
        }
        if ((dirtyFlags & 0xc02L) != 0) {

            com.example.base.binding.TextViewBindingAdapterKt.setText(this.tvLabel, ViewModelSizeLabel);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View view) {
        // sourceId is the id given to each generated OnClickListener in the constructor; an id
        // outside 1 to 4 does nothing.
        switch(sourceId) {
            // Id 1 is attached to ivBack. A click before any view model is set is ignored by the
            // null check.
            case 1: {
                // ViewModel != null
                boolean ViewModelJavaLangObjectNull = false;
                com.example.common_player.viewmodal.SubtitleCustomizationVM ViewModel = mViewModel;



                ViewModelJavaLangObjectNull = (ViewModel) != (null);
                if (ViewModelJavaLangObjectNull) {



                    ViewModel.resetTextSize();
                }
                break;
            }
            // Id 2 is attached to mboundView6, whose background comes from bgStyle.
            case 2: {
                // ViewModel != null
                boolean ViewModelJavaLangObjectNull = false;
                com.example.common_player.viewmodal.SubtitleCustomizationVM ViewModel = mViewModel;



                ViewModelJavaLangObjectNull = (ViewModel) != (null);
                if (ViewModelJavaLangObjectNull) {



                    ViewModel.applyBackgroundStyle();
                }
                break;
            }
            // Id 3 is attached to mboundView8, whose background comes from shadowStyle.
            case 3: {
                // ViewModel != null
                boolean ViewModelJavaLangObjectNull = false;
                com.example.common_player.viewmodal.SubtitleCustomizationVM ViewModel = mViewModel;



                ViewModelJavaLangObjectNull = (ViewModel) != (null);
                if (ViewModelJavaLangObjectNull) {



                    ViewModel.applyShadowStyle();
                }
                break;
            }
            // Id 4 is attached to mboundView10, whose background comes from outlineStyle.
            case 4: {
                // ViewModel != null
                boolean ViewModelJavaLangObjectNull = false;
                com.example.common_player.viewmodal.SubtitleCustomizationVM ViewModel = mViewModel;



                ViewModelJavaLangObjectNull = (ViewModel) != (null);
                if (ViewModelJavaLangObjectNull) {



                    ViewModel.applyNoneStyle();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
