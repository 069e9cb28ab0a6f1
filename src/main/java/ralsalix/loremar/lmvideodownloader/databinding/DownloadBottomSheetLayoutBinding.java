/*
 * Declares the data-binding type for the download bottom sheet: fifteen view fields covering three
 * FrameLayouts, three RecyclerViews, a Group, a loader LinearLayout, an image button, text labels
 * and plain Views. The class is abstract. inflate asks ViewDataBinding to inflate
 * download_bottom_sheet_layout and returns the concrete binding that the data binding library maps
 * to that layout, such as DownloadBottomSheetLayoutBindingImpl.
 */
package ralsalix.loremar.lmvideodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import ralsalix.loremar.lmvideodownloader.R;

public abstract class DownloadBottomSheetLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView closeBtn;

  @NonNull
  public final TextView downloadBtn;

  @NonNull
  public final LinearLayout loader;

  @NonNull
  public final Group mainGroup;

  @NonNull
  public final FrameLayout nativeAd;

  @NonNull
  public final RecyclerView photoRecyclerView;

  @NonNull
  public final TextView photoTxt;

  @NonNull
  public final RecyclerView qualityRecyclerView;

  @NonNull
  public final FrameLayout secondAd;

  @NonNull
  public final FrameLayout thirdAd;

  @NonNull
  public final View strip;

  @NonNull
  public final RecyclerView videoRecyclerView;

  @NonNull
  public final TextView videoTxt;

  @NonNull
  public final View view3;

  @NonNull
  public final View view4;

  /**
   * Protected: subclasses pass the binding component, root and local field count through to
   * ViewDataBinding, then every view in the same order as the fields.
   */
  protected DownloadBottomSheetLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView closeBtn, TextView downloadBtn, LinearLayout loader, Group mainGroup,
      FrameLayout nativeAd, RecyclerView photoRecyclerView, TextView photoTxt,
      RecyclerView qualityRecyclerView, FrameLayout secondAd, FrameLayout thirdAd, View strip,
      RecyclerView videoRecyclerView, TextView videoTxt, View view3, View view4) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeBtn = closeBtn;
    this.downloadBtn = downloadBtn;
    this.loader = loader;
    this.mainGroup = mainGroup;
    this.nativeAd = nativeAd;
    this.photoRecyclerView = photoRecyclerView;
    this.photoTxt = photoTxt;
    this.qualityRecyclerView = qualityRecyclerView;
    this.secondAd = secondAd;
    this.thirdAd = thirdAd;
    this.strip = strip;
    this.videoRecyclerView = videoRecyclerView;
    this.videoTxt = videoTxt;
    this.view3 = view3;
    this.view4 = view4;
  }

  @NonNull
  public static DownloadBottomSheetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the component set through DataBindingUtil.setDefaultComponent, which is null when none
    // was set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DownloadBottomSheetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must place the root. The
    // component is forwarded to the concrete binding's constructor.
    return ViewDataBinding.<DownloadBottomSheetLayoutBinding>inflateInternal(inflater, R.layout.download_bottom_sheet_layout, null, false, component);
  }
}
