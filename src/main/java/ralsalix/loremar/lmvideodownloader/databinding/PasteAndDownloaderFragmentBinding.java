/*
 * Declares the data-binding base for paste_and_downloader_fragment, holding twelve views as public
 * final fields that the constructor fills once. The two inflate methods create the binding without
 * a parent and return it typed as this abstract class. A subclass maps the views and passes them
 * in.
 */
package ralsalix.loremar.lmvideodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

import ralsalix.loremar.lmvideodownloader.R;

public abstract class PasteAndDownloaderFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ShapeableImageView appIconType;

  @NonNull
  public final AppCompatImageView backBtn;

  @NonNull
  public final TextView browse;

  @NonNull
  public final LinearLayout browserApp;

  @NonNull
  public final TextView downloadsUrl;

  @NonNull
  public final ConstraintLayout layoutToolbar;

  @NonNull
  public final FrameLayout mAdContainer;

  @NonNull
  public final ShapeableImageView openApp;

  @NonNull
  public final TextView pasteUrl;

  @NonNull
  public final TextView title;

  /**
   * Typed only as View, so callers that need a specific widget must cast it.
   */
  @NonNull
  public final View view;

  @NonNull
  public final EditText webBox;

  /**
   * Parameters follow alphabetical field order, not layout order; the subclass pulls each one from
   * a different slot of its bindings array.
   */
  protected PasteAndDownloaderFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ShapeableImageView appIconType, AppCompatImageView backBtn,
      TextView browse, LinearLayout browserApp, TextView downloadsUrl, ConstraintLayout layoutToolbar,
      FrameLayout mAdContainer, ShapeableImageView openApp, TextView pasteUrl, TextView title,
      View view, EditText webBox) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appIconType = appIconType;
    this.backBtn = backBtn;
    this.browse = browse;
    this.browserApp = browserApp;
    this.downloadsUrl = downloadsUrl;
    this.layoutToolbar = layoutToolbar;
    this.mAdContainer = mAdContainer;
    this.openApp = openApp;
    this.pasteUrl = pasteUrl;
    this.title = title;
    this.view = view;
    this.webBox = webBox;
  }

  @NonNull
  public static PasteAndDownloaderFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Falls back to DataBindingUtil's default component, which is null unless one has been set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PasteAndDownloaderFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToParent false, so the root comes back unattached and the
    // caller must add it or set it as content.
    return ViewDataBinding.<PasteAndDownloaderFragmentBinding>inflateInternal(inflater, R.layout.paste_and_downloader_fragment, null, false, component);
  }
}
