/*
 * Data-binding implementation for a history layout that has no binding variables or expressions,
 * so it only maps views and tracks a dirty flag. A static table assigns 23 view ids to slots 1 to
 * 23. The public constructor has mapBindings walk the inflated tree into a 24-slot array, and the
 * private constructor hands the slots to the superclass while keeping slot 0, a FrameLayout, for
 * itself. invalidateAll marks the binding dirty and requests a rebind, executeBindings clears the
 * flag, and hasPendingBindings reports whether the flag is nonzero. All three touch mDirtyFlags
 * under the instance lock.
 */
package ralsalix.loremar.lmvideodownloader.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ralsalix.loremar.lmvideodownloader.R;

public class FragmentHistoryBindingImpl extends FragmentHistoryBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Keys are view ids and values are slot indices in the array that mapBindings fills. A new
        // id needs a free slot here, a matching argument in the super call and a larger count in
        // the public constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.navigationBar, 1);
        sViewsWithIds.put(R.id.closeWindow, 2);
        sViewsWithIds.put(R.id.historySearchBar, 3);
        sViewsWithIds.put(R.id.search_engine_fav_icon, 4);
        sViewsWithIds.put(R.id.edSearchEngine, 5);
        sViewsWithIds.put(R.id.searchCancel, 6);
        sViewsWithIds.put(R.id.main_view, 7);
        sViewsWithIds.put(R.id.llControlParent, 8);
        sViewsWithIds.put(R.id.searchText, 9);
        sViewsWithIds.put(R.id.first_text, 10);
        sViewsWithIds.put(R.id.second_text, 11);
        sViewsWithIds.put(R.id.copyUrl, 12);
        sViewsWithIds.put(R.id.shareUrl, 13);
        sViewsWithIds.put(R.id.editUrl, 14);
        sViewsWithIds.put(R.id.ll_private_browsing, 15);
        sViewsWithIds.put(R.id.tv_show_history, 16);
        sViewsWithIds.put(R.id.ll_history, 17);
        sViewsWithIds.put(R.id.clearHistoryHolder, 18);
        sViewsWithIds.put(R.id.clearHistory, 19);
        sViewsWithIds.put(R.id.visitedPages, 20);
        sViewsWithIds.put(R.id.rv_suggestions, 21);
        sViewsWithIds.put(R.id.private_browsing_toggle, 22);
        sViewsWithIds.put(R.id.tv_private_browsing, 23);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentHistoryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 24 is the array size: slot 0 plus the 23 slots named in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private FragmentHistoryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields. The casts follow the superclass's parameter
        // order, not slot order, so each slot must match the type and position it is passed to.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[19]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.EditText) bindings[5]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.TextView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[22]
            , (androidx.recyclerview.widget.RecyclerView) bindings[21]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[16]
            , (androidx.recyclerview.widget.RecyclerView) bindings[20]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the view's tag after mapBindings has used the tags to fill the slots.
        this.mboundView0.setTag(null);

        // Stores this binding in the root's tag so the root view can later be mapped back to its
        // binding.
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass, so hasPendingBindings is true
        // until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only a single bit is used, since with no variables there is just one thing to
                // rebind.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist, so any id is reported as set and the value is dropped.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flag, because there are no expressions and so no view is updated.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
