/*
 * Binds the filter_duplicate_fragment layout, turning its inflated tree into one object with a
 * final typed field for each required child, plus a nested binding for the included
 * duplicate_bottom part. inflate creates the tree without letting the inflater attach it, adds it
 * to the parent on request and hands it to bind. bind checks the children one by one in a fixed
 * order inside a labeled block, and it returns the filled binding only when every child is found.
 * The first missing child ends the search and is reported by resource name in a
 * NullPointerException.
 */
package com.simplemobiletools.filemanager.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ixrovel.themelibrary.CustomRelativeLayout;
import com.ixrovel.themelibrary.databinding.CleanerCleanNowBarBinding;
import com.ixrovel.themelibrary.ui.CheckView;
import com.simplemobiletools.filemanager.pro.R;

public final class FilterDuplicateFragmentBinding implements ViewBinding {
  /**
   * The inflated layout's top view, returned by getRoot and never looked up by id.
   */
  @NonNull
  private final CustomRelativeLayout root;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView close;

  /**
   * Held as a binding of the included layout rather than as a plain View, so callers reach that
   * part's children through CleanerCleanNowBarBinding's own fields.
   */
  @NonNull
  public final CleanerCleanNowBarBinding duplicateBottom;

  @NonNull
  public final RecyclerView duplicateItemsList;

  @NonNull
  public final TextView fragmentTitle;

  /**
   * bind's generic lookup casts to CheckView, so a view of another class under this id throws
   * ClassCastException.
   */
  @NonNull
  public final CheckView icSelectAll;

  @NonNull
  public final ImageView imgCollapseExpand;

  @NonNull
  public final ImageView ivZrpImage;

  @NonNull
  public final LinearLayout llDeleteAll;

  @NonNull
  public final LinearLayout llExpandCollapse;

  @NonNull
  public final LinearLayout llOptionsMenu;

  @NonNull
  public final LinearLayout llSelectAll;

  @NonNull
  public final LottieAnimationView lottieScanDuplicate;

  @NonNull
  public final CustomRelativeLayout rlData;

  @NonNull
  public final CustomRelativeLayout rlNavigationIcons;

  @NonNull
  public final CustomRelativeLayout rlScanning;

  @NonNull
  public final CustomRelativeLayout rlSelectStat;

  @NonNull
  public final CustomRelativeLayout rlToolbar;

  @NonNull
  public final FrameLayout scanningAdView;

  @NonNull
  public final TextView tvExpand;

  @NonNull
  public final TextView tvSearching;

  @NonNull
  public final TextView tvStopSearching;

  @NonNull
  public final FrameLayout zrpFileFilterDuplicate;

  /**
   * Private, so instances come only from bind, which has checked every argument for null before
   * storing it.
   */
  private FilterDuplicateFragmentBinding(@NonNull CustomRelativeLayout root,
      @NonNull ImageView back, @NonNull ImageView close,
      @NonNull CleanerCleanNowBarBinding duplicateBottom,
      @NonNull RecyclerView duplicateItemsList, @NonNull TextView fragmentTitle,
      @NonNull CheckView icSelectAll, @NonNull ImageView imgCollapseExpand,
      @NonNull ImageView ivZrpImage, @NonNull LinearLayout llDeleteAll,
      @NonNull LinearLayout llExpandCollapse, @NonNull LinearLayout llOptionsMenu,
      @NonNull LinearLayout llSelectAll, @NonNull LottieAnimationView lottieScanDuplicate,
      @NonNull CustomRelativeLayout rlData, @NonNull CustomRelativeLayout rlNavigationIcons,
      @NonNull CustomRelativeLayout rlScanning, @NonNull CustomRelativeLayout rlSelectStat,
      @NonNull CustomRelativeLayout rlToolbar, @NonNull FrameLayout scanningAdView,
      @NonNull TextView tvExpand, @NonNull TextView tvSearching, @NonNull TextView tvStopSearching,
      @NonNull FrameLayout zrpFileFilterDuplicate) {
    this.root = root;
    this.back = back;
    this.close = close;
    this.duplicateBottom = duplicateBottom;
    this.duplicateItemsList = duplicateItemsList;
    this.fragmentTitle = fragmentTitle;
    this.icSelectAll = icSelectAll;
    this.imgCollapseExpand = imgCollapseExpand;
    this.ivZrpImage = ivZrpImage;
    this.llDeleteAll = llDeleteAll;
    this.llExpandCollapse = llExpandCollapse;
    this.llOptionsMenu = llOptionsMenu;
    this.llSelectAll = llSelectAll;
    this.lottieScanDuplicate = lottieScanDuplicate;
    this.rlData = rlData;
    this.rlNavigationIcons = rlNavigationIcons;
    this.rlScanning = rlScanning;
    this.rlSelectStat = rlSelectStat;
    this.rlToolbar = rlToolbar;
    this.scanningAdView = scanningAdView;
    this.tvExpand = tvExpand;
    this.tvSearching = tvSearching;
    this.tvStopSearching = tvStopSearching;
    this.zrpFileFilterDuplicate = zrpFileFilterDuplicate;
  }

