/*
 * Binds the view tree inflated from R.layout.video_history_fragment. bind finds fourteen required
 * child views by id in a fixed order and passes them, with the ConstraintLayout root, to the
 * private constructor. The fields then expose the views, among them a RecyclerView, grid and list
 * toggles with their icons and labels, and the ZRPImage and zrpText views. Any child that is not
 * found stops binding with a NullPointerException naming the first missing id.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.music.videoplayer.R;

public final class VideoHistoryFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Named exactly after its id, R.id.ZRPImage, so the field starts with capitals.
   */
  @NonNull
  public final LinearLayout ZRPImage;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final ImageView favIcon;

  @NonNull
  public final ImageView gridIcon;

  @NonNull
  public final TextView gridText;

  @NonNull
  public final LinearLayout layoutGrid;

  @NonNull
  public final LinearLayout layoutList;

  /**
   * The RecyclerView found under R.id.list.
   */
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ImageView listIcon;

  @NonNull
  public final TextView listText;

  @NonNull
  public final TextView titleTop;

  @NonNull
  public final LinearLayout toggleLayout;

  @NonNull
  public final TextView topText;

  @NonNull
  public final TextView zrpText;

  /**
   * Only bind calls this; it stores each argument as given.
   */
  private VideoHistoryFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout ZRPImage, @NonNull ImageView backBtn, @NonNull ImageView favIcon,
      @NonNull ImageView gridIcon, @NonNull TextView gridText, @NonNull LinearLayout layoutGrid,
      @NonNull LinearLayout layoutList, @NonNull RecyclerView list, @NonNull ImageView listIcon,
      @NonNull TextView listText, @NonNull TextView titleTop,
      @NonNull LinearLayout toggleLayout, @NonNull TextView topText, @NonNull TextView zrpText) {
    this.rootView = rootView;
    this.ZRPImage = ZRPImage;
    this.backBtn = backBtn;
    this.favIcon = favIcon;
    this.gridIcon = gridIcon;
    this.gridText = gridText;
    this.layoutGrid = layoutGrid;
    this.layoutList = layoutList;
    this.list = list;
    this.listIcon = listIcon;
    this.listText = listText;
    this.titleTop = titleTop;
    this.toggleLayout = toggleLayout;
    this.topText = topText;
    this.zrpText = zrpText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoHistoryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false, so the root takes parent's layout params without being
    // added yet.
    View root = inflater.inflate(R.layout.video_history_fragment, parent, false);
    // Requires a non-null parent when attaching, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the inflated root whether or not it was attached.
    return bind(root);
  }

  @NonNull
  public static VideoHistoryFragmentBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so the error can name the missing view.
    int id;
    // id is set before each search, so on a break it holds the one that failed. For example, with
    // no R.id.list view, the seven lookups before it succeed and the message names list.
    missingId: {
      id = R.id.ZRPImage;
      LinearLayout ZRPImage = ViewBindings.findChildViewById(rootView, id);
      if (ZRPImage == null) {
        break missingId;
      }

      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.favIcon;
      ImageView favIcon = ViewBindings.findChildViewById(rootView, id);
      if (favIcon == null) {
        break missingId;
      }

      id = R.id.gridIcon;
      ImageView gridIcon = ViewBindings.findChildViewById(rootView, id);
      if (gridIcon == null) {
        break missingId;
      }

      id = R.id.gridText;
      TextView gridText = ViewBindings.findChildViewById(rootView, id);
      if (gridText == null) {
        break missingId;
      }

      id = R.id.layoutGrid;
      LinearLayout layoutGrid = ViewBindings.findChildViewById(rootView, id);
      if (layoutGrid == null) {
        break missingId;
      }

      id = R.id.layoutList;
      LinearLayout layoutList = ViewBindings.findChildViewById(rootView, id);
      if (layoutList == null) {
        break missingId;
      }

      id = R.id.list;
      // findChildViewById's generic result is checked against the local's declared type here. A
      // view of another class under R.id.list therefore throws ClassCastException rather than
      // returning null.
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.listIcon;
      ImageView listIcon = ViewBindings.findChildViewById(rootView, id);
      if (listIcon == null) {
        break missingId;
      }

      id = R.id.listText;
      TextView listText = ViewBindings.findChildViewById(rootView, id);
      if (listText == null) {
        break missingId;
      }

      id = R.id.titleTop;
      TextView titleTop = ViewBindings.findChildViewById(rootView, id);
      if (titleTop == null) {
        break missingId;
      }

      id = R.id.toggleLayout;
      LinearLayout toggleLayout = ViewBindings.findChildViewById(rootView, id);
      if (toggleLayout == null) {
        break missingId;
      }

      id = R.id.topText;
      TextView topText = ViewBindings.findChildViewById(rootView, id);
      if (topText == null) {
        break missingId;
      }

      id = R.id.zrpText;
      TextView zrpText = ViewBindings.findChildViewById(rootView, id);
      if (zrpText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws. The arguments follow the
      // constructor's parameter order, which several same-typed parameters make easy to swap.
      return new VideoHistoryFragmentBinding((ConstraintLayout) rootView, ZRPImage, backBtn,
          favIcon, gridIcon, gridText, layoutGrid, layoutList, list, listIcon, listText, titleTop,
          toggleLayout, topText, zrpText);
    }
    // The message names the missing view by its resource name rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
