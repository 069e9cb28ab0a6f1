/*
 * Gives typed access to the views of the fragment_tutorial layout: a page indicator, two text
 * buttons and a ViewPager under a ConstraintLayout root. Both inflate overloads end in bind, which
 * looks up each required child by id and builds the binding only when every child is found. The
 * root view is also stored as contentLayout, so callers can reach it under either name.
 */
package com.example.common_player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.example.common_player.R;
import com.ixrovel.themelibrary.ui.CirclePageIndicator;

public final class FragmentTutorialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CirclePageIndicator circleIndicator;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView tvGotIt;

  @NonNull
  public final TextView tvSkip;

  @NonNull
  public final ViewPager viewPagerTutorial;

  private FragmentTutorialBinding(@NonNull ConstraintLayout rootView,
      @NonNull CirclePageIndicator circleIndicator, @NonNull ConstraintLayout contentLayout,
      @NonNull TextView tvGotIt, @NonNull TextView tvSkip, @NonNull ViewPager viewPagerTutorial) {
    // The root and contentLayout receive the same object, because bind passes the root view for
    // both.
    this.rootView = rootView;
    this.circleIndicator = circleIndicator;
    this.contentLayout = contentLayout;
    this.tvGotIt = tvGotIt;
    this.tvSkip = tvSkip;
    this.viewPagerTutorial = viewPagerTutorial;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the inflated view is created without layout params from a
    // parent and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view itself; when attachToParent is true, addView below does
    // it, so parent must not be null in that case or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a missing child fails only after the view has already been
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentTutorialBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so a break out of the labelled block
    // reports exactly the view that was not found.
    int id;
    missingId: {
      id = R.id.circle_indicator;
      CirclePageIndicator circleIndicator = ViewBindings.findChildViewById(rootView, id);
      if (circleIndicator == null) {
        break missingId;
      }

      // contentLayout is not a child lookup and can never be reported missing, but the cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.tv_got_it;
      TextView tvGotIt = ViewBindings.findChildViewById(rootView, id);
      if (tvGotIt == null) {
        break missingId;
      }

      id = R.id.tv_skip;
      TextView tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      id = R.id.view_pager_tutorial;
      ViewPager viewPagerTutorial = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerTutorial == null) {
        break missingId;
      }

      return new FragmentTutorialBinding((ConstraintLayout) rootView, circleIndicator,
          contentLayout, tvGotIt, tvSkip, viewPagerTutorial);
    }
    // Turns the numeric id into its resource name, so the exception message names the missing view
    // rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
