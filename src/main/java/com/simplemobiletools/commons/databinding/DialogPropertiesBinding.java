package com.simplemobiletools.commons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.simplemobiletools.commons.R;

/**
 * Binding class for the dialog_properties layout file.
 * This class provides object-oriented access to the views in the layout.
 */
public final class DialogPropertiesBinding implements ViewBinding {
    /**
     * Root view of the layout.
     */
    private final ScrollView rootView;

    /**
     * The properties holder LinearLayout.
     */
    public final LinearLayout propertiesHolder;

    /**
     * The root ScrollView holding the content.
     */
    public final ScrollView contentScroll;

    /**
     * bind passes the same ScrollView for both rootView and contentScroll.
     */
    private DialogPropertiesBinding(ScrollView rootView, LinearLayout propertiesHolder,
                                    ScrollView contentScroll) {
        this.rootView = rootView;
        this.propertiesHolder = propertiesHolder;
        this.contentScroll = contentScroll;
    }

    /**
     * Returns the root view of the layout.
     *
     * @return Root view of the layout.
     */
    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates the layout and returns the binding object.
     *
     * @param inflater LayoutInflater to inflate the layout.
     * @return DialogPropertiesBinding object.
     */
    public static DialogPropertiesBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout with the given parent and returns the binding object.
     *
     * @param inflater      LayoutInflater to inflate the layout.
     * @param parent        Parent view group.
     * @param attachToParent Whether to attach the inflated layout to the parent.
     * @return DialogPropertiesBinding object.
     */
    public static DialogPropertiesBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                  boolean attachToParent) {
        // Inflated unattached so that bind gets the layout root, then added to parent by hand when
        // requested.
        View root = inflater.inflate(R.layout.dialog_properties, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the layout with the given root view and returns the binding object.
     *
     * @param rootView Root view of the layout.
     * @return DialogPropertiesBinding object.
     */
    public static DialogPropertiesBinding bind(View rootView) {

        // properties_holder is the only child looked up, so it is the one view this binding
        // requires.
        int propertiesHolder = R.id.properties_holder;
        LinearLayout propertiesHolderView = ViewBindings.findChildViewById(rootView, propertiesHolder);
        // A missing holder throws with the full resource name, such as
        // "<package>:id/properties_holder".
        if (propertiesHolderView == null) {
            String missingId = rootView.getResources().getResourceName(propertiesHolder);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root is cast only after the holder is found. A root that is not a ScrollView throws
        // ClassCastException here.
        return new DialogPropertiesBinding((ScrollView) rootView, propertiesHolderView, (ScrollView) rootView);
    }
}
