/*
 * Binds the items_fragment layout: a root LinearLayout that holds two recycler views, a
 * placeholder text, a wrapper layout and a nested bottom action bar bound through LayoutBinding.
 * inflate creates the tree and passes its root to bind. bind resolves each required child in a
 * fixed order and throws on the first one that is absent, naming its resource id. The container
 * field and getRoot both refer to the same LinearLayout.
 */
package com.simplemobiletools.filemanager.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.themelibrary.CustomRelativeLayout;
import com.simplemobiletools.commons.views.MyRecyclerView;
import com.simplemobiletools.commons.views.MyTextView;
import com.simplemobiletools.filemanager.pro.R;

public final class ItemsFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding for the bottom action bar. It is built from the bottomnavigation child found
   * here rather than inflated separately.
   */
  @NonNull
  public final LayoutBinding bottomNavigation;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final MyRecyclerView itemsList;

  @NonNull
  public final MyTextView itemsPlaceholder;

  @NonNull
  public final CustomRelativeLayout itemsWrapper;

  @NonNull
  public final RecyclerView myRecyclerView;

  private ItemsFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutBinding bottomNavigation, @NonNull LinearLayout container,
      @NonNull MyRecyclerView itemsList, @NonNull MyTextView itemsPlaceholder,
      @NonNull CustomRelativeLayout itemsWrapper, @NonNull RecyclerView myRecyclerView) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.container = container;
    this.itemsList = itemsList;
    this.itemsPlaceholder = itemsPlaceholder;
    this.itemsWrapper = itemsWrapper;
    this.myRecyclerView = myRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the fragment root. It is added to parent
    // afterwards only when attachToParent asks for it, and that path needs parent to be non-null.
    View root = inflater.inflate(R.layout.items_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemsFragmentBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error below.
    int id;
    missingId: {
      id = R.id.bottomnavigation;
      View bottomnavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomnavigation == null) {
        break missingId;
      }
      // LayoutBinding.bind checks the bar's own twelve children. If one is missing, the exception
      // comes from there and names the inner id, not from this method's handler.
      LayoutBinding bottomNavigation = LayoutBinding.bind(bottomnavigation);

      // The root itself serves as container, so no lookup can fail here; a root that is not a
      // LinearLayout throws ClassCastException at this point.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.items_list;
      MyRecyclerView itemsList = ViewBindings.findChildViewById(rootView, id);
      if (itemsList == null) {
        break missingId;
      }

      id = R.id.items_placeholder;
      MyTextView itemsPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (itemsPlaceholder == null) {
        break missingId;
      }

      id = R.id.items_wrapper;
      CustomRelativeLayout itemsWrapper = ViewBindings.findChildViewById(rootView, id);
      if (itemsWrapper == null) {
        break missingId;
      }

      id = R.id.my_recyclerView;
      RecyclerView myRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (myRecyclerView == null) {
        break missingId;
      }

      return new ItemsFragmentBinding((LinearLayout) rootView, bottomNavigation, container,
          itemsList, itemsPlaceholder, itemsWrapper, myRecyclerView);
    }
    // id still holds the last id tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
