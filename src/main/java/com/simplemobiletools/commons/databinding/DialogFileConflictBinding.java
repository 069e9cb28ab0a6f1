/*
 * Holds typed references to the views of the dialog_file_conflict layout: a title, a radio group
 * with keep-both, merge, overwrite and skip choices, and an apply-to-all checkbox. inflate creates
 * the layout and hands its root to bind. bind looks up every required child by id and builds the
 * object only when all are found; otherwise it throws a NullPointerException naming the first
 * missing id.
 */
package com.simplemobiletools.commons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.simplemobiletools.commons.R;
import com.simplemobiletools.commons.views.MyAppCompatCheckbox;
import com.simplemobiletools.commons.views.MyCompatRadioButton;
import com.simplemobiletools.commons.views.MyTextView;

public final class DialogFileConflictBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final MyAppCompatCheckbox applyToAllCheckbox;

  /**
   * Same object as rootView; bind casts the root instead of looking it up.
   */
  public final LinearLayout container;

  public final RadioGroup radioGroup;

  public final MyCompatRadioButton keepBothRadio;

  public final MyCompatRadioButton mergeRadio;

  public final MyCompatRadioButton overwriteRadio;

  public final MyCompatRadioButton skipRadio;

  public final MyTextView title;

  /**
   * Private, so instances come only from bind.
   */
  private DialogFileConflictBinding(LinearLayout rootView,
      MyAppCompatCheckbox applyToAllCheckbox, LinearLayout container,
      RadioGroup radioGroup, MyCompatRadioButton keepBothRadio,
      MyCompatRadioButton mergeRadio, MyCompatRadioButton overwriteRadio,
      MyCompatRadioButton skipRadio, MyTextView title) {
    this.rootView = rootView;
    this.applyToAllCheckbox = applyToAllCheckbox;
    this.container = container;
    this.radioGroup = radioGroup;
    this.keepBothRadio = keepBothRadio;
    this.mergeRadio = mergeRadio;
    this.overwriteRadio = overwriteRadio;
    this.skipRadio = skipRadio;
    this.title = title;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogFileConflictBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogFileConflictBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached and added by hand, so bind receives the layout's own root rather
    // than the parent. The parent still supplies layout parameters, and it must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_file_conflict, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogFileConflictBinding bind(View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the missing view.
    int id;
    // Each break leaves the labelled block and skips the return, falling through to the throw.
    missingId: {
      id = R.id.conflict_dialog_apply_to_all;
      MyAppCompatCheckbox applyToAllCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (applyToAllCheckbox == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException, not the missing-id
      // error.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.conflict_dialog_radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.conflict_dialog_radio_keep_both;
      MyCompatRadioButton keepBothRadio = ViewBindings.findChildViewById(rootView, id);
      if (keepBothRadio == null) {
        break missingId;
      }

      id = R.id.conflict_dialog_radio_merge;
      MyCompatRadioButton mergeRadio = ViewBindings.findChildViewById(rootView, id);
      if (mergeRadio == null) {
        break missingId;
      }

      id = R.id.conflict_dialog_radio_overwrite;
      MyCompatRadioButton overwriteRadio = ViewBindings.findChildViewById(rootView, id);
      if (overwriteRadio == null) {
        break missingId;
      }

      id = R.id.conflict_dialog_radio_skip;
      MyCompatRadioButton skipRadio = ViewBindings.findChildViewById(rootView, id);
      if (skipRadio == null) {
        break missingId;
      }

      id = R.id.conflict_dialog_title;
      MyTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DialogFileConflictBinding((LinearLayout) rootView, applyToAllCheckbox, container,
          radioGroup, keepBothRadio, mergeRadio, overwriteRadio, skipRadio, title);
    }
    // getResourceName gives the full package:type/name form of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
