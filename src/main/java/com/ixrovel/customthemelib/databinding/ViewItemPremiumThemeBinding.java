/*
 * Holds four views of a premium theme item and a bindable ThemeViewModel, built on the data
 * binding base class. A concrete subclass hands the views to the constructor, which passes the
 * binding component, the root and the observed field count to the base before assigning the
 * fields.
 */
package com.ixrovel.customthemelib.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ixrovel.customthemelib.themepreferences.viewmodel.ThemeViewModel;
import com.ixrovel.themelibrary.CustomRelativeLayout;

public abstract class ViewItemPremiumThemeBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final CustomRelativeLayout themeContainer;

  /**
   * Not set here, so it starts as null.
   */
  @Bindable
  protected ThemeViewModel mViewModel;

  protected ViewItemPremiumThemeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomRelativeLayout themeContainer, ImageView leftIcon, ImageView rightIcon,
      LinearLayout contentLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.themeContainer = themeContainer;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.contentLayout = contentLayout;
  }
}
