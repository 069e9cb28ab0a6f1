/*
 * Declares the data-binding base for the load_activity layout, exposing two FrameLayouts and an
 * optional included ad frame binding as fields set once by the constructor. The static inflate
 * methods create the binding without a parent and return it typed as this abstract class, and a
 * subclass supplies the views.
 */
package ralsalix.loremar.lmvideodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixrovel.themelibrary.databinding.AdframeLayoutBinding;

import ralsalix.loremar.lmvideodownloader.R;

public abstract class LoadActivityBinding extends ViewDataBinding {
  /**
   * Null when the ad frame view was not found, because the subclass only wraps that slot when it
   * is present.
   */
  @Nullable
  public final AdframeLayoutBinding adFrame;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final FrameLayout mAdContainer;

  protected LoadActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AdframeLayoutBinding adFrame, FrameLayout container, FrameLayout mAdContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adFrame = adFrame;
    this.container = container;
    this.mAdContainer = mAdContainer;
  }

  @NonNull
  public static LoadActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses DataBindingUtil's default component, which is null unless the app has set one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LoadActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToParent false, so the caller must add getRoot() to a
    // view hierarchy or set it as content.
    return ViewDataBinding.<LoadActivityBinding>inflateInternal(inflater, R.layout.load_activity, null, false, component);
  }
}
