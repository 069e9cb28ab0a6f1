/*
 * Declares the child views of the video_model_item_api layout as final fields: a check box, a
 * dropdown icon, two shapeable images, a quality label inside its container and a size label. The
 * inflate methods create the layout through the data binding runtime, which returns a concrete
 * subclass that supplies the views to the protected constructor.
 */
package ralsalix.loremar.lmvideodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

import ralsalix.loremar.lmvideodownloader.R;

public abstract class VideoModelItemApiBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final AppCompatImageView dropdown;

  @NonNull
  public final ShapeableImageView imageGray;

  @NonNull
  public final ShapeableImageView imageThumbnail;

  @NonNull
  public final TextView quality;

  @NonNull
  public final ConstraintLayout qualityView;

  @NonNull
  public final TextView size;

  protected VideoModelItemApiBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkBox, AppCompatImageView dropdown, ShapeableImageView imageGray,
      ShapeableImageView imageThumbnail, TextView quality, ConstraintLayout qualityView,
      TextView size) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.dropdown = dropdown;
    this.imageGray = imageGray;
    this.imageThumbnail = imageThumbnail;
    this.quality = quality;
    this.qualityView = qualityView;
    this.size = size;
  }

  @NonNull
  public static VideoModelItemApiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Delegates to the four-argument overload with DataBindingUtil's default component.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static VideoModelItemApiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // inflateInternal inflates the layout by its resource id and returns the binding created for
    // it; the cast relies on that binding being this type.
    return (VideoModelItemApiBinding)ViewDataBinding.inflateInternal(inflater, R.layout.video_model_item_api, parent, attachToParent, component);
  }
}
