/*
 * Binds the fragment_clean_now layout. Its ConstraintLayout root holds a mainTab LinearLayout,
 * receive and send groups (each an ImageView, a LinearLayout and a TextView), a tabMain
 * ConstraintLayout and a ViewPager2. inflate parses the layout detached, adds it to the parent
 * only when asked, and hands the root to bind. bind resolves all nine views in a fixed order and
 * keeps them in public final fields. A missing view ends binding with an exception naming its
 * resource ID, so a returned binding never holds a null view.
 */
package com.example.asd_cleaner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.example.asd_cleaner.R;

public final class FragmentCleanNowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout mainTab;

  @NonNull
  public final ImageView receiveImg;

  @NonNull
  public final LinearLayout receiveTab;

  @NonNull
  public final TextView receiveTxt;

  @NonNull
  public final ImageView sendImg;

  @NonNull
  public final LinearLayout sendTab;

  @NonNull
  public final TextView sendTxt;

  @NonNull
  public final ConstraintLayout tabMain;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so bind is the only path that creates a binding, and every argument has already
   * passed its null check there.
   */
  private FragmentCleanNowBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout mainTab,
      @NonNull ImageView receiveImg, @NonNull LinearLayout receiveTab, @NonNull TextView receiveTxt,
      @NonNull ImageView sendImg, @NonNull LinearLayout sendTab, @NonNull TextView sendTxt,
      @NonNull ConstraintLayout tabMain, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.mainTab = mainTab;
    this.receiveImg = receiveImg;
    this.receiveTab = receiveTab;
    this.receiveTxt = receiveTxt;
    this.sendImg = sendImg;
    this.sendTab = sendTab;
    this.sendTxt = sendTxt;
    this.tabMain = tabMain;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Overload with no parent and no attaching. Suited to a root that will be placed later, for
   * example by a dialog or a fragment container.
   */
  @NonNull
  public static FragmentCleanNowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCleanNowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. When parent is given, it still provides layout parameters
    // for the root.
    View root = inflater.inflate(R.layout.fragment_clean_now, parent, false);
    // parent.addView runs only on this branch, so passing true with a null parent is not allowed.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCleanNowBinding bind(@NonNull View rootView) {
    int id;
    // A labelled block. Each failed lookup breaks out with id still set to the ID being searched,
    // and the code after the block reports it.
    missingId: {
      id = R.id.mainTab;
      LinearLayout mainTab = ViewBindings.findChildViewById(rootView, id);
      if (mainTab == null) {
        break missingId;
      }

      id = R.id.receiveImg;
      ImageView receiveImg = ViewBindings.findChildViewById(rootView, id);
      if (receiveImg == null) {
        break missingId;
      }

      id = R.id.receiveTab;
      LinearLayout receiveTab = ViewBindings.findChildViewById(rootView, id);
      if (receiveTab == null) {
        break missingId;
      }

      id = R.id.receiveTxt;
      TextView receiveTxt = ViewBindings.findChildViewById(rootView, id);
      if (receiveTxt == null) {
        break missingId;
      }

      id = R.id.sendImg;
      ImageView sendImg = ViewBindings.findChildViewById(rootView, id);
      if (sendImg == null) {
        break missingId;
      }

      // The sendTab field is found under the ID sendTb, not sendTab. Renaming the field or the
      // layout ID must keep this line in step.
      id = R.id.sendTb;
      LinearLayout sendTab = ViewBindings.findChildViewById(rootView, id);
      if (sendTab == null) {
        break missingId;
      }

      id = R.id.sendTxt;
      TextView sendTxt = ViewBindings.findChildViewById(rootView, id);
      if (sendTxt == null) {
        break missingId;
      }

      id = R.id.tabMain;
      ConstraintLayout tabMain = ViewBindings.findChildViewById(rootView, id);
      if (tabMain == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout. The layout's top element must be that type, or this
      // throws ClassCastException.
      return new FragmentCleanNowBinding((ConstraintLayout) rootView, mainTab, receiveImg,
          receiveTab, receiveTxt, sendImg, sendTab, sendTxt, tabMain, viewPager);
    }
    // getResourceName gives the full package:id/entry name, so the exception names the first
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
