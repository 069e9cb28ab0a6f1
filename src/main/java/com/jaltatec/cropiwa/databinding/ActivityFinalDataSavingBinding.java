/*
 * Gives typed, final references to the views of activity_final_data_saving, so screens use fields
 * instead of id lookups. A concrete subclass finds the views and passes them, with the local field
 * count, through the protected constructor, which stores each one once. The inflate methods create
 * the binding for this layout through ViewDataBinding.inflateInternal with no parent view; the
 * one-argument form uses the default binding component.
 */
package com.jaltatec.cropiwa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.github.chrisbanes.photoview.PhotoView;
import com.ixrovel.themelibrary.CustomRelativeLayout;
import com.ixrovel.themelibrary.databinding.FinalScreenNativeAdBinding;
import com.jaltatec.cropiwa.R;

/**
 * Typed references into activity_final_data_saving. Argument order follows the slots that the
 * subclass hands over.
 */
public abstract class ActivityFinalDataSavingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final LinearLayout fileInfoLayout;

  @NonNull
  public final TextView doneButton;

  @NonNull
  public final LinearLayout editButton;

  @NonNull
  public final TextView editIcon;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final TextView fileSize;

  @NonNull
  public final FrameLayout zoomLayout;

  @NonNull
  public final ProgressBar zoomLoader;

  @NonNull
  public final PhotoView zoomImageView;

  @NonNull
  public final AppCompatImageView homeButton;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final CustomRelativeLayout snackbarContainer;

  @NonNull
  public final LinearLayout rootLayout;

  /**
   * The only nullable view field; code that fills the ad must check it for null first.
   */
  @Nullable
  public final FinalScreenNativeAdBinding nativeAds;

  @NonNull
  public final ProgressBar imageLoader;

  @NonNull
  public final ImageView zoomButton;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final RecyclerView shareRecyclerView;

  @NonNull
  public final ImageView savedImageView;

  /**
   * Parameters are matched by position: swapping two of the same type, such as zoomLoader and
   * imageLoader, still compiles but binds the wrong view.
   */
  protected ActivityFinalDataSavingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backButton, LinearLayout fileInfoLayout, TextView doneButton, LinearLayout editButton,
      TextView editIcon, TextView fileName, TextView fileSize, FrameLayout zoomLayout,
      ProgressBar zoomLoader, PhotoView zoomImageView, AppCompatImageView homeButton,
      LinearLayout contentLayout, CustomRelativeLayout snackbarContainer, LinearLayout rootLayout,
      FinalScreenNativeAdBinding nativeAds, ProgressBar imageLoader, ImageView zoomButton,
      LinearLayout containerLayout, RecyclerView shareRecyclerView, ImageView savedImageView) {
    // Hands the component, root and observed field count to the data binding base before the views
    // are stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.fileInfoLayout = fileInfoLayout;
    this.doneButton = doneButton;
    this.editButton = editButton;
    this.editIcon = editIcon;
    this.fileName = fileName;
    this.fileSize = fileSize;
    this.zoomLayout = zoomLayout;
    this.zoomLoader = zoomLoader;
    this.zoomImageView = zoomImageView;
    this.homeButton = homeButton;
    this.contentLayout = contentLayout;
    this.snackbarContainer = snackbarContainer;
    this.rootLayout = rootLayout;
    this.nativeAds = nativeAds;
    this.imageLoader = imageLoader;
    this.zoomButton = zoomButton;
    this.containerLayout = containerLayout;
    this.shareRecyclerView = shareRecyclerView;
    this.savedImageView = savedImageView;
  }

  @NonNull
  public static ActivityFinalDataSavingBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses DataBindingUtil's default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityFinalDataSavingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The view is built with no parent and is not attached, so the caller must add getRoot()
    // itself, for example as the activity content view; the cast expects the binding created for
    // this layout to extend this class.
    return (ActivityFinalDataSavingBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.activity_final_data_saving, null, false, component);
  }
}
