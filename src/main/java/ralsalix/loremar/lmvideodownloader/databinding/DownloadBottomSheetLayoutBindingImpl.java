/*
 * Concrete binding for the download bottom sheet. Its constructor has mapBindings walk the
 * inflated tree into a 19-slot array, using sViewsWithIds for views found by id and the layout's
 * binding tags for slots 0 to 6. It hands the slots to the parent constructor, binds three
 * included layouts and clears those tags. setVariable stores nothing and onFieldChange reports no
 * change, so the cycle of invalidateAll, requestRebind and executeBindings only sets and clears
 * mDirtyFlags.
 */
package ralsalix.loremar.lmvideodownloader.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ralsalix.loremar.lmvideodownloader.R;

public class DownloadBottomSheetLayoutBindingImpl extends DownloadBottomSheetLayoutBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  /**
   * Maps each view id to its slot in the bindings array. For example, close_btn goes to slot 9,
   * which the constructor passes on as closeBtn.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.strip, 7);
    sViewsWithIds.put(R.id.view4, 8);
    sViewsWithIds.put(R.id.close_btn, 9);
    sViewsWithIds.put(R.id.photo_txt, 10);
    sViewsWithIds.put(R.id.photo_recyclerView, 11);
    sViewsWithIds.put(R.id.view3, 12);
    sViewsWithIds.put(R.id.video_txt, 13);
    sViewsWithIds.put(R.id.video_recyclerView, 14);
    sViewsWithIds.put(R.id.quality_recyclerView, 15);
    sViewsWithIds.put(R.id.download_btn, 16);
    sViewsWithIds.put(R.id.main, 17);
    sViewsWithIds.put(R.id.loader, 18);
  }
  // views
  @NonNull
  private final android.widget.ScrollView mboundView0;
  @Nullable
  private final com.ixrovel.themelibrary.databinding.NativeAdLayoutVideodownloaderBinding mboundView4;
  @Nullable
  private final ralsalix.loremar.lmvideodownloader.databinding.BsParserBinding mboundView5;
  @Nullable
  private final ralsalix.loremar.lmvideodownloader.databinding.ImageDownloadParserBinding mboundView6;

  public DownloadBottomSheetLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 19 is the array size, one more than the highest slot, which is 18 for loader.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
  }
  private DownloadBottomSheetLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 0 matches onFieldChange, which tracks nothing. The casts must follow
    // the parent constructor's parameter order.
    super(bindingComponent, root, 0
      , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
      , (android.widget.TextView) bindings[16]
      , (android.widget.LinearLayout) bindings[18]
      , (androidx.constraintlayout.widget.Group) bindings[17]
      , (android.widget.FrameLayout) bindings[1]
      , (androidx.recyclerview.widget.RecyclerView) bindings[11]
      , (android.widget.TextView) bindings[10]
      , (androidx.recyclerview.widget.RecyclerView) bindings[15]
      , (android.widget.FrameLayout) bindings[2]
      , (android.widget.FrameLayout) bindings[3]
      , (android.view.View) bindings[7]
      , (androidx.recyclerview.widget.RecyclerView) bindings[14]
      , (android.widget.TextView) bindings[13]
      , (android.view.View) bindings[12]
      , (android.view.View) bindings[8]
      );
    this.mboundView0 = (android.widget.ScrollView) bindings[0];
    // Clears the marker that mapBindings used to locate this view; the three FrameLayouts below
    // are cleared the same way.
    this.mboundView0.setTag(null);
    // Included layouts are bound from their root views when present.
    Object mboundView4Root = bindings[4];
    this.mboundView4 = mboundView4Root != null ? com.ixrovel.themelibrary.databinding.NativeAdLayoutVideodownloaderBinding.bind((View) mboundView4Root) : null;
    Object mboundView5Root = bindings[5];
    this.mboundView5 = mboundView5Root != null ? ralsalix.loremar.lmvideodownloader.databinding.BsParserBinding.bind((View) mboundView5Root) : null;
    Object mboundView6Root = bindings[6];
    this.mboundView6 = mboundView6Root != null ? ralsalix.loremar.lmvideodownloader.databinding.ImageDownloadParserBinding.bind((View) mboundView6Root) : null;
    this.nativeAd.setTag(null);
    this.secondAd.setTag(null);
    this.thirdAd.setTag(null);
    // Stores this binding on the root, so a later DataBindingUtil.getBinding on that root finds
    // it.
    setRootTag(root);
    // Marks the binding dirty and schedules the first executeBindings pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only bit 0x1 is used. executeBindings resets it to 0, after which hasPendingBindings
        // returns false.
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Stores nothing and returns true for any variableId.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // There are no expressions to evaluate, so clearing the flags is the whole rebind.
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
