package com.simplemobiletools.commons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.simplemobiletools.commons.R;
import com.simplemobiletools.commons.views.MyEditText;
import com.simplemobiletools.commons.views.MyTextView;

/**
 * The DialogCreateNewFolderBinding class provides access to the views in the dialog_create_new_folder layout.
 */
public final class DialogCreateNewFolderBinding implements ViewBinding {
    /**
     * The root view of the dialog_create_new_folder layout.
     */
    private final LinearLayout rootView;

    /**
     * The LinearLayout holding the UI for creating a new folder.
     */
    public final LinearLayout container;

    /**
     * The MyEditText view used for entering the name of the new folder.
     */
    public final MyEditText folderName;

    /**
     * The MyTextView view used for displaying the path of the new folder.
     */
    public final MyTextView folderPath;

    /**
     * The constructor for the DialogCreateNewFolderBinding class.
     * @param rootView The root view of the dialog_create_new_folder layout.
     * @param container The LinearLayout holding the UI for creating a new folder.
     * @param folderName The MyEditText view used for entering the name of the new folder.
     * @param folderPath The MyTextView view used for displaying the path of the new folder.
     */
    private DialogCreateNewFolderBinding(LinearLayout rootView, LinearLayout container, MyEditText folderName, MyTextView folderPath) {
        this.rootView = rootView;
        this.container = container;
        this.folderName = folderName;
        this.folderPath = folderPath;
    }

    /**
     * Returns the root view of the dialog_create_new_folder layout.
     * @return The root view of the dialog_create_new_folder layout.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Binds the views in the dialog_create_new_folder layout to the DialogCreateNewFolderBinding object.
     * @param view The view to be bound.
     * @return The DialogCreateNewFolderBinding object with the views bound.
     */
    public static DialogCreateNewFolderBinding bind(View view) {
        // The root itself serves as the container, so container and rootView are the same
        // LinearLayout. A root of any other type throws ClassCastException here.
        LinearLayout container = (LinearLayout) view;

        int id;
        // Labeled block: id is set before each lookup, so a failed lookup breaks out with id
        // naming that view. The single throw below then reports it.
        missingId:
        {
            // Lookups run in this order, and the first absent view is the one named in the error.
            id = R.id.folder_name;
            MyEditText folderName = ViewBindings.findChildViewById(view, id);
            if (folderName == null) {
                break missingId;
            }

            id = R.id.folder_path;
            MyTextView folderPath = ViewBindings.findChildViewById(view, id);
            if (folderPath == null) {
                break missingId;
            }

            return new DialogCreateNewFolderBinding((LinearLayout) view, container, folderName,
                    folderPath);
        }
        // Uses the full resource name, such as "<package>:id/folder_path", instead of the raw
        // number.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates the dialog_create_new_folder layout and returns a DialogCreateNewFolderBinding instance.
     * @param inflater The LayoutInflater used to inflate the layout.
     * @return A DialogCreateNewFolderBinding instance.
     */
    public static DialogCreateNewFolderBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root tag's layout_ attributes have no parent to resolve against.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the dialog_create_new_folder layout and returns a DialogCreateNewFolderBinding instance.
     * @param inflater The LayoutInflater used to inflate the layout.
     * @param parent The parent view that the layout will be attached to.
     * @param attachToParent Whether or not the layout should be attached to the parent view.
     * @return A DialogCreateNewFolderBinding instance.
     */
    public static DialogCreateNewFolderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Never attached during inflate, because attaching would make inflate return the parent.
        // The root is added by hand instead, so bind still receives it.
        View root = inflater.inflate(R.layout.dialog_create_new_folder, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }
}
