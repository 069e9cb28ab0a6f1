/*
 * Gives typed access to the views of the video_bookmark_item layout. inflate builds the view tree
 * and hands it to bind, which finds the time text, the options image and the name text by id and
 * passes them with the root to the private constructor. No instance exists unless all three
 * children were found.
 */
package com.velvodor.fenster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvodor.fenster.R;

public final class VideoBookmarkItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bookmarkTime;

  @NonNull
  public final ImageView imgOptions;

  @NonNull
  public final TextView tvBookmarkName;

  private VideoBookmarkItemBinding(@NonNull LinearLayout rootView, @NonNull TextView bookmarkTime,
      @NonNull ImageView imgOptions, @NonNull TextView tvBookmarkName) {
    this.rootView = rootView;
    this.bookmarkTime = bookmarkTime;
    this.imgOptions = imgOptions;
    this.tvBookmarkName = tvBookmarkName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoBookmarkItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the parent only supplies layout params; attaching is
    // done by hand below, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.video_bookmark_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoBookmarkItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the id of the first missing one is reported.
    int id;
    // Each successful lookup falls through to the next; a null result breaks out of this labelled
    // block with id still holding the missing view's id.
    missingId: {
      id = R.id.bookmark_time;
      TextView bookmarkTime = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkTime == null) {
        break missingId;
      }

      id = R.id.img_options;
      ImageView imgOptions = ViewBindings.findChildViewById(rootView, id);
      if (imgOptions == null) {
        break missingId;
      }

      id = R.id.tv_bookmark_name;
      TextView tvBookmarkName = ViewBindings.findChildViewById(rootView, id);
      if (tvBookmarkName == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type fails here with
      // a ClassCastException.
      return new VideoBookmarkItemBinding((LinearLayout) rootView, bookmarkTime, imgOptions,
          tvBookmarkName);
    }
    // getResourceName turns the numeric id into its full package:type/name form so the exception
    // text names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
