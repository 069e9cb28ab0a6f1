/*
 * Supplies the concrete about-us binding. A static table gives each view with an id a slot from 1
 * to 16, and mapBindings fills a 17-slot array whose slot 0 is the NestedScrollView root; the
 * private constructor casts those slots into the base class fields. The layout has no variables or
 * observable fields, so a rebind cycle only resets the dirty flags. The constructor calls
 * invalidateAll, which sets a flag and requests a rebind, and executeBindings later clears it.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixrovel.music.videoplayer.R;

public class FragmentAboutUsBindingImpl extends FragmentAboutUsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Each slot number must match the index cast in the private constructor; for example,
        // R.id.back maps to 1, and bindings[1] becomes the back field.
        sViewsWithIds.put(R.id.back, 1);
        sViewsWithIds.put(R.id.logo, 2);
        sViewsWithIds.put(R.id.setting_items, 3);
        sViewsWithIds.put(R.id.termsOfService, 4);
        sViewsWithIds.put(R.id.privacyPolicy, 5);
        sViewsWithIds.put(R.id.feedback, 6);
        sViewsWithIds.put(R.id.moreApps, 7);
        sViewsWithIds.put(R.id.joinUs, 8);
        sViewsWithIds.put(R.id.joinUsItem, 9);
        sViewsWithIds.put(R.id.socialTv, 10);
        sViewsWithIds.put(R.id.facebook, 11);
        sViewsWithIds.put(R.id.instagram, 12);
        sViewsWithIds.put(R.id.twitter, 13);
        sViewsWithIds.put(R.id.line, 14);
        sViewsWithIds.put(R.id.website, 15);
        sViewsWithIds.put(R.id.websiteLink, 16);
    }
    /**
     * Starting at -1 sets every bit, so the binding reports pending work even before the
     * constructor's invalidateAll sets it to 1.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;

    public FragmentAboutUsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 17 is the 16 table slots plus slot 0 for the root; a smaller count would leave
        // table indices past the end of the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentAboutUsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.TextView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.view.View) bindings[14]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            );
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        // The root's own tag is cleared before setRootTag records this binding on the root view.
        this.mboundView0.setTag(null);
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
            // Any non-zero flag means executeBindings has not yet run since the last invalidation.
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
        // With zero observable fields nothing can change, so this never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so clearing the flags is the whole binding
            // pass, and hasPendingBindings turns false.
            mDirtyFlags = 0;
        }
    }
    }
