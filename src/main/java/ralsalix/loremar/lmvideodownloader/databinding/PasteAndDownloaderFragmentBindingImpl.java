/*
 * Concrete binding for paste_and_downloader_fragment with no variables. The public constructor has
 * mapBindings fill a fourteen-slot array: slot 0 is the ConstraintLayout root, slots 3 to 13 come
 * from sViewsWithIds, and slots 1 and 2 are not listed there. The private constructor hands these
 * views to the base class in its parameter order, wraps slot 2 in a nullable included-layout
 * binding and clears tags. The dirty flag only records whether a rebind is pending, and
 * executeBindings resets it without touching any view.
 */
package ralsalix.loremar.lmvideodownloader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.ixrovel.photosgallery.databinding.NativeAdLayoutStatusNewBinding;

import ralsalix.loremar.lmvideodownloader.R;

public class PasteAndDownloaderFragmentBindingImpl extends PasteAndDownloaderFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Each number is the view's slot in the bindings array; the highest is 13, which is why
        // mapBindings below is asked for 14 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_toolbar, 3);
        sViewsWithIds.put(R.id.back_btn, 4);
        sViewsWithIds.put(R.id.open_app, 5);
        sViewsWithIds.put(R.id.title, 6);
        sViewsWithIds.put(R.id.view, 7);
        sViewsWithIds.put(R.id.browser_app, 8);
        sViewsWithIds.put(R.id.app_icon_type, 9);
        sViewsWithIds.put(R.id.browse, 10);
        sViewsWithIds.put(R.id.webBox, 11);
        sViewsWithIds.put(R.id.paste_url, 12);
        sViewsWithIds.put(R.id.downloads_url, 13);
    }

    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Null when slot 2 is empty after mapping.
     */
    @Nullable
    private final NativeAdLayoutStatusNewBinding mboundView01;

    public PasteAndDownloaderFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private PasteAndDownloaderFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Example: slot 9 (app_icon_type) is passed first because appIconType leads the base
        // parameter list, while slot 1, a FrameLayout, becomes mAdContainer.
        super(bindingComponent, root, 0
                , (ShapeableImageView) bindings[9]
                , (AppCompatImageView) bindings[4]
                , (TextView) bindings[10]
                , (LinearLayout) bindings[8]
                , (TextView) bindings[13]
                , (ConstraintLayout) bindings[3]
                , (FrameLayout) bindings[1]
                , (ShapeableImageView) bindings[5]
                , (TextView) bindings[12]
                , (TextView) bindings[6]
                , (View) bindings[7]
                , (EditText) bindings[11]
        );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Binds the included native ad layout only if its view was found, so mboundView01 may be
        // null.
        this.mboundView01 = (bindings[2] != null) ? NativeAdLayoutStatusNewBinding.bind((View) bindings[2]) : null;
        // Must run after super has stored mAdContainer; it clears that view's binding tag, as was
        // just done for the root.
        this.mAdContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Narrows the flag from its initial all-ones value to 1 under the lock shared with
            // hasPendingBindings and executeBindings.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing here is observable, so field changes never mark the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // With no expressions to evaluate, clearing the flag is the whole rebind; afterwards
            // hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
