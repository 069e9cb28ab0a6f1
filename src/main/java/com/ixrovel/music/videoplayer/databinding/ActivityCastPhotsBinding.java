/*
 * Abstract data-binding base for the cast photos layout. It declares one public final field per
 * view, and a generated subclass supplies those views to the constructor after mapping the layout.
 * It adds no variables or binding logic of its own; the ViewDataBinding superclass tracks the
 * root, the binding component and the count of observed local fields.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.ixrovel.themelibrary.databinding.AdframeLayoutBinding;
import com.ixrovel.themelibrary.ui.RoundCornerImageView;

public abstract class ActivityCastPhotsBinding extends ViewDataBinding {
  @NonNull
  public final TextView allVideoTxt;

  @NonNull
  public final TextView allowPermissionTxt;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final ViewPager2 castPhotosPager;

  @NonNull
  public final RecyclerView folderRv;

  @NonNull
  public final RoundCornerImageView folderSheet;

  /**
   * This is a nested binding for the included ad frame rather than a plain view.
   */
  @NonNull
  public final AdframeLayoutBinding layoutAd202;

  @NonNull
  public final ConstraintLayout parentLayout;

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
   * Parameter order must match the subclass's super call, which passes views by slot index.
   * Swapping two arguments of the same type would still compile but would bind the wrong views.
   */
  protected ActivityCastPhotsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView allVideoTxt, TextView allowPermissionTxt, ImageView backBtn,
      ViewPager2 castPhotosPager, RecyclerView folderRv, RoundCornerImageView folderSheet,
      AdframeLayoutBinding layoutAd202, ConstraintLayout parentLayout, Group photosData,
      TextView titleTxt, Toolbar toolbar, ImageView zrpImg, ConstraintLayout zrpLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.allVideoTxt = allVideoTxt;
    this.allowPermissionTxt = allowPermissionTxt;
    this.backBtn = backBtn;
    this.castPhotosPager = castPhotosPager;
    this.folderRv = folderRv;
    this.folderSheet = folderSheet;
    this.layoutAd202 = layoutAd202;
    this.parentLayout = parentLayout;
    this.photosData = photosData;
    this.titleTxt = titleTxt;
    this.toolbar = toolbar;
    this.zrpImg = zrpImg;
    this.zrpLayout = zrpLayout;
  }
}
