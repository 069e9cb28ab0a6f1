/*
 * Inflates or binds a screen holding a TabLayout, a ViewPager, a back ImageView, a TextView and an
 * included ad layout. Both inflate overloads load R.layout.hot_app_activity and defer to bind,
 * which finds five required views in order and builds the binding only when all exist. The
 * included layout is not stored as a view; it is bound by AdframeLayoutBinding, and that nested
 * binding is what the adLayoutMoreApps field holds.
 */
package com.ixrovel.themelibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixrovel.themelibrary.R;

public final class HotAppActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView ad;

  @NonNull
  public final AdframeLayoutBinding adLayoutMoreApps;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager viewPager;

  private HotAppActivityBinding(@NonNull ConstraintLayout rootView, @NonNull TextView ad,
      @NonNull AdframeLayoutBinding adLayoutMoreApps, @NonNull ImageView back,
      @NonNull TabLayout tabs, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.ad = ad;
    this.adLayoutMoreApps = adLayoutMoreApps;
    this.back = back;
    this.tabs = tabs;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root's layout_ attributes are not applied and the caller must place
   * the view itself.
   */
  @NonNull
  public static HotAppActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HotAppActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the branch below adds the root only when asked, and a true flag
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.hot_app_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HotAppActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ad;
      TextView ad = ViewBindings.findChildViewById(rootView, id);
      if (ad == null) {
        break missingId;
      }

      id = R.id.ad_layout_more_apps;
      // Looked up as a plain View because only its ID is checked here; its inner views are
      // resolved by the nested bind call below.
      View adLayoutMoreApps = ViewBindings.findChildViewById(rootView, id);
      if (adLayoutMoreApps == null) {
        break missingId;
      }
      // The nested bind runs between the outer lookups, so anything it throws occurs before back,
      // tabs and view_pager are checked.
      AdframeLayoutBinding binding_adLayoutMoreApps = AdframeLayoutBinding.bind(adLayoutMoreApps);

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new HotAppActivityBinding((ConstraintLayout) rootView, ad, binding_adLayoutMoreApps,
          back, tabs, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
