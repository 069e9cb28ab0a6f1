/*
 * Binds the send_receive_fragment layout, with a ConstraintLayout root and eighteen children: a
 * RecyclerView, several text and image views, a select-all checkbox, nested layouts and two views
 * typed as plain View. The one-argument inflate delegates to the three-argument one, which builds
 * the tree unattached, optionally attaches it, and calls bind. bind resolves every child by ID in
 * field-declaration order. It returns a binding holding them, or throws at the first absent ID,
 * naming it.
 */
package com.example.asd_cleaner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.asd_cleaner.R;

public final class SendReceiveFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Typed as plain View, so the lookup accepts any view class with this ID and no cast can fail
   * here; callers get only View methods.
   */
  @NonNull
  public final View cleanNowBtn;

  /**
   * A ConstraintLayout nested inside the root, distinct from the root itself.
   */
  @NonNull
  public final ConstraintLayout cleanNowLayout;

  /**
   * The lookup casts to RecyclerView, so a view with this ID but of another class throws
   * ClassCastException in bind before its null check.
   */
  @NonNull
  public final RecyclerView cleanNowRv;

  @NonNull
  public final TextView cleanNowTxt;

  @NonNull
  public final TextView countTxt;

  @NonNull
  public final ImageView deleteImg;

  @NonNull
  public final ImageView filterBy;

  @NonNull
  public final ImageView gridImg;

  @NonNull
  public final TextView itemTotalSize;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final CheckBox selectAllCheckBox;

  @NonNull
  public final TextView selectCount;

  @NonNull
  public final ImageView shareItem;

  @NonNull
  public final ImageView sortByImg;

  /**
   * Like cleanNowBtn, typed as plain View, so any view class with this ID is accepted.
   */
  @NonNull
  public final View viewCleanNow;

  @NonNull
  public final ImageView zrpImg;

  @NonNull
  public final LinearLayout zrpLayout;

  @NonNull
  public final TextView zrpTxt;

  private SendReceiveFragmentBinding(@NonNull ConstraintLayout root, @NonNull View cleanNowBtn,
      @NonNull ConstraintLayout cleanNowLayout, @NonNull RecyclerView cleanNowRv,
      @NonNull TextView cleanNowTxt, @NonNull TextView countTxt, @NonNull ImageView deleteImg,
      @NonNull ImageView filterBy, @NonNull ImageView gridImg, @NonNull TextView itemTotalSize,
      @NonNull LinearLayout mainLayout, @NonNull CheckBox selectAllCheckBox,
      @NonNull TextView selectCount, @NonNull ImageView shareItem, @NonNull ImageView sortByImg,
      @NonNull View viewCleanNow, @NonNull ImageView zrpImg, @NonNull LinearLayout zrpLayout,
      @NonNull TextView zrpTxt) {
    this.root = root;
    this.cleanNowBtn = cleanNowBtn;
    this.cleanNowLayout = cleanNowLayout;
    this.cleanNowRv = cleanNowRv;
    this.cleanNowTxt = cleanNowTxt;
    this.countTxt = countTxt;
    this.deleteImg = deleteImg;
    this.filterBy = filterBy;
    this.gridImg = gridImg;
    this.itemTotalSize = itemTotalSize;
    this.mainLayout = mainLayout;
    this.selectAllCheckBox = selectAllCheckBox;
    this.selectCount = selectCount;
    this.shareItem = shareItem;
    this.sortByImg = sortByImg;
    this.viewCleanNow = viewCleanNow;
    this.zrpImg = zrpImg;
    this.zrpLayout = zrpLayout;
    this.zrpTxt = zrpTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Passes a null parent and no attachment, so the root's XML layout params are not resolved
   * against any parent and addView is never reached.
   */
  @NonNull
  public static SendReceiveFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SendReceiveFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; attaching is done by the explicit
    // addView below.
    View root = inflater.inflate(R.layout.send_receive_fragment, parent, false);
    // attachToParent true with a null parent throws at addView, so callers that attach must pass a
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SendReceiveFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    // A break leaves this block for the throw after it; reaching the return means all eighteen
    // lookups succeeded.
    missingId: {
      // Lookups follow field order, so if several views are absent the one reported is the
      // earliest here, for example cleanNowBtn before zrpTxt.
      id = R.id.cleanNowBtn;
      View cleanNowBtn = ViewBindings.findChildViewById(rootView, id);
      if (cleanNowBtn == null) {
        break missingId;
      }

      id = R.id.cleanNowLayout;
      ConstraintLayout cleanNowLayout = ViewBindings.findChildViewById(rootView, id);
      if (cleanNowLayout == null) {
        break missingId;
      }

      id = R.id.cleanNowRv;
      RecyclerView cleanNowRv = ViewBindings.findChildViewById(rootView, id);
      if (cleanNowRv == null) {
        break missingId;
      }

      id = R.id.cleanNowTxt;
      TextView cleanNowTxt = ViewBindings.findChildViewById(rootView, id);
      if (cleanNowTxt == null) {
        break missingId;
      }

      id = R.id.countTxt;
      TextView countTxt = ViewBindings.findChildViewById(rootView, id);
      if (countTxt == null) {
        break missingId;
      }

      id = R.id.deleteImg;
      ImageView deleteImg = ViewBindings.findChildViewById(rootView, id);
      if (deleteImg == null) {
        break missingId;
      }

      id = R.id.filterBy;
      ImageView filterBy = ViewBindings.findChildViewById(rootView, id);
      if (filterBy == null) {
        break missingId;
      }

      id = R.id.gridImg;
      ImageView gridImg = ViewBindings.findChildViewById(rootView, id);
      if (gridImg == null) {
        break missingId;
      }

      id = R.id.itemTotalSize;
      TextView itemTotalSize = ViewBindings.findChildViewById(rootView, id);
      if (itemTotalSize == null) {
        break missingId;
      }

      // mainLayout is resolved after the nine earlier views; its absence is reported only once all
      // of those were found.
      id = R.id.mainLayout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.selectAllCheckBox;
      CheckBox selectAllCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (selectAllCheckBox == null) {
        break missingId;
      }

      id = R.id.selectCount;
      TextView selectCount = ViewBindings.findChildViewById(rootView, id);
      if (selectCount == null) {
        break missingId;
      }

      id = R.id.shareItem;
      ImageView shareItem = ViewBindings.findChildViewById(rootView, id);
      if (shareItem == null) {
        break missingId;
      }

      id = R.id.sortByImg;
      ImageView sortByImg = ViewBindings.findChildViewById(rootView, id);
      if (sortByImg == null) {
        break missingId;
      }

      id = R.id.viewCleanNow;
      View viewCleanNow = ViewBindings.findChildViewById(rootView, id);
      if (viewCleanNow == null) {
        break missingId;
      }

      id = R.id.zrpImg;
      ImageView zrpImg = ViewBindings.findChildViewById(rootView, id);
      if (zrpImg == null) {
        break missingId;
      }

      id = R.id.zrpLayout;
      LinearLayout zrpLayout = ViewBindings.findChildViewById(rootView, id);
      if (zrpLayout == null) {
        break missingId;
      }

      id = R.id.zrpTxt;
      TextView zrpTxt = ViewBindings.findChildViewById(rootView, id);
      if (zrpTxt == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout last, after all children exist, so a wrong root type
      // throws ClassCastException instead of the missing-view exception.
      return new SendReceiveFragmentBinding((ConstraintLayout) rootView, cleanNowBtn,
          cleanNowLayout, cleanNowRv, cleanNowTxt, countTxt, deleteImg, filterBy, gridImg,
          itemTotalSize, mainLayout, selectAllCheckBox, selectCount, shareItem, sortByImg,
          viewCleanNow, zrpImg, zrpLayout, zrpTxt);
    }
    // id still holds the ID whose lookup returned null, which getResourceName turns into the full
    // name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
