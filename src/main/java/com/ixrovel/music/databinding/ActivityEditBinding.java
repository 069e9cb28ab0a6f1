/*
 * Holds the views of the track edit screen as public final fields, which a subclass fills once by
 * passing them to the constructor below. The screen binds no variables, so these fields are all
 * the binding holds.
 */
package com.ixrovel.music.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

@SuppressWarnings({"unchecked", "deprecation"})
public abstract class ActivityEditBinding extends ViewDataBinding {

    public final EditText actionGenres;
    public final EditText actionTrack;
    public final EditText albumName;
    public final EditText artistName;

    public final TextView artistNameCopy;

    public final ImageView backpressButton;

    public final TextView confirmButton;

    public final ImageView deleteIcon;

    public final ImageView editIcon;

    public final ImageView editImage;

    public final TextView trackNameCopy;

    // Views arrive in this fixed parameter order, so a subclass must pass each one in its matching
    // position. localFieldCount goes to ViewDataBinding as the number of observable fields it
    // tracks.
    protected ActivityEditBinding(Object bindingComponent, View root, int
            localFieldCount, EditText actionGenres, EditText actionTrack,
                                  EditText albumName, EditText artistName, TextView artistNameCopy, ImageView backpressButton, TextView
                                          confirmButton, ImageView deleteIcon, ImageView editIcon, ImageView editImage, TextView trackNameCopy) {
        super(bindingComponent, root, localFieldCount);
        this.actionGenres = actionGenres;
        this.actionTrack = actionTrack;
        this.albumName = albumName;
        this.artistName = artistName;
        this.artistNameCopy = artistNameCopy;
        this.backpressButton = backpressButton;
        this.confirmButton = confirmButton;
        this.deleteIcon = deleteIcon;
        this.editIcon = editIcon;
        this.editImage = editImage;
        this.trackNameCopy = trackNameCopy;
    }
}
