/*
 * Supplies the concrete binding for the status screen layout: mapBindings walks the inflated tree
 * into a 48-slot array, each slot is cast into the matching base-class field, and the nested
 * layouts in slots 2 and 3 are bound with their own bind methods. The layout declares no variables
 * or observable fields, so the binding state reduces to one dirty flag. Construction calls
 * invalidateAll, which sets the flag and requests a rebind; executeBindings only clears it.
 * invalidateAll, hasPendingBindings and executeBindings each touch the flag under this object's
 * monitor.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.ixrovel.music.videoplayer.R;
import com.ixrovel.themelibrary.databinding.BannerContainerSmallSpaceBinding;

public class FragmentStatusImgVideoFramgnetBindingImpl extends FragmentStatusImgVideoFramgnetBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // With no include descriptors, mapBindings just records the views in slots 2 and 3; they
        // are turned into nested bindings afterwards with their own bind methods.
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slots 0 to 2 are absent because
        // mapBindings locates those views through their tags. For example R.id.back maps to 5, and
        // bindings[5] becomes backButton.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.statusBottomActions, 3);
        sViewsWithIds.put(R.id.rv_tool, 4);
        sViewsWithIds.put(R.id.back, 5);
        sViewsWithIds.put(R.id.statusSaverTxt, 6);
        sViewsWithIds.put(R.id.statusSaverItemCount, 7);
        sViewsWithIds.put(R.id.openWp, 8);
        sViewsWithIds.put(R.id.statusSaverSelect, 9);
        sViewsWithIds.put(R.id.menu, 10);
        sViewsWithIds.put(R.id.moreOption, 11);
        sViewsWithIds.put(R.id.pagerButton, 12);
        sViewsWithIds.put(R.id.imagesTabLayout, 13);
        sViewsWithIds.put(R.id.statusImages, 14);
        sViewsWithIds.put(R.id.imageSelected, 15);
        sViewsWithIds.put(R.id.videosTabLayout, 16);
        sViewsWithIds.put(R.id.statusVideos, 17);
        sViewsWithIds.put(R.id.videoSelected, 18);
        sViewsWithIds.put(R.id.favouritesTabLayout, 19);
        sViewsWithIds.put(R.id.statusFavourites, 20);
        sViewsWithIds.put(R.id.favouriteSelected, 21);
        sViewsWithIds.put(R.id.tabLine, 22);
        sViewsWithIds.put(R.id.whatsappInstructionCard, 23);
        sViewsWithIds.put(R.id.whatsappIcon, 24);
        sViewsWithIds.put(R.id.instructionText, 25);
        sViewsWithIds.put(R.id.closeInstruction, 26);
        sViewsWithIds.put(R.id.statusFilterRow, 27);
        sViewsWithIds.put(R.id.chipToday, 28);
        sViewsWithIds.put(R.id.chipTodayIcon, 29);
        sViewsWithIds.put(R.id.chipTodayText, 30);
        sViewsWithIds.put(R.id.chipNotSaved, 31);
        sViewsWithIds.put(R.id.chipNotSavedIcon, 32);
        sViewsWithIds.put(R.id.chipNotSavedText, 33);
        sViewsWithIds.put(R.id.chipThisWeek, 34);
        sViewsWithIds.put(R.id.chipThisWeekIcon, 35);
        sViewsWithIds.put(R.id.chipThisWeekText, 36);
        sViewsWithIds.put(R.id.chipLargeFiles, 37);
        sViewsWithIds.put(R.id.chipLargeFilesIcon, 38);
        sViewsWithIds.put(R.id.chipLargeFilesText, 39);
        sViewsWithIds.put(R.id.pager, 40);
        sViewsWithIds.put(R.id.viewpager, 41);
        sViewsWithIds.put(R.id.saveBtnLayout, 42);
        sViewsWithIds.put(R.id.shareBtn, 43);
        sViewsWithIds.put(R.id.shareText, 44);
        sViewsWithIds.put(R.id.saveAllBtn, 45);
        sViewsWithIds.put(R.id.saveAllText, 46);
        sViewsWithIds.put(R.id.layoutInfo, 47);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Kept private and not exposed through the base class; it is null when slot 2 holds no view.
     */
    @Nullable
    private final BannerContainerSmallSpaceBinding bannerContainer;

    /**
     * Starts with every bit set so the binding counts as dirty even before invalidateAll runs;
     * afterwards only the value 0x1 or 0 is stored.
     */
    private long mDirtyFlags = -1L;

    public FragmentStatusImgVideoFramgnetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 48 is one more than the highest slot in sViewsWithIds (47), so every mapped index fits
        // in the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 48, sIncludes, sViewsWithIds));
    }
    private FragmentStatusImgVideoFramgnetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's field order, not slot order: slot 5 goes first
        // as backButton, slot 1 second as frameContainer. The 0 local field count means no
        // observable fields are tracked, which is why onFieldChange is never relevant.
        super(bindingComponent, root, 0
            , (ImageView) bindings[5]
            , (FrameLayout) bindings[1]
            , (LinearLayout) bindings[37]
            , (ImageView) bindings[38]
            , (TextView) bindings[39]
            , (LinearLayout) bindings[31]
            , (ImageView) bindings[32]
            , (TextView) bindings[33]
            , (LinearLayout) bindings[34]
            , (ImageView) bindings[35]
            , (TextView) bindings[36]
            , (LinearLayout) bindings[28]
            , (ImageView) bindings[29]
            , (TextView) bindings[30]
            , (ImageView) bindings[26]
            , (View) bindings[21]
            , (LinearLayout) bindings[19]
            , (View) bindings[15]
            , (LinearLayout) bindings[13]
            , (TextView) bindings[25]
            , (LinearLayout) bindings[47]
            , (ImageView) bindings[10]
            , (ImageView) bindings[11]
            , (ImageView) bindings[8]
            , (ConstraintLayout) bindings[40]
            , (ConstraintLayout) bindings[12]
            , (LinearLayout) bindings[4]
            , (LinearLayout) bindings[45]
            , (TextView) bindings[46]
            , (ConstraintLayout) bindings[42]
            , (LinearLayout) bindings[43]
            , (TextView) bindings[44]
            , bindings[3] != null ? StatusBottomActionBarBinding.bind((View) bindings[3]) : null
            , (TextView) bindings[20]
            , (HorizontalScrollView) bindings[27]
            , (TextView) bindings[14]
            , (TextView) bindings[7]
            , (TextView) bindings[9]
            , (TextView) bindings[6]
            , (TextView) bindings[17]
            , (View) bindings[22]
            , (View) bindings[18]
            , (LinearLayout) bindings[16]
            , (ViewPager) bindings[41]
            , (ImageView) bindings[24]
            , (ConstraintLayout) bindings[23]
            );
        // Clears the tags that mapBindings read to find the root and frame container, so those
        // views carry no leftover tag.
        this.frameContainer.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Slot 3 is handled the same way inside the super call; both nested bindings are created
        // only when their view was found.
        this.bannerContainer = bindings[2] != null ? BannerContainerSmallSpaceBinding.bind((View) bindings[2]) : null;
        // Stores this binding on the root view so the binding can be looked up from the view
        // later.
        setRootTag(root);
        // Sets the dirty flag and requests a rebind, so the first pending-binding pass runs
        // executeBindings once.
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
            // Any nonzero value, including the initial -1, counts as pending.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        // No expressions are evaluated; resetting the flag is what makes hasPendingBindings return
        // false after a rebind.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
