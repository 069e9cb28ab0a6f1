/*
 * Concrete binding for load_activity that has no variables or expressions. The public constructor
 * has mapBindings fill a four-slot array: index 0 is the root LinearLayout and indices 1 to 3 come
 * from sViewsWithIds. Those views are passed up to the base class. The dirty flag only records
 * whether a rebind is pending, and executeBindings clears it without updating any view.
 */
package ralsalix.loremar.lmvideodownloader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixrovel.themelibrary.databinding.AdframeLayoutBinding;

import ralsalix.loremar.lmvideodownloader.R;

public class LoadActivityBindingImpl extends LoadActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps view ids to array slots; slot 0 is reserved for the root, which is why mapBindings
        // below is asked for 4 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ad_container, 1);
        sViewsWithIds.put(R.id.container, 2);
        sViewsWithIds.put(R.id.m_ad_container, 3);
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;

    public LoadActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private LoadActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The ad_container slot becomes an AdframeLayoutBinding only when that view exists;
        // otherwise adFrame is null.
        super(bindingComponent, root, 0
                , (bindings[1] != null) ? AdframeLayoutBinding.bind((View) bindings[1]) : null
                , (FrameLayout) bindings[2]
                , (FrameLayout) bindings[3]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Removes the tag that the root carried for binding now that it has been mapped.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and queues a rebind; executeBindings later resets it to 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Narrows the flag from its initial all-ones value to bit 0, under the same lock that
            // hasPendingBindings and executeBindings use.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flag under the lock its writers hold, so a rebind that is in progress is seen
        // consistently.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Stores nothing and returns true for every id and value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so a field change never marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
