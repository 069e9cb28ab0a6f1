package com.simplemobiletools.commons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.simplemobiletools.commons.R;
import com.simplemobiletools.commons.views.MyTextView;

/**
 * Binding class for the dialog_message XML layout.
 */
public final class DialogMessageBinding implements ViewBinding {
    /**
     * The root view for the dialog_message layout.
     */
    private final MyTextView rootView;

    /**
     * The TextView that displays the message text.
     */
    public final MyTextView messageText;

    /**
     * Private constructor for the DialogMessageBinding class.
     * @param rootView The root view for the dialog_message layout.
     * @param messageText The TextView that displays the message text.
     */
    private DialogMessageBinding(MyTextView rootView, MyTextView messageText) {
        this.rootView = rootView;
        this.messageText = messageText;
    }

    /**
     * Returns the root view for the dialog_message layout.
     * @return The root view for the dialog_message layout.
     */
    @Override
    public MyTextView getRoot() {
        return rootView;
    }

    /**
     * Inflates the dialog_message layout and returns a DialogMessageBinding instance.
     * @param inflater The LayoutInflater used to inflate the layout.
     * @return A DialogMessageBinding instance.
     */
    public static DialogMessageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the dialog_message layout and returns a DialogMessageBinding instance.
     * @param inflater The LayoutInflater used to inflate the layout.
     * @param parent The parent view that the layout will be attached to.
     * @param attachToParent Whether or not the layout should be attached to the parent view.
     * @return A DialogMessageBinding instance.
     */
    public static DialogMessageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. Attaching happens afterwards, so bind
        // receives the layout root.
        View root = inflater.inflate(R.layout.dialog_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds a view to a DialogMessageBinding instance.
     * @param rootView The root view to bind to.
     * @return A DialogMessageBinding instance.
     */
    public static DialogMessageBinding bind(View rootView) {
        // Checks for null explicitly so the failure names the parameter instead of failing at the
        // cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root is the message view itself, so rootView and messageText are the same object. No
        // child lookup can fail in this binding.
        MyTextView messageText = (MyTextView) rootView;

        // A root that is not a MyTextView throws ClassCastException.
        return new DialogMessageBinding((MyTextView) rootView, messageText);
    }
}
