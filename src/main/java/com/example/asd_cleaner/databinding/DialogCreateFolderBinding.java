/*
 * Connects Java code to the dialog_create_folder layout. inflate parses that layout and passes its
 * root to bind. bind finds the cancel button, the create button, the name input and the path hint
 * by ID and stores them in final public fields. Callers then reach every view through those fields
 * and the LinearLayout root through getRoot, without searching the view tree again. If any of the
 * four views is absent, bind throws instead of returning a partly filled binding.
 */
package com.example.asd_cleaner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.asd_cleaner.R;

public final class DialogCreateFolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView createButton;

  @NonNull
  public final EditText folderNameInput;

  @NonNull
  public final TextView folderPathHint;

  private DialogCreateFolderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancelButton, @NonNull TextView createButton,
      @NonNull EditText folderNameInput, @NonNull TextView folderPathHint) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.createButton = createButton;
    this.folderNameInput = folderNameInput;
    this.folderPathHint = folderPathHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCreateFolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument inflate with no parent and no attaching. The root's layout
    // attributes therefore get no parent to turn into layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCreateFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. parent only supplies layout parameters, and attaching is
    // left to the explicit check below.
    View root = inflater.inflate(R.layout.dialog_create_folder, parent, false);
    // addView is called on parent directly, so a true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCreateFolderBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes the ID into id before searching. A break therefore leaves id naming the
    // first view not found, checked in the order cancel, create, input, hint.
    missingId: {
      id = R.id.cancelButton;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.createButton;
      TextView createButton = ViewBindings.findChildViewById(rootView, id);
      if (createButton == null) {
        break missingId;
      }

      id = R.id.folderNameInput;
      EditText folderNameInput = ViewBindings.findChildViewById(rootView, id);
      if (folderNameInput == null) {
        break missingId;
      }

      id = R.id.folderPathHint;
      TextView folderPathHint = ViewBindings.findChildViewById(rootView, id);
      if (folderPathHint == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout. Any other root type
      // fails here with ClassCastException.
      return new DialogCreateFolderBinding((LinearLayout) rootView, cancelButton, createButton,
          folderNameInput, folderPathHint);
    }
    // Turns the numeric ID into its resource name, of the form package:id/entry, so the exception
    // message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
