/*
 * Exposes the playlist creation dialog's two buttons, text input layout, edit text and label as
 * public final fields, and inflates that layout through the data binding library.
 */
package com.ixrovel.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.ixrovel.music.R;

/**
 * This class holds a reference to the root {@link #getRoot()}.
 *
 * Binding for the layout file <code>R.layout.create_playlist</code>.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public abstract class CreatePlaylistBinding extends ViewDataBinding {

    public final Button firstButton;

    public final Button secondButton;

    public final TextInputLayout textInputLayout;

    protected CreatePlaylistBinding(Object bindingComponent, View root, int
            localFieldCount, Button firstButton, Button secondButton,
                                    TextInputLayout textInputLayout, EditText editText, TextView textView) {
        super(bindingComponent, root, localFieldCount);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.textInputLayout = textInputLayout;
        this.editText = editText;
        this.textView = textView;
    }

    // Declared after the constructor; Java still requires the constructor to assign it exactly
    // once, which it does.
    public final EditText editText;

    public final TextView textView;

    public static CreatePlaylistBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default binding component when the caller supplies none.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static CreatePlaylistBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable Object bindingComponent) {
        // Inflates with no parent and without attaching, so the caller must add the root view
        // itself. The data binding library picks the concrete subclass for this layout, and it is
        // cast here.
        return (CreatePlaylistBinding) ViewDataBinding.inflateInternal(inflater, R.layout.create_playlist, null, false,
                bindingComponent);
    }
}
