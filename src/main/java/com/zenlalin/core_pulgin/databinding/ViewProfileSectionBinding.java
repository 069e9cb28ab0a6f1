/*
 * Base binding for the profile section layout, holding its seven views as non-null fields. The two
 * inflate methods and bind all resolve to view_profile_section through the default
 * DataBindingComponent and return an instance of a concrete subclass. The reward screen binding
 * keeps this type in its slot 1 as a contained binding.
 */
package com.zenlalin.core_pulgin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlalin.core_pulgin.R;

@SuppressWarnings("deprecation")
public abstract class ViewProfileSectionBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout btnLayout;

  @NonNull
  public final ImageView imgAdFree;

  @NonNull
  public final ImageView ivBackIcon;

  @NonNull
  public final ImageView ivCoinIcon;

  @NonNull
  public final ImageView ivPlusIcon;

  @NonNull
  public final ImageView premium;

  @NonNull
  public final TextView tvCoinCount;

  /**
   * _localFieldCount goes to ViewDataBinding; the seven views are stored as passed, so callers
   * must supply them in this order.
   */
  protected ViewProfileSectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout btnLayout, ImageView imgAdFree, ImageView ivBackIcon, ImageView ivCoinIcon,
      ImageView ivPlusIcon, ImageView premium, TextView tvCoinCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLayout = btnLayout;
    this.imgAdFree = imgAdFree;
    this.ivBackIcon = ivBackIcon;
    this.ivCoinIcon = ivCoinIcon;
    this.ivPlusIcon = ivPlusIcon;
    this.premium = premium;
    this.tvCoinCount = tvCoinCount;
  }

  /**
   * Inflates into an optional parent; attachToRoot has LayoutInflater's meaning.
   */
  @NonNull
  public static ViewProfileSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.view_profile_section, root,
        attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewProfileSectionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller adds the root view itself.
    return ViewDataBinding.inflateInternal(inflater, R.layout.view_profile_section, null, false,
        DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast relies on the view having been inflated from view_profile_section.
   */
  public static ViewProfileSectionBinding bind(@NonNull View view) {
    return (ViewProfileSectionBinding)ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(),
        view, R.layout.view_profile_section);
  }
}
