/*
 * Declares the data binding base type for the cast photo screen, with twelve typed view
 * references: a toolbar, a ViewPager2 for photos, a folder RecyclerView and sheet, a photosData
 * Group, and the zrpImg and zrpLayout views. A subclass resolves the views and passes them to the
 * protected constructor, which first gives component, root and observed-field count to
 * ViewDataBinding. Both inflate overloads reach ViewDataBinding.inflateInternal with the
 * fragment_cast_all_photo layout and no parent.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.ixrovel.themelibrary.ui.RoundCornerImageView;

public abstract class FragmentCastAllPhotoBinding extends ViewDataBinding {
  @NonNull
  public final TextView allVideoTxt;

  @NonNull
  public final TextView allowPermission;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final ViewPager2 castPhotosPager;

  @NonNull
  public final RecyclerView folderRv;

  @NonNull
  public final RoundCornerImageView folderSheet;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final Group photosData;

  @NonNull
  public final TextView titleTxt;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView zrpImg;

  @NonNull
  public final ConstraintLayout zrpLayout;

  /**
   * Views arrive in field order, and a subclass must keep that order, or views are stored under
   * the wrong names.
   */
  protected FragmentCastAllPhotoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView allVideoTxt, TextView allowPermission, ImageView backBtn, ViewPager2 castPhotosPager,
      RecyclerView folderRv, RoundCornerImageView folderSheet, ConstraintLayout rootLayout,
      Group photosData, TextView titleTxt, Toolbar toolbar, ImageView zrpImg,
      ConstraintLayout zrpLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.allVideoTxt = allVideoTxt;
    this.allowPermission = allowPermission;
    this.backBtn = backBtn;
    this.castPhotosPager = castPhotosPager;
    this.folderRv = folderRv;
    this.folderSheet = folderSheet;
    this.rootLayout = rootLayout;
    this.photosData = photosData;
    this.titleTxt = titleTxt;
    this.toolbar = toolbar;
    this.zrpImg = zrpImg;
    this.zrpLayout = zrpLayout;
  }

  @NonNull
  public static FragmentCastAllPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form supplies DataBindingUtil's default component on the caller's behalf.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentCastAllPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false means the returned root is not attached anywhere, so
    // the caller has to add it to a container.
    return ViewDataBinding.<FragmentCastAllPhotoBinding>inflateInternal(inflater, com.ixrovel.music.videoplayer.R.layout.fragment_cast_all_photo, null, false, component);
  }
}
