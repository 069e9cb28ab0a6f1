/*
 * Binds the dialog_compress_as layout, whose root is a CustomRelativeLayout, to typed fields. bind
 * casts the root first, then looks up five children by id in a fixed order and builds the binding.
 * It throws on the first child that is missing. The root fills both rootView and container.
 */
package com.simplemobiletools.filemanager.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.themelibrary.CustomRelativeLayout;
import com.simplemobiletools.commons.views.MyEditText;
import com.simplemobiletools.commons.views.MyTextView;
import com.simplemobiletools.filemanager.pro.R;

public final class DialogCompressAsBinding implements ViewBinding {
    @NonNull
    private final CustomRelativeLayout rootView;

    @Override
    public CustomRelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Not looked up by id. This is the root itself, so it is the same object that getRoot returns.
     */
    public final CustomRelativeLayout container;
    public final MyTextView fileExtension;
    public final MyEditText fileName;
    public final MyTextView fileNameLabel;
    public final MyTextView filePath;
    public final MyTextView filePathLabel;

    private DialogCompressAsBinding(@NonNull final CustomRelativeLayout rootView, CustomRelativeLayout container, MyTextView fileExtension, MyEditText fileName, MyTextView fileNameLabel, MyTextView filePath, MyTextView filePathLabel) {
        this.rootView = rootView;

        this.container = container;
        this.fileExtension = fileExtension;
        this.fileName = fileName;
        this.fileNameLabel = fileNameLabel;
        this.filePath = filePath;
        this.filePathLabel = filePathLabel;
    }

    @NonNull
    public static DialogCompressAsBinding bind(@NonNull final View view) {
        // This cast runs before any lookup. A wrong root type therefore throws ClassCastException
        // even when every child is present, whereas the other bindings here cast only after their
        // lookups succeed.
        final CustomRelativeLayout root = (CustomRelativeLayout) view;
        int id;
        // The lookups run file_extension, file_name, file_name_label, file_path, file_path_label.
        // Each field name follows its id.
        id = R.id.file_extension;
        final MyTextView fileExtension = ViewBindings.findChildViewById(view, id);
        if (fileExtension != null) {
            id = R.id.file_name;
            final MyEditText fileName = ViewBindings.findChildViewById(view, id);
            if (fileName != null) {
                id = R.id.file_name_label;
                final MyTextView fileNameLabel = ViewBindings.findChildViewById(view, id);
                if (fileNameLabel != null) {
                    id = R.id.file_path;
                    final MyTextView filePath = ViewBindings.findChildViewById(view, id);
                    if (filePath != null) {
                        id = R.id.file_path_label;
                        final MyTextView filePathLabel = ViewBindings.findChildViewById(view, id);
                        if (filePathLabel != null) {
                            // root is passed twice, as rootView and as container.
                            return new DialogCompressAsBinding(root,
                                    root,
                                    fileExtension,
                                    fileName,
                                    fileNameLabel,
                                    filePath,
                                    filePathLabel);
                        }
                    }
                }
            }
        }
        // id holds the first missing lookup at this point. For example, it names file_path when
        // the first three lookups succeed.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static DialogCompressAsBinding inflate(@NonNull final LayoutInflater inflater) {
        // Uses a null parent and does not attach. See the three-argument overload.
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true. Inflate never attaches, so bind always
     * gets the layout's own root.
     */
    @NonNull
    public static DialogCompressAsBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.dialog_compress_as, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }
}