  /**
   * Returns the very view bind received, typed as CustomRelativeLayout as the ViewBinding contract
   * allows.
   */
  @Override
  @NonNull
  public CustomRelativeLayout getRoot() {
    return root;
  }

  /**
   * parent may be null only when attachToParent is false. When a parent is given, it supplies
   * layout params to the inflated root.
   */
  @NonNull
  public static FilterDuplicateFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater's return value the layout root itself, which bind needs.
    // Letting the inflater attach would return parent instead.
    View root = inflater.inflate(R.layout.filter_duplicate_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterDuplicateFragmentBinding bind(@NonNull View rootView) {
    // id of the view being looked up, reported when it is missing
    int id;
    // Every lookup assigns id first, so breaking out leaves id set to the missing child and skips
    // the later lookups. For example, if rl_scanning is absent, id holds R.id.rl_scanning and the
    // message names it.
    missingId: {
      id = R.id.back;
      // findChildViewById searches the root's descendants, not the root itself. Its generic return
      // type means the assignment casts, so a view of the wrong type throws ClassCastException
      // instead of giving null.
      ImageView _back = ViewBindings.findChildViewById(rootView, id);
      if (_back == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView _close = ViewBindings.findChildViewById(rootView, id);
      if (_close == null) {
        break missingId;
      }

      id = R.id.duplicate_bottom;
      // Fetched as a plain View first, so a missing include is reported under duplicate_bottom
      // before any nested binding is built.
      View _duplicateBottom = ViewBindings.findChildViewById(rootView, id);
      if (_duplicateBottom == null) {
        break missingId;
      }
      // The field stores the result of CleanerCleanNowBarBinding.bind on the include's root view,
      // not the view itself.
      CleanerCleanNowBarBinding _duplicateBottom1 = CleanerCleanNowBarBinding.bind(_duplicateBottom);

      id = R.id.duplicate_items_list;
      RecyclerView _duplicateItemsList = ViewBindings.findChildViewById(rootView, id);
      if (_duplicateItemsList == null) {
        break missingId;
      }

      id = R.id.fragment_title;
      TextView _fragmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (_fragmentTitle == null) {
        break missingId;
      }

      id = R.id.ic_select_all;
      CheckView _icSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (_icSelectAll == null) {
        break missingId;
      }

      id = R.id.img_collapse_expand;
      ImageView _imgCollapseExpand = ViewBindings.findChildViewById(rootView, id);
      if (_imgCollapseExpand == null) {
        break missingId;
      }

      id = R.id.iv_zrp_image;
      ImageView _ivZRPImage = ViewBindings.findChildViewById(rootView, id);
      if (_ivZRPImage == null) {
        break missingId;
      }

      id = R.id.ll_delete_all;
      LinearLayout _llDeleteAll = ViewBindings.findChildViewById(rootView, id);
      if (_llDeleteAll == null) {
        break missingId;
      }

      id = R.id.ll_expand_collapse;
      LinearLayout _llExpandCollapse = ViewBindings.findChildViewById(rootView, id);
      if (_llExpandCollapse == null) {
        break missingId;
      }

      id = R.id.ll_options_menu;
      LinearLayout _llOptionsMenu = ViewBindings.findChildViewById(rootView, id);
      if (_llOptionsMenu == null) {
        break missingId;
      }

      id = R.id.ll_select_all;
      LinearLayout _llSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (_llSelectAll == null) {
        break missingId;
      }

      id = R.id.lottie_scan_duplicate;
      LottieAnimationView _lottieScanDuplicate = ViewBindings.findChildViewById(rootView, id);
      if (_lottieScanDuplicate == null) {
        break missingId;
      }

      id = R.id.rl_data;
      // The inner CustomRelativeLayout containers are looked up like any other child; only the
      // outer root is taken by cast.
      CustomRelativeLayout _rlData = ViewBindings.findChildViewById(rootView, id);
      if (_rlData == null) {
        break missingId;
      }

      id = R.id.rl_navigation_icons;
      CustomRelativeLayout _rlNavigationIcons = ViewBindings.findChildViewById(rootView, id);
      if (_rlNavigationIcons == null) {
        break missingId;
      }

      id = R.id.rl_scanning;
      CustomRelativeLayout _rlScanning = ViewBindings.findChildViewById(rootView, id);
      if (_rlScanning == null) {
        break missingId;
      }

      id = R.id.rl_select_stat;
      CustomRelativeLayout _rlSelectStat = ViewBindings.findChildViewById(rootView, id);
      if (_rlSelectStat == null) {
        break missingId;
      }

      id = R.id.rl_toolbar;
      CustomRelativeLayout _rlToolbar = ViewBindings.findChildViewById(rootView, id);
      if (_rlToolbar == null) {
        break missingId;
      }

      id = R.id.scanning_adView;
      FrameLayout _scanningAdView = ViewBindings.findChildViewById(rootView, id);
      if (_scanningAdView == null) {
        break missingId;
      }

      id = R.id.tv_expand;
      TextView _tvExpand = ViewBindings.findChildViewById(rootView, id);
      if (_tvExpand == null) {
        break missingId;
      }

      id = R.id.tv_searching;
      TextView _tvSearching = ViewBindings.findChildViewById(rootView, id);
      if (_tvSearching == null) {
        break missingId;
      }

      id = R.id.tv_stop_searching;
      TextView _tvStopSearching = ViewBindings.findChildViewById(rootView, id);
      if (_tvStopSearching == null) {
        break missingId;
      }

      // This is the last required child; reaching the return below means all twenty-three lookups
      // succeeded.
      id = R.id.zrp_file_filter_duplicate;
      FrameLayout _zrpFileFilterDuplicate = ViewBindings.findChildViewById(rootView, id);
      if (_zrpFileFilterDuplicate == null) {
        break missingId;
      }

      // Casting rootView here, after all lookups, means a root of the wrong class throws
      // ClassCastException only once every child has been found.
      return new FilterDuplicateFragmentBinding((CustomRelativeLayout) rootView,
        _back,
        _close,
        _duplicateBottom1,
        _duplicateItemsList,
        _fragmentTitle,
        _icSelectAll,
        _imgCollapseExpand,
        _ivZRPImage,
        _llDeleteAll,
        _llExpandCollapse,
        _llOptionsMenu,
        _llSelectAll,
        _lottieScanDuplicate,
        _rlData,
        _rlNavigationIcons,
        _rlScanning,
        _rlSelectStat,
        _rlToolbar,
        _scanningAdView,
        _tvExpand,
        _tvSearching,
        _tvStopSearching,
        _zrpFileFilterDuplicate);
    }
    // Reached only by a break. getResourceName turns the numeric id into its package:type/name
    // form for the message.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
