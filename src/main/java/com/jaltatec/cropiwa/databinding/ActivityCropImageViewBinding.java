/*
 * Abstract binding for the crop screen layout. It holds final, non-null references to its views
 * and to the bindings of the toolbar and transformation layouts it includes, all filled in once by
 * the subclass constructor. The static inflate methods inflate the layout through the data binding
 * framework, which creates the concrete ActivityCropImageViewBindingImpl through
 * DataBinderMapperImpl, and return it typed as this class.
 */
package com.jaltatec.cropiwa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.crop.horizontalwheel.HorizontalWheelView;
import com.ixrovel.themelibrary.CustomRelativeLayout;
import com.jaltatec.cropiwa.R;

public abstract class ActivityCropImageViewBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView btnDone;

  @NonNull
  public final AppCompatImageView btnDown;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final CropImageView cropImageView;

  @NonNull
  public final RecyclerView cropShapeButtons;

  @NonNull
  public final CustomRelativeLayout doneLayout;

  @NonNull
  public final HorizontalWheelView horizontalWheelView;

  @NonNull
  public final ImageView imageScroll;

  @NonNull
  public final TextView labelName;

  @NonNull
  public final FrameLayout mProgressBar;

  /**
   * These two fields are bindings, not views; the included layouts' own views are reached through
   * them.
   */
  @NonNull
  public final TransfotmationLayoutBinding transformationLayout;

  @NonNull
  public final EditActivityToolbarBinding toolbar;

  @NonNull
  public final TextView tvAngle;

  /**
   * _localFieldCount is the number of observable local field slots the base class reserves; the
   * concrete subclass passes 2.
   */
  protected ActivityCropImageViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView btnDone, AppCompatImageView btnDown, LinearLayout bottomLayout,
      CropImageView cropImageView, RecyclerView cropShapeButtons, CustomRelativeLayout doneLayout,
      HorizontalWheelView horizontalWheelView, ImageView imageScroll, TextView labelName,
      FrameLayout mProgressBar, TransfotmationLayoutBinding transformationLayout,
      EditActivityToolbarBinding toolbar, TextView tvAngle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDone = btnDone;
    this.btnDown = btnDown;
    this.bottomLayout = bottomLayout;
    this.cropImageView = cropImageView;
    this.cropShapeButtons = cropShapeButtons;
    this.doneLayout = doneLayout;
    this.horizontalWheelView = horizontalWheelView;
    this.imageScroll = imageScroll;
    this.labelName = labelName;
    this.mProgressBar = mProgressBar;
    this.transformationLayout = transformationLayout;
    this.toolbar = toolbar;
    this.tvAngle = tvAngle;
  }

  @NonNull
  public static ActivityCropImageViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses whatever component DataBindingUtil currently holds as its default, which may be null.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCropImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the returned root is detached and the
    // caller must attach it, for instance through setContentView(getRoot()). The cast holds
    // because the mapper builds ActivityCropImageViewBindingImpl for this layout id.
    return (ActivityCropImageViewBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.activity_crop_image_view, null, false, component);
  }
}
