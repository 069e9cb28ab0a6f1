/*
 * Declares the data-binding contract for a status screen: one final field per widget with an id, a
 * nested binding for a bottom action bar, and static inflate entry points. Fields are filled once
 * by the protected constructor and never reassigned, so a caller holds direct widget references
 * for the binding's lifetime. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.fragment_status_img_video_framgnet; the two overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(). The class is abstract, so an instance needs a subclass
 * that supplies every widget through the constructor.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.ixrovel.music.videoplayer.R;

public abstract class FragmentStatusImgVideoFramgnetBinding extends ViewDataBinding {
  /**
   * Exposed as backButton although the subclass finds this view under R.id.back, so the field name
   * and the layout id do not match.
   */
  @NonNull
  public final ImageView backButton;

  /**
   * Not listed by id in the subclass's id map; the subclass takes it from slot 1 of the array that
   * mapBindings fills from the layout's tags.
   */
  @NonNull
  public final FrameLayout frameContainer;

  /**
   * chipLargeFiles, chipNotSaved, chipThisWeek and chipToday each come as a LinearLayout container
   * with its own ImageView icon field and TextView text field, so changing one chip's appearance
   * touches three separate fields.
   */
  @NonNull
  public final LinearLayout chipLargeFiles;

  @NonNull
  public final ImageView chipLargeFilesIcon;

  @NonNull
  public final TextView chipLargeFilesText;

  @NonNull
  public final LinearLayout chipNotSaved;

  @NonNull
  public final ImageView chipNotSavedIcon;

  @NonNull
  public final TextView chipNotSavedText;

  @NonNull
  public final LinearLayout chipThisWeek;

  @NonNull
  public final ImageView chipThisWeekIcon;

  @NonNull
  public final TextView chipThisWeekText;

  @NonNull
  public final LinearLayout chipToday;

  @NonNull
  public final ImageView chipTodayIcon;

  @NonNull
  public final TextView chipTodayText;

  @NonNull
  public final ImageView closeInstruction;

  /**
   * favouriteSelected, imageSelected, videoSelected and tabLine are typed only as View, so
   * widget-specific methods need a cast by the caller.
   */
  @NonNull
  public final View favouriteSelected;

  @NonNull
  public final LinearLayout favouritesTabLayout;

  @NonNull
  public final View imageSelected;

  @NonNull
  public final LinearLayout imagesTabLayout;

  @NonNull
  public final TextView instructionText;

  @NonNull
  public final LinearLayout layoutInfo;

  @NonNull
  public final ImageView menu;

  @NonNull
  public final ImageView moreOption;

  @NonNull
  public final ImageView openWp;

  /**
   * pager and pagerButton are ConstraintLayout containers; the paging widget itself is the
   * separate viewpager field.
   */
  @NonNull
  public final ConstraintLayout pager;

  @NonNull
  public final ConstraintLayout pagerButton;

  @NonNull
  public final LinearLayout rvTool;

  @NonNull
  public final LinearLayout saveAllBtn;

  @NonNull
  public final TextView saveAllText;

  @NonNull
  public final ConstraintLayout saveBtnLayout;

  @NonNull
  public final LinearLayout shareBtn;

  @NonNull
  public final TextView shareText;

  /**
   * Unlike the other fields this holds a nested binding rather than a View; the bottom bar's
   * children are reached through that binding's own fields.
   */
  @NonNull
  public final StatusBottomActionBarBinding statusBottomActions;

  @NonNull
  public final TextView statusFavourites;

  @NonNull
  public final HorizontalScrollView statusFilterRow;

  @NonNull
  public final TextView statusImages;

  @NonNull
  public final TextView statusSaverItemCount;

  @NonNull
  public final TextView statusSaverSelect;

  @NonNull
  public final TextView statusSaverTxt;

  @NonNull
  public final TextView statusVideos;

  @NonNull
  public final View tabLine;

  @NonNull
  public final View videoSelected;

  @NonNull
  public final LinearLayout videosTabLayout;

  /**
   * The androidx ViewPager; nothing in this class sets its adapter, so callers must do that.
   */
  @NonNull
  public final ViewPager viewpager;

  @NonNull
  public final ImageView whatsappIcon;

  @NonNull
  public final ConstraintLayout whatsappInstructionCard;

  /**
   * Parameters are positional and many share a type, so a subclass that passes two same-typed
   * views in swapped order still compiles but wires the wrong widgets; _bindingComponent, _root
   * and _localFieldCount go to ViewDataBinding before any field is assigned.
   */
  protected FragmentStatusImgVideoFramgnetBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView backButton,
      FrameLayout frameContainer, LinearLayout chipLargeFiles, ImageView chipLargeFilesIcon,
      TextView chipLargeFilesText, LinearLayout chipNotSaved, ImageView chipNotSavedIcon,
      TextView chipNotSavedText, LinearLayout chipThisWeek, ImageView chipThisWeekIcon,
      TextView chipThisWeekText, LinearLayout chipToday, ImageView chipTodayIcon,
      TextView chipTodayText, ImageView closeInstruction, View favouriteSelected,
      LinearLayout favouritesTabLayout, View imageSelected, LinearLayout imagesTabLayout,
      TextView instructionText, LinearLayout layoutInfo, ImageView menu, ImageView moreOption,
      ImageView openWp, ConstraintLayout pager, ConstraintLayout pagerButton, LinearLayout rvTool,
      LinearLayout saveAllBtn, TextView saveAllText, ConstraintLayout saveBtnLayout,
      LinearLayout shareBtn, TextView shareText, StatusBottomActionBarBinding statusBottomActions,
      TextView statusFavourites, HorizontalScrollView statusFilterRow, TextView statusImages,
      TextView statusSaverItemCount, TextView statusSaverSelect, TextView statusSaverTxt,
      TextView statusVideos, View tabLine, View videoSelected, LinearLayout videosTabLayout,
      ViewPager viewpager, ImageView whatsappIcon, ConstraintLayout whatsappInstructionCard) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.frameContainer = frameContainer;
    this.chipLargeFiles = chipLargeFiles;
    this.chipLargeFilesIcon = chipLargeFilesIcon;
    this.chipLargeFilesText = chipLargeFilesText;
    this.chipNotSaved = chipNotSaved;
    this.chipNotSavedIcon = chipNotSavedIcon;
    this.chipNotSavedText = chipNotSavedText;
    this.chipThisWeek = chipThisWeek;
    this.chipThisWeekIcon = chipThisWeekIcon;
    this.chipThisWeekText = chipThisWeekText;
    this.chipToday = chipToday;
    this.chipTodayIcon = chipTodayIcon;
    this.chipTodayText = chipTodayText;
    this.closeInstruction = closeInstruction;
    this.favouriteSelected = favouriteSelected;
    this.favouritesTabLayout = favouritesTabLayout;
    this.imageSelected = imageSelected;
    this.imagesTabLayout = imagesTabLayout;
    this.instructionText = instructionText;
    this.layoutInfo = layoutInfo;
    this.menu = menu;
    this.moreOption = moreOption;
    this.openWp = openWp;
    this.pager = pager;
    this.pagerButton = pagerButton;
    this.rvTool = rvTool;
    this.saveAllBtn = saveAllBtn;
    this.saveAllText = saveAllText;
    this.saveBtnLayout = saveBtnLayout;
    this.shareBtn = shareBtn;
    this.shareText = shareText;
    this.statusBottomActions = statusBottomActions;
    this.statusFavourites = statusFavourites;
    this.statusFilterRow = statusFilterRow;
    this.statusImages = statusImages;
    this.statusSaverItemCount = statusSaverItemCount;
    this.statusSaverSelect = statusSaverSelect;
    this.statusSaverTxt = statusSaverTxt;
    this.statusVideos = statusVideos;
    this.tabLine = tabLine;
    this.videoSelected = videoSelected;
    this.videosTabLayout = videosTabLayout;
    this.viewpager = viewpager;
    this.whatsappIcon = whatsappIcon;
    this.whatsappInstructionCard = whatsappInstructionCard;
  }

  @NonNull
  public static FragmentStatusImgVideoFramgnetBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component with no parent and no attachment, so the returned root is
    // detached and gets no parent LayoutParams.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentStatusImgVideoFramgnetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload with DataBindingUtil's default component filled in for
    // the component argument.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentStatusImgVideoFramgnetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree is added to root; with root null no parent
    // LayoutParams are applied to the new root.
    return ViewDataBinding.<FragmentStatusImgVideoFramgnetBinding>inflateInternal(inflater, R.layout.fragment_status_img_video_framgnet, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentStatusImgVideoFramgnetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Equivalent to the four-argument form with root null and attachToRoot false, so the view is
    // neither attached nor given parent LayoutParams.
    return ViewDataBinding.<FragmentStatusImgVideoFramgnetBinding>inflateInternal(inflater, R.layout.fragment_status_img_video_framgnet, null, false, component);
  }
}
