/*
 * Binds the views of the dialog_rename layout, whose root is a scroll view, into one object with a
 * typed field for each child. Callers get an instance from inflate, which builds the layout and
 * then delegates to bind, or from bind on a view tree that already exists. bind finds each child
 * by id in a fixed order and stops at the first one that is absent, throwing with that id's
 * resource name. An instance therefore only exists once all six children have been found.
 */
package com.simplemobiletools.commons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.themelibrary.CustomRelativeLayout;
import com.simplemobiletools.commons.R;
import com.simplemobiletools.commons.views.MyCompatRadioButton;
import com.simplemobiletools.commons.views.MyEditText;
import com.simplemobiletools.commons.views.MyScrollView;
import com.simplemobiletools.commons.views.MyTextView;

public final class DialogRenameBinding implements ViewBinding {
  /**
   * Holds the root view; bind passes the same cast root here and as scrollView, so the two fields
   * always refer to one object.
   */
  @NonNull
  private final MyScrollView rootView;

  @NonNull
  public final MyScrollView scrollView;

  @NonNull
  public final MyTextView renameItemPath;

  @NonNull
  public final CustomRelativeLayout simpleHolder;

  @NonNull
  public final MyCompatRadioButton appendRadio;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final MyCompatRadioButton prependRadio;

  @NonNull
  public final MyEditText renameSimpleValue;

  private DialogRenameBinding(@NonNull MyScrollView rootView, @NonNull MyScrollView scrollView,
      @NonNull MyTextView renameItemPath, @NonNull CustomRelativeLayout simpleHolder,
      @NonNull MyCompatRadioButton appendRadio, @NonNull RadioGroup radioGroup,
      @NonNull MyCompatRadioButton prependRadio, @NonNull MyEditText renameSimpleValue) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.renameItemPath = renameItemPath;
    this.simpleHolder = simpleHolder;
    this.appendRadio = appendRadio;
    this.radioGroup = radioGroup;
    this.prependRadio = prependRadio;
    this.renameSimpleValue = renameSimpleValue;
  }

  @Override
  @NonNull
  public MyScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRenameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRenameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so the root gets layout params suited to it; whether it
    // is attached depends on the flag below, and passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_rename, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRenameBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so a break out of this block leaves id
    // naming the first view that was not found.
    missingId: {
      // The root itself serves as the scroll view; a root of another type fails here with
      // ClassCastException, before any child lookup.
      MyScrollView scrollView = (MyScrollView) rootView;

      id = R.id.rename_item_path;
      MyTextView renameItemPath = ViewBindings.findChildViewById(rootView, id);
      if (renameItemPath == null) {
        break missingId;
      }

      id = R.id.rename_simple_holder;
      CustomRelativeLayout simpleHolder = ViewBindings.findChildViewById(rootView, id);
      if (simpleHolder == null) {
        break missingId;
      }

      id = R.id.rename_simple_radio_append;
      MyCompatRadioButton appendRadio = ViewBindings.findChildViewById(rootView, id);
      if (appendRadio == null) {
        break missingId;
      }

      id = R.id.rename_simple_radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.rename_simple_radio_prepend;
      MyCompatRadioButton prependRadio = ViewBindings.findChildViewById(rootView, id);
      if (prependRadio == null) {
        break missingId;
      }

      id = R.id.rename_simple_value;
      MyEditText renameSimpleValue = ViewBindings.findChildViewById(rootView, id);
      if (renameSimpleValue == null) {
        break missingId;
      }

      return new DialogRenameBinding((MyScrollView) rootView, scrollView, renameItemPath,
          simpleHolder, appendRadio, radioGroup, prependRadio, renameSimpleValue);
    }
    // Reached only through a break; for example, if the path view exists but rename_simple_holder
    // does not, id holds the holder's id and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
