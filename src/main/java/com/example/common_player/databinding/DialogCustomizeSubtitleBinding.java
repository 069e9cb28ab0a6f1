/*
 * Abstract data binding for a subtitle customization dialog. Its fields hold a FrameLayout root,
 * back and close icons, a subtitle RecyclerView, a size SeekBar, a title, and preview and label
 * texts inside a preview layout, plus a SubtitleCustomizationVM variable. A concrete subclass
 * supplies the views through the constructor and implements setViewModel. The inflate overloads
 * build the binding from dialog_customize_subtitle with no parent.
 */
package com.example.common_player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.example.common_player.R;
import com.example.common_player.viewmodal.SubtitleCustomizationVM;

public abstract class DialogCustomizeSubtitleBinding extends ViewDataBinding {

  @NonNull
  public final FrameLayout flRoot;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llPreview;

  @NonNull
  public final RecyclerView rvSubtitles;

  @NonNull
  public final SeekBar sbSize;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvPreview;

  @NonNull
  public final TextView tvTitle;

  /**
   * Returned by getViewModel; only subclasses assign it.
   */
  @Nullable
  protected SubtitleCustomizationVM mViewModel;

  /**
   * The parameter order differs from the field order; for example ivClose comes before ivBack, and
   * tvTitle before llPreview. A subclass must follow this list, since every assignment below
   * matches by name.
   */
  protected DialogCustomizeSubtitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flRoot, ImageView ivClose, ImageView ivBack, RecyclerView rvSubtitles,
      SeekBar sbSize, TextView tvTitle, LinearLayout llPreview, TextView tvPreview,
      TextView tvLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flRoot = flRoot;
    this.ivBack = ivBack;
    this.ivClose = ivClose;
    this.llPreview = llPreview;
    this.rvSubtitles = rvSubtitles;
    this.sbSize = sbSize;
    this.tvLabel = tvLabel;
    this.tvPreview = tvPreview;
    this.tvTitle = tvTitle;
  }

  public abstract void setViewModel(@Nullable SubtitleCustomizationVM viewModel);

  @Nullable
  public SubtitleCustomizationVM getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static DialogCustomizeSubtitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default DataBindingComponent from DataBindingUtil; the result is never attached, so
    // the caller places its root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  // The DataBindingComponent is passed as Object.
  @NonNull
  public static DialogCustomizeSubtitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root is inflated with a null parent and attach false, so layout params from the XML root
    // get no parent to resolve against.
    return ViewDataBinding.<DialogCustomizeSubtitleBinding>inflateInternal(inflater, R.layout.dialog_customize_subtitle, null, false, component);
  }
}
