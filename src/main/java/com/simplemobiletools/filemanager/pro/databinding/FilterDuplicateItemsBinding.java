/*
 * Binds the filter_duplicate_items layout, a CustomRelativeLayout whose eight required children
 * become final fields: text views, an image, a CheckView and an inner CustomRelativeLayout.
 * inflate builds the tree detached, adds it to the parent on request and passes it to bind. bind
 * looks each child up in order and throws a NullPointerException naming the first one it cannot
 * find.
 */
package com.simplemobiletools.filemanager.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.themelibrary.CustomRelativeLayout;
import com.ixrovel.themelibrary.ui.CheckView;
import com.simplemobiletools.filemanager.pro.R;

public final class FilterDuplicateItemsBinding implements ViewBinding {
  @NonNull
  private final CustomRelativeLayout root;

  @NonNull
  public final TextView duplicateItemCount;

  @NonNull
  public final ImageView duplicateItemImage;

  @NonNull
  public final TextView duplicateItemName;

  @NonNull
  public final TextView duplicateItemSize;

  @NonNull
  public final TextView filetype;

  @NonNull
  public final CheckView selectItem;

  @NonNull
  public final TextView viewAll;

  @NonNull
  public final CustomRelativeLayout viewAllCard;

  /**
   * Private, so bind is the only path that builds an instance, and it does so after checking that
   * each child is non-null.
   */
  private FilterDuplicateItemsBinding(@NonNull CustomRelativeLayout root,
      @NonNull TextView duplicateItemCount, @NonNull ImageView duplicateItemImage,
      @NonNull TextView duplicateItemName, @NonNull TextView duplicateItemSize,
      @NonNull TextView filetype, @NonNull CheckView selectItem, @NonNull TextView viewAll,
      @NonNull CustomRelativeLayout viewAllCard) {
    this.root = root;
    this.duplicateItemCount = duplicateItemCount;
    this.duplicateItemImage = duplicateItemImage;
    this.duplicateItemName = duplicateItemName;
    this.duplicateItemSize = duplicateItemSize;
    this.filetype = filetype;
    this.selectItem = selectItem;
    this.viewAll = viewAll;
    this.viewAllCard = viewAllCard;
  }

  @Override
  @NonNull
  public CustomRelativeLayout getRoot() {
    return root;
  }

  /**
   * A null parent is allowed only with attachToParent false, since the add step calls
   * parent.addView.
   */
  @NonNull
  public static FilterDuplicateItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the return value, so bind gets the item's own view.
    // With a non-null parent, the root still takes layout params from it.
    View root = inflater.inflate(R.layout.filter_duplicate_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterDuplicateItemsBinding bind(@NonNull View rootView) {
    // id of the view being looked up, reported when it is missing
    int id;
    // On any failed lookup, the break leaves id at that child. For example, an absent select_item
    // stops at id = R.id.select_item and skips viewall and viewallCard.
    missingId: {
      id = R.id.duplicate_item_count;
      TextView _duplicateItemCount = ViewBindings.findChildViewById(rootView, id);
      if (_duplicateItemCount == null) {
        break missingId;
      }

      id = R.id.duplicate_item_image;
      ImageView _duplicateItemImage = ViewBindings.findChildViewById(rootView, id);
      if (_duplicateItemImage == null) {
        break missingId;
      }

      id = R.id.duplicate_item_name;
      TextView _duplicateItemName = ViewBindings.findChildViewById(rootView, id);
      if (_duplicateItemName == null) {
        break missingId;
      }

      id = R.id.duplicate_item_size;
      TextView _duplicateItemSize = ViewBindings.findChildViewById(rootView, id);
      if (_duplicateItemSize == null) {
        break missingId;
      }

      id = R.id.filetype;
      TextView _filetype = ViewBindings.findChildViewById(rootView, id);
      if (_filetype == null) {
        break missingId;
      }

      id = R.id.select_item;
      CheckView _selectItem = ViewBindings.findChildViewById(rootView, id);
      if (_selectItem == null) {
        break missingId;
      }

      id = R.id.viewall;
      TextView _viewAll = ViewBindings.findChildViewById(rootView, id);
      if (_viewAll == null) {
        break missingId;
      }

      // Looked up by id like the text children; the outer root needs no lookup because it is
      // rootView itself.
      id = R.id.viewallCard;
      CustomRelativeLayout _viewAllCard = ViewBindings.findChildViewById(rootView, id);
      if (_viewAllCard == null) {
        break missingId;
      }

      // rootView is cast only here, so a root of the wrong class surfaces as a ClassCastException
      // after all lookups succeed.
      return new FilterDuplicateItemsBinding((CustomRelativeLayout) rootView,
        _duplicateItemCount,
        _duplicateItemImage,
        _duplicateItemName,
        _duplicateItemSize,
        _filetype,
        _selectItem,
        _viewAll,
        _viewAllCard);
    }
    // Runs only after a break; the message is built from the id's resource name, not its number.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
