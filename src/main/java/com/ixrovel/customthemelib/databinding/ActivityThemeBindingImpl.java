/*
 * Binds the theme screen layout. A static table maps 23 view ids to slots in a 24-entry array,
 * mapBindings fills that array from the inflated root, and the private constructor passes each
 * slot, cast to its widget type, to the ActivityThemeBinding superclass. The only variable is a
 * ThemeViewModel, which is stored but drives no view updates. The constructor calls invalidateAll,
 * which sets a dirty flag and requests a rebind, and executeBindings only clears the flags again.
 */
package com.ixrovel.customthemelib.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.ixrovel.customthemelib.BR;
import com.ixrovel.customthemelib.R;

public class ActivityThemeBindingImpl extends ActivityThemeBinding {

    /**
     * No included layouts, so mapBindings has none to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Keys are view ids and values are indices 1 to 23 in the bindings array. Index 0 is not in
     * this table: mapBindings fills it, and it is later read as themeLayout.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.full, 1);
        sViewsWithIds.put(R.id.clTopbar, 2);
        sViewsWithIds.put(R.id.btnLayout, 3);
        sViewsWithIds.put(R.id.ivCoinIcon, 4);
        sViewsWithIds.put(R.id.tvCoinCount, 5);
        sViewsWithIds.put(R.id.ivPlusIcon, 6);
        sViewsWithIds.put(R.id.ivBackArrow, 7);
        sViewsWithIds.put(R.id.toolbarTitle, 8);
        sViewsWithIds.put(R.id.viewpagerPremiumTheme, 9);
        sViewsWithIds.put(R.id.linear, 10);
        sViewsWithIds.put(R.id.imageholder, 11);
        sViewsWithIds.put(R.id.galleryAppDemoImg, 12);
        sViewsWithIds.put(R.id.abc, 13);
        sViewsWithIds.put(R.id.useItButton2, 14);
        sViewsWithIds.put(R.id.tvRedeemCoinNow, 15);
        sViewsWithIds.put(R.id.tvApplyTheme, 16);
        sViewsWithIds.put(R.id.recyclerView, 17);
        sViewsWithIds.put(R.id.imageChangesOptions, 18);
        sViewsWithIds.put(R.id.btn, 19);
        sViewsWithIds.put(R.id.use_custom_theme, 20);
        sViewsWithIds.put(R.id.sb_opacity, 21);
        sViewsWithIds.put(R.id.blur_text, 22);
        sViewsWithIds.put(R.id.sb_blur, 23);
    }

    public ActivityThemeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private ActivityThemeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields, which matches onFieldChange always
        // returning false. The casts must follow the superclass parameter order, and each index
        // must match the table above.
        super(bindingComponent, root, 0
            , (com.ixrovel.themelibrary.CustomRelativeLayout) bindings[13]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[19]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (com.ixrovel.themelibrary.CustomRelativeLayout) bindings[1]
            , (com.ixrovel.themelibrary.CustomRelativeLayout) bindings[0]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.LinearLayout) bindings[18]
            , (androidx.cardview.widget.CardView) bindings[11]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[17]
            , (android.widget.SeekBar) bindings[23]
            , (android.widget.SeekBar) bindings[21]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[20]
            , (android.widget.LinearLayout) bindings[14]
            , (androidx.viewpager2.widget.ViewPager2) bindings[9]
            );
        // Clears the tag that binding put on themeLayout during mapping. setRootTag then attaches
        // this binding to the root view.
        this.themeLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets bit 0x2 only. Any nonzero value makes hasPendingBindings report true until
                // executeBindings resets it.
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only BR.variableId is accepted. Any other id returns false and the value is ignored.
        if (BR.variableId == variableId) {
            bindViewModel((com.ixrovel.customthemelib.themepreferences.viewmodel.ThemeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void bindViewModel(com.ixrovel.customthemelib.themepreferences.viewmodel.ThemeViewModel ViewModel) {
        this.mViewModel = ViewModel;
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
