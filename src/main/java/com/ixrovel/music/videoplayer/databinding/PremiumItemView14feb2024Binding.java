/*
 * Binds the premium_item_view_14feb2024 layout: inflate builds the tree detached from the parent
 * and passes it to bind, which resolves fourteen required children by ID and then casts the root
 * to ConstraintLayout. Only when every lookup succeeds does bind call the private constructor, so
 * each public field of a returned binding refers to a view found under rootView. A missing child
 * ends bind with a NullPointerException naming the first absent ID in lookup order.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.music.videoplayer.R;
import com.ixrovel.themelibrary.CustomRelativeLayout;

public final class PremiumItemView14feb2024Binding implements ViewBinding {
  /**
   * Held privately and exposed only through getRoot, typed as ConstraintLayout so callers need no
   * cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView checkItem;

  /**
   * fullPrice, parentView and rlShowPrice are typed as CustomRelativeLayout from the theme
   * library, so the layout must declare those IDs on that class, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final CustomRelativeLayout fullPrice;

  @NonNull
  public final TextView offerName;

  @NonNull
  public final TextView onetimePrice;

  @NonNull
  public final TextView packName;

  /**
   * parentView is a child found by ID, not the root returned by getRoot.
   */
  @NonNull
  public final CustomRelativeLayout parentView;

  @NonNull
  public final TextView recurringText;

  @NonNull
  public final CustomRelativeLayout rlShowPrice;

  @NonNull
  public final LinearLayout save;

  @NonNull
  public final TextView savePercent;

  @NonNull
  public final TextView showPrice;

  @NonNull
  public final LinearLayout spOffer;

  @NonNull
  public final TextView tvMsg;

  @NonNull
  public final TextView tvSavePercent;

  private PremiumItemView14feb2024Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView checkItem, @NonNull CustomRelativeLayout fullPrice,
      @NonNull TextView offerName, @NonNull TextView onetimePrice, @NonNull TextView packName,
      @NonNull CustomRelativeLayout parentView, @NonNull TextView recurringText,
      @NonNull CustomRelativeLayout rlShowPrice, @NonNull LinearLayout save,
      @NonNull TextView savePercent, @NonNull TextView showPrice, @NonNull LinearLayout spOffer,
      @NonNull TextView tvMsg, @NonNull TextView tvSavePercent) {
    this.rootView = rootView;
    this.checkItem = checkItem;
    this.fullPrice = fullPrice;
    this.offerName = offerName;
    this.onetimePrice = onetimePrice;
    this.packName = packName;
    this.parentView = parentView;
    this.recurringText = recurringText;
    this.rlShowPrice = rlShowPrice;
    this.save = save;
    this.savePercent = savePercent;
    this.showPrice = showPrice;
    this.spOffer = spOffer;
    this.tvMsg = tvMsg;
    this.tvSavePercent = tvSavePercent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * attachToParent adds the view after inflation rather than inflating into the parent, so bind
   * always receives the layout's own root; parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static PremiumItemView14feb2024Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.premium_item_view_14feb2024, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PremiumItemView14feb2024Binding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its ID.
    int id;
    // id is reassigned before each lookup so that, after a break, it still names the view that was
    // not found; lookups run in ASCII order of the ID names, which decides which ID is reported
    // when several are missing.
    missingId: {
      // Checked first, so a root with no children, or one that is not a ViewGroup, is reported as
      // missing checkItem.
      id = R.id.checkItem;
      ImageView checkItem = ViewBindings.findChildViewById(rootView, id);
      if (checkItem == null) {
        break missingId;
      }

      id = R.id.full_price;
      CustomRelativeLayout fullPrice = ViewBindings.findChildViewById(rootView, id);
      if (fullPrice == null) {
        break missingId;
      }

      id = R.id.offer_name;
      TextView offerName = ViewBindings.findChildViewById(rootView, id);
      if (offerName == null) {
        break missingId;
      }

      id = R.id.onetime_price;
      TextView onetimePrice = ViewBindings.findChildViewById(rootView, id);
      if (onetimePrice == null) {
        break missingId;
      }

      id = R.id.packName;
      TextView packName = ViewBindings.findChildViewById(rootView, id);
      if (packName == null) {
        break missingId;
      }

      id = R.id.parent_view;
      CustomRelativeLayout parentView = ViewBindings.findChildViewById(rootView, id);
      if (parentView == null) {
        break missingId;
      }

      id = R.id.recurring_text;
      TextView recurringText = ViewBindings.findChildViewById(rootView, id);
      if (recurringText == null) {
        break missingId;
      }

      id = R.id.rl_show_price;
      CustomRelativeLayout rlShowPrice = ViewBindings.findChildViewById(rootView, id);
      if (rlShowPrice == null) {
        break missingId;
      }

      id = R.id.save;
      LinearLayout save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.save_percent;
      TextView savePercent = ViewBindings.findChildViewById(rootView, id);
      if (savePercent == null) {
        break missingId;
      }

      id = R.id.show_price;
      TextView showPrice = ViewBindings.findChildViewById(rootView, id);
      if (showPrice == null) {
        break missingId;
      }

      id = R.id.sp_offer;
      LinearLayout spOffer = ViewBindings.findChildViewById(rootView, id);
      if (spOffer == null) {
        break missingId;
      }

      id = R.id.tvMsg;
      TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      id = R.id.tv_save_percent;
      TextView tvSavePercent = ViewBindings.findChildViewById(rootView, id);
      if (tvSavePercent == null) {
        break missingId;
      }

      // The root cast comes only after every child is found; a root of another class throws
      // ClassCastException rather than the missing-view message.
      return new PremiumItemView14feb2024Binding((ConstraintLayout) rootView, checkItem, fullPrice,
          offerName, onetimePrice, packName, parentView, recurringText, rlShowPrice, save,
          savePercent, showPrice, spOffer, tvMsg, tvSavePercent);
    }
    // Builds the message from the resource name, e.g. a missing tvMsg gives text ending in
    // id/tvMsg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
