/*
 * Concrete data binding for activity_status_saver_screen_new. mapBindings walks the inflated tree
 * once and puts each view whose ID is in viewsWithIds at its mapped index in a 31-slot array. The
 * private constructor casts each slot into the parent's typed fields, wraps the two included
 * layouts in their own bindings when present, clears two tags and schedules a first binding pass.
 * setVariable accepts any ID without storing anything, onFieldChange reports no change, and
 * executeBindings only clears the dirty flags.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovel.music.videoplayer.R;
import com.ixrovel.themelibrary.databinding.AdframeLayoutBinding;

public class ActivityStatusSaverScreenNewBindingImpl extends ActivityStatusSaverScreenNewBinding {

    /**
     * This is null, so no included layouts are registered for mapBindings. The two includes are
     * instead bound by hand in the constructor from slots 2 and 3.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Maps each view ID to its index in the bindings array that mapBindings fills. Slots 0, 1 and
     * 3 are not listed here; the constructor reads them as the root, the ad container and the ad
     * include.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.media_storage, 2);
        viewsWithIds.put(R.id.topBar, 4);
        viewsWithIds.put(R.id.back, 5);
        viewsWithIds.put(R.id.statusSaverTxt, 6);
        viewsWithIds.put(R.id.openWhatsappCard, 7);
        viewsWithIds.put(R.id.saveWhatsappStatusLine, 8);
        viewsWithIds.put(R.id.textTvOne, 9);
        viewsWithIds.put(R.id.openWp, 10);
        viewsWithIds.put(R.id.wpIconCircle, 11);
        viewsWithIds.put(R.id.bigImg, 12);
        viewsWithIds.put(R.id.secondTxt, 13);
        viewsWithIds.put(R.id.recentStatusesHeader, 14);
        viewsWithIds.put(R.id.recentStatusesTitle, 15);
        viewsWithIds.put(R.id.hoursStatus, 16);
        viewsWithIds.put(R.id.recentStatusesSubtitle, 17);
        viewsWithIds.put(R.id.statusCount, 18);
        viewsWithIds.put(R.id.rvLoader, 19);
        viewsWithIds.put(R.id.rvVideoPhotoMix, 20);
        viewsWithIds.put(R.id.sLoader, 21);
        viewsWithIds.put(R.id.saveAll, 22);
        viewsWithIds.put(R.id.savedStatusesHeader, 23);
        viewsWithIds.put(R.id.savedStatusesTitle, 24);
        viewsWithIds.put(R.id.saveStatus, 25);
        viewsWithIds.put(R.id.savedStatusesSubtitle, 26);
        viewsWithIds.put(R.id.newTxt, 27);
        viewsWithIds.put(R.id.rvSavedStatuses, 28);
        viewsWithIds.put(R.id.groupIds, 29);
        viewsWithIds.put(R.id.statusFragment, 30);
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Typed handle on slot 0, the layout's root ConstraintLayout.
     */
    private final ConstraintLayout rootLayout;

    /**
     * Binding for the included ad frame taken from slot 3, or null when no view was placed in that
     * slot.
     */
    @Nullable
    private final AdframeLayoutBinding adBinding;

    public ActivityStatusSaverScreenNewBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                                   @NonNull View root) {
        // 31 is the slot count, one more than the highest index, 30, in viewsWithIds, so every
        // mapped index fits in the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, includedLayouts, viewsWithIds));
    }

    private ActivityStatusSaverScreenNewBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                                    @NonNull View root, Object[] bindings) {
        // Passes 0 observable local fields. Each argument is the slot for that view; for example,
        // back comes from slot 5 because viewsWithIds maps R.id.back to 5. The mediaStorage
        // include is bound only when slot 2 holds a view.
        super(bindingComponent, root, 0
                , (ImageView) bindings[5]
                , (FrameLayout) bindings[1]
                , (ImageView) bindings[12]
                , (androidx.constraintlayout.widget.Group) bindings[29]
                , (LinearLayout) bindings[16]
                , bindings[2] != null ? MediaStorageStripWpBinding.bind((View) bindings[2]) : null
                , (TextView) bindings[27]
                , (CardView) bindings[7]
                , (TextView) bindings[10]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
                , (TextView) bindings[17]
                , (TextView) bindings[15]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
                , (RecyclerView) bindings[28]
                , (RecyclerView) bindings[20]
                , (ProgressBar) bindings[21]
                , (TextView) bindings[22]
                , (LinearLayout) bindings[25]
                , (TextView) bindings[8]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[23]
                , (TextView) bindings[26]
                , (TextView) bindings[24]
                , (TextView) bindings[13]
                , (TextView) bindings[18]
                , (FrameLayout) bindings[30]
                , (TextView) bindings[6]
                , (TextView) bindings[9]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
                , (FrameLayout) bindings[11]
                );
        // After mapping, the tags on the ad container and the root are cleared so these views
        // carry no tag into app code.
        this.adContainer.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.adBinding = bindings[3] != null ? AdframeLayoutBinding.bind((View)bindings[3]) : null;
        // Links the root view back to this binding so DataBindingUtil can return it for that view
        // later.
        setRootTag(root);
        // Marks the binding dirty and requests a rebind, so one binding pass is scheduled before
        // the first use.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // invalidateAll sets only bit 0x1, the one flag this binding uses. Until it runs, the
        // field holds its initial value with all 64 bits set.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag counts as pending. The flags return to zero only in
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is stored, and every variableId is reported as set.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, since localFieldCount is 0, so there is never a change to report.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only the flags are reset under the lock; no view takes a value from a variable here.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
